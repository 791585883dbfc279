/*
 * Uploads a FileUploadBean and hands the result, typed as BaseBeen, to the callback. Any exception
 * from the upload is swallowed without logging, and the callback receives null. Upload failures
 * therefore never reach the ApiTask error path.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.FileUploadBean;

class FileUploadBeanTask extends ApiTask {
    final FileUploadBean bean;
    final CallBackInterface callback;

    FileUploadBeanTask(UserActions manager, Activity activity, RequestConfig requestConfig, String requestUrl, boolean localRequest, boolean showProgress, boolean identifyRequest,
                       FileUploadBean bean, CallBackInterface callback ) {
        super(activity, requestConfig, requestUrl, localRequest, showProgress, identifyRequest);
        this.manager = manager;
        this.bean = bean;
        this.callback = callback;
    }

    final UserActions manager;


    @Override
    public void onSuccess(Object baseBeen) {

        notifyFileUploadBean((BaseBeen) baseBeen);

    }

    @Override
    public Object doInBackground() throws Exception {
        return uploadFileBean();
    }

    /**
     * Returns the upload response itself, or null when the call throws.
     */
    public BaseBeen uploadFileBean() throws Exception {
        BaseBeen baseBeen = new BaseBeen();
        FileUploadBean fileUploadBean = null;
        try {
            fileUploadBean = manager.api.uploadFile(bean);
        } catch (Exception e) {
        }
        return fileUploadBean;
    }

    /**
     * callback must be non-null.
     */
    public void notifyFileUploadBean(BaseBeen baseBeen) {
        callback.callBack(baseBeen);
    }
}
