/*
 * Marks the bookshelf entry that leads into the store, typed TYPE_INTO_BOOKSTORE (8).
 */
package com.tallatix.android.model;

public class IntoBookStoreInfo extends BookShelfItemInfo{
    public static IntoBookStoreInfo getDefaultItem() {
        IntoBookStoreInfo item = new IntoBookStoreInfo();
        return item;
    }
}
