package com.tallatix.android.model.json.result;

public class CommentAddData {
}
