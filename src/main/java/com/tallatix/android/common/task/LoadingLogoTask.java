/*
 * Runs on its own thread to keep the cached loading-screen logo images in step with the server
 * list. After a successful request it deletes cached files whose stored stop time has passed and
 * downloads each listed logo not already cached. It also records each logo's start, stop and
 * display times, visit link and id in AppPreferences, under keys formed from the logo name plus a
 * suffix. cachedFiles and lastCheckTime are filled by run and read by isLogoCached, so that method
 * only gives correct answers during a run. Any exception ends the run after its stack trace is
 * printed.
 */
package com.tallatix.android.common.task;

import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.LoadingLogoInfos;
import com.tallatix.android.model.LoadingLogoInfos.LoadingLogoInfo;

import java.io.File;
import java.io.IOException;

class LoadingLogoTask extends Thread {
    /**
     * Snapshot of the logo directory, refreshed after each deletion. It is null or empty when the
     * directory is missing or has no files.
     */
    private File[] cachedFiles;
    private long lastCheckTime;


    @Override
    public void run() {
        try {
            LoadingLogoInfos infos = manager.api.getLoadingLogoInfos();
            // Status 152 triggers manager.checkUserStatus and one repeated request. Only status
            // 100 leads to any file or preference change.
            if (infos.getResponseInfo().getStatus() == 152) {
                manager.checkUserStatus();
                infos = manager.api.getLoadingLogoInfos();
            }
            if (infos.getResponseInfo().getStatus() == 100) {
                lastCheckTime = AppUtils2.getCurrentTimeMillis();
                File dir = new File(AppConstants.getLogoDir());
                // 检测缓存文件是否过期
                if (dir.exists()) {
                    cachedFiles = dir.listFiles();
                    if (cachedFiles != null && cachedFiles.length > 0) {
                        // 下载logo之前，检查文件是否过期
                        for (File deleteFile : cachedFiles) {
                            // The default is lastCheckTime itself, so a file with no stored stop
                            // time counts as expired and is deleted. Example: a stop time of 1000
                            // with a check time of 1500 deletes the file; a stop time of 2000
                            // keeps it.
                            long stopTime = AppPreferences.getAppFlagLong(deleteFile.getName() + "loadingLogoStopTime", lastCheckTime);
                            if (lastCheckTime >= stopTime) {
                                deleteFile.delete();
                                AppPreferences.removeAppFlag(deleteFile.getName() + "loadingLogoStartTime");
                                AppPreferences.removeAppFlag(deleteFile.getName() + "loadingLogoStopTime");
                                AppPreferences.removeAppFlag(deleteFile.getName() + "loadingLogoDisplayTime");
                                // The loop keeps going over the old array, but the field is listed
                                // again so that isLogoCached later sees only files still present.
                                cachedFiles = dir.listFiles();
                            }
                        }
                    }
                }
                // 下载logo
                for (LoadingLogoInfo info : infos.getInfos()) {
                    // A logo is fetched only when no cached file has the same name and the name
                    // resolves inside the logo directory. Its times, link and id are stored either
                    // way.
                    if (!isLogoCached(info) && isInsideLogoDir(info.getLogoName())) {
                        FileUtil.downloadFile(info.getLogoUrl(), AppConstants.logoDir, info.getLogoName());
                    }
                    AppPreferences.setAppFlagLong(info.getLogoName() + "loadingLogoStartTime", Long.valueOf(info.getLogoStartTime()));
                    AppPreferences.setAppFlagLong(info.getLogoName() + "loadingLogoStopTime", Long.valueOf(info.getLogoStopTime()));
                    AppPreferences.setAppFlagLong(info.getLogoName() + "loadingLogoDisplayTime", Long.valueOf(info.getLogoDisplayTime()));
                    AppPreferences.setAppFlagString(info.getLogoName() + "loadingLogoVisitLink", info.getVisitLink());
                    AppPreferences.setAppFlagString(info.getLogoName() + "loadingLogoId", info.getLogoId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves both paths canonically and checks that the target lies strictly below the base.
     * Example: "a.png" passes, while "../a.png" or an empty name returns false. The base directory
     * itself also fails, because the separator is required.
     */
    private static boolean isInsideLogoDir(String name) throws IOException {
        if (name == null || name.length() == 0) {
            return false;
        }
        File base = new File(AppConstants.getLogoDir()).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        return target.getPath().startsWith(base.getPath() + File.separator);
    }

    /**
     * 判断Logo本地是否存在
     */
    private boolean isLogoCached(LoadingLogoInfo info) {
        boolean isLogoCached = false;
        String imgName = info.getLogoName();
        if (cachedFiles == null || cachedFiles.length <= 0) {
            return isLogoCached;
        }
        // dir中存在缓存文件,检查是否已经下载过该Logo
        for (File file : cachedFiles) {
            // Files deleted since the snapshot was taken are skipped.
            if (!file.exists()) {
                continue;
            }
            String oldLoginName = file.getName();
            // The hash comparison is only a quick pre-check; equals decides the match.
            if (oldLoginName.hashCode() == imgName.hashCode() && oldLoginName.equals(imgName)) {
                isLogoCached = true;
                break;
            }
        }
        return isLogoCached;
    }

    final UserActions manager;

    LoadingLogoTask(UserActions manager) {
        this.manager = manager;
    }
}
