/*
 * Builds one equal-width TextView tab per adapter page inside a horizontal LinearLayout.
 * setViewPager stores the pager, registers PageListener and builds the tabs. The adapter must
 * therefore be set first, or no tabs are made. PageListener keeps currentPosition and
 * currentOffset in step with the swipe and asks for a redraw. onDraw blends the indicator's edges
 * between the current tab and the next one by that offset. Tab selection changes only when a page
 * is selected. Every page event is passed on to the delegate.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab titles for a ViewPager (the adapter's page titles), with an indicator under the current
 * tab that follows the swipe. A tap selects the page; page events go on to the listener set by
 * setOnPageChangeListener.
 */
public class TaduTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    /**
     * Index of the page at the left edge during a swipe; the indicator starts from this tab.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way toward the next tab.
     */
    private float currentOffset;

    public TaduTabStrip(Context context) {
        this(context, null);
    }

    public TaduTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width, so weighted tabs share the full width
        // instead of wrapping their text.
        setFillViewport(true);
        // A ViewGroup skips its own onDraw by default; without this the indicator would never be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 2 dp in pixels; at density 3 this is 6 px.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(Color.rgb(0xff, 0x8a, 0x00));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter the strip is left empty, and onDraw finds no tab and draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A final copy per tab, so each click listener selects its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts on the pager's current page, which may not be the first.
        currentPosition = pager.getCurrentItem();
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == currentPosition);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null when there are no tabs or the index is past the last one.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // The last tab has no next one, and an offset of 0 means the swipe is at rest, so the
        // indicator stays on the current tab.
        if (next != null && currentOffset > 0f) {
            // Linear blend of the two tabs' edges: current left 0, next left 200 and offset 0.25
            // give a left edge of 50.
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        // A band indicatorHeight tall along the bottom edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The pager reports the page at the left edge, so the indicator moves between it and
            // the page to its right.
            currentPosition = position;
            currentOffset = positionOffset;
            invalidate();
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // The selected state of the tab text changes here only, not during the swipe.
            updateSelection();
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    }
}
