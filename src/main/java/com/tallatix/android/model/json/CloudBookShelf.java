package com.tallatix.android.model.json;

public class CloudBookShelf extends BaseBeen {
}
