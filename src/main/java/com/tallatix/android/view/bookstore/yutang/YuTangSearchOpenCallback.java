/*
 * Qualification check on the search screen, mirroring YuTangOpenCallback for the search activity.
 * Qualified 0 shows the not-qualified notice. Qualified 1 opens the search result's question URL
 * in the pop browser, with 4 for a question screen and 8 otherwise, and other values do nothing.
 * Errors show the server message when a body exists, else the network_exception text.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.YuTangOpenResult;
import com.tallatix.mitaoread.R;

import retrofit2.Response;

class YuTangSearchOpenCallback extends RetrofitCallback<YuTangOpenResult> {

    private final YuTangSearchActivity activity;

    YuTangSearchOpenCallback(YuTangSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<YuTangOpenResult> result) {
        switch (result.getData().getQualified()) {
            // 资格不符合
            case 0:
                activity.showNotQualified();
                break;
            // 资格符合，打开页面
            case 1:
                // Both branches open the same URL; only the second argument differs.
                if (activity.searchResult.isQuestionScreen()) {
                    activity.openPopBrowser(activity.searchResult.getQuestionUrl(), 4);
                } else activity.openPopBrowser(activity.searchResult.getQuestionUrl(), 8);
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
