/*
 * Finishes an asynchronous streaming download for one TaskEntry. A reply is handed off to a worker
 * thread. A failure is reported to the task's listener, and the entry's call is cleared.
 */
package com.tallatix.android.common.download;

import com.tallatix.android.common.util.AppUtils2;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DownloadCallback implements Callback<ResponseBody> {

    final DownloadManager.TaskEntry entry;

    final String uri;

    DownloadCallback(final DownloadManager.TaskEntry entry, final String uri) {
        this.entry = entry;
        this.uri = uri;
    }

    /**
     * 成功后在新线程中处理响应数据
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Response handling runs in a CallbackTask on a new thread, so this callback returns at
        // once.
        new Thread(new CallbackTask(this, response)).start();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        AppUtils2.log("tadu:RetrofitLoadHelper", "onFailure:" + t.getMessage());
        try {
            // An entry that is already done (task cancelled, call cleared or cancelled) reports
            // onPrepare instead of onFailure, so a stop through cancelCall does not reach the
            // listener as an error; listener exceptions are swallowed.
            if (this.entry.isDone()) {
                this.entry.task.getListener().onPrepare(this.entry.task);
            } else {
                this.entry.task.getListener().onFailure(this.entry.task, t);
            }
        } catch (Exception e) {

        }
        // With the call cleared, isDone is true for this entry from now on.
        this.entry.call = null;
    }
}
