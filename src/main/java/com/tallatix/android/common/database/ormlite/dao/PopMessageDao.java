/*
 * Keeps pop-up message records per display position and user name. Messages are written with
 * saveWithUniqueId and looked up either by unique_id or as the newest entry for a position and
 * user. Their shown count is updated through incrementShownTimes. Read methods return null on
 * SQLException; write methods print and swallow errors.
 */
package com.tallatix.android.common.database.ormlite.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tallatix.android.common.database.ormlite.OrmDbHelper;
import com.tallatix.android.common.database.ormlite.table.PopMessageModel;

import java.sql.SQLException;

public class PopMessageDao {

    private OrmDbHelper dbHelper;
    private Dao<PopMessageModel, Integer> dao;

    public PopMessageDao() {
        try {
            dbHelper = OrmDbHelper.getInstance();
            dao = dbHelper.getDao(PopMessageModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public PopMessageModel queryByUniqueId(String uniqueId) {
        QueryBuilder<PopMessageModel, Integer> queryBuilder = dao.queryBuilder();
        try {
            PopMessageModel popMessageModel = queryBuilder.where()
                    .eq("unique_id", uniqueId)
                    .queryForFirst();
            return popMessageModel;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public PopMessageModel queryByPositionAndUser(int showPosition, String userName) {
        QueryBuilder<PopMessageModel, Integer> queryBuilder = dao.queryBuilder();
        try {
            // Descending local_insert_date puts the most recently saved message for this position
            // and user first.
            PopMessageModel popMessageModel = queryBuilder.orderBy("local_insert_date", false)
                    .where()
                    .eq("show_position", showPosition)
                    .and().eq("user_name", userName)
                    .queryForFirst();
            return popMessageModel;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void deleteByPositionAndUser(int showPosition, String userName) {
        DeleteBuilder<PopMessageModel, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.where().eq("show_position", showPosition)
                    .and().eq("user_name", userName);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * createUniqueId is called with the user name before storing. The insert time set here is the
     * value queryByPositionAndUser sorts on.
     */
    public void saveWithUniqueId(PopMessageModel popMessageModel, String userName) {
        try {
            popMessageModel.createUniqueId(userName);
            popMessageModel.setLocalInsertDate(System.currentTimeMillis());
            dao.createOrUpdate(popMessageModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new count is the caller's localShownTimes plus one, not the stored value; passing 2
     * stores 3, and the show date becomes now. If no row has this uniqueId, the null result makes
     * the setter throw, and the exception is printed without saving.
     */
    public void incrementShownTimes(String uniqueId, int localShownTimes) {
        try {
            PopMessageModel popMessageModel = queryByUniqueId(uniqueId);
            popMessageModel.setLocalShownTimes(localShownTimes + 1);
            popMessageModel.setLocalLatestShowDate(System.currentTimeMillis());
            dao.createOrUpdate(popMessageModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
