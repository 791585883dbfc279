/*
 * Binds a phone number using a password, country code and captcha, and passes the resulting
 * BoundPhoneInfo to an optional callback. The API call runs in doInBackground. Its exceptions are
 * forwarded to ApiTask.onError right there, and the task continues with a null result.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.model.BoundPhoneInfo;
import com.tallatix.android.model.CallBackInterface;

class BindPhoneTask extends ApiTask {
    final String phone;
    final String password;
    final String countryCode;
    final String captcha;
    final CallBackInterface callback;

    BindPhoneTask(UserActions manager, Activity activity, RequestConfig requestConfig, String requestUrl, boolean localRequest, boolean showProgress, boolean identifyRequest, String phone,
                   String password, String countryCode, String captcha, CallBackInterface callback) {
        super(activity, requestConfig, requestUrl, localRequest, showProgress, identifyRequest);
        this.manager = manager;
        this.phone = phone;
        this.password = password;
        this.countryCode = countryCode;
        this.captcha = captcha;
        this.callback = callback;
    }

    final UserActions manager;


    @Override
    public void onSuccess(Object bean) {
        notifyBoundPhoneInfo((BoundPhoneInfo) bean);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchBoundPhoneInfo();
    }

    /**
     * Returns null when the request throws, after the error has been passed to ApiTask.onError.
     * The callback then receives null.
     */
    public BoundPhoneInfo fetchBoundPhoneInfo() {
        BoundPhoneInfo boundPhone = null;
        try {
            boundPhone = manager.api.bindPhone(phone, password, countryCode, captcha);
        } catch (Exception e) {
            super.onError(e);
        }
        return boundPhone;
    }

    public void notifyBoundPhoneInfo(BoundPhoneInfo info) {
        if (callback != null) {
            callback.callBack(info);
        }
    }
}
