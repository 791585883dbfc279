/*
 * Slides this layout up from below as a bottom sheet over a translucent scrim, and slides it back
 * down to dismiss it. addToContainer must run before show or hide: it records the container and
 * inserts the scrim, which both animations fade and the listener classes use. show and hide each
 * run a 300 ms slide-and-fade set. The animating flag, written by ShowAnimatorListener and
 * HideAnimatorListener, turns both calls into no-ops while a set runs. Tapping the scrim calls
 * hide, and a finished hide sets both the sheet and the container to GONE.
 */
package com.tallatix.android.view.homepage.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.tallatix.mitaoread.R;

/**
 * Container layout that handles the bottom sheet type of content.
 */
public class BottomSheetLayout extends RelativeLayout {

    /**
     * Full-size overlay created in addToContainer; null until then.
     */
    private View scrim;
    ViewGroup container;

    public interface Callback{
        boolean canHide();
        void onHide();
    }

    /**
     * Distance in pixels the sheet slides. show animates translationY from this value to 0, and
     * hide animates it from 0 back to this value.
     */
    private int sheetHeight = getResources().getDimensionPixelSize(R.dimen.bookshelf_add_class_dialog_bottom_height);
    private Callback callback;
    public static final long ANIMATION_DURATION = 300;

    /**
     * True from an animation set's start until its end or cancel.
     */
    boolean animating;
    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void addToContainer(ViewGroup container){
        this.container = container;
        scrim = new View(getContext());
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrim.setBackgroundColor(Color.parseColor("#99000000"));
        // Index 0 puts the scrim behind the container's existing children, so the sheet draws
        // above it.
        this.container.addView(scrim, 0, lp);
        scrim.setOnClickListener(new ScrimClickListener(this));
    }

    public void hide(){
        // INVISIBLE counts as not GONE, so only a GONE sheet or a running set skips this. With no
        // callback, or when canHide returns false, nothing happens.
        if(getVisibility() != GONE && !animating) {
            if(callback != null && callback.canHide()) {
                AnimatorSet as = new AnimatorSet();
                ObjectAnimator anim = ObjectAnimator.ofFloat(this, "translationY", 0, sheetHeight);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(scrim, "alpha", 1f, 0f);
                as.playTogether(anim, anim2);
                as.setDuration(ANIMATION_DURATION);
                as.addListener(new HideAnimatorListener(this));
                as.setInterpolator(new AccelerateDecelerateInterpolator());
                as.start();
            }
        }
    }
    public void show(){
        // The sheet is made visible before the slide so it is drawn while moving; the container is
        // made visible by ShowAnimatorListener.
        if(getVisibility() != VISIBLE && !animating) {
            setVisibility(VISIBLE);
            AnimatorSet as = new AnimatorSet();
            ObjectAnimator anim = ObjectAnimator.ofFloat(this, "translationY", sheetHeight, 0);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(scrim, "alpha", 0, 1f);
            as.playTogether(anim, anim2);
            as.setDuration(ANIMATION_DURATION);
            as.addListener(new ShowAnimatorListener(this));
            as.setInterpolator(new AccelerateDecelerateInterpolator());
            as.start();
        }
    }
    
    public boolean isAnimating(){
        return animating;
    }
    
    /**
     * Runs when a hide ends or is cancelled.
     */
    public void resetAfterHide(){
        setVisibility(GONE);
        container.setVisibility(GONE);
        container.clearAnimation();
        clearAnimation();
    }
    
    public boolean isSheetVisible(){
        return getVisibility() == VISIBLE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
