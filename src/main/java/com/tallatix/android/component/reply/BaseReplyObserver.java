/*
 * Base RxJava observer for network replies. onNext passes each item to handleResponse, which gives
 * the payload to the subclass's onSuccess on success. On failure it sends the status through
 * handleStatus into the notifyErrorDetail hook. onSubscribe stores the Disposable and registers it
 * with RequestManager. Cancelling the optional loading dialog disposes that subscription, and
 * onComplete dismisses the dialog. Stream errors go through the same hook with status -1.
 */
package com.tallatix.android.component.reply;

import android.app.Dialog;
import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.ErrorLogWriter;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.network.DisposableHolder;
import com.tallatix.android.network.RequestManager;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.ProgressDialog;

public abstract class BaseReplyObserver<T> implements Observer {

    private static final String TAG = "BaseObserver";

    private Disposable disposable;
    private Dialog loadingDialog;
    private Context context;

    @Override
    public void onNext(Object t) {
        // Items must be ReplyResponse instances, or the cast throws ClassCastException.
        handleResponse((ReplyResponse<T>) t);
    }

    protected BaseReplyObserver(Context context) {
        this.context = context;
    }

    protected BaseReplyObserver(Context context, BaseActivity baseActivity, String msg,
                                boolean cancelable) {
        this.context = context;
        // The dialog exists before any subscription. If it is cancelled before onSubscribe,
        // disposable is still null, and the cancel listener checks for that.
        showLoadingDialog(baseActivity, msg, cancelable);
    }

    protected abstract void onSuccess(T t);

    /**
     * 解析返回数据
     * @param baseResultObject
     */
    public void handleResponse(ReplyResponse<T> baseResultObject) {
        if (baseResultObject.isSuccess()) {
            onSuccess(baseResultObject.getData());
        } else {
            int status = baseResultObject.getStatus();
            String message = baseResultObject.getMsg();
            T data = baseResultObject.getData();
            handleStatus(message, status, data);
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
        //请求开始,保存Disposable
        RequestManager.addRequest(new DisposableHolder(RequestManager.getRequestTag(context), disposable));
    }


    @Override
    public void onError(Throwable e) {
        notifyError(e, "", -1);
        // RxJava delivers onError or onComplete, not both. onComplete is called here so the
        // loading dialog is also dismissed after an error.
        onComplete();
    }

    public void onFailure(String message, int status) {
        notifyError(null, message, status);
    }


    public void notifyError(Throwable t, String message, int status) {
        notifyErrorDetail(t, message, status, null);
    }

    /**
     * Hook for every failure, and it does nothing by default. t is a ResponseException for server
     * statuses, the stream's Throwable from onError, or null from onFailure.
     */
    public void notifyErrorDetail(Throwable t, String message, int status, T data) {

    }

    @Override
    public void onComplete() {
        //onComplete关闭对话框
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Nulling the field makes repeated calls no-ops.
            loadingDialog = null;
        }
    }

    private void handleStatus(String message, int status, T data) {
        switch (status) {
            // Status 148 schedules saveErrorLog with the message used as the URL. It has no break,
            // so it falls into default and is also reported like any other status.
            case 148:
                //先保存错误日志，再按默认方式处理 (the download is synchronous, so it runs on the app executor)
                ApplicationData.instance.getExecutor().execute(() -> saveErrorLog(message));
            default:
                ResponseInfo info = new ResponseInfo();
                info.setMessage(message);
                info.setStatus(status);
                notifyErrorDetail(new ResponseException(info, data), message, status, data);
                break;
            // Status 152 reloads user privileges and reports status -1 with no data, in place of
            // the server's status.
            case 152:
                new UserActions().loadUserPrivilege(null, null);
                notifyErrorDetail(new Throwable("没有用户或者session失效"), message, -1, null);
                break;
        }
    }

    /**
     * 获取错误日志数据并保存到本地
     * @param errorUrl
     */
    private void saveErrorLog(String errorUrl) {
        DownloadTask task = new DownloadTask();
        task.setUrl(errorUrl);
        task.setDir(AppConstants.ERROR_LOG_DIR);
        task.setFileName("");
        task.setKeepInMemory(true);
        task.setResumable(true);
        byte[] txData = DownloadManager.getInstance().fetch(task);
        // Nothing is written when fetch returns null or an empty array.
        if (txData != null && txData.length > 0) {
            ErrorLogWriter.write(AppConstants.ERROR_LOG_DIR, "", txData);
        }
        // sKey is cleared only when it holds at least one byte.
        if (ApplicationData.sKey != null && ApplicationData.sKey.length > 0) {
            ApplicationData.sKey = null;
        }
    }

    /**
     * 加载框可以自己定义,也可以不显示
     * @param baseActivity
     * @param msg
     * @param cancelable
     */
    public void showLoadingDialog(BaseActivity baseActivity, String msg, boolean cancelable) {
        loadingDialog = new ProgressDialog(baseActivity, msg, cancelable, true);
        //取消加载框时终止请求
        loadingDialog.setOnCancelListener(dialog -> {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        });
    }

}
