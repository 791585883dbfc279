/*
 * Drives the book detail header from scroll events. Each event goes to the flip-screen tracker and
 * the first fragment's page offset, and then fades in the toolbar divider and slides the title
 * view.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.tallatix.android.component.behavior2.FlipScreenBehavior;
import com.tallatix.android.view.customControls.ScrollableLayout;

class BookInfoScrollListener implements ScrollableLayout.OnScrollListener {
    final BookInfoActivity activity;

    BookInfoScrollListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int scrollY, int maxY) {
        FlipScreenBehavior.INSTANCE.scroll(scrollY, FlipScreenBehavior.INSTANCE.createKey(activity), "bookdetail_display_");
        activity.firstFragment.setPageOffset(scrollY);

        scrollY = -scrollY;
        int color;

        // scrollDistance and scrollStart are measured on the first scroll that finds them at zero,
        // because view positions exist only after layout. scrollEnd is recomputed whenever either
        // of them is set.
        if (activity.scrollDistance == 0) {
            activity.scrollDistance = ((View) activity.titleView.getParent()).getBottom() - activity.titleView.getTop();
            activity.scrollEnd = activity.scrollStart + activity.scrollDistance; //标题初始下移的距离
        }
        if (activity.scrollStart == 0) {
            activity.scrollStart = activity.nameView.getBottom(); //书名TextView底部到父布局顶部的距离
            activity.scrollEnd = activity.scrollStart + activity.scrollDistance; //标题初始下移的距离
        }
        if (scrollY < 0) { //向下滑动
            // Worked example: with scrollStart 200 and scrollY -100, alpha is 60 + 100*195/200 =
            // 157. It reaches 255 at -200 and is capped there.
            color = (int) (60 + Math.abs(scrollY) * 195 / activity.scrollStart);
            color = Math.min(255, color);
            activity.toolbarDivider.setVisibility(View.VISIBLE);
        } else {
            activity.toolbarDivider.setVisibility(View.GONE);
            color = 0;
        }
        activity.toolbarDivider.getBackground().setAlpha(color);
        // The title starts scrollEnd pixels down and moves up one pixel per pixel scrolled,
        // stopping at 0. Example: scrollEnd 300 and scrollY -100 give 200.
        float translationY = Math.max(0, activity.scrollEnd + scrollY);
        activity.titleView.setTranslationY(translationY);
    }
}
