/*
 * Reacts to edits in a comment body field of AddCommentActivity: it hides the hint and tip views
 * once any text is present, enables the submit button only when the body is long enough for the
 * current title state, and trims text past activity.maxLength.
 */
package com.tallatix.android.view.bookstore;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.tallatix.android.common.util.AppUtils2;

class CommentTextWatcher implements TextWatcher {
    final AddCommentActivity activity;

    CommentTextWatcher(AddCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.hintView.setVisibility(View.GONE);
            activity.tipView.setVisibility(View.GONE);
        } else {
            activity.hintView.setVisibility(View.VISIBLE);
            activity.tipView.setVisibility(View.VISIBLE);
        }
        // The threshold depends on the title: with an empty title 5 characters are enough,
        // otherwise 50 are needed; e.g. a title "abc" with a 30-character body leaves the button
        // inactive.
        if (TextUtils.isEmpty(activity.titleInput.getText())) {
            if (s.length() >= 5) {
                activity.submitButton.setActive(true);
            } else {
                activity.submitButton.setActive(false);
            }
        } else {
            if (s.length() >= 50) {
                activity.submitButton.setActive(true);
            } else {
                activity.submitButton.setActive(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting from the Editable here re-enters this watcher; the second pass sees exactly
        // maxLength characters and stops, so a paste that reaches 520 characters with maxLength
        // 500 ends at 500 and shows one toast.
        if (s.length() > activity.maxLength) {
            s.delete(activity.maxLength, s.length());
            AppUtils2.showToast("已达字数上限", false);
        }
    }
}
