/*
 * Handles the result of submitting a chapter error report. Success shows the server's message and
 * closes the report screen. Failure shows one of two fixed messages and leaves the screen open.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;

import retrofit2.Response;

class ChapterErrorSubmitCallback extends RetrofitCallback<Object> {
    
    final ChapterErrorActivity activity;
    
    ChapterErrorSubmitCallback(ChapterErrorActivity instance) {
        this.activity = instance;
    }
    
    @Override
    public void onSuccess(RetrofitResult<Object> response) {
        AppUtils2.showToast(response.getMessage(), false);
        activity.finish();
    }
    
    @Override
    public void onError(Throwable e, Response<RetrofitResult<Object>> rawResponse) {
        // A non-null raw response means a reply came back and gets the first message; null gets
        // the second.
        if (rawResponse != null) {
            AppUtils2.showToast("\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01", false);
        } else {
            AppUtils2.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01", false);
        }
    }
}
