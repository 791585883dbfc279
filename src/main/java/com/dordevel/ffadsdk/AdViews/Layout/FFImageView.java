/*
 * Shows one ImageView that fills a FrameLayout with center-crop scaling, and whose height can
 * follow a width-to-height ratio set by setAspectRatio. Both constructors build the child in
 * initView, and an XML attribute set is handed to the child ImageView as well.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class FFImageView extends FrameLayout {
    private int aspectWidth;
    private int aspectHeight;
    private Context context;
    private ImageView imageView;

    private AttributeSet attrs;

    public FFImageView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    /**
     * Only stores the ratio, which takes effect on the next measure pass. aspectWidth must be
     * non-zero before a pass with an exact width and a non-exact height, since onMeasure divides
     * by it.
     */
    public void setAspectRatio(int aspectWidth, int aspectHeight) {
        this.aspectWidth = aspectWidth;
        this.aspectHeight = aspectHeight;
    }

    public ImageView getImageView() {
        return imageView;
    }

    private void initView() {
        imageView = new ImageView(context, attrs);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);
        addView(imageView);
    }

    // 宽度确定时按宽高比计算高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 1080 with a 16:9 ratio gives 1080 * 9 / 16 = 607. Under AT_MOST
            // 500 the next step caps it to 500, and children are then measured at that height as
            // EXACTLY.
            int height = width * aspectHeight / aspectWidth;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(width, height);
            measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
