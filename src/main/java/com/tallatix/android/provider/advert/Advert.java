/*
 * Holds one advert row and moves it between the advert content provider table, a Cursor, the
 * ORMLite AdvertModel, an AdvertResult and a Parcel. initContentUri must run first. contentUri2
 * stays null until then, so buildItemUri and replaceAll would fail and the cursor paths would copy
 * null into contentUri. Rows are written through toContentValues and read back by position through
 * COLUMNS and the COLUMN_ indices, so those three must keep the same names and order.
 * writeToParcel and the Parcel constructor form a pair that AdvertCreator uses to rebuild
 * instances.
 */
package com.tallatix.android.provider.advert;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.tallatix.android.common.database.ormlite.table.AdvertModel;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.model.json.result.AdvertResult;
import com.tallatix.android.provider.ProviderConfig;

import java.util.ArrayList;
import java.util.List;

public class Advert extends ProviderConfig implements Parcelable {
    /**
     * Table URI, the authority URI plus "/advert". Only initContentUri sets it, and every instance
     * shares it.
     */
    public static Uri contentUri2;
    /**
     * Projection for queries whose cursors feed the Cursor constructor and fillFromCursor.
     * Position i must hold the column that COLUMN_ constant i names; for example, "flag" sits at
     * 10 and is read with getInt.
     */
    public static final String[] COLUMNS = {"id", "startDate", "endDate", "imageUrl", "imageLink", "version", "displayTime", "channel", "packageName", "type", "flag"};

    public static final int COLUMN_ID = 0;
    public static final int COLUMN_START_DATE = 1;
    public static final int COLUMN_END_DATE = 2;
    public static final int COLUMN_IMAGE_URL = 3;
    public static final int COLUMN_IMAGE_LINK = 4;
    public static final int COLUMN_VERSION = 5;
    public static final int COLUMN_DISPLAY_TIME = 6;
    public static final int COLUMN_CHANNEL = 7;
    public static final int COLUMN_PACKAGE_NAME = 8;
    public static final int COLUMN_TYPE = 9;
    public static final int COLUMN_FLAG = 10;

    public static void initContentUri() {
        contentUri2 = Uri.parse(ProviderConfig.authorityUri + "/advert");
    }

    /**
     * Appends the id as a path segment: with contentUri2 ending in /advert, id 7 gives
     * .../advert/7. It throws if initContentUri has not run.
     */
    public static Uri buildItemUri(int id) {
        return Uri.parse(contentUri2.toString() + "/" + id);
    }

    /**
     * Android looks up this static field to rebuild Advert instances from a Parcel.
     */
    public static final Parcelable.Creator<Advert> CREATOR = new AdvertCreator();
    public String emptyValue = "";

    public String advertId;
    public String advertStartDate;
    public String advertEndDate;
    public String advertImageUrl;
    public String advertImageLink;
    public String advertVersion;
    public String advertDisplayTime;
    public String advertChannel;
    public String advertPackageName;
    public String advertType;
    public int advertFlag;

    public Advert() {
    }

