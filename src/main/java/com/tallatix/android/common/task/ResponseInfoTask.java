/*
 * Requests a ResponseInfo from a given URL and passes it to the callback. Exceptions from the
 * request are sent to ApiTask.onError inside the background step. The result then becomes null,
 * and the callback receives that null.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

class ResponseInfoTask extends ApiTask {
    final String url;
    final CallBackInterface callback;

    ResponseInfoTask(UserActions manager, Activity activity, RequestConfig requestConfig, String requestUrl, boolean localRequest, boolean showProgress, boolean identifyRequest, String url,
                      CallBackInterface callback) {
        super(activity, requestConfig, requestUrl, localRequest, showProgress, identifyRequest);
        this.manager = manager;
        this.url = url;
        this.callback = callback;
    }

    final UserActions manager;


    @Override
    public void onSuccess(Object bean) {
        notifyResponseInfo((ResponseInfo) bean);
    }

    @Override
    public Object doInBackground() throws Exception {
        return requestResponseInfo();
    }

    public ResponseInfo requestResponseInfo() throws Exception {
        ResponseInfo response = null;
        try {
            response = manager.api.fetchResponseInfo(url);
        } catch (Exception e) {
            super.onError(e);
        }
        return response;
    }

    /**
     * callback must be non-null here. info may be null after a failure.
     */
    public void notifyResponseInfo(ResponseInfo info) {
        callback.callBack(info);
    }
}
