/*
 * Builds a row of tab cells from a ViewPager's adapter and keeps them in step with paging.
 * setViewPager rebuilds the titles and dots on each call and registers this view as a page
 * listener. onPageScrolled and onPageSelected move currentPosition, recolour titles and redraw the
 * sliding indicator, then forward to the one optional outside listener. Dots are switched by tab
 * index, and the first, second and third state setters map to tabs 0, 1 and 2.
 */
package com.tallatix.android.view.account.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip over the task pager: one title per page, an indicator under the selected one and a red
 * dot per tab. A tab state of -1 hides its dot; any other value shows it.
 */
public class PagerTab extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * titles and dots run parallel to the child cells: index i in each list belongs to the i-th
     * cell.
     */
    private final List<TextView> titles = new ArrayList<>();
    private final List<View> dots = new ArrayList<>();
    private int selectedColor = 0xff000000;
    private int normalColor = 0xff888888;
    private final Paint indicatorPaint = new Paint();
    private int currentPosition;
    private float positionOffset;

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        indicatorPaint.setColor(selectedColor);
    }

    public void setTabTextColor(int selected, int normal) {
        selectedColor = selected;
        normalColor = normal;
        // Titles are recoloured at once; the indicator colour is set separately.
        updateTitleColors();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /**
     * Only one forwarded listener is held, so a second call replaces the first.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // Old cells and both lists are cleared together so their indexes stay aligned with the new
        // adapter.
        removeAllViews();
        titles.clear();
        dots.clear();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // Six density-independent pixels in screen pixels: at density 3 the dot is 18 px and the
        // title padding is 36 px.
        int dotSize = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            // A final copy of the loop index for the click listener to capture.
            final int index = i;
            FrameLayout cell = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            int pad = dotSize * 2;
            title.setPadding(pad, pad, pad, pad);
            cell.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            View dot = new View(getContext());
            dot.setBackgroundColor(0xffff3b30);
            dot.setVisibility(GONE);
            // The dot sits in the cell's top-right corner over the title and starts hidden.
            cell.addView(dot, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.RIGHT));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Zero width with weight 1 gives every cell an equal share of the row.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            titles.add(title);
            dots.add(dot);
        }
        // Matches the pager's current page so the right title is coloured before any scroll.
        currentPosition = pager.getCurrentItem();
        updateTitleColors();
    }

    public void setFirstTabState(int state) {
        setTabState(0, state);
    }

    public void setSecondTabState(int state) {
        setTabState(1, state);
    }

    public void setThirdTabState(int state) {
        setTabState(2, state);
    }

    private void setTabState(int tab, int state) {
        // Only -1 hides the dot; 0 or any other value shows it.
        setTabUndoneMark(tab, state != -1);
    }

    public void showAllRedDots() {
        for (View dot : dots) {
            dot.setVisibility(VISIBLE);
        }
    }

    public void setTabUndoneMark(int tab, boolean undone) {
        // An out-of-range index is ignored, so setThirdTabState with only two tabs does nothing.
        if (tab >= 0 && tab < dots.size()) {
            dots.get(tab).setVisibility(undone ? VISIBLE : GONE);
        }
    }

    /**
     * The tab tags failed to load: the dots stay as they are and the first tab is shown.
     */
    public void onLoadError() {
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
            // false jumps to the first tab without a smooth scroll.
            viewPager.setCurrentItem(0, false);
        }
    }

    private void updateTitleColors() {
        for (int i = 0; i < titles.size(); i++) {
            titles.get(i).setTextColor(i == currentPosition ? selectedColor : normalColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // During a drag currentPosition is the left-hand page; getChildAt returns null past the
        // last cell.
        View tab = getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        // The indicator slides by the scroll fraction: with offset 0.5 on a 200 px tab starting at
        // 0, it starts at 100 and keeps the tab's width.
        float left = tab.getLeft() + positionOffset * tab.getWidth();
        // The indicator is a 3 dp bar along the bottom edge.
        float height = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, left + tab.getWidth(), getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Scrolling moves only the indicator; titles are recoloured only in onPageSelected.
        currentPosition = position;
        positionOffset = offset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        updateTitleColors();
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