    /**
     * Reads only the current row, so the caller must already have moved the cursor onto a row.
     * Values are taken by position, not by name.
     */
    public Advert(Cursor cursor) {
        this.contentUri = contentUri2;
        advertId = cursor.getString(COLUMN_ID);
        advertStartDate = cursor.getString(COLUMN_START_DATE);
        advertEndDate = cursor.getString(COLUMN_END_DATE);
        advertImageUrl = cursor.getString(COLUMN_IMAGE_URL);
        advertImageLink = cursor.getString(COLUMN_IMAGE_LINK);
        advertVersion = cursor.getString(COLUMN_VERSION);
        advertDisplayTime = cursor.getString(COLUMN_DISPLAY_TIME);
        advertChannel = cursor.getString(COLUMN_CHANNEL);
        advertPackageName = cursor.getString(COLUMN_PACKAGE_NAME);
        advertType = cursor.getString(COLUMN_TYPE);
        advertFlag = cursor.getInt(COLUMN_FLAG);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * needs the same change in both places.
     */
    protected Advert(Parcel in) {
        advertId = in.readString();
        advertStartDate = in.readString();
        advertEndDate = in.readString();
        advertImageUrl = in.readString();
        advertImageLink = in.readString();
        advertVersion = in.readString();
        advertDisplayTime = in.readString();
        advertChannel = in.readString();
        advertPackageName = in.readString();
        advertType = in.readString();
        advertFlag = in.readInt();
    }

    // 先清空广告表，再写入新的广告列表
    public static void replaceAll(Context context, AdvertResult.AdvertList advertList) {
        // All operations go into one batch: a delete on the whole table URI, then one insert per
        // advert in list order. The list is walked before applyBatch, so if reading it throws,
        // nothing is deleted. Any failure while building or applying the batch is logged and
        // swallowed, and the caller is not told.
        try {
            ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
            Uri.Builder builder = contentUri2.buildUpon();
            operationList.add(ContentProviderOperation.newDelete(builder.build()).build());
            for (AdvertResult.Advert advert : advertList.getLoadingPicDtoList()) {
                operationList.add(ContentProviderOperation.newInsert(builder.build()).withValues(fromResult(advert).toContentValues()).build());
            }
            if (operationList.size() > 0) {
                context.getContentResolver().applyBatch(authority, operationList);
            }
        } catch (Exception e) {
            AppLogger.error("SyncManager apply batch failed, the message is: " + e.getMessage());
        }
    }

    /**
     * Maps each model, in order, into a new list; an empty input gives an empty list.
     */
    public static List<Advert> convertModels(List<AdvertModel> list) {
        List<Advert> models = new ArrayList<>();
        for (AdvertModel model : list) {
            models.add(fromModel(model));
        }
        return models;
    }

    /**
     * Copies the ten string fields. advertFlag is not set, so it keeps its default of 0.
     */
    protected static Advert fromModel(AdvertModel model) {
        Advert advert = new Advert();
        advert.advertId = model.getId();
        advert.advertStartDate = model.getStartDate();
        advert.advertEndDate = model.getEndDate();
        advert.advertImageUrl = model.getImageUrl();
        advert.advertImageLink = model.getImageLink();
        advert.advertVersion = model.getVersion();
        advert.advertDisplayTime = model.getDisplayTime();
        advert.advertChannel = model.getChannel();
        advert.advertPackageName = model.getPackageName();
        advert.advertType = model.getType();
        return advert;
    }

    /**
     * As in fromModel, advertFlag stays 0, so each row that replaceAll inserts stores flag 0.
     */
    protected static Advert fromResult(AdvertResult.Advert result) {
        Advert advert = new Advert();
        advert.advertId = result.getId();
        advert.advertStartDate = result.getStartDate();
        advert.advertEndDate = result.getEndDate();
        advert.advertImageUrl = result.getImageUrl();
        advert.advertImageLink = result.getImageLink();
        advert.advertVersion = result.getVersion();
        advert.advertDisplayTime = result.getDisplayTime();
        advert.advertChannel = result.getChannel();
        advert.advertPackageName = result.getPackageName();
        advert.advertType = result.getType();
        return advert;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", advertId);
        values.put("startDate", advertStartDate);
        values.put("endDate", advertEndDate);
        values.put("imageUrl", advertImageUrl);
        values.put("imageLink", advertImageLink);
        values.put("version", advertVersion);
        values.put("displayTime", advertDisplayTime);
        values.put("channel", advertChannel);
        values.put("packageName", advertPackageName);
        values.put("type", advertType);
        values.put("flag", advertFlag);
        return values;
    }

    @Override
    public void fillFromCursor(Cursor cursor) {
        this.contentUri = contentUri2;
        advertId = cursor.getString(COLUMN_ID);
        advertStartDate = cursor.getString(COLUMN_START_DATE);
        advertEndDate = cursor.getString(COLUMN_END_DATE);
        advertImageUrl = cursor.getString(COLUMN_IMAGE_URL);
        advertImageLink = cursor.getString(COLUMN_IMAGE_LINK);
        advertVersion = cursor.getString(COLUMN_VERSION);
        advertDisplayTime = cursor.getString(COLUMN_DISPLAY_TIME);
        advertChannel = cursor.getString(COLUMN_CHANNEL);
        advertPackageName = cursor.getString(COLUMN_PACKAGE_NAME);
        advertType = cursor.getString(COLUMN_TYPE);
        advertFlag = cursor.getInt(COLUMN_FLAG);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(advertId);
        dest.writeString(advertStartDate);
        dest.writeString(advertEndDate);
        dest.writeString(advertImageUrl);
        dest.writeString(advertImageLink);
        dest.writeString(advertVersion);
        dest.writeString(advertDisplayTime);
        dest.writeString(advertChannel);
        dest.writeString(advertPackageName);
        dest.writeString(advertType);
        dest.writeInt(advertFlag);
    }
}
