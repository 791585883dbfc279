/*
 * Shows a list of Tags as rounded TextViews and wraps them into rows. setTags rebuilds the
 * children, keeping each Tag as the view's tag, and requests a layout. onMeasure places the
 * children left to right with spacing and starts a new row when a child does not fit. From the
 * fourth row on it hides children, and it records the visible ones in shownTags. onLayout repeats
 * the same wrapping over the visible children, so both passes give the same rows at the same
 * width. getTags reads shownTags, so it reflects the last measure pass.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search words laid out left to right in rows, as many as fit in MAX_ROWS rows. getTags gives the
 * tags that are shown, so a caller can rotate the rest into view. The title view, if set, is
 * shown only while there is a tag.
 */
public class TagListView extends ViewGroup {

    /**
     * Children that would start a fourth row are hidden.
     */
    private static final int MAX_ROWS = 3;

    public static class Tag {
        private final String name;
        private int type;
        private String id;

        public Tag(String name) {
            this.name = name;
        }

        public Tag(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }
    }

    public interface OnTagClickListener {
        void onTagClick(Tag tag);
    }

    /**
     * Rebuilt on every measure pass, so right after setTags it still holds the previous result
     * until the layout runs.
     */
    private final List<Tag> shownTags = new ArrayList<>();
    private final int spacing;
    private OnTagClickListener listener;
    private View titleView;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same 10 dp gap is used between tags in a row and between rows.
        spacing = dp(10);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTitleView(View view) {
        titleView = view;
        // Children are the tag views only, so a count above zero means there is at least one tag.
        updateTitle(getChildCount() > 0);
    }

    private void updateTitle(boolean hasTags) {
        if (titleView != null) {
            titleView.setVisibility(hasTags ? VISIBLE : GONE);
        }
    }

    public void setTags(List<Tag> tags) {
        // Old tag views go first. A null list fails at the loop below.
        removeAllViews();
        for (Tag tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag.getName());
            view.setSingleLine(true);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setPadding(dp(12), dp(5), dp(12), dp(5));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(14));
            background.setColor(Color.parseColor("#F2F2F2"));
            view.setBackground(background);
            // onMeasure and the click listener both read the Tag back from the view.
            view.setTag(tag);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick((Tag) v.getTag());
                }
            });
            addView(view);
        }
        updateTitle(!tags.isEmpty());
        // Makes onMeasure run again, which refills shownTags and the visibility of each tag.
        requestLayout();
    }

    /** The tags that fit in the rows, in order. */
    public List<Tag> getTags() {
        // A copy, so callers cannot change shownTags.
        return new ArrayList<>(shownTags);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        // Counts the row the current child lands on, starting at the first row.
        int rows = 1;
        int bottom = getPaddingTop();
        shownTags.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // At most the inner width, so a very long single-line tag is cut to one row's width.
            child.measure(MeasureSpec.makeMeasureSpec(maxRight - getPaddingLeft(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Wraps when the tag would pass the right edge, unless it is first in its row.
            // Example: inner width 300, x 250 and tag width 80 gives 330 > 300, so it moves to a
            // new row. The x check keeps a tag as wide as the row from leaving an empty row
            // behind.
            if (x + child.getMeasuredWidth() > maxRight && x > getPaddingLeft()) {
                rows++;
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // rows never decreases, so once the limit is passed every later tag is hidden as well,
            // even a short one that would fit.
            if (rows > MAX_ROWS) {
                child.setVisibility(GONE);
                continue;
            }
            // Shown again here because an earlier pass may have hidden it.
            child.setVisibility(VISIBLE);
            shownTags.add((Tag) child.getTag());
            // Spacing is added after each tag, so the next tag's fit check includes the gap.
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // The lowest bottom edge of any shown tag; with no tags the height is just the
            // padding.
            bottom = Math.max(bottom, y + child.getMeasuredHeight());
        }
        int height = bottom + getPaddingBottom();
        // resolveSize keeps the height within what the parent allows.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same right edge and wrap test as onMeasure, so tags land on the rows that were
        // measured.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Hidden tags take no place and do not affect wrapping.
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x + child.getMeasuredWidth() > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
