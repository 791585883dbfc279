/*
 * Finishes saving the chosen hobbies. On success it writes the activity's selected labels through
 * ButtonDao and posts the string "yutang_choice_label" on the default EventBus for subscribers. It
 * then closes the activity.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.common.database.ButtonDao;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;

import retrofit2.Response;
import org.greenrobot.eventbus.EventBus;

class SaveHobbyCallback extends RetrofitCallback {
    final YuTangChoiceHobbyActivity activity;

    SaveHobbyCallback(YuTangChoiceHobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult retrofitResult) {
        new ButtonDao().saveButtons(activity.selectedLabels);
        EventBus.getDefault().post("yutang_choice_label");
        activity.finish();
    }

    @Override
    public void onError(Throwable t, Response response2) {
        // Only a null response or null body shows the network toast. In every error case the
        // activity stays open with its selection intact.
        if (response2 == null || response2.body() == null) {
            AppUtils2.showToast("网络异常，请检查网络", false);
        }
    }
}
