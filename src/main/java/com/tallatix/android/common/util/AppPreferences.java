/*
 * Stores and reads the app's small persistent values through Android SharedPreferences, grouped
 * into named files. Most files go through getPrefs, which appends a suffix from AccountUtils to
 * the base name; SETTING, AUTOPAY and the import-explorer file use fixed names. Each family of
 * static get/set/remove methods targets one file, and setters open an editor per call and mostly
 * commit synchronously, with a few reader setters using apply. The SETTING file is handled both
 * key by key and as a whole BookSettingInfo through loadBookSettings, saveBookSettings and
 * resetBookSettings, which share literal key strings with the single getters and setters. Those
 * bundle methods also update the static flags screenSensorChanged and screenSensorUserSet, and
 * migrateTaskFlags copies old date-suffixed task entries into per-user keys once.
 */
package com.tallatix.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallatix.android.AccountUtils;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.BookSettingInfo;

import java.util.HashMap;
import java.util.Set;

/**
 * Every method is static and reaches the Context through ApplicationData.instance, so each call
 * needs that field to be non-null; the class keeps no per-instance state.
 */
public class AppPreferences {
    /**
     * Opens the file named base name plus AccountUtils.getPrefsSuffix(). For example, base
     * "APP_FLAG" with suffix S opens "APP_FLAG"+S, so data written under one suffix is not seen
     * under another. The suffix is read again on each call, so a change in it redirects all later
     * reads and writes of DIRECTORY_UPDATE, DIR_ORDER, TADU_TASK, BOOK_UPDATE, FILE_SIZE and
     * APP_FLAG.
     */
    private static SharedPreferences getPrefs(String str) {
        return ApplicationData.instance.getSharedPreferences(str + AccountUtils.getPrefsSuffix(), Context.MODE_PRIVATE);
    }

