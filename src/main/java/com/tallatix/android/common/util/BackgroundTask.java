/*
 * Runs loadData on a background AsyncTask and hands its result or exception back on the UI thread,
 * optionally under a progress dialog whose cancel stops the task. execute and executeTask first
 * cancel any task still held in currentTask, so one BackgroundTask instance has at most one
 * LoadTask it still controls. Subclasses supply loadData and onResult and may override
 * onException.
 */
package com.tallatix.android.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.dialog.ProgressDialog;

/**
 * 异步加载数据方法类
 *
 * @param <T> 要加载的数据类
 */
public abstract class BackgroundTask<T> {
    private BackgroundTask<T>.LoadTask currentTask;
    private String dialogMessage = "";
    private boolean showDialog = false;
    private boolean cancelable = true;
    private Activity activity;

    public BackgroundTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only this constructor turns the dialog on; the one-argument form leaves showDialog false and
     * the message empty.
     */
    public BackgroundTask(Activity activity, String dialogMessage, boolean cancel) {
        this.activity = activity;
        showDialog = true;
        this.cancelable = cancel;
        this.dialogMessage = dialogMessage;
    }

    @SuppressLint("NewApi")
    public void execute() {
        executeTask(true);
    }

    public void executeTask(boolean parallel) {
        cancelTask();
        currentTask = new LoadTask();
        // Parallel runs go to the application's shared executor. Serial runs, and every run below
        // API 11, use AsyncTask.execute with its default executor.
        if (Build.VERSION.SDK_INT >= 11 && parallel)
            currentTask.executeOnExecutor(ApplicationData.instance.getExecutor());
        else {
            currentTask.execute();
        }
    }

    class LoadTask extends AsyncTask<String, Integer, T> {
        final BackgroundTask<T> owner = BackgroundTask.this;
        private Exception loadError = null;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                progressDialog = new ProgressDialog(activity, dialogMessage, cancelable, true);
                // Cancelling the dialog calls the owner's cancelTask, which cancels whatever task
                // currentTask holds at that moment.
                progressDialog.setOnCancelListener(new TaskCancelListener(this));
            } else progressDialog = null;
        }

        @Override
        protected T doInBackground(String... params) {
            try {
                return loadData();
            } catch (Exception e) {
                // The exception is stored for onPostExecute rather than thrown, so the task ends
                // normally with a null result and onException runs on the UI thread.
                loadError = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(T result) {
            try {
                // The dialog is dismissed only while its activity exists and is not finishing.
                // Exceptions thrown by onResult or onException are printed and not rethrown.
                if (progressDialog != null && progressDialog.isShowing() && activity != null && !activity.isFinishing())
                    progressDialog.dismiss();
                if (loadError == null) onResult(result);
                else onException(loadError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled AsyncTask skips onPostExecute, so after cancellation neither onResult
            // nor onException runs; only the dialog is closed.
            if (progressDialog != null && progressDialog.isShowing() && activity != null && !activity.isFinishing())
                progressDialog.dismiss();
        }
    }

    /**
     * 由LoadTask线程调用
     *
     * @throws Exception 加载数据中可能存在的异常
     */
    public abstract T loadData() throws Exception;

    /**
     * 由UI线程调用
     *
     * @param result 加载后返回数据
     */
    public abstract void onResult(T result);

    // 加载出错时调用，默认不处理
    public void onException(Exception e) {

    }

    public void cancelTask() {
        // cancel(true) allows the running thread to be interrupted; a null or already cancelled
        // task is left alone.
        if (currentTask != null && !currentTask.isCancelled()) currentTask.cancel(true);
    }

}
