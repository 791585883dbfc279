/*
 * Click handler for the menu's auto-flip entry. It closes the popup and the menu, then shows a
 * toast for a special chapter or otherwise starts auto scrolling on the book activity.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

/**
 * 开始自动阅读点击
 */
class AutoFlipClickListener implements View.OnClickListener {
    final FontMenuClickListener owner;

    AutoFlipClickListener(FontMenuClickListener binding) {
        this.owner = binding;
    }

    @Override
    public void onClick(View v) {
        // Both closes run before the branch, so the menu is gone even when auto scroll is refused.
        owner.readerView.dismissMenuPopup();
        owner.readerView.dismissMenu(true);

        // 特判章节屏蔽
        if (owner.readerView.isSpecialChapter()) {
            AppUtils2.showToast(AppUtils2.getString(R.string.book_order_autoflip_toast), false);
        } else {
            owner.readerView.bookActivity.startAutoScroll();
        }
    }
}
