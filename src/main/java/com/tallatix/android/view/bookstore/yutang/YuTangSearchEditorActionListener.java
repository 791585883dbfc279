/*
 * Starts a search when the keyboard's search action is pressed, then hides the soft keyboard.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;

class YuTangSearchEditorActionListener implements TextView.OnEditorActionListener {

    private final YuTangSearchActivity activity;

    YuTangSearchEditorActionListener(YuTangSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true only for IME_ACTION_SEARCH consumes that action; other actions, such as
        // done or next, fall through to default handling.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 触发搜索
            activity.doSearch();
            handled = true;
            AppUtils2.hideSoftInputFromFocus(activity);
        }
        return handled;
    }

}
