/*
 * Handles one finished download response on whatever thread runs it. For 200 or 206 it writes the
 * body through the owning manager, removes the task from the manager's tasks map and checks the
 * file. A file that fails the check is deleted, its retry count goes up and it is fetched again. A
 * write error goes to the listener as a cancel, timeout or error, and any other status code
 * becomes a DataException error. Except on the retry path, it ends by clearing the entry's call.
 */
package com.tallatix.android.common.download;

import android.text.TextUtils;

import com.tallatix.android.common.exception.DataException;
import com.tallatix.android.common.exception.FileLogger;
import com.tallatix.android.common.util.AppUtils2;

import java.net.HttpURLConnection;
import java.net.SocketException;

import retrofit2.Response;

class CallbackTask implements Runnable{
    final DownloadCallback holder;
    final Response response;

    CallbackTask(DownloadCallback holder,  Response response) {
        this.holder = holder;
        this.response = response;
    }

    @Override
    public void run() {
        byte[] data;
        // 206 Partial Content is accepted alongside 200, as a server sends it when it answers a
        // byte-range request.
        if (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_PARTIAL) {
            try {
                data = holder.entry.manager.writeResponse(holder.entry.task, response);
                // The task leaves the tasks map before validation, so this happens on the retry
                // path as well as on success.
                holder.entry.manager.tasks.remove(holder.uri);
                if (!holder.entry.task.isFileValid()) {
                    // 文件校验失败：删除后重试，call不在此处清空
                    holder.entry.task.getFile().delete();
                    holder.entry.task.setRetryCount(holder.entry.task.getRetryCount() + 1);
                    holder.entry.manager.fetch(holder.entry.task, false);
                    return;
                }
            } catch (Exception e) {
                AppUtils2.log("tadu:RetrofitLoadHelper", e.getClass().getSimpleName() + "---onResponse:code:" + response.code() + ",body:" + response.body() + ",msg:" +
                        response.message() + ",isSuccessful:" + response.isSuccessful() + "-------err:" + e.getMessage());
                try {
                    // Cancellation is checked first, so a write that failed because the call was
                    // cancelled reports onCancel rather than an error.
                    if (holder.entry.isCanceled()) {
                        holder.entry.task.getListener().onCancel(holder.entry.task);
                    }else if (e instanceof SocketException){
                        String s = e.getMessage();
                        if (!TextUtils.isEmpty(s)){
                            // Only the exception message picks timeout over error: "Socket closed"
                            // or a message containing ETIMEDOUT goes to onTimeout, while an empty
                            // message goes to onError.
                            if (s.contains("ETIMEDOUT") || s.contains("Socket closed")){
                                holder.entry.task.getListener().onTimeout(holder.entry.task);
                            }else
                                holder.entry.task.getListener().onError(holder.entry.task, e);
                        }else
                            holder.entry.task.getListener().onError(holder.entry.task, e);
                    }else {
                        // Other exceptions go to onError and are also written to exception.txt.
                        holder.entry.task.getListener().onError(holder.entry.task, e);
                        FileLogger.writeToFile("exception.txt", e.getClass().getSimpleName() + "---onResponse:code:" + response.code() + ",body:" + response.body() + ",msg:" +
                                response.message() + ",isSuccessful:" + response.isSuccessful() + "-------err:" + e.getMessage());
                    }
                } catch (Exception ie) {
                }
                e.printStackTrace();
                // Cleared before returning so the entry no longer holds the finished call after a
                // failed write.
                holder.entry.call = null;
                return;
            }
            try {
                // Exceptions thrown by the listener are swallowed so they cannot escape run.
                holder.entry.task.getListener().onSuccess(holder.entry.task, data);
            } catch (Exception ignored) {
            }
        } else {
            try {
                AppUtils2.log("tadu:RetrofitLoadHelper", "出错了，返回的状态吗是" + response.code());
                // For example, a 404 reaches onError as a DataException whose message ends in 404.
                holder.entry.task.getListener().onError(holder.entry.task, new DataException("出错了，返回的状态吗是" + response.code()));
            } catch (Exception ierr) {
            }
        }
        holder.entry.call = null;
    }

}
