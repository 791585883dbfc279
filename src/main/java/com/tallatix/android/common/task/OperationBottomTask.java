/*
 * Fetches an OperationBottom from a given URL and passes it to the callback. It uses the ApiTask
 * constructor without an activity. Any exception from the request is dropped, so the callback
 * receives null and the error path is not used.
 */
package com.tallatix.android.common.task;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.OperationBottom;

class OperationBottomTask extends ApiTask {
    final String url;
    final CallBackInterface callback;


    OperationBottomTask(UserActions manager, RequestConfig requestConfig, boolean localRequest, boolean showProgress, String url,
            CallBackInterface callback) {
        super(requestConfig, localRequest, showProgress);
        this.manager = manager;
        this.url = url;
        this.callback = callback;
    }

    final UserActions manager;


    @Override
    public void onSuccess(Object bean) {
        notifyOperationBottom((OperationBottom) bean);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchOperationBottom();
    }

    public OperationBottom fetchOperationBottom() throws Exception {
        OperationBottom bottomInfo = null;
        try {
            bottomInfo = manager.api.getOperationBottom(url);
        } catch (Exception e) {
        }
        return bottomInfo;

    }

    /**
     * callback must be non-null. bottomInfo is null when the request failed.
     */
    public void notifyOperationBottom(OperationBottom bottomInfo) {
        callback.callBack(bottomInfo);
    }
}
