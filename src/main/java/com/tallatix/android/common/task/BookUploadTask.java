/*
 * Uploads a FileUploadBean, calls StatisticsReporter.reportIfStale, and passes the response to the
 * callback. A failure in either step turns the result into null instead of going to the ApiTask
 * error path.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.component.report.StatisticsReporter;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.FileUploadBean;

class BookUploadTask extends ApiTask {

    final FileUploadBean bean;
    final CallBackInterface callback;

    BookUploadTask(UserActions manager, Activity activity, RequestConfig requestConfig, String requestUrl, boolean localRequest, boolean showProgress, boolean identifyRequest,
                   FileUploadBean bean, CallBackInterface callback) {
        super(activity,requestConfig, requestUrl, localRequest, showProgress, identifyRequest);
        this.manager = manager;
        this.bean = bean;
        this.callback = callback;
    }

    final UserActions manager;


    @Override
    public void onSuccess(Object baseBeen) {
        notifyUploadBook((BaseBeen) baseBeen);
    }

    @Override
    public Object doInBackground() throws Exception {
        return uploadBook();
    }

    /**
     * A throw from reportIfStale also discards the response, so the callback sees null even after
     * a successful upload.
     */
    public BaseBeen uploadBook() throws Exception {
        BaseBeen baseBeen = new BaseBeen();
        try {
            baseBeen = manager.api.uploadFile(bean);
            StatisticsReporter.getInstance().reportIfStale();
            baseBeen.getCode();
        } catch (Exception e) {
            baseBeen = null;
        }
        return baseBeen;

    }

    /**
     * callback must be non-null here. result is null after any failure.
     */
    public void notifyUploadBook(BaseBeen result) {
        callback.callBack(result);
    }

}
