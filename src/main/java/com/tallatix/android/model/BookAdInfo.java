package com.tallatix.android.model;

public class BookAdInfo extends BookShelfItemInfo {
}
