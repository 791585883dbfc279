package com.tallatix.android.common.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.HttpException;
import com.tallatix.android.common.exception.NetworkTimeoutException;
import com.tallatix.android.common.exception.NetworkUnavailableException;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.dialog.ProgressDialog;
import com.tallatix.mitaoread.R;

/**
 * Base of the legacy request tasks that UserActions starts. doInBackground runs on the app
 * executor; its result goes to onSuccess, or what it throws to onError, both on the main thread.
 * With showProgress and an activity, a dialog with loadingText shows while the task runs;
 * cancelling it (when cancelable) cancels the task.
 */
public abstract class ApiTask {

    protected Activity activity;
    protected RequestConfig api;
    private String loadingText = "";
    private boolean showProgress;
    private boolean cancelable = true;
    /** Kept from the caller (the third flag); the base class itself does not read it. */
    protected boolean statistics;
    private Worker worker;

    public ApiTask() {
    }

    public ApiTask(Activity activity) {
        this.activity = activity;
    }

    public ApiTask(RequestConfig api, boolean showProgress, boolean cancelable) {
        this.api = api;
        this.showProgress = showProgress;
        this.cancelable = cancelable;
    }

    public ApiTask(Activity activity, RequestConfig api, String loadingText, boolean showProgress, boolean cancelable, boolean statistics) {
        this.activity = activity;
        this.api = api;
        this.loadingText = loadingText;
        this.showProgress = showProgress;
        this.cancelable = cancelable;
        this.statistics = statistics;
    }

    /** Runs off the main thread. */
    public abstract Object doInBackground() throws Exception;

    public void onSuccess(Object result) {
    }

    /**
     * Default error handling: a toast with the server's message for a response error, the network
     * message for a connection failure, else the generic reload message.
     */
    public void onError(Exception e) {
        String message = null;
        if (e instanceof ResponseException && ((ResponseException) e).getResponseInfo() != null) {
            message = ((ResponseException) e).getResponseInfo().getMessage();
        } else if (e instanceof NetworkUnavailableException || e instanceof NetworkTimeoutException || e instanceof HttpException) {
            message = AppUtils2.getString(R.string.network_exception);
        }
        if (TextUtils.isEmpty(message)) {
            message = AppUtils2.getString(R.string.error_reload);
        }
        AppUtils2.showToast(message, false);
    }

    public void startTask() {
        cancelTask();
        worker = new Worker();
        worker.executeOnExecutor(ApplicationData.instance.getExecutor());
    }

    public void cancelTask() {
        if (worker != null && !worker.isCancelled()) {
            worker.cancel(true);
        }
    }

    private class Worker extends AsyncTask<Void, Void, Object> {
        private Exception error;
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            if (showProgress && activity != null && !activity.isFinishing()) {
                dialog = new ProgressDialog(activity, loadingText, cancelable, true);
                dialog.setOnCancelListener(d -> cancelTask());
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                return ApiTask.this.doInBackground();
            } catch (Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismiss();
            if (error == null) {
                onSuccess(result);
            } else {
                onError(error);
            }
        }

        @Override
        protected void onCancelled(Object result) {
            dismiss();
        }

        private void dismiss() {
            if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
                dialog.dismiss();
            }
        }
    }
}
