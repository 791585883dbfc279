/*
 * Handles the qualification check before the YuTang page opens. Qualified 0 shows the
 * not-qualified notice, 1 opens the pop browser with argument 4, and any other value does nothing.
 * On failure it shows a toast with the server message when a body came back, otherwise with the
 * network_exception string.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.YuTangOpenResult;
import com.tallatix.mitaoread.R;

import retrofit2.Response;

class YuTangOpenCallback extends RetrofitCallback<YuTangOpenResult> {

    private final YuTangActivity activity;

    YuTangOpenCallback(YuTangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<YuTangOpenResult> result) {
        // getData is read without a null check, so a successful result must carry data.
        switch (result.getData().getQualified()) {
            // 资格不符合
            case 0:
                activity.showNotQualified();
                break;
            // 资格符合，打开页面
            case 1:
                activity.openPopBrowser(4);
                break;
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<YuTangOpenResult>> response) {
        String defaultMessage = activity.getString(R.string.network_exception);
        AppUtils2.showToast(response != null && response.body() != null ? response.body().getMessage() : defaultMessage,
                false);
    }

}
