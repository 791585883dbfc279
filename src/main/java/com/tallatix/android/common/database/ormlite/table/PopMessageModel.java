package com.tallatix.android.common.database.ormlite.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 弹窗消息：服务器下发的字段加上本地展示记录(local_*)。unique_id is the primary key and is built
 * per user, so each user keeps its own shown count for the same message.
 */
@DatabaseTable(tableName = "table_pop_message")
public class PopMessageModel {
    @DatabaseField(columnName = "unique_id", id = true)
    private String uniqueId;

    @DatabaseField(columnName = "user_name")
    private String userName;

    /**
     * 1 is the main page, 0 the reader.
     */
    @DatabaseField(columnName = "show_position")
    private int showPosition;

    @DatabaseField(columnName = "picture_url")
    private String pictureUrl;

    @DatabaseField(columnName = "open_url")
    private String openUrl;

    @DatabaseField(columnName = "show_style")
    private int showStyle;

    /**
     * Most times the message is shown, per day when showEveryDay is set.
     */
    @DatabaseField(columnName = "show_times")
    private int showTimes;

    @DatabaseField(columnName = "show_every_day")
    private boolean showEveryDay;

    @DatabaseField(columnName = "follow_up_operation")
    private int followUpOperation;

    @DatabaseField(columnName = "long_start_date")
    private long longStartDate;

    @DatabaseField(columnName = "long_end_date")
    private long longEndDate;

    @DatabaseField(columnName = "local_shown_times")
    private int localShownTimes;

    @DatabaseField(columnName = "local_latest_show_date")
    private long localLatestShowDate;

    @DatabaseField(columnName = "local_insert_date")
    private long localInsertDate;

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * The id this message has for the given user: user, position, picture and time window. The
     * same message fetched again gets the same id.
     */
    public String getUniqueId(String userName) {
        return userName + "_" + showPosition + "_" + pictureUrl + "_" + longStartDate + "_" + longEndDate;
    }

    /**
     * Binds the message to the user and stores its id for that user.
     */
    public void createUniqueId(String userName) {
        this.userName = userName;
        this.uniqueId = getUniqueId(userName);
    }

    public int getShowPosition() {
        return showPosition;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public boolean isShowEveryDay() {
        return showEveryDay;
    }

    public int getFollowUpOperation() {
        return followUpOperation;
    }

    public long getLongStartDate() {
        return longStartDate;
    }

    public long getLongEndDate() {
        return longEndDate;
    }

    public int getLocalShownTimes() {
        return localShownTimes;
    }

    public void setLocalShownTimes(int localShownTimes) {
        this.localShownTimes = localShownTimes;
    }

    public long getLocalLatestShowDate() {
        return localLatestShowDate;
    }

    public void setLocalLatestShowDate(long localLatestShowDate) {
        this.localLatestShowDate = localLatestShowDate;
    }

    public void setLocalInsertDate(long localInsertDate) {
        this.localInsertDate = localInsertDate;
    }
}
