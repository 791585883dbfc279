/*
 * Retrofit callback tied to a BaseActivity. On success it reads the response message as an integer
 * and passes it, with the activity, to AppDialogHelper.showNewUserPreLogin; errors do nothing.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.view.BaseActivity;

final class ActivityResultCallback extends RetrofitCallback<Object> {
    final BaseActivity activity;

    ActivityResultCallback(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> result) {
        // Any exception is swallowed, whether from a null or non-numeric message or from showing
        // the dialog, and then no dialog appears.
        try {
            AppDialogHelper.showNewUserPreLogin(activity, Integer.parseInt(result.getMessage()));
        } catch (Exception exception) {
            // 忽略解析异常
        }
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<Object>> response) { }
}
