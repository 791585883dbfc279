/*
 * Watches the review title input. It enables or disables submit based on content length and cuts
 * the title back to titleMaxLength with a toast.
 */
package com.tallatix.android.view.bookstore;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.tallatix.android.common.util.AppUtils2;

class TitleTextWatcher implements TextWatcher {
    final AddCommentActivity activity;

    TitleTextWatcher(AddCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With an empty title, 5 content characters enable submit; with a title, 50 are needed.
        // For example, a title plus 30 content characters keeps submit inactive.
        if (TextUtils.isEmpty(activity.titleInput.getText())) {
            if (activity.contentInput.getText().toString().length() >= 5) {
                activity.submitButton.setActive(true);
            } else {
                activity.submitButton.setActive(false);
            }
        } else {
            if (activity.contentInput.getText().toString().length() >= 50) {
                activity.submitButton.setActive(true);
            } else {
                activity.submitButton.setActive(false);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The delete edits the text again and calls the watcher once more. The length then equals
        // the maximum, so nothing further is removed.
        if (s.length() > activity.titleMaxLength) {
            s.delete(activity.titleMaxLength, s.length());
            AppUtils2.showToast("标题字数已达上限", false);
        }
    }
}