    /**
     * Each put helper opens its own editor and calls commit(), which writes to disk on the calling
     * thread before returning. Its boolean result is ignored, so callers are not told when a write
     * fails.
     */
    private static void putStringPref(String pref, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(pref).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Takes a primitive long, so setTaduTaskLong and setFileSize unbox their Long argument when
     * they call it; a null argument throws NullPointerException at that call.
     */
    private static void putLongPref(String pref, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(pref).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private static void putBooleanPref(String pref, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(pref).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Removing a key that is absent still performs a commit and leaves the file unchanged. Later
     * getters for that key then return their default again.
     */
    private static void removePref(String pref, String key) {
        SharedPreferences.Editor editor = getPrefs(pref).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * These key constants are not tied to any file here; the caller picks the getter/setter
     * family, and with it the preferences file, that stores each one.
     */
    public static final String bookShelfGuideShownKey = "isShowBookShelfGuide";
    /**
     * Default paired with bookShelfGuideShownKey, to be passed as the defaultValue of a boolean
     * getter.
     */
    public static final boolean showBookShelfGuideDefault = false;
    public static final String bookBarGuideShownKey = "isShowBookBarGuideKey";
    public static final String bookBarBadgeShownKey = "isShowBookBarBadge";
    public static final String bookStoreGuideShownKey = "isShowBookStoreGuide_v5_00";
    public static final String searchGuideShownKey = "isShowSearchGuide";
    public static final String bookAgeGuideShownKey = "isShowBookAgeKey";

    public static final String mainPositionKey = "themainposition";
    public static final String mainPositionSelectKey = "themainpositionselect";

    public static final String functionGuideVersionKey = "functionGuideVersion";
    public static final String bookStoreOperationKey = "bookStoreOperation";

    public static final String presetDataInitKey = "isInitPresetData";
    public static final boolean presetDataInitDefault = false;
    public static final String showBookNewGuideKey = "is_show_book_new_guide";


    public static final String firstInstalledKey = "IS_FIRST_INSTALLED";

    /**
     * Base name of a suffixed file that maps caller-chosen keys to strings.
     */
    private static final String directoryUpdatePrefName = "DIRECTORY_UPDATE";

    /**
     * Returns defaultValue when the key is absent. A non-string value stored under the key makes
     * getString throw ClassCastException, and nothing here catches it, unlike the SETTING getters
     * further down.
     */
    public static String getDirectoryUpdate(String key, String defaultValue) {
        return getPrefs(directoryUpdatePrefName).getString(key, defaultValue);
    }

    public static void setDirectoryUpdate(String key, String value) {
        putStringPref(directoryUpdatePrefName, key, value);
    }


    /**
     * Base name of a suffixed file of caller-chosen string entries, with get, set and remove.
     */
    private static final String dirOrderPrefName = "DIR_ORDER";

    public static String getDirOrder(String key, String defaultValue) {
        return getPrefs(dirOrderPrefName).getString(key, defaultValue);
    }

    public static void setDirOrder(String key, String value) {
        putStringPref(dirOrderPrefName, key, value);
    }

    /**
     * Commits at once, so a following getDirOrder for this key returns its defaultValue.
     */
    public static void removeDirOrder(String key) {
        removePref(dirOrderPrefName, key);
    }
    /**
     * "default" is the fallback typeface and font name in getTypeface, getFontName,
     * loadBookSettings and resetBookSettings. Changing it changes what all four return when
     * nothing is stored.
     */
    private static final String trueDefault = "default";
    /**
     * Base name of the suffixed task file. It holds the migration guard, the old date-keyed
     * entries read by migrateTaskFlags and the per-user keys that buildUserKey produces.
     */
    private static final String taduTaskPrefName = "TADU_TASK";

    public static long getTaduTaskLong(String key, long defaultValue) {
        return getPrefs(taduTaskPrefName).getLong(key, defaultValue);
    }

    public static boolean getTaduTaskBoolean(String key, boolean defaultValue) {
        return getPrefs(taduTaskPrefName).getBoolean(key, defaultValue);
    }

    public static String getTaduTaskString(String key, String defaultValue) {
        return getPrefs(taduTaskPrefName).getString(key, defaultValue);
    }

    /**
     * The boxed value is unboxed when passed to putLongPref, so it must not be null.
     */
    public static void setTaduTaskLong(String key, Long value) {
        putLongPref(taduTaskPrefName, key, value);
    }

    /**
     * The Boolean is unboxed for putBooleanPref, so a null value throws NullPointerException.
     */
    public static void setTaduTaskBoolean(String key, Boolean value) {
        putBooleanPref(taduTaskPrefName, key, value);
    }

    public static void setTaduTaskString(String key, String value) {
        putStringPref(taduTaskPrefName, key, value);
    }

    /**
     * 在 key 后拼接当前用户名，取不到用户名时拼接空字符串
     */
    public static String buildUserKey(String key) {
        // Starts empty so that any exception in the lookup chain, such as a null session helper or
        // user info, leaves the key as given; the exception is swallowed. If getUsername returns
        // null, Java string concatenation yields key+"null". Example: buildUserKey("shareFinish")
        // for user name "abc" gives "shareFinishabc".
        String username = "";
        try {
            username = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
        } catch (Exception e) {
        }
        return key + username;
    }

    /**
     * Runs the same lookup and concatenation as buildUserKey, so for the same key and session
     * state both return the same string.
     */
    public static String buildUserKeyAlt(String key) {
        String username = "";
        try {
            username = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
        } catch (Exception e) {

        }
        return key + username;
    }

    /**
     * The values of totalTimeDateKey, totalForDateKey and shareFinishKey equal the literals that
     * migrateTaskFlags passes to buildUserKey. Keys written there are found through these
     * constants only while the strings stay identical.
     */
    public static final String totalTimeDateKey = "totalTimeDate";
    public static final String totalTimeWeekKey = "totalTimeWeek";
    public static final String totalTimeWeekNewKey = "totalTimeWeekNew";
    public static final String totalForDateKey = "totalForDate";
    public static final String totalForWeekKey = "totalForWeek";
    public static final String readTaskDialogKey = "readTaskDialog";
    public static final String shareFinishKey = "shareFinish";
    public static final String shareFinishBookBarKey = "shareFinishBookBar";

    public static final String versionNameKey = "versionName";
    public static final String appVersionNameKey = "APPVersionName";
    public static final String updateDialogShownTodayKey = "updateDialogshowtoday";
    public static final String installDialogTimeKey = "installDialogTime";

    public static final String realActivityHeightKey = "real_activity_height";
    public static final String publicValue = "public";
    public static final String privateValue = "private";
    public static final String pushTimeSpaceKey = "pushTimeSpace";

    /**
     * 60 × 60 × 1000 = 3,600,000 milliseconds. The product is computed in int, which it fits, and
     * is then widened to long.
     */
    public static final long oneHourMillis = 60 * 60 * 1000;
    public static final String uploadClientLogTimeKey = "uploadClientLogTime";

    public static final String sinaWeiboLoginKey = "isLoginSinaWeiBo";
    public static final boolean sinaWeiboLoginDefault = false;

    /**
     * 将按 用户名+日期 存储的旧任务记录转存到按用户区分的键中
     */
    public static void migrateTaskFlags() {
        // Guarded by the boolean "task_has_update" in the suffixed TADU_TASK file, so the body
        // runs on every call until that flag is written at the end. Because the file is suffixed,
        // the guard holds separately for each suffix.
        if (!getTaduTaskBoolean("task_has_update", false)) {
            String username = "";
            try {
                // Stays empty when the lookup throws, so the old keys are then built from the date
                // alone.
                username = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
            } catch (Exception e) {

            }

            // Old keys are prefix + username + today's compact date. With username "abc" and date
            // string D, the shared part is "abc"+D and the old share key is "shareFinishabc"+D.
            // Only entries for the current day are found, so entries from earlier days are not
            // copied.
            StringBuffer sb = new StringBuffer();
            sb.append(username);
            sb.append(AppUtils2.getTodayDateCompact());
            // The space after task_open_bookstore is part of the key; it matches
            // taskOpenBookStoreKey, which is passed to buildUserKey two lines below.
            String isOpenBookstoreToday = "task_open_bookstore " + sb.toString();
            String isSinglchapterShared = "shareFinish" + sb.toString();
            String totalTime = "totalTime" + sb.toString();

            // An old true flag becomes a string holding today's compact date under the per-user
            // key. A false or absent old flag writes nothing.
            if (getTaduTaskBoolean(isOpenBookstoreToday, false)) {
                setTaduTaskString(buildUserKey("task_open_bookstore "), AppUtils2.getTodayDateCompact());
            }

            if (getTaduTaskBoolean(isSinglchapterShared, false)) {
                setTaduTaskString(buildUserKey("shareFinish"), AppUtils2.getTodayDateCompact());
            }

            // Written whether or not old entries exist. The per-user date is set to today and the
            // per-user total to the old totalTime long, or 0 when that is absent, so the total is
            // paired with the day it was counted for.
            setTaduTaskString(buildUserKey("totalTimeDate"), AppUtils2.getTodayDateCompact());
            setTaduTaskLong(buildUserKey("totalForDate"), getTaduTaskLong(totalTime, 0));
            // Set last, so an exception thrown earlier in the block leaves the guard unset and the
            // migration runs again on the next call.
            setTaduTaskBoolean("task_has_update", true);
        }
    }

    public static void removeTaduTask(String key) {
        removePref(taduTaskPrefName, key);
    }

    /**
     * Base name of a suffixed file of per-key boolean flags.
     */
    private static final String bookUpdatePrefName = "BOOK_UPDATE";

    /**
     * Boxes the primitive that getBoolean returns, so the result is never null.
     */
    public static Boolean getBookUpdateBoolean(String key, boolean defaultValue) {
        return getPrefs(bookUpdatePrefName).getBoolean(key, defaultValue);
    }

    public static void setBookUpdateBoolean(String key, boolean value) {
        putBooleanPref(bookUpdatePrefName, key, value);
    }

    public static void removeBookUpdate(String key) {
        removePref(bookUpdatePrefName, key);
    }

    public static final String registerKey = "isRegister";
    public static final boolean registerDefault = false;
    public static final String registerCmsUrlKey = "regsterCmsUrl";
    public static final String registerCmsUrlDefault = "http://www.baidu.com";
    public static final String forgotPasswordUrlKey = "forgotPsdUrl";
    public static final String forgotPasswordUrlDefault = "";
    public static final String fileUpdateTimeKey = "fileUpdateTime";
    /**
     * Kept as the string "0", not a number, so it belongs with the string getters and callers
     * convert it themselves.
     */
    public static final String fileUpdateTimeDefault = "0";

    /**
     * bookShelfLayout的第一个坐标
     */
    public static final String bookShelfLayoutTopKey = "bookshelfLayoutTop";
    public static final String firstEnterTaduKey = "isFirstEnterTadu";
    public static final boolean firstEnterTaduDefault = true;
    public static final String promotionIdKey = "promotionsId";
    public static final String promotionMessageKey = "promotionsMessage";
    public static final String promotionLinkKey = "promotionsLink";

    /**
     * Base name of a suffixed file mapping keys to long sizes.
     */
    private static final String fileSizePrefName = "FILE_SIZE";

    /**
     * 文件的大小
     */
    public static long getFileSize(String key) {
        // -1 marks an absent key, which keeps it apart from a stored size of 0.
        return getPrefs(fileSizePrefName).getLong(key, -1);
    }

    public static void setFileSize(String key, Long value) {
        putLongPref(fileSizePrefName, key, value);
    }

    /**
     * The APP_FLAG setters write to the suffixed file from getAppFlagPrefs(), and each opens its
     * own editor and commits once.
     */
    public static void setAppFlagBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getAppFlagPrefs().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setAppFlagInt(String key, int value) {
        SharedPreferences.Editor editor = getAppFlagPrefs().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setAppFlagFloat(String key, float value) {
        SharedPreferences.Editor editor = getAppFlagPrefs().edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void setAppFlagString(String key, String value) {
        SharedPreferences.Editor editor = getAppFlagPrefs().edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A null or empty map writes nothing. Otherwise every entry is staged in one editor, with each
     * value looked up by its key, and written with a single commit instead of one disk write per
     * entry.
     */
    public static void setAppFlagStrings(HashMap<String, String> values) {
        if (values != null && values.size() > 0) {
            SharedPreferences.Editor editor = getAppFlagPrefs().edit();
            Set<String> keys = values.keySet();
            for (String key : keys) {
                editor.putString(key, values.get(key));
            }
            editor.commit();
        }
    }

    public static void setAppFlagLong(String key, long value) {
        SharedPreferences.Editor editor = getAppFlagPrefs().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static String getAppFlagString(String key, String defaultValue) {
        SharedPreferences appFlagPrefs = getAppFlagPrefs();

        return appFlagPrefs.getString(key, defaultValue);
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String getAppFlagStringEmpty(String key) {
        return getAppFlagPrefs().getString(key, "");
    }

    /**
     * A default of 0 cannot be told apart from a stored 0; getAppFlagIntDefault lets the caller
     * choose a different default.
     */
    public static int getAppFlagInt(String key) {
        return getAppFlagPrefs().getInt(key, 0);
    }


    public static int getAppFlagIntDefault(String key, int defaut) {
        return getAppFlagPrefs().getInt(key, defaut);
    }

    public static boolean getAppFlagBoolean(String key, boolean defaultValue) {
        return getAppFlagPrefs().getBoolean(key, defaultValue);
    }

    /**
     * Same lookup as getAppFlagIntDefault, with the same result for the same arguments.
     */
    public static int getAppFlagIntAlt(String key, int defaultValue) {
        return getAppFlagPrefs().getInt(key, defaultValue);
    }

    public static float getAppFlagFloat(String key, float defaultValue) {
        return getAppFlagPrefs().getFloat(key, defaultValue);
    }

    /**
     * Boxes the primitive from getLong, so the result is not null.
     */
    public static Long getAppFlagLong(String key, long defaultValue) {
        return getAppFlagPrefs().getLong(key, defaultValue);
    }

    /**
     * Commits immediately; later reads of the key fall back to their default.
     */
    public static void removeAppFlag(String key) {
        SharedPreferences.Editor editor = getAppFlagPrefs().edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Several task keys end in a space: task_batch_download, task_feed_back, search.operate,
     * task_open_bookstore and task_new_read. The space is stored as part of the key, so
     * buildUserKey(taskFeedBackKey) for user "abc" gives "task_feed_back abc".
     */
    public static final String taskNightModeKey = "task_night_mode";
    public static final String taskReadSettingKey = "task_readsetting";
    public static final String taskBatchDownloadKey = "task_batch_download ";
    public static final String taskFeedBackKey = "task_feed_back ";
    public static final String searchOperateKey = "search.operate ";
    public static final String taskOpenBookStoreKey = "task_open_bookstore ";
    public static final String taskNewReadKey = "task_new_read ";
    /**
     * Same string as the migration guard literal in migrateTaskFlags, so the two stay equal.
     */
    public static final String taskHasUpdateKey = "task_has_update";
    public static final String checkInGiftKey = "check_in_gift";

    /**
     * Returns the suffixed APP_FLAG file itself. It refers to appFlagPrefName, declared just
     * below, which compiles because the access is qualified by the class name.
     */
    public static SharedPreferences getAppFlagPrefs() {
        return getPrefs(AppPreferences.appFlagPrefName);
    }

    private static final String appFlagPrefName = "APP_FLAG";
    /**
     * Base name of the reader settings file; unlike the suffixed files it gets no suffix.
     */
    private static final String settingPrefName = "SETTING";

    /**
     * Adds no suffix, so the reader settings here are one set shared across every AccountUtils
     * suffix.
     */
    public static SharedPreferences getSettingPrefs() {
        return ApplicationData.instance.getSharedPreferences(AppPreferences.settingPrefName, Context.MODE_PRIVATE);
    }

    public static final String showBookGuideKey = "show_book_guide";

    public static final String oldUserKey = "oldUser";

    private static final String autoPayPrefName = "AUTOPAY";

    /**
     * Mode 0 is the value of Context.MODE_PRIVATE. No suffix is added, so AUTOPAY is one file for
     * all suffixes.
     */
    private static SharedPreferences getAutoPayPrefs() {
        return ApplicationData.instance.getSharedPreferences(autoPayPrefName, 0);
    }

    /**
     * Returns false for an absent key.
     */
    public static boolean getAutoPayBoolean(String key) {
        return getAutoPayPrefs().getBoolean(key, false);
    }

    public static void setAutoPayBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getAutoPayPrefs().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void removeAutoPay(String key) {
        SharedPreferences.Editor editor = getAutoPayPrefs().edit();
        editor.remove(key);
        editor.commit();
    }


    /**
     * Returns "default" when the read throws, for example a ClassCastException when a non-string
     * value is stored under "typeface".
     */
    public static String getTypeface() {
        try {
            return getSettingPrefs().getString("typeface", trueDefault);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trueDefault;
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so
     * getTypeface sees the new value immediately. Only the typeface, fontName, isNightMode,
     * screenlight, brightnessNight and spearkerType setters use apply; the other SETTING setters
     * commit.
     */
    public static void setTypeface(String newTypeface) {
        SharedPreferences.Editor editor = getSettingPrefs().edit();
        editor.putString("typeface", newTypeface);
        editor.apply();
    }

    public static String getFontName() {
        try {
            return getSettingPrefs().getString("fontName", trueDefault);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trueDefault;
    }

    public static void setFontName(String fontName) {
        SharedPreferences.Editor editor = getSettingPrefs().edit();
        editor.putString("fontName", fontName);
        editor.apply();
    }

    /**
     * The key "filpVolume" is also read and written by loadBookSettings and saveBookSettings, so
     * all three must use the identical string. Absent or unreadable values give true.
     */
    public static boolean isFlipVolume() {
        boolean value = true;
        try {
            value = getSettingPrefs().getBoolean("filpVolume", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setFlipVolume(boolean flag) {
        SharedPreferences.Editor editor = getSettingPrefs().edit();
        editor.putBoolean("filpVolume", flag);
        editor.commit();
    }

    /**
     * Both an absent key and a failed read give false.
     */
    public static boolean isLeftFlipPageMode() {
        boolean value = false;
        try {
            value = getSettingPrefs().getBoolean("isLeftFlipPageMode", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setLeftFlipPageMode(boolean flag) {
        SharedPreferences.Editor editor = getSettingPrefs().edit();
        editor.putBoolean("isLeftFlipPageMode", flag);
        editor.commit();
    }


    /**
     * Evaluated once when the class is initialized, so later calls see that first result of
     * NotchUtils.hasAnyNotch(). It is the statebar fallback in isStatebarShown, loadBookSettings
     * and resetBookSettings.
     */
    private static final boolean defaultStateBar = NotchUtils.hasAnyNotch();

    public static boolean isStatebarShown() {
        // If the read throws, the result is false rather than defaultStateBar, so a failed read
        // and an absent key can return different values.
        boolean value = false;
        try {
            value = getSettingPrefs().getBoolean("statebar", defaultStateBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setStatebarShown(boolean flag) {
        SharedPreferences.Editor editor = getSettingPrefs().edit();
        editor.putBoolean("statebar", flag);
        editor.commit();
    }

    /**
     * Default value = 5
     */
    public static int getKeepScreenOnTime() {
        // The same 5 is the fallback on exception, and matches defaultKeepScreenTime used by the
        // bundle methods.
        int value = 5;
        try {
            value = getSettingPrefs().getInt("keep_screen_on_time", 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setKeepScreenOnTime(int time) {
        SharedPreferences.Editor editor = getSettingPrefs().edit();
        editor.putInt("keep_screen_on_time", time);
        editor.commit();
    }

    public static int getFontSize() {
        // 20 matches defaultFontSize, the fallback in loadBookSettings and the value
        // resetBookSettings restores.
        int value = 20;
        try {
            //加载字体大小
            value = getSettingPrefs().getInt("fontSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setFontSize(int fontSize) {
        SharedPreferences.Editor editor = getSettingPrefs().edit();
        editor.putInt("fontSize", fontSize);
        editor.commit();
    }

    public static int getTheme() {
        // 1 matches the theme fallback in loadBookSettings and the value restored by
        // resetBookSettings.
        int value = 1;
        try {
            value = getSettingPrefs().getInt("theme", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setTheme(int theme) {
        SharedPreferences.Editor editor = getSettingPrefs().edit();
        editor.putInt("theme", theme);
        editor.commit();
    }

    public static int getLineSpace() {
        // Stored under the short key "ls", the same key loadBookSettings and saveBookSettings use
        // for the line space.
        int value = 1;
        try {
            value = getSettingPrefs().getInt("ls", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setLineSpace(int lineSpace) {
        SharedPreferences.Editor editor = getSettingPrefs().edit();
        editor.putInt("ls", lineSpace);
        editor.commit();
    }

    public static boolean isNightMode() {
        boolean value = false;
        try {
            value = getSettingPrefs().getBoolean("isNightMode", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setNightMode(boolean nightMode) {
        SharedPreferences.Editor editor = getSettingPrefs().edit();
        editor.putBoolean("isNightMode", nightMode);
        editor.apply();
    }

    /**
     * Absent or unreadable values give true, matching defaultCheckFollowSystem.
     */
    public static boolean isCheckFollowSystem() {
        boolean value = true;
        try {
            value = getSettingPrefs().getBoolean("isCheckFollowSystem", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setCheckFollowSystem(boolean flag) {
        SharedPreferences.Editor editor = getSettingPrefs().edit();
        editor.putBoolean("isCheckFollowSystem", flag);
        editor.commit();
    }

    public static int getScreenLight() {
        // -1 is returned when nothing is stored; loadBookSettings uses the same -1 for
        // "screenlight".
        int value = -1;
        try {
            value = getSettingPrefs().getInt("screenlight", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setScreenLight(int light) {
        SharedPreferences.Editor editor = getSettingPrefs().edit();
        editor.putInt("screenlight", light);
        editor.apply();
    }

    public static int getBrightnessNight() {
        // The fallback here is -1, but loadBookSettings reads the same key with fallback 20. With
        // nothing stored, this returns -1 while the loaded BookSettingInfo carries 20.
        int value = -1;
        try {
            value = getSettingPrefs().getInt("brightnessNight", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setBrightnessNight(int brightness) {
        SharedPreferences.Editor editor = getSettingPrefs().edit();
        editor.putInt("brightnessNight", brightness);
        editor.apply();
    }

    public static String getSpeakerType() {
        // Stored as the string "1", not an int, under the key "spearkerType" shared with the
        // bundle methods.
        String value = "1";
        try {
            value = getSettingPrefs().getString("spearkerType", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setSpeakerType(String speakerType) {
        SharedPreferences.Editor editor = getSettingPrefs().edit();
        editor.putString("spearkerType", speakerType);
        editor.apply();
    }

    public static int getSpeakSpeed() {
        // Key "isSpeakeSpeed" holds an int despite its boolean-style name; resetBookSettings does
        // not reset it.
        int value = 5;
        try {
            value = getSettingPrefs().getInt("isSpeakeSpeed", 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setSpeakSpeed(int newSpeed) {
        SharedPreferences.Editor editor = getSettingPrefs().edit();
        editor.putInt("isSpeakeSpeed", newSpeed);
        editor.commit();
    }

    /**
     * These strings equal the literal keys that the SETTING getters and setters use.
     */
    public static final String nightModeKey = "isNightMode";
    public static final String themeKey = "theme";
    public static final String defaultNavBarColorKey = "defaultNavBarColor";

    /**
     * Writes to the unsuffixed SETTING file under defaultNavBarColorKey, the key the getter below
     * reads.
     */
    public static void setDefaultNavBarColor(int color){
        SharedPreferences.Editor editor = getSettingPrefs().edit();
        editor.putInt(defaultNavBarColorKey, color);
        editor.commit();
    }

    /**
     * Returns -1 when nothing is stored or the read throws.
     */
    public static int getDefaultNavBarColor(){
        int value = -1;
        try {
            value = getSettingPrefs().getInt(defaultNavBarColorKey, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Several constants mirror literals elsewhere. defaultTheme and defaultNightMode match the
     * literals used for theme and isNightMode, and the six custom X/Y ints equal the float
     * fallbacks in loadBookSettings and the values set in resetBookSettings.
     */
    private static final int defaultTheme = 1;
    private static final boolean defaultNightMode = false;
    private static final int defaultCustomFontX1 = 100;
    private static final int zeroIntDefault = 0;
    private static final int defaultCustomBgX1 = 200;
    private static final int zeroIntDefault2 = 0;
    private static final int defaultCustomFontX2 = 200;
    private static final int defaultCustomBgX2 = 100;
    /**
     * Fallback and reset value for the cachingChapter count.
     */
    private static final int defaultCachingSize = 5;
    private static final int defaultLineSpace = 1;
    private static final int defaultFlipModel = 1;
    private static final int defaultKeepScreenTime = 5;
    private static final boolean defaultWifiSave = false;
    private static final boolean defaultScreenSensor = false;
    private static final boolean defaultFilpVolume = true;
    private static final boolean defaultLeftFlip = false;
    private static final boolean defaultCheckFollowSystem = true;
    private static final boolean defaultAutoSpeedFlag = false;
    private static final int defaultFontSize = 20;
    /**
     * Read from ReadThemeConfig.themeColors at class initialization, so that array needs a row 1
     * with at least three entries or loading AppPreferences fails. The custom colors start equal
     * to the regular colors.
     */
    private static final int defaultFontColor = ReadThemeConfig.themeColors[1][1];
    private static final int defaultBgColor = ReadThemeConfig.themeColors[1][2];

    private static final int defaultCustomFontColor = ReadThemeConfig.themeColors[1][1];
    private static final int defaultCustomBgColor = ReadThemeConfig.themeColors[1][2];

    /**
     * Fallback and reset value for autoSpeed.
     */
    private static final int defaultAutoSpeed = 70;

    /**
     * Reads every reader setting from SETTING into a new BookSettingInfo, using the same keys as
     * the single getters and falling back to the defaults above for absent keys. If any read
     * throws, such as a type mismatch, the values read so far are dropped and a plain new
     * BookSettingInfo is returned with whatever its constructor sets.
     */
    public static BookSettingInfo loadBookSettings() {
        BookSettingInfo Info;
        try {
            SharedPreferences settings = getSettingPrefs();
            int fontSize = settings.getInt("fontSize", defaultFontSize);
            String fontStyle = settings.getString("typeface", trueDefault);
            String fontName = settings.getString("fontName", trueDefault);
            String spearkerStyle = settings.getString("spearkerType", "1");
            int theme = settings.getInt("theme", 1);
            boolean isNightMode = settings.getBoolean("isNightMode", false);
            int fontColor = settings.getInt("fontColor", defaultFontColor);
            int bgColor = settings.getInt("bgColor", defaultBgColor);
            int customFontColor = settings.getInt("customFontColor", defaultCustomFontColor);
            int customBgColor = settings.getInt("customBgColor", defaultCustomBgColor);
            // The local names do not follow the keys: customX2 holds customBgX1, customY2 holds
            // customBgY1, customX3 holds customFontX2 and customY3 holds customBgX2. Each value is
            // passed below to the setter named after its key.
            float customX1 = settings.getFloat("customFontX1", 100);
            float customY1 = settings.getFloat("customFontY1", 0);
            float customX2 = settings.getFloat("customBgX1", 200);
            float customY2 = settings.getFloat("customBgY1", 0);
            float customX3 = settings.getFloat("customFontX2", 200);
            float customY3 = settings.getFloat("customBgX2", 100);
            int ls = settings.getInt("ls", defaultLineSpace);
            int flipPageModel = settings.getInt("flipPageModel", defaultFlipModel);
            int cachingChapter = settings.getInt("cachingChapter", defaultCachingSize);
            int readerLight = settings.getInt("screenlight", -1);
            // Falls back to 20 here, unlike getBrightnessNight, which falls back to -1 for the
            // same key.
            int readerLightNight = settings.getInt("brightnessNight", 20);

            boolean screenSensor = settings.getBoolean("screenSensor", defaultScreenSensor);
            boolean wifiSaveChapters = settings.getBoolean("wifi_savechapters", defaultWifiSave);
            boolean statebar = settings.getBoolean("statebar", defaultStateBar);
            boolean filpVolume = settings.getBoolean("filpVolume", defaultFilpVolume);
            int keepScreenOnTime = settings.getInt("keep_screen_on_time", defaultKeepScreenTime);
            boolean isLeftFlipPageMode = settings.getBoolean("isLeftFlipPageMode", defaultLeftFlip);
            boolean isCheckFollowSystem = settings.getBoolean("isCheckFollowSystem", defaultCheckFollowSystem);
            int isSpeakeSpeed = settings.getInt("isSpeakeSpeed", 5);
            int autoSpeed = settings.getInt("autoSpeed", defaultAutoSpeed);

            Info = new BookSettingInfo();
            Info.setFontSize(fontSize);
            Info.setFontStyle(fontStyle);
            Info.setFontName(fontName);
            Info.setSpearkerStyle(spearkerStyle);
            Info.setTheme(theme);
            Info.setNightMode(isNightMode);
            Info.setFontColor(fontColor);
            Info.setBgColor(bgColor);
            Info.setCustomFontColor(customFontColor);
            Info.setCustomBgColor(customBgColor);
            Info.setCustomFontX1(customX1);
            Info.setCustomFontY1(customY1);
            Info.setCustomBgX1(customX2);
            Info.setCustomBgY1(customY2);
            Info.setCustomFontX2(customX3);
            Info.setCustomBgX2(customY3);
            Info.setLineSpace(ls);
            Info.setScreenSensor(screenSensor);
            Info.setWifiSaveChapters(wifiSaveChapters);
            Info.setStatebar(statebar);
            Info.setFilpVolume(filpVolume);
            Info.setFlipPageModel(flipPageModel);
            Info.setCachingChapterNum(cachingChapter);
            Info.setBrightness(readerLight);
            Info.setBrightnessNight(readerLightNight);
            Info.setKeepScreenOnTime(keepScreenOnTime);
            Info.setLeftFlipPageMode(isLeftFlipPageMode);
            Info.setCheckFollowSystem(isCheckFollowSystem);
            Info.setSpeakeSpeed(isSpeakeSpeed);
            Info.setAutoSpeed(autoSpeed);
        } catch (Exception e) {
            e.printStackTrace();
            Info = new BookSettingInfo();
        }
        return Info;
    }


    /**
     * Stages every field in one editor and writes them with a single commit, so the file gets the
     * whole set at once. A null settingInfo or any exception before the commit is caught and
     * printed, and nothing is written.
     */
    public static void saveBookSettings(BookSettingInfo settingInfo) {
        try {
            SharedPreferences settings = getSettingPrefs();
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("fontSize", settingInfo.getFontSize());
            editor.putString("typeface", settingInfo.getFontStyle());
            editor.putString("fontName", settingInfo.getFontName());
            editor.putString("spearkerType", settingInfo.getSpearkerStyle());
            editor.putInt("theme", settingInfo.getTheme());
            editor.putBoolean("isNightMode", settingInfo.isNightMode());
            editor.putInt("fontColor", settingInfo.getFontColor());
            editor.putInt("bgColor", settingInfo.getBgColor());
            editor.putInt("customFontColor", settingInfo.getCustomFontColor());
            editor.putInt("customBgColor", settingInfo.getCustomBgColor());
            editor.putFloat("customFontX1", settingInfo.getCustomFontX1());
            editor.putFloat("customFontY1", settingInfo.getCustomFontY1());
            editor.putFloat("customBgX1", settingInfo.getCustomBgX1());
            editor.putFloat("customBgY1", settingInfo.getCustomBgY1());
            editor.putFloat("customFontX2", settingInfo.getCustomFontX2());
            editor.putFloat("customBgX2", settingInfo.getCustomBgX2());
            editor.putInt("ls", settingInfo.getLineSpace());
            editor.putInt("flipPageModel", settingInfo.getFlipPageModel());
            editor.putInt("cachingChapter", settingInfo.getCachingChapterNum());
            editor.putInt("screenlight", settingInfo.getBrightness());
            editor.putInt("brightnessNight", settingInfo.getBrightnessNight());

            // Must run before the commit: loadBookSettings still reads the old stored
            // screenSensor, so screenSensorChanged becomes true only when the new value differs
            // from it. Once screenSensorUserSet is true this step is skipped and
            // screenSensorChanged keeps its last value.
            if (!screenSensorUserSet) {
                screenSensorChanged = settingInfo.isScreenSensor() != loadBookSettings().isScreenSensor();
            }
            editor.putBoolean("screenSensor", settingInfo.isScreenSensor());
            editor.putBoolean("wifi_savechapters", settingInfo.isWifiSaveChapters());
            editor.putBoolean("statebar", settingInfo.isStatebar());
            editor.putBoolean("filpVolume", settingInfo.isFilpVolume());
            editor.putInt("keep_screen_on_time", settingInfo.getKeepScreenOnTime());
            editor.putBoolean("isLeftFlipPageMode", settingInfo.isLeftFlipPageMode());
            editor.putBoolean("isCheckFollowSystem", settingInfo.isCheckFollowSystem());
            editor.putInt("isSpeakeSpeed", settingInfo.getSpeakeSpeed());
            editor.putInt("autoSpeed", settingInfo.getAutoSpeed());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the current settings, overwrites them with the defaults and saves through
     * saveBookSettings. isSpeakeSpeed is the one stored field not reset here, so it keeps its
     * stored value.
     */
    public static void resetBookSettings(boolean ifReaderReset) {
        try {
            // A reset with ifReaderReset false sets screenSensorUserSet, and no code in this class
            // clears it, so later saveBookSettings calls stop recomputing screenSensorChanged.
            if (!ifReaderReset) {
                screenSensorUserSet = true;
            }

            BookSettingInfo settingInfo = loadBookSettings();
            settingInfo.setFontSize(defaultFontSize);
            settingInfo.setSpearkerStyle("1");
            settingInfo.setFontStyle(trueDefault);
            settingInfo.setFontName(trueDefault);
            settingInfo.setTheme(1);
            settingInfo.setNightMode(false);
            settingInfo.setFontColor(defaultFontColor);
            settingInfo.setBgColor(defaultBgColor);
            settingInfo.setCustomFontColor(defaultCustomFontColor);
            settingInfo.setCustomBgColor(defaultCustomBgColor);
            settingInfo.setCustomFontX1(100.0F);
            settingInfo.setCustomFontY1(0.0F);
            settingInfo.setCustomBgX1(200.0F);
            settingInfo.setCustomBgY1(0.0F);
            settingInfo.setCustomFontX2(200.0F);
            settingInfo.setCustomBgX2(100.0F);
            settingInfo.setLineSpace(defaultLineSpace);
            settingInfo.setFlipPageModel(defaultFlipModel);
            settingInfo.setCachingChapterNum(defaultCachingSize);
            settingInfo.setBrightness(-1);
            settingInfo.setBrightnessNight(20);
            // The reset value of screenSensor is false, so the setting changes exactly when it is
            // stored as true. For example, stored true sets screenSensorChanged to true; if
            // saveBookSettings then runs with screenSensorUserSet false, it recomputes false !=
            // true, which gives the same true.
            if (loadBookSettings().isScreenSensor()) {
                screenSensorChanged = true;
            } else {
                screenSensorChanged = false;
            }
            settingInfo.setScreenSensor(defaultScreenSensor);
            settingInfo.setWifiSaveChapters(defaultWifiSave);
            settingInfo.setStatebar(defaultStateBar);
            settingInfo.setFilpVolume(defaultFilpVolume);
            settingInfo.setKeepScreenOnTime(defaultKeepScreenTime);
            settingInfo.setLeftFlipPageMode(defaultLeftFlip);
            settingInfo.setCheckFollowSystem(defaultCheckFollowSystem);
            settingInfo.setAutoSpeed(defaultAutoSpeed);
            saveBookSettings(settingInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the last save or reset changed the stored screenSensor value. saveBookSettings
     * writes it only while screenSensorUserSet is false, and resetBookSettings always writes it.
     */
    public static boolean screenSensorChanged = false;
    /**
     * Set to true by resetBookSettings when ifReaderReset is false; from then on saveBookSettings
     * leaves screenSensorChanged alone.
     */
    public static boolean screenSensorUserSet = false;


    public static final String sessionKey = "sessionKey";

    public static final String showOpenPushDialogKey = "is_show_open_push_dialog";

    public static final String lastUploadLogDateKey = "lastUploadLogDate";
    public static final String tdLastUploadLogDateKey = "tdlastUploadLogDate";

    public static final String isShowCommentNewsKey = "isShowCommentNews";
    public static final boolean commentNewsDefault = true;

    public static final String popBrowserKey = "popBrowserKey";

    /**
     * A boxed Boolean that is unboxed when passed to the boolean getters.
     */
    public static final Boolean pushMiscDefault6 = false;

    public static final String firstEnterImportFileExploreKey = "isFirstEnterImportFileExplore";
    public static final boolean importExploreDefault = true;
    public static final String currentPathKey = "currentPath";

    /**
     * The file name is the same string as firstEnterImportFileExploreKey, which is also the
     * boolean key inside that file; no suffix is added.
     */
    public static SharedPreferences getImportExplorePrefs() {
        return ApplicationData.instance.getSharedPreferences(firstEnterImportFileExploreKey, Context.MODE_PRIVATE);
    }

    /**
     * The path and the first-enter flag go out in one commit, so readers see both updated
     * together.
     */
    public static void setImportExploreState(String currentPath, boolean isFirstEnter) {
        SharedPreferences.Editor editor = getImportExplorePrefs().edit();
        editor.putString(currentPathKey, currentPath);
        editor.putBoolean(firstEnterImportFileExploreKey, isFirstEnter);
        editor.commit();
    }

    public static final String lastRegistrationTimeKey = "lastRegistrationTimeKey";
    public static final String lastRegistrationSuccessKey = "isLastRegistrationSuccessKey";
    public static final boolean lastRegistrationSuccessDefault = false;

    public static final String loadingLogoUrlKey = "loadingLogoUrl";
    public static final String loadingLogoStartTimeKey = "loadingLogoStartTime";
    public static final String loadingLogoStopTimeKey = "loadingLogoStopTime";
    public static final String loadingLogoDisplayTimeKey = "loadingLogoDisplayTime";
    public static final String loadingLogoVisitLinkKey = "loadingLogoVisitLink";
    public static final String loadingLogoIdKey = "loadingLogoId";


    //MARK: - pushFlag
    public static final String pushOpenKey = "isPushOpenKey";
    /**
     * Boxed defaults like these unbox automatically when passed to getAppFlagBoolean(String,
     * boolean).
     */
    public static final Boolean pushOpenDefault = true;
    public static final String pushCloseKey = "isPushCloseKey";
    public static final Boolean pushCloseDefault = false;
    public static final String pushCloseTimeKey = "isPushCloseTimeKey";
    public static final Boolean pushCloseDefaultFlag = false;
    public static final String pushOnKey = "isPushOnKey";
    public static final Boolean pushOnDefault = true;
    public static final String pushBookShelfUpdateOnKey = "isPushBookShelfUpdateOnKey";
    public static final Boolean pushBookShelfUpdateDefault = true;

    /**
     * Each window key is the pushBookShelfUpdateOnKey string plus a suffix such as "_8_10". Of the
     * three windows, only the first defaults to true.
     */
    public static final String pushBookShelfUpdate8to10Key = "isPushBookShelfUpdateOnKey_8_10";
    public static final Boolean pushBookShelfUpdate8to10Default = true;
    public static final String pushBookShelfUpdate12to14Key = "isPushBookShelfUpdateOnKey_12_14";
    public static final Boolean pushBookShelfUpdate12to14Default = false;
    public static final String pushBookShelfUpdate18to20Key = "isPushBookShelfUpdateOnKey_18_20";
    public static final Boolean pushBookShelfUpdate18to20Default = false;

    public static final String pushActivityOnKey = "isPushActivityOnKey";
    public static final Boolean pushActivityOnDefault = true;

    public static final String pushCheckInOnKey = "isPushCheckInOnKey";
    public static final Boolean pushCheckInOnDefault = true;

    public static final String pushTaQuanOnKey = "isPushTaQuanDueOnKey";
    public static final Boolean pushTaskDefault = true;


    public static final String appNightModeKey = "isOpenAppNightKey";
    public static final Boolean pushNewsDefault = false;
    public static final String bookNightModeKey = "isOpenBookNightKey";
    public static final Boolean pushMiscDefault = false;
    public static final String firstOpenBookNightKey = "isFirstOpenBookNightKey";

    public static final String appLightKey = "appLightKey";


    public static final String bookMarkOffKey = "isOFFBookMarkKey";
    public static final Boolean pushMiscDefault2 = false;
    public static final Boolean pushMiscDefault3 = false;


    public static final String firstHisEnterKey = "isFirstHisEnter";
    public static final boolean firstHisEnterDefault = true;
    public static final String firstFavEnterKey = "isFirstFavEnter";
    public static final boolean firstFavEnterDefault = true;

    public static final String taduSettingGuideKey = "isTaduSettingGuideKey";

    //MARK: - 是否登录
    public static final String loginStateKey = "isLoginState";
    public static final String cloudBookShelfKey = "cloudBookShelf";
    public static final String searchCacheKey = "searchCache";
    public static final Boolean pushMiscDefault4 = false;

    public static final Boolean pushMiscDefault5 = true;


    public static final String lastLoginRankRewardKey = "lastLoginGetRankReward";
    public static final String lastAliasNameKey = "lastaliasname";
    public static final String uploadBookUpdateInfoKey = "uploadBookUpdateInfo";

    //是否引导登录过
    public static final String guideToLoginKey = "guidToLogin";


    //MARK: - 自动下载
    public static final String autoDownloadKey = "isautodownload";

    public static final String bookAgeParamKey = "bookAgeParamKey";
    public static final int bookAgeParamDefault = 0;

    public static final String registerInfoShownKey = "isShowRegisterInfo";
    public static final boolean registerInfoDefault = false;
    public static final String switchUserAdvertTokenKey = "switchUserAndRefreshAdvertToken";


    public static final String bookShelfInitKey = "isInitBookShelf";

    /**
     * Page size constant, 20.
     */
    public static final int defaultPageSize = 20;


    public static final String leastReportTimestampKey = "least_report_timestamp";
    public static final String intoShelfFromRecommendKey = "into_shelf_from_recommend";

    public static final String intoBookStoreLastTimeKey = "into_bookstore_last_time";
    public static final String bookShelfItemIntoStoreKey = "bookshelf_item_into_store";

    public static final String questionnaireKey = "isquestionnaire";

    public static final String bookShelfUpdateTimeKey = "bookshelf_update_time";

    public static final String newUserBrowserGuideKey = "is_show_new_user_browser_guide";

    public static final int zeroIntDefault3 = 0;

    public static final String categroyTeachViewKey = "categroy_teach_view";

    public static final String yutangFirstChoiceHobbyKey = "yutang_is_frist_choice_hobby";
    public static final String yutangBookBarUrlKey = "yutang_book_bar_url";
    public static final String selectedLikeDataKey = "selected_like_data";
    public static final String yutangSearchHotWordKey = "yutang_search_hot_word";

    public static final String popMessageLastUpdateStampKey = "pop_message_last_update_time_stamp";
    public static final String popMessageShowTimesPerHourKey = "pop_message_show_times_for_hour";

    public static final String messageBadgeKey = "isShowMessageBadge";
    public static final String gameBadgeKey = "isShowGameBadge";
    public static final String mainViewDotKey = "isShowMainViewDot";
    public static final String mainViewDotDateKey = "isShowMainViewDotDate";
    public static final String mainViewMessageDateKey = "isShowMainViewMessageDate";
    public static final String checkInGameDotKey = "isShowCheckInGameDot";


    public static final String readingPreferenceKey = "isReadingPreference";
    public static final String readLikeKey = "readLike";
    public static final String genePreferenceKey = "isGenePreference";
    public static final String geneKey = "gene";

    public static final String uploadSuccessKey = "isUpLoadSuccess";
    public static final String settingNewVersionBadgeKey = "isShowSettingNewVersionBadge";
    public static final String newVersionBadgeKey = "isShowNewVersionBadge";
    public static final String ignoreVersionKey = "ignoreVersion";
    public static final String latestVersionKey = "latestVersion";
    public static final String latestMessageStampKey = "latestMessageStamp";

    public static final String tingYunOpenKey = "is_tingyun_open";
    public static final String mediaOpenKey =  "is_media_open";

    public static final String guideFigureKey="isShowGuidFigure";
    public static final boolean guideFigureDefault=false;

    /**
     * Unlike the neighbouring constants these five are not final, so any code can reassign them,
     * which changes the key used by every later reader.
     */
    public static String growthTaskFragmentKey="openGrowthTaskFragment";
    public static String taskOpenBookBarKey="taskOpenBookBar";
    public static String everyDayTaskFragmentKey="openEveryDayTaskFragment";
    public static String weeklyTaskFragmentKey="openWeeklyTaskFragment";
    public static String openAllFragmentKey="openallfragment";

    public static final String autoScrollDotKey = "autoscroll.dot";
    public static final String autoScrollFirstUseKey = "autoscroll.firstuse";

    public static final String trendsGuideFigureKey="isShowTrendsGuideFigure";
    public static final boolean trendsGuideDefault=false;

    public static final String redPaperBitmapKey="red_paper_bitmap";

    public static final String isShowChapterErrorNewsKey = "isShowChapterErrorNews";
    public static final boolean chapterErrorNewsDefault = true;

    /**
     * The server IP keys carry a "tadu_" prefix, unlike most keys here.
     */
    public static final String serverIpTimeKey="tadu_serverIpTime";
    public static final String serverIpsKey="tadu_serverIps";

    public static final boolean shortcutDefault=false;
    public static final String isShortcutKey="isShortcut";

    public static final String userTaskNewBadgeKey = "user_info_task_new_badge";
    public static final String userTaskDotBadgeKey = "user_info_task_dot_badge";
}
