/*
 * ProgressBar for page loading that filters progress updates and draws a loading bitmap over the
 * filled part. setProgress lets values up to 80 only increase, and a value of 0 restarts a
 * ValueAnimator whose updates go to a ProgressUpdateListener. onDraw places the bitmap from the
 * current progress and from a width read once at construction.
 */
package com.tallatix.android.view.browser.customControls;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

/**
 * 自定义progressbar
 */
public class TDBrowserProgressBar extends ProgressBar {

    private ValueAnimator animator;
    private RectF bounds = new RectF();
    private int barWidth;
    private Bitmap loadingBitmap;

    public TDBrowserProgressBar(Context context) {
        super(context);
        init();
    }

    public TDBrowserProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The width comes from AppUtils2.getAppScreenWidth() once, not from the view's measured
        // width.
        barWidth = AppUtils2.getAppScreenWidth();
        loadingBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.browser_loading);
    }

    private void startAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 150);
            animator.setDuration(1500);
            animator.setInterpolator(new DecelerateInterpolator(0.5f));
            animator.addUpdateListener(new ProgressUpdateListener(this));
        } else {
            animator.cancel();
        }
        animator.start();
    }

    @Override
    public void setProgress(int i) {
        // Example: at 50, a call with 40 is dropped and 90 is applied; a later 85 is also applied,
        // because values above 80 always go through.
        if (i == 100) {
            super.setProgress(100);
        } else if (i == 0) {
            super.setProgress(0);
            startAnimation();
        } else if (i <= 80 && i > getProgress() || i > 80) {
            // up to 80 the bar only moves forward
            super.setProgress(i);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loadingBitmap != null) {
            // With barWidth 1080 and max 100, progress 40 fills 432 pixels and puts left at 216,
            // so a 100-pixel bitmap ends at 316, inside the fill. At progress 10, left is 54 but
            // the fill ends at 108, so the bounds narrow to 54..108 and the whole bitmap is drawn
            // into that rect.
            int currentProgressWidth = barWidth * (getProgress()) / (getMax());
            float left = getProgress() * (barWidth / 2.0f) / 100.0f;
            // the loading image is clipped at the end of the filled part
            if(left + loadingBitmap.getWidth() <= currentProgressWidth){
                bounds.set(left, 0, left + loadingBitmap.getWidth(), getHeight());
            }else{
                bounds.set(left, 0, currentProgressWidth, getHeight());
            }
            canvas.drawBitmap(loadingBitmap, null, bounds, null);
        }
    }
}
