/*
 * Lists stored font models and registers the start of a font download. startFontDownload derives a
 * download id from the font's url and local path through FileDownloader's
 * FileDownloadUtils.generateId. It stores that id as the task id and saves the model, so the same
 * url and path always map to the same task id.
 */
package com.tallatix.android.common.database.ormlite.dao;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.tallatix.android.common.database.ormlite.OrmDbHelper;
import com.tallatix.android.common.database.ormlite.table.SettingFontModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SettingFontDao {
    private OrmDbHelper databaseHelper;
    private Dao<SettingFontModel, Integer> dao;

    public SettingFontDao() {
        try {
            databaseHelper = OrmDbHelper.getInstance();
            dao = databaseHelper.getDao(SettingFontModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<SettingFontModel> getAllFonts() {
        List<SettingFontModel> result = new ArrayList<>();
        try {
            QueryBuilder<SettingFontModel, Integer> queryBuilder = dao.queryBuilder();
            // Ascending on isCharged puts rows with the lower stored value first; any other order
            // among them is up to the database.
            result = queryBuilder.orderBy("isCharged", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public SettingFontModel startFontDownload(SettingFontModel fontModel) {
        String url = fontModel.getUrl();
        String path = fontModel.getPath();
        // Returns null without saving when either url or path is empty, so callers must check the
        // result.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return null;
        }
        // The id is a deterministic function of url and path, so repeating a download for the same
        // pair yields the same id.
        int downloadId = FileDownloadUtils.generateId(url, path);
        fontModel.setPath(path);
        // The value returned by FileDownloadUtils.b is kept as the task id.
        fontModel.setTaskId(downloadId);
        try {
            dao.createOrUpdate(fontModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Returns the same instance passed in, now carrying the task id, even if the save failed.
        return fontModel;
    }
}
