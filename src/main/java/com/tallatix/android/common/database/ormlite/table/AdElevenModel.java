/*
 * Maps one cached ad for one ad position to the table_advert_eleven table, with its SDK ids,
 * creative content, jump url, sale and creative types, and the time it was cached. posId is the
 * primary key, so writing an ad for a position that already has one replaces that row through
 * ORMLite's createOrUpdate. The class is Serializable, so instances can also travel through Java
 * serialization.
 */
package com.tallatix.android.common.database.ormlite.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "table_advert_eleven")
public class AdElevenModel implements Serializable {
    /**
     * Non-null primary key; a row cannot be stored without a position id.
     */
    @DatabaseField(canBeNull = false, id = true, columnName = "posId")
    private String posId;

    /**
     * The int code columns default to 0 when never set, so 0 is what a row reads back for any code
     * left unassigned.
     */
    @DatabaseField(columnName = "adSource")
    private int adSource;

    @DatabaseField(columnName = "sdkType")
    private int sdkType;

    /**
     * SDK position and media ids are kept as strings and stored unchanged.
     */
    @DatabaseField(columnName = "sdkPositionId")
    private String sdkPositionId;

    @DatabaseField(columnName = "sdkMediaId")
    private String sdkMediaId;

    @DatabaseField(columnName = "creativityId")
    private String creativityId;

    @DatabaseField(columnName = "orderId")
    private String orderId;

    @DatabaseField(columnName = "pictureUrl")
    private String pictureUrl;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "subtitle")
    private String subtitle;

    @DatabaseField(columnName = "jumpUrl")
    private String jumpUrl;

    @DatabaseField(columnName = "creativityStyle")
    private int creativityStyle;

    /**
     * 销售方式
     */
    @DatabaseField(columnName = "saleType")
    private int saleType;
    @DatabaseField(columnName = "creativityType")
    private int creativityType;
    /**
     * The field name differs from its column name "latestTimestamp"; queries must use the column
     * name, while code uses getLatestCacheTimestamp.
     */
    @DatabaseField(columnName = "latestTimestamp")
    private long latestCacheTimestamp;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getAdSource() {
        return adSource;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public int getSdkType() {
        return sdkType;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public String getSdkPositionId() {
        return sdkPositionId;
    }

    public void setSdkPositionId(String sdkPositionId) {
        this.sdkPositionId = sdkPositionId;
    }

    public String getSdkMediaId() {
        return sdkMediaId;
    }

    public void setSdkMediaId(String sdkMediaId) {
        this.sdkMediaId = sdkMediaId;
    }

    public String getCreativityId() {
        return creativityId;
    }

    public void setCreativityId(String creativityId) {
        this.creativityId = creativityId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getCreativityStyle() {
        return creativityStyle;
    }

    public void setCreativityStyle(int creativityStyle) {
        this.creativityStyle = creativityStyle;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public int getCreativityType() {
        return creativityType;
    }

    public void setCreativityType(int creativityType) {
        this.creativityType = creativityType;
    }

    public long getLatestCacheTimestamp() {
        return latestCacheTimestamp;
    }

    public void setLatestCacheTimestamp(long latestCacheTimestamp) {
        this.latestCacheTimestamp = latestCacheTimestamp;
    }
}
