/*
 * Sends a BaseBeen request through one of two API calls and passes the response to an optional
 * callback. sendPrimary picks sendBaseBeen or sendBaseBeenAlt. silent decides whether a failure is
 * rethrown to the ApiTask error path or swallowed. A response code of 148 makes the task convert
 * the message with RequestConfig.toBytes, write it into the cache directory through
 * ErrorLogWriter, and clear ApplicationData.sKey.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.ErrorLogWriter;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BaseBeen;

class BaseBeenTask extends ApiTask {
    final boolean sendPrimary;
    final BaseBeen request;
    final boolean silent;
    final CallBackInterface callback;
    BaseBeenTask(UserActions manager, Activity activity, RequestConfig requestConfig, String requestUrl, boolean localRequest, boolean showProgress, boolean identifyRequest, boolean sendPrimary,
            BaseBeen request, boolean silent,
            CallBackInterface callback ) {
        super(activity, requestConfig, requestUrl, localRequest, showProgress, identifyRequest);
        this.manager = manager;
        this.sendPrimary = sendPrimary;
        this.request = request;
        this.silent = silent;
        this.callback = callback;
    }

    final UserActions manager;


    @Override
    public void onSuccess(Object bean) {
        notifyBaseBeen((BaseBeen) bean);

    }

    @Override
    public Object doInBackground() throws Exception {
        return sendBaseBeenRequest();
    }

    public BaseBeen sendBaseBeenRequest() throws Exception {
        BaseBeen baseBeen = new BaseBeen();
        try {
            if (sendPrimary) {
                baseBeen = manager.api.sendBaseBeen(request);
            } else {
                baseBeen = manager.api.sendBaseBeenAlt(request);
            }
            // Errors inside this block are only printed, so a failed conversion or write never
            // replaces the response that is returned.
            if (baseBeen.getCode() == 148) {
                try {
                    RequestConfig requestConfig = new RequestConfig();
                    byte[] bytes = requestConfig.toBytes(baseBeen.getMessage());
                    if (bytes != null && bytes.length > 0) {
                        ErrorLogWriter.write(AppConstants.cacheDir, "", bytes);
                    }
                    // Only a non-empty key is cleared; a null or empty one is left as it is.
                    if (ApplicationData.sKey != null && ApplicationData.sKey.length > 0) {
                        ApplicationData.sKey = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!silent) {
                baseBeen.getCode();
            }
        } catch (Exception e) {
            if (!silent) {
                throw e;
            }
        }
        return baseBeen;

    }

    public void notifyBaseBeen(BaseBeen baseBeen) {
        if (callback != null) {
            callback.callBack(baseBeen);
        }
    }
}
