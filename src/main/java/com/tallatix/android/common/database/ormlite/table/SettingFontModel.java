package com.tallatix.android.common.database.ormlite.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 阅读器字体。fontId is the primary key, so saving a font again updates its row.
 */
@DatabaseTable(tableName = "table_setting_font")
public class SettingFontModel {
    /**
     * Charge types that must be bought first: 3 is charged at the sale price, 4 at the full price.
     * A bought font is set to 0.
     */
    private static final int CHARGE_SALE = 3;
    private static final int CHARGE_FULL = 4;

    @DatabaseField(columnName = "fontId", id = true)
    private int fontId;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "url")
    private String url;

    @DatabaseField(columnName = "path")
    private String path;

    @DatabaseField(columnName = "price")
    private int price;

    @DatabaseField(columnName = "sale")
    private int sale;

    @DatabaseField(columnName = "isCharged")
    private int isCharged;

    @DatabaseField(columnName = "fileLengthString")
    private String fileLengthString;

    @DatabaseField(columnName = "hashFontName")
    private String hashFontName;

    /**
     * Id of the FileDownloader task that fetches the font file.
     */
    @DatabaseField(columnName = "taskId")
    private int taskId;

    public int getFontId() {
        return fontId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPrice() {
        return price;
    }

    public int getSale() {
        return sale;
    }

    public int getIsCharged() {
        return isCharged;
    }

    public void setIsCharged(int isCharged) {
        this.isCharged = isCharged;
    }

    /**
     * True for every charge type that needs no purchase.
     */
    public boolean isFree() {
        return isCharged != CHARGE_SALE && isCharged != CHARGE_FULL;
    }

    public String getFileLengthString() {
        return fileLengthString;
    }

    public String getHashFontName() {
        return hashFontName;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
