/*
 * Reacts to edits in the search box. Every change clears the adapter's highlight keyword. An empty
 * box hides the clear button, results, empty state, footer and status view and shows the hot
 * words; any text shows the clear button.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class YuTangSearchTextWatcher implements TextWatcher {

    private final YuTangSearchActivity activity;

    YuTangSearchTextWatcher(YuTangSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing it first means old highlighting does not linger once the text differs from the
        // searched term.
        activity.resultAdapter.setKeyword("");
        if (s == null || s.length() == 0) {
            activity.clearButton.setVisibility(View.GONE);
            activity.hotWordLayout.setVisibility(View.VISIBLE);
            activity.resultLayout.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.GONE);
            activity.footerLayout.setVisibility(View.GONE);
            activity.statusView.setVisibility(View.GONE);
        } else
            activity.clearButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
