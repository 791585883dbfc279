package com.tallatix.android.model;

public class BookNewFolderInfo extends BookShelfItemInfo {
}
