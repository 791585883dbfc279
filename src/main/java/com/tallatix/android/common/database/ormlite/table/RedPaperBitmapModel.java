package com.tallatix.android.common.database.ormlite.table;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 红包背景图：服务器下发的图片与链接，存库时加上书籍、用户和保存时间。
 */
@DatabaseTable(tableName = "table_red_paper_bitmap")
public class RedPaperBitmapModel {
    @DatabaseField(columnName = "id", id = true)
    private int id;

    /**
     * Picture of the opened packet.
     */
    @DatabaseField(columnName = "openPic")
    private String openPic;

    /**
     * Picture of the sealed packet.
     */
    @DatabaseField(columnName = "sealPic")
    private String sealPic;

    @DatabaseField(columnName = "href")
    private String href;

    @DatabaseField(columnName = "hrefText")
    private String hrefText;

    @DatabaseField(columnName = "bookId")
    private String bookId;

    @DatabaseField(columnName = "userName")
    private String userName;

    @DatabaseField(columnName = "timestamp")
    private long timestamp;

    /**
     * The paper is active from startTime to stopTime, both in milliseconds.
     */
    @DatabaseField(columnName = "startTime")
    private long startTime;

    @DatabaseField(columnName = "stopTime")
    private long stopTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOpenPic() {
        return openPic;
    }

    public String getSealPic() {
        return sealPic;
    }

    public String getHref() {
        return href;
    }

    public String getHrefText() {
        return hrefText;
    }

    /**
     * True when the paper carries a link to show under it.
     */
    public boolean haseUrl() {
        return !TextUtils.isEmpty(href);
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Two papers are equal when both pictures are the same, so their downloaded files are the
     * same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RedPaperBitmapModel)) {
            return false;
        }
        RedPaperBitmapModel other = (RedPaperBitmapModel) o;
        return TextUtils.equals(sealPic, other.sealPic) && TextUtils.equals(openPic, other.openPic);
    }

    @Override
    public int hashCode() {
        return 31 * (sealPic == null ? 0 : sealPic.hashCode()) + (openPic == null ? 0 : openPic.hashCode());
    }
}
