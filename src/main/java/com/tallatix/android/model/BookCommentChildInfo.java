package com.tallatix.android.model;

public class BookCommentChildInfo {
}
