/*
 * Drives the in-app update flow. It builds the update, install and failure dialogs, queues the
 * update package with DownloadClient, and reacts to download events through one shared
 * UpdateCallback. startUpgrade shows a progress dialog and then either downloads at once or first
 * fetches update info through UpdateInfoCallback. Download state codes then lead to a data
 * refresh, a failure dialog with retry, or removal of the listener. The static running flag blocks
 * a second start until clearRunning, MSG_RESET, a retry click or a missing package URL clears it.
 * dialog, activity and updateInfo are shared with the listener classes.
 */
package com.tallatix.android.common.events;

import android.app.Activity;

import com.tallatix.android.common.download2.DownloadClient;
import com.tallatix.android.common.download2.DownloadStateListener;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.view.dialog.UpdateDialog;
import com.tallatix.mitaoread.R;

public class AppUpdater {
    /**
     * Time in milliseconds of the last progress bar update. ProgressRunnable reads and writes it
     * so that at most one update is applied per second.
     */
    long lastProgressTime = 0;
    /**
     * Created once per updater and passed to every enqueue call, so MSG_CANCEL can remove exactly
     * this listener from DownloadClient.
     */
    DownloadStateListener downloadListener = new UpdateCallback(this);
    /**
     * Status codes that UpdateCallback.onStateChanged compares against; any other status is
     * ignored there.
     */
    public static final int MSG_RESET =	4128;
    public static final int MSG_INSTALL =	4144;
    public static final int MSG_RETRY =	4160;
    public static final int MSG_CANCEL =	4176;
    /**
     * Static, so one flag is shared by all AppUpdater instances rather than kept per object.
     */
    static boolean running = false;

    public static boolean isRunning(){
        return running;
    }
    public static void clearRunning(){
        running = false;
    }

    /**
     * Progress dialog that startUpgrade creates lazily and reuses on retries. UpdateCallback
     * forwards progress only while this dialog is showing.
     */
    UpdateDialog dialog;
    Activity activity;
    UpdateInfo updateInfo;
    /**
     * Only wires the dialog: the positive button starts the update, the negative button and key
     * listener exit or cancel depending on the force flag, and a dismiss listener is attached.
     */
    public void showUpdateDialog(Activity activity, UpdateInfo re) {
        final boolean forceUpgrade = re.isForceUpdate();
        final UpdateDialog dlg = new UpdateDialog(activity,forceUpgrade);
        dlg.setTitleText(String.format(activity.getString(R.string.menu_update_fmt), re.getUpdateVersion()));
        dlg.setMessage(re.getUpdateInfo());
        dlg.setPositiveButton(R.string.menu_update_now, new UpdateDialogClickListener(this, dlg, forceUpgrade, activity, re));
        dlg.setNegativeButton(new ExitOrCancelClickListener(this, forceUpgrade, activity, dlg));

        dlg.setOnKeyListener(new ExitOrCancelKeyListener(this, forceUpgrade, activity));

        /* 监听对话框消失事件 */
        dlg.setOnDismissListener(new UpdateDismissListener(this));
    }

    /**
     * tempFile is handed to InstallClickListener. The message is the formatted install text with
     * the app name, then a line break, then the update notes from re.
     */
    public void showInstallDialog(Activity activity, UpdateInfo re, final String tempFile) {

        final boolean forceUpgrade = re.isForceUpdate();
        final UpdateDialog dlg = new UpdateDialog(activity,forceUpgrade);
        dlg.setTitleText(activity.getString(R.string.menu_update_install));
        dlg.setMessage(AppUtils2.getStringFormatted(R.string.menu_update_install_msg, AppUtils2.getString(R.string.app_name)) + "\n" + re.getUpdateInfo());
        dlg.setPositiveButton("立即安装", new InstallClickListener(this, activity, tempFile));
        dlg.setNegativeButton(new SkipInstallClickListener(this, forceUpgrade, activity, dlg));

        dlg.setOnKeyListener(new SkipInstallKeyListener(this, forceUpgrade, activity));

        dlg.show();
        /* 监听对话框消失事件 */
        dlg.setOnDismissListener(new InstallDismissListener(this));
    }

    /**
     * Does nothing while running is set. Otherwise it stores activity and info for later callbacks
     * and enqueues the task. The URL and MD5 come from UpdateInfo's static getters, not from re.
     */
    final void startDownload(Activity activity,UpdateInfo re) {
        if(!running){
            this.activity = activity;
            running = true;
            this.updateInfo = re;
            DownloadTask task = new DownloadTask();
            task.setUrl(UpdateInfo.getSrc());
            task.setTag(activity.getResources().getString(R.string.app_name));
            task.setMd5(UpdateInfo.getMD5());
            task.setFinished(re.isForceUpdate());
            task.setPriority(1);
            DownloadClient.getInstance().enqueue(task, downloadListener);
        }
    }

    /**
     * Also guarded by running. The progress dialog is built only when dialog is null, so a retry
     * shows the same dialog again instead of creating a new one.
     */
    final void startUpgrade(Activity activity, UpdateInfo re){
        if(!running) {
            running = true;
            updateInfo = re;

            String src = UpdateInfo.getSrc();
            this.activity = activity;
            if(dialog == null){
                dialog = new UpdateDialog(activity, true);
                dialog.setTitle(R.string.menu_update);
                dialog.setMessage("正在升级...");
                dialog.setProgressShown(true);
                dialog.setCancelVisible(false);
                dialog.setNegativeButton(new ExitClickListener(this, activity));
                dialog.setOnKeyListener(new ExitKeyListener(this, activity));
            }
            // With no stored URL, running is cleared and update info is requested.
            // UpdateInfoCallback then downloads or shows the failure dialog, and it does not set
            // running again.
            if (src == null || src.length() <= 0) {
                running = false;
                new UserActions().loadCallback(activity, new UpdateInfoCallback(this, activity));
            } else {
                // 已记录更新包下载地址
                downloadApk();
            }
            // Reached in both branches. A dialog cancelled earlier by showFailureDialog is shown
            // again here on retry.
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }


    /**
     * Same task as startDownload, but with no priority and no running check. activity and
     * updateInfo must already be set; startUpgrade and UpdateInfoCallback set them first.
     */
    final void downloadApk() {
        DownloadTask task = new DownloadTask();
        task.setUrl(UpdateInfo.getSrc());
        task.setTag(activity.getResources().getString(R.string.app_name));
        task.setMd5(UpdateInfo.getMD5());
        task.setFinished(updateInfo.isForceUpdate());
        DownloadClient.getInstance().enqueue(task, downloadListener);
    }

    /**
     * Cancels the progress dialog if it is visible, then shows a separate dialog. Its retry button
     * calls startUpgrade again, and its close button and back key call refreshAppData.
     */
    final void showFailureDialog(Activity activity,UpdateInfo re) {
        if (dialog != null && dialog.isShowing())
            dialog.cancel();

        final UpdateDialog dlg = new UpdateDialog(activity, true);
        dlg.setTitle(R.string.menu_update);
        dlg.setMessage("升级失败,请重试！");
        dlg.getProgressBar().setProgress(0);
        dlg.setPositiveButton(R.string.retry, new RetryClickListener(this, dlg, activity, re));
        dlg.setNegativeButton(new CloseClickListener(this, activity));
        dlg.setOnKeyListener(new CloseKeyListener(this, activity));
        dlg.show();
    }

}
