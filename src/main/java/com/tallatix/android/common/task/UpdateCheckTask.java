/*
 * Checks the server for a newer app version. When one exists it posts an EventBus message, may
 * queue the package download, and chooses between an install dialog and an update dialog. The
 * callback receives the raw UpdateInfo before any version check. silentMode marks background
 * checks: their errors are not reported, and their dialogs are limited by several flags. These are
 * the force-update flag, a once-per-day flag, a per-version counter and the shared
 * TDMainActivity.canShowPopup flag. Non-silent checks show a dialog every time.
 */
package com.tallatix.android.common.task;

import android.app.Activity;
import android.text.TextUtils;

import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.VersionUtils;
import com.tallatix.android.common.events.AppUpdater;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.TDMainActivity;

import org.greenrobot.eventbus.EventBus;

class UpdateCheckTask extends ApiTask {
    final boolean silentMode;
    final CallBackInterface callback;
    final Activity hostActivity;
    UpdateCheckTask(UserActions manager, Activity activity, RequestConfig requestConfig, String requestUrl, boolean localRequest, boolean showProgress, boolean identifyRequest,
            boolean silentMode, CallBackInterface callback, Activity hostActivity) {
        super(activity, requestConfig, requestUrl, localRequest, showProgress, identifyRequest);
        this.manager = manager;
        this.silentMode = silentMode;
        this.callback = callback;
        this.hostActivity = hostActivity;
    }

    final UserActions manager;


    @Override
    public void onSuccess(Object bean) {
        UpdateInfo updateInfo = (UpdateInfo) bean;
        handleUpdateInfo(updateInfo);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchUpdateInfo();
    }

    public UpdateInfo fetchUpdateInfo() throws Exception {
        return manager.api.checkUpdate();
    }

    /**
     * In silent mode the error is swallowed entirely; otherwise ApiTask.onError handles it.
     */
    @Override
    public void onError(Exception e) {
        if (!silentMode)
            super.onError(e);
    }

    public void handleUpdateInfo(UpdateInfo updateInfo) {
        // A null result still reaches the callback, so callers can tell that the check has ended.
        if (updateInfo == null) {
            if (callback != null) {
                callback.callBack(null);
            }
            return;
        }
        if (callback != null) {
            callback.callBack(updateInfo);
        }
        boolean isNeedUpdate = false;
        if (updateInfo.getResponseInfo().getStatus() == 100) {
            // 新版本对比
            String updateVersion = updateInfo.getUpdateVersion(); // 最新版本
            String appVersion = AppUtils.getVersionName();// 当前app的版本
            // An empty server version leaves isNeedUpdate false, so nothing further happens.
            if (!TextUtils.isEmpty(updateVersion)) {
                isNeedUpdate = VersionUtils.isNewerVersion(updateVersion, appVersion);
            }
            if (isNeedUpdate) {
                EventMessage message = new EventMessage(12289,
                        updateInfo.getUpdateVersion());
                EventBus.getDefault().post(message);
                // 获取自动下载设置
                boolean isAutoDownload = AppPreferences.getAppFlagBoolean(
                        "isautodownload", true);
                // The download task is built from the static UpdateInfo source and MD5 accessors.
                // isComplete decides whether an installer already exists locally.
                DownloadTask em = new DownloadTask();
                em.setUrl(UpdateInfo.getSrc());
                em.setPreload(true);
                em.setMd5(UpdateInfo.getMD5());
                // The flag key contains today's compact date, so it reads false again on a new
                // day.
                boolean isUpdateDialogShowToday = (AppPreferences.getAppFlagBoolean(
                        "updateDialogshowtoday"
                                + AppUtils2.getTodayDateCompact(),
                        false));
                // Counts how many times a dialog has been shown for this version.
                int installDialogTime = AppPreferences
                        .getAppFlagInt(updateInfo.getUpdateVersion() + "installDialogTime");
                if (em.isComplete()) {
                    if (silentMode) {
                        // A dialog is shown when the update is forced, or when none was shown
                        // today and fewer than 3 were shown for this version. It also requires
                        // that no other popup has claimed canShowPopup. Example: a counter of 2
                        // shows the dialog and stores 3; after that only a forced update shows it.
                        if ((updateInfo.isForceUpdate() || (!isUpdateDialogShowToday && installDialogTime < 3))
                                && TDMainActivity.canShowPopup) {
                            // 如果存在已下载的安装包，弹出安装
                            AppUpdater updater = new AppUpdater();
                            updater.showInstallDialog(hostActivity, updateInfo,
                                    em.getLocalFile().getAbsolutePath());
                            AppPreferences.setAppFlagBoolean(
                                    "updateDialogshowtoday"
                                            + AppUtils2.getTodayDateCompact(),
                                    true);
                            AppPreferences.setAppFlagInt(
                                    updateInfo.getUpdateVersion() + "installDialogTime",
                                    installDialogTime + 1);
                            // Clearing the shared flag keeps other popups from appearing after
                            // this dialog while it stays false.
                            TDMainActivity.canShowPopup = false;
                        }
                    } else {
                        // 如果存在已下载的安装包，弹出安装
                        AppUpdater updater = new AppUpdater();
                        // A user-started check shows the install dialog without the limits and
                        // does not count it, but still clears canShowPopup.
                        updater.showInstallDialog(hostActivity, updateInfo,
                                em.getLocalFile().getAbsolutePath());
                        TDMainActivity.canShowPopup = false;
                    }
                } else {
                    // With auto-download on, the package is queued at priority 2 even when the
                    // silent-mode limits then suppress the dialog.
                    if (isAutoDownload) {
                        em.setPriority(2);
                        DownloadManager.getInstance().enqueue(em);
                    }
                    if (silentMode) {
                        if ((updateInfo.isForceUpdate() || (!isUpdateDialogShowToday && installDialogTime < 3))
                                && TDMainActivity.canShowPopup) {
                            // 显示更新
                            AppUpdater updater = new AppUpdater();
                            updater.showUpdateDialog(hostActivity, updateInfo);
                            AppPreferences.setAppFlagBoolean(
                                    "updateDialogshowtoday"
                                            + AppUtils2.getTodayDateCompact(),
                                    true);
                            AppPreferences.setAppFlagInt(
                                    updateInfo.getUpdateVersion() + "installDialogTime",
                                    installDialogTime + 1);
                            TDMainActivity.canShowPopup = false;
                        }
                    } else {
                        // A user-started check shows the update dialog without reading or changing
                        // the daily flag, the counter or canShowPopup.
                        AppUpdater updater = new AppUpdater();
                        updater.showUpdateDialog(hostActivity, updateInfo);
                    }
                }
            }
        }
    }
}
