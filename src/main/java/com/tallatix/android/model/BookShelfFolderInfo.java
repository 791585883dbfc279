package com.tallatix.android.model;

public class BookShelfFolderInfo extends BookShelfItemInfo {
}
