/*
 * Remembers when a request identified by a key object and a type string was last made. Both
 * methods reduce the key to an int in the same way and hash it with the type through
 * NetworkConstants.hashOf. recordUpdate therefore writes and getLatestUpdateDate reads the same
 * row for equal key and type.
 */
package com.tallatix.android.common.database.ormlite.dao;

import com.j256.ormlite.dao.Dao;
import com.tallatix.android.common.database.ormlite.OrmDbHelper;
import com.tallatix.android.common.database.ormlite.table.RequestIntervalModel;
import com.tallatix.android.network.constant.NetworkConstants;

import java.sql.SQLException;

public class RequestIntervalDao {
    private OrmDbHelper databaseHelper;
    private Dao<RequestIntervalModel, Integer> dao;

    public RequestIntervalDao() {
        try {
            databaseHelper = OrmDbHelper.getInstance();
            dao = databaseHelper.getDao(RequestIntervalModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public long getLatestUpdateDate(Object key, String type) {
        // An Integer key is used as-is and any other key by its hashCode, so Integer 5 and an
        // object whose hashCode is 5 share a row for the same type.
        int hashKey = (key instanceof Integer) ? (int) key : key.hashCode();
        RequestIntervalModel model = null;
        try {
            model = dao.queryForId(NetworkConstants.hashOf(hashKey, type));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Returns 0 when no row exists or the read fails, so callers treat the request as never
        // made.
        return model == null ? 0 : model.getLatestUpdateDate();
    }

    public void recordUpdate(Object key, String type) {
        int hashKey = (key instanceof Integer) ? (int) key : key.hashCode();
        RequestIntervalModel model = new RequestIntervalModel();
        // setId applies the same hash that getLatestUpdateDate looks up and stamps the current
        // time; createOrUpdate then overwrites any earlier time for that key.
        model.setId(hashKey, type);
        try {
            dao.createOrUpdate(model);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
