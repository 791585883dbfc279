/*
 * Refreshes the shared DownloadManager's task queue on every broadcast it gets, whatever the
 * action.
 */
package com.tallatix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.download.DownloadManager;

/**
 * 网络状况改变时触发
 */
public class WebWorkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //刷新下载任务队列
        try {
            // Exceptions are printed and not rethrown, so none escape onReceive.
            DownloadManager.getInstance().refreshTasks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
