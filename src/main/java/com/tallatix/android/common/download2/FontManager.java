package com.tallatix.android.common.download2;

import android.app.Activity;
import android.text.TextUtils;

import com.tallatix.android.common.database.ormlite.dao.SettingFontDao;
import com.tallatix.android.common.database.ormlite.table.SettingFontModel;
import com.tallatix.android.symbol.AppConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The font list of the font screen and the font downloads it started: the fonts by id, the
 * running download tasks, and the list items they update. A saved task is stored in the font
 * table (SettingFontDao).
 */
public class FontManager {

    private static final FontManager INSTANCE = new FontManager();

    private final Map<Integer, SettingFontModel> fonts = new LinkedHashMap<>();
    private final Map<Integer, com.liulishuo.filedownloader.BaseDownloadTask> tasks = new HashMap<>();
    private final Map<Integer, Object> fontItems = new HashMap<>();
    private WeakReference<? extends Activity> activity;

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerActivity(WeakReference<? extends Activity> activity) {
        this.activity = activity;
    }

    /** The font screen closed: its items and the reference to it are dropped. */
    public synchronized void release() {
        fontItems.clear();
        activity = null;
    }

    /** The fonts the server lists; each download goes to the temp directory under the font's hashed name. */
    public synchronized void setFontList(List<SettingFontModel> fontList) {
        fonts.clear();
        if (fontList == null) {
            return;
        }
        for (SettingFontModel model : fontList) {
            if (TextUtils.isEmpty(model.getPath()) && !TextUtils.isEmpty(model.getHashFontName())) {
                model.setPath(AppConstants.getTempDirectory() + model.getHashFontName() + ".ttf");
            }
            fonts.put(model.getFontId(), model);
        }
    }

    public synchronized List<SettingFontModel> getFontList() {
        return new ArrayList<>(fonts.values());
    }

    public synchronized SettingFontModel getFontModel(int fontId) {
        return fonts.get(fontId);
    }

    public synchronized void addTask(com.liulishuo.filedownloader.BaseDownloadTask task) {
        tasks.put(task.getId(), task);
    }

    /** The list item a task reports to: the task carries it as its tag. */
    public synchronized void putFontItem(int taskId, Object fontItem) {
        fontItems.put(taskId, fontItem);
        if (tasks.containsKey(taskId)) {
            tasks.get(taskId).setTag(fontItem);
        }
    }

    /**
     * -2: free or bought, download at once; -1: as -2, but a download of it was started before
     * and is cleaned first; otherwise the font's charge type (3 sale price, 4 full price): buy first.
     */
    public synchronized int getFontStatus(SettingFontModel model) {
        if (!model.isFree()) {
            return model.getIsCharged();
        }
        for (com.liulishuo.filedownloader.BaseDownloadTask task : tasks.values()) {
            if (TextUtils.equals(task.getUrl(), model.getUrl())) {
                return -1;
            }
        }
        return -2;
    }

    /** Stores the font of the task with its download id in the font table. */
    public synchronized void saveTask(int taskId) {
        com.liulishuo.filedownloader.BaseDownloadTask task = tasks.get(taskId);
        if (task == null) {
            return;
        }
        for (SettingFontModel model : fonts.values()) {
            if (TextUtils.equals(model.getUrl(), task.getUrl())) {
                new SettingFontDao().startFontDownload(model);
                return;
            }
        }
    }
}
