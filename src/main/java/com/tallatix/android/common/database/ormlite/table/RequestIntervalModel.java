/*
 * Maps a request's last-update time to the request_interval table under an int id that hashes the
 * caller's key with a type. setId is the only writer, and it also stamps the current time.
 */
package com.tallatix.android.common.database.ormlite.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tallatix.android.network.constant.NetworkConstants;

@DatabaseTable(tableName = "request_interval")
public class RequestIntervalModel {
    private static final String ID = "id";
    private static final String TYPE = "type";
    private static final String LATEST_UPDATE_DATE = "latest_update_date";

    /**
     * Holds the hashed id, not the raw key passed to setId.
     */
    @DatabaseField(columnName = ID, id = true)
    private int id;

    @DatabaseField(columnName = TYPE)
    private String type;

    @DatabaseField(columnName = LATEST_UPDATE_DATE)
    private long latestUpdateDate;

    public int getId() {
        return id;
    }

    /**
     * Hashes the raw id with the type and stamps now, so each call both keys the row and refreshes
     * its time; getId returns the hashed value.
     */
    public void setId(int id, String type) {
        this.id = NetworkConstants.hashOf(id, type);
        this.type = type;
        this.latestUpdateDate = System.currentTimeMillis();
    }

    public String getType() {
        return type;
    }

    public long getLatestUpdateDate() {
        return latestUpdateDate;
    }
}
