/*
 * Marks a bookshelf banner entry, whose getType result is TYPE_BANNER (9).
 */
package com.tallatix.android.model;

public class BookShelfBannerInfo extends BookShelfItemInfo{
    public static BookShelfBannerInfo getDefaultItem() {
        BookShelfBannerInfo item = new BookShelfBannerInfo();
        return item;
    }
}
