/*
 * Runs once before a growth row's gift strip is drawn after binding: if the measured content is
 * wider than its scroll view, the right shadow shows and scrolling is on, otherwise both are off.
 * It then unregisters itself so it does not run on every frame.
 */
package com.tallatix.android.view.account.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * @ClassName: com.tallatix.android.view.account.adapter.ScrollPreDrawListener
 */
class ScrollPreDrawListener
        implements ViewTreeObserver.OnPreDrawListener {

    final RankGrowthAdapter adapter;
    final RankGrowthAdapter.RankGrowthViewHolder holder;

    ScrollPreDrawListener(RankGrowthAdapter adapter, RankGrowthAdapter.RankGrowthViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        // 如果主体内容长度超过滚动布局的长度
        if (holder.contentLayout.getMeasuredWidth() > holder.scrollView.getMeasuredWidth()) {
            holder.shadowView.setVisibility(View.VISIBLE);
            holder.scrollView.setScrollEnabled(true);
        } else {
            holder.shadowView.setVisibility(View.INVISIBLE);
            holder.scrollView.setScrollEnabled(false);
        }
        holder.scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets the current draw go ahead.
        return true;
    }
}
