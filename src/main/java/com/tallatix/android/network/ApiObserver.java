package com.tallatix.android.network;

import android.content.Context;

import com.ErrorLogWriter;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.exception.AppException;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.symbol.AppConstants;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Observer of an app-server reply in the BaseResponse envelope. Code 100 goes to onSuccess(data);
 * any other code, and any transport failure, goes to onError(Throwable) and then to the onFailure
 * chain (the four-argument overload calls the three-argument one, which calls onFailure(msg, code)),
 * so a subclass overrides the level that carries what it needs.
 * Code 152 (session lost) reloads the user's privileges and is reported as -1; code 148 first starts
 * storing, on the app executor, the file whose URL is in the message.
 */
public abstract class ApiObserver<T> implements Observer<BaseResponse<T>> {

    private final Context context;

    public ApiObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Registered under the screen's tag, so the request is disposed with the screen.
        RequestManager.addRequest(new DisposableHolder(RequestManager.getRequestTag(context), d));
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.isSuccess()) {
            onSuccess(response.getData());
            return;
        }
        switch (response.getCode()) {
            case 152:
                new UserActions().loadUserPrivilege(null, null);
                handleError(new AppException("没有用户或者session失效"), response.getMessage(), -1, null);
                break;
            case 148:
                // The download is synchronous, so it runs on the app executor.
                ApplicationData.instance.getExecutor().execute(() -> loadErrorFile(response.getMessage()));
                // then reported like any other code
            default:
                ResponseInfo info = new ResponseInfo();
                info.setMessage(response.getMessage());
                info.setStatus(response.getCode());
                handleError(new ResponseException(info, response.getData()), response.getMessage(), response.getCode(), response.getData());
                break;
        }
    }

    /**
     * A transport failure. An HTTP error whose body is the envelope keeps its code and message;
     * otherwise the code is -1. The request is over, so onComplete follows. An AppException only
     * comes from onNext, whose request still completes, and is not reported again here.
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof AppException) {
            return;
        }
        String message = "";
        int code = -1;
        if (e instanceof HttpException && ((HttpException) e).response() != null) {
            ResponseBody body = ((HttpException) e).response().errorBody();
            try {
                if (body != null) {
                    JSONObject object = new JSONObject(body.string());
                    message = object.optString("message");
                    code = object.getInt("code");
                }
            } catch (Exception parseError) {
                message = "";
                code = -1;
            }
        }
        onFailure(e, message, code, null);
        onComplete();
    }

    protected abstract void onSuccess(T data);

    public void onFailure(Throwable e, String message, int code, T data) {
        onFailure(e, message, code);
    }

    public void onFailure(Throwable e, String message, int code) {
        onFailure(message, code);
    }

    public void onFailure(String message, int code) {
        // default is empty
    }

    @Override
    public void onComplete() {
        // default is empty
    }

    private void handleError(Throwable e, String message, int code, T data) {
        onError(e);
        onFailure(e, message, code, data);
    }

    private void loadErrorFile(String url) {
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setDir(AppConstants.TKP_DIR);
        task.setFileName("");
        task.setKeepInMemory(true);
        task.setResumable(true);
        byte[] data = DownloadManager.getInstance().fetch(task);
        if (data != null && data.length > 0) {
            ErrorLogWriter.write(AppConstants.TKP_DIR, "", data);
        }
        if (ApplicationData.sKey != null && ApplicationData.sKey.length > 0) {
            ApplicationData.sKey = null;
        }
    }
}
