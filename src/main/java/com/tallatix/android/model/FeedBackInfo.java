package com.tallatix.android.model;

public class FeedBackInfo extends BookShelfItemInfo {
}
