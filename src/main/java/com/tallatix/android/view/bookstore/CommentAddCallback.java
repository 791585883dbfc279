/*
 * Finishes a submit-comment request for AddCommentActivity. Success sends analytics events chosen
 * by sourceType, shows a toast and closes the screen. Failure may refill the inputs from data
 * returned with error code 142. Then, only when online, it reacts according to keywords in the
 * server message: a banned, bind-phone or upgrade dialog, clearing both inputs, or a plain toast.
 */
package com.tallatix.android.view.bookstore;

import android.content.Context;
import android.text.TextUtils;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.result.CommentAddData;
import com.tallatix.android.network.ApiObserver;
import com.tallatix.mitaoread.R;

class CommentAddCallback extends ApiObserver<CommentAddData> {
    final AddCommentActivity activity;

    CommentAddCallback(AddCommentActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(CommentAddData data) {
        // sourceType 2 sends the end-page event name and every other value sends the book-review
        // name. The generic submit event is sent in both cases.
        if (activity.sourceType == 2) {
            AnalyticsEvents.reportEvent("EndPage_writebookreview_submit");
        } else {
            AnalyticsEvents.reportEvent("Bookreview_writebookreview_submit");
        }
        AnalyticsEvents.reportEventNoCallback("writebookreview_submit");
        AppUtils2.showToast("发表成功", false);
        activity.finish();
    }

    @Override
    public void onFailure(Throwable e, String message, int errorCode, CommentAddData data) {
        super.onFailure(e, message, errorCode, data);
        // With code 142 and a payload, the returned content replaces the content input and the
        // cursor moves to its end. The title is replaced only if a non-empty one came back.
        if (errorCode == 142 && data != null) {
            activity.contentInput.setText(data.getDiscordContent());
            activity.contentInput.setSelection(data.getDiscordContent().length());
            if (!TextUtils.isEmpty(data.getDiscordTitle())) {
                activity.titleInput.setText(data.getDiscordTitle());
                activity.titleInput.setSelection(data.getDiscordTitle().length());
            }
        }
        if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            // Keywords are tested in this order, so a message containing several of them gets only
            // the first matching reaction.
            if (message.contains("禁言")) {
                AppDialogHelper.showBannedDialog(activity);
            } else if (message.contains("绑定")) {
                AppDialogHelper.showBindPhoneDialog(activity);
            } else if (message.contains("等级")) {
                AppDialogHelper.showUpgradeDialog(activity);
            } else if (message.contains("内容不能为空")) {
                activity.titleInput.setText("");
                activity.contentInput.setText("");
                AppUtils2.showToast(message, false);
            } else {
                AppUtils2.showToast(message, false);
            }
        } else {
            AppUtils2.showToast(activity.getString(R.string.error_reload), false);
        }
    }
}
