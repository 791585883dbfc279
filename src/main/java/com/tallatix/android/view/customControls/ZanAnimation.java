/*
 * Floats a red "+1" from a given point in this frame. Starting first stops any mark already shown.
 * It adds a TextView at the point, then moves it up 40 dp and fades it out over 600 ms.
 * stopZanAnimation cancels the running set and removes the view at once. finishAnimation does the
 * removal and is safe to call repeatedly.
 */
package com.tallatix.android.view.customControls;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;

/**
 * 点赞动画: a "+1" rises from the tapped point and fades out; stopping it removes the mark at
 * once.
 */
public class ZanAnimation extends FrameLayout {

    private TextView zanView;
    private AnimatorSet animatorSet;

    public ZanAnimation(Context context) {
        super(context);
    }

    public ZanAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startZanAnimation(ApplicationData app, float x, float y) {
        // Ensures there is at most one mark and one animator at a time.
        stopZanAnimation();
        zanView = new TextView(getContext());
        zanView.setText("+1");
        zanView.setTextColor(Color.RED);
        addView(zanView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        zanView.setX(x);
        // The view sits at the frame's top left, so these coordinates equal its translation, and
        // the animator's translationY start value matches this position.
        zanView.setY(y);
        // 40 dp in pixels; at density 2 the mark rises 80 px.
        float rise = 40 * getResources().getDisplayMetrics().density;
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(zanView, "translationY", y, y - rise),
                ObjectAnimator.ofFloat(zanView, "alpha", 1f, 0f));
        animatorSet.setDuration(600L);
        animatorSet.addListener(new ZanAnimationEndListener(this, true));
        animatorSet.start();
    }

    public void stopZanAnimation() {
        if (animatorSet != null) {
            AnimatorSet running = animatorSet;
            // Cleared before cancel, so anything that runs while the set is cancelled finds no
            // current animator.
            animatorSet = null;
            running.cancel();
        }
        // Runs even when there was no animator, so a mark left behind is still removed.
        finishAnimation();
    }

    void finishAnimation() {
        if (zanView != null) {
            removeView(zanView);
            zanView = null;
        }
    }
}
