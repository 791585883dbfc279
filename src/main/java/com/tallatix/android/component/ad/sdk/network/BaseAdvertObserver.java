/*
 * Adapts a Retrofit/RxJava stream of BaseAdvertResponse wrappers into success and error callbacks
 * for advert requests. onSubscribe stores the subscription in RequestManager under the context's
 * request tag. onNext unwraps each wrapper, and both failed wrappers and parsed HTTP error bodies
 * go through onInnerError, which maps the code to a re-login, one token refresh, or a generic
 * ResponseException. Errors reach subclasses through a chain of onError overloads: the
 * four-argument form calls the three-argument form, which calls the two-argument hook, so a
 * subclass can override whichever level it needs. The retry counter is per-instance state and is
 * cleared after each reported error.
 */
package com.tallatix.android.component.ad.sdk.network;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.tallatix.android.common.exception.AppException;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.Marker;
import com.tallatix.android.component.ad.sdk.controller.TDAdvertManagerController;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.network.DisposableHolder;
import com.tallatix.android.network.RequestManager;

import retrofit2.adapter.rxjava2.HttpException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class BaseAdvertObserver<T> implements Observer<BaseAdvertResponse<T>>, Marker {
    //广告code=401的请求，只额外请求一次
    private static final int MAX_RETRY_COUNT = 1;
    private static final String TAG = "BaseAdvertObserver";
    private Disposable mDisposable;

    private Context mContext;

    /**
     * Counts the token refreshes that 401 responses have triggered on this observer. It is
     * compared against MAX_RETRY_COUNT and cleared in handleError.
     */
    private int retry = 0;

    protected BaseAdvertObserver(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.mDisposable = d;
        // Stores the subscription in RequestManager, keyed by the request tag derived from the
        // context.
        RequestManager.addRequest(new DisposableHolder(RequestManager.getRequestTag(mContext), d));
    }

    @Override
    public void onNext(BaseAdvertResponse<T> response) {
        // A wrapper whose isSuccess is false still arrives through onNext, so its code and message
        // go through the same handling as HTTP error bodies.
        if (response.isSuccess()) {
            onSuccess(response.getData());
        } else {
            onInnerError(response.getMsg(), response.getCode(), response.getData());
        }
    }

    @Override
    public void onError(Throwable e) {
        // For HTTP errors, the error body is read as JSON, and its msg and code fields feed
        // onInnerError exactly like a failed wrapper.
        if (e instanceof HttpException) {
            ResponseBody response = ((HttpException) e).response().errorBody();
            try {
                if (response != null) {
                    String string = response.string();
                    JSONObject object = new JSONObject(string);
                    onInnerError(object.getString("msg"), object.getInt("code"), null);
                } else {
                    if (!(e instanceof AppException)) {
                        onError(e, "", -1, null);
                    }
                }
            } catch (Exception parseError) {
                // If the body cannot be read, is not JSON, or lacks msg or code, the original
                // exception is reported with an empty message and code -1.
                onError(e, "", -1, null);
            }
        } else if (!(e instanceof AppException)) {
            onError(e, "", -1, null);
        }
    }

    /**
     * This is the lowest hook of the error chain. Every other onError overload ends here unless a
     * subclass overrides a level above it.
     */
    public void onError(String msg, int code) {
        // default is empty
    }

    public void onError(Throwable e, String msg, int code) {
        onError(msg, code);
    }

    public void onError(Throwable e, String msg, int code, final T t) {
        onError(e, msg, code);
    }

    @Override
    public void onComplete() {
        // default is empty
    }

    protected abstract void onSuccess(T data);

    /**
     * Maps a business error code to a recovery step. Code 152 calls loadUserPrivilege and reports
     * an AppException with code -1. TOKEN_EXPIRED (401) refreshes the token once per observer. Any
     * other code, for example 500 with msg "x", is wrapped in a ResponseException whose status is
     * 500 and whose message is "x".
     */
    private void onInnerError(String msg, int code, T t) {
        switch (code) {
            case 152:
                // session不存在 重新登陆
                new UserActions().loadUserPrivilege(null, null);
                handleError(new AppException("没有用户或者session失效"), msg, -1, null);
                break;
            case TDHttpCode.TOKEN_EXPIRED:
                //如果返回token过期，在下方进行token更新
                if (retry < MAX_RETRY_COUNT) {
                    retry++;
                    TDAdvertManagerController.getInstance().getAdvertToken();
                } else {
                    handleError(new AppException("token不存在或者已过期"), msg, TDHttpCode.TOKEN_EXPIRED, null);
                }
                break;
            default:
                ResponseInfo responseInfo = new ResponseInfo();
                responseInfo.setMessage(msg);
                responseInfo.setStatus(code);
                handleError(new ResponseException(responseInfo), msg, code, null);
                break;
        }

    }

    /**
     * Reports through both the one-argument onError and the four-argument overload, then resets
     * retry so that a later 401 may refresh the token again.
     */
    private void handleError(Throwable e, String msg, int code, final T t) {
        onError(e);
        onError(e, msg, code, t);
        retry = 0;
    }
}
