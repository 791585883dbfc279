/*
 * Stores red-paper models per book and logged-in user and finds the one whose time window covers
 * now. savePaper stamps the save time and the current session's user name before writing.
 * findActivePaper matches on book id, that same user name and the window, so a paper is found only
 * by the user under whose session it was saved.
 */
package com.tallatix.android.common.database.ormlite.dao;

import com.j256.ormlite.dao.Dao;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.ormlite.OrmDbHelper;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;

import java.sql.SQLException;

public class RedPaperBitmapDao {
    private OrmDbHelper databaseHelper;
    private Dao<RedPaperBitmapModel, Integer> dao;

    public RedPaperBitmapDao() {
        try {
            databaseHelper = OrmDbHelper.getInstance();
            dao = databaseHelper.getDao(RedPaperBitmapModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public RedPaperBitmapModel findActivePaper(String bookId) {
        RedPaperBitmapModel result = null;
        // Read from the session on every call; a different logged-in user sees none of the earlier
        // user's rows.
        String userName = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
        long currentTime = System.currentTimeMillis();
        try {
            // Both window bounds are inclusive. Example: startTime 1000, stopTime 2000 and now
            // 2000 still match. If several rows match, only the first is returned.
            result = dao.queryBuilder().where()
                    .eq("bookId", bookId).and()
                    .eq("userName", userName).and()
                    .le("startTime", currentTime).and()
                    .ge("stopTime", currentTime)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null when nothing matches or the query fails.
        return result;
    }

    public void savePaper(RedPaperBitmapModel paper) {
        if (paper == null) {
            return;
        }
        try {
            paper.setId(paper.getId());
            // Timestamp records the save time, not the paper's validity window.
            paper.setTimestamp(System.currentTimeMillis());
            paper.setUserName(ApplicationData.instance.getSessionHelper().getUserInfo().getUsername());
            dao.createOrUpdate(paper);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
