/*
 * Maps one row of table_advert for ORMLite and exposes it through getters only, with no setters,
 * so instances are filled by ORMLite from stored rows. Every column, including the dates, version
 * and display time, is held as text.
 */
package com.tallatix.android.common.database.ormlite.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 启动页广告。Rows are written through TaduProvider with the column names of Advert.COLUMNS and
 * read here; _id and flag come from BaseModel.
 */
@DatabaseTable(tableName = "table_advert")
public class AdvertModel extends BaseModel {
    @DatabaseField(columnName = "id")
    private String id;

    /**
     * Held as text, as is endDate, so any comparison with the current time needs the caller to
     * parse it first.
     */
    @DatabaseField(columnName = "startDate")
    private String startDate;

    @DatabaseField(columnName = "endDate")
    private String endDate;

    @DatabaseField(columnName = "imageUrl")
    private String imageUrl;

    @DatabaseField(columnName = "imageLink")
    private String imageLink;

    @DatabaseField(columnName = "version")
    private String version;

    /**
     * Text like the other columns; a numeric use needs parsing.
     */
    @DatabaseField(columnName = "displayTime")
    private String displayTime;

    @DatabaseField(columnName = "channel")
    private String channel;

    @DatabaseField(columnName = "packageName")
    private String packageName;

    @DatabaseField(columnName = "type")
    private String type;

    public String getId() {
        return id;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getVersion() {
        return version;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public String getChannel() {
        return channel;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getType() {
        return type;
    }
}
