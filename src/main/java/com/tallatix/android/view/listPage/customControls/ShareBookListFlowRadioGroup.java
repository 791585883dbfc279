/*
 * Lays out radio buttons as a grid of equal cells that wraps onto new rows. onMeasure measures
 * each visible RadioButton at its natural size, takes the widest and tallest as the cell size,
 * fits as many columns as the width allows and spreads the leftover width into equal gaps. It
 * stores the buttons, cell size, column count and gap in fields that onLayout then reads, so
 * layout depends on the measure pass before it. Children that are not RadioButtons or are GONE are
 * skipped and never positioned.
 */
package com.tallatix.android.view.listPage.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.android.common.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class ShareBookListFlowRadioGroup extends RadioGroup {
    /**
     * Recomputed only when there is more than one column; with one column the old value stays, but
     * left is reset after every button, so it has no effect.
     */
    private int horizontalSpace;
    private int verticalSpace = AppUtils2.dpToPx(10.0F); // 垂直方向子控件之间的间距

    private int maxChildWidth;
    private int maxChildHeight;
    private int columns; // 流式布局的列数

    /**
     * Filled by onMeasure and read by onLayout; order matches child order.
     */
    List<RadioButton> visibleButtons = new ArrayList<>();

    public ShareBookListFlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareBookListFlowRadioGroup(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the spec is read, so the group always reports the full given width.
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        // With no children at all, RadioGroup's own measuring is used.
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        maxChildWidth = 0;
        maxChildHeight = 0;
        visibleButtons.clear();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton) || child.getVisibility() == GONE) {
                continue;
            }
            RadioButton radioButton = (RadioButton) child;
            // 自适应子控件宽度和高度
            radioButton.measure(0, 0);
            int currentChildWidth = radioButton.getMeasuredWidth();
            int currentChildHeight = radioButton.getMeasuredHeight();
            // 最大子控件宽度
            if (maxChildWidth < currentChildWidth) {
                maxChildWidth = currentChildWidth;
            }
            // 最大子控件高度
            if (maxChildHeight < currentChildHeight) {
                maxChildHeight = currentChildHeight;
            }
            visibleButtons.add(radioButton);
        }
        // When every child was skipped, there is no cell size to divide by, so the default
        // measuring is used instead.
        if (visibleButtons.isEmpty()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // 计算流式布局列数和行数
        columns = Math.max(1, totalWidth / maxChildWidth);
        int rows;
        // 计算子控件之间水平间距
        if (columns > 1)
            horizontalSpace = (totalWidth - columns * maxChildWidth) / (columns - 1);

        // Example: 7 buttons in 3 columns give ceil(7 / 3) = 3 rows, so the height is 3 cell
        // heights plus 2 vertical gaps.
        rows = (int) Math.ceil(((float) visibleButtons.size()) / columns);
        int totalHeight = maxChildHeight * rows + verticalSpace * (rows - 1);
        setMeasuredDimension(totalWidth, totalHeight);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = visibleButtons.size();
        int left = 0;
        int top = 0;
        for (int i = 0; i < count; i++) {
            RadioButton currentChildView = visibleButtons.get(i);
            // Each button is stretched to the full cell size; positions start at the group's own
            // top-left and its padding is not applied.
            currentChildView.layout(left, top, left + maxChildWidth, top + maxChildHeight);
            left += maxChildWidth + horizontalSpace;
            // After every columns-th button, the next one starts at the left of a new row.
            if ((i + 1) % columns == 0) {
                top += maxChildHeight + verticalSpace;
                left = 0;
            }
        }
    }
}
