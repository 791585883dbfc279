/*
 * Retrofit callback for the native bar request. When the response carries data, it hides the
 * status view and stores the result and its book bar domain on the activity. It then shows or
 * hides the book bar, applies the buttons, saves them through ButtonDao and stores the URL under
 * the yutang_book_bar_url flag. A response without data, or any error, leaves the screen
 * unchanged.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;

import com.tallatix.android.common.database.ButtonDao;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.YuTangNativeBarResult;

import retrofit2.Response;

class YuTangNativeBarCallback extends RetrofitCallback<YuTangNativeBarResult> {

    private final YuTangActivity activity;

    YuTangNativeBarCallback(YuTangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<YuTangNativeBarResult> result) {
        if (result.getData() != null) {
            activity.statusView.setVisibility(View.GONE);
            activity.nativeBarResult = null;
            activity.nativeBarResult = result.getData();
            activity.bookBarUrl = activity.nativeBarResult.getBookbarDomain();
            if (activity.shouldShowBookBar())
                activity.bookBarView.setVisibility(View.VISIBLE);
            else
                activity.bookBarView.setVisibility(View.GONE);
            // The same button list is applied to the screen and then written to the database.
            activity.setButtons(result.getData().getButtons());
            new ButtonDao().saveButtons(result.getData().getButtons());
            AppPreferences.setAppFlagString("yutang_book_bar_url", activity.bookBarUrl);
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<YuTangNativeBarResult>> response) {

    }

}
