/*
 * Handles the label request of the hobby-choice activity. On success it hides the status view,
 * adds the returned boy labels to the activity's list and rebinds the adapter. It also stores the
 * returned book-bar domain in app preferences under "yutang_book_bar_url".
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.ChoiceHobbyResult;
import com.tallatix.android.view.customControls.TDStatusView;

import retrofit2.Response;

class ChoiceHobbyCallback extends RetrofitCallback<ChoiceHobbyResult> {
    final YuTangChoiceHobbyActivity activity;

    ChoiceHobbyCallback(YuTangChoiceHobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<ChoiceHobbyResult> retrofitResult) {
        activity.statusView.setVisibility(View.GONE);
        // addAll appends rather than replaces, so a second successful response adds the same
        // labels again.
        activity.boyLabels.addAll(retrofitResult.getData().getBoyLabels());
        activity.adapter.notifyDataSetChanged();
        AppPreferences.setAppFlagString("yutang_book_bar_url", retrofitResult.getData().getBookbarDomain());
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<ChoiceHobbyResult>> response2) {
        // Only a null response or null body puts the status view into its error state. An error
        // response that has a body leaves the view unchanged.
        if (response2 == null || response2.body() == null) {
            activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
        }
    }
}
