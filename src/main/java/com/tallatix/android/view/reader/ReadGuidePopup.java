/*
 * Shows the reading guide animation in a full-screen popup. After showAtLocation, a task posted
 * 100 ms later moves the hand icon toward the center of the normal icon, with a
 * HandAnimationListener attached. startWaveAnimation starts three identical pulsing rings,
 * staggered through WaveHandler messages. Touching the middle icon clears the rings and dismisses
 * the popup through GuideTouchListener.
 */
package com.tallatix.android.view.reader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tallatix.mitaoread.R;

public class ReadGuidePopup extends PopupWindow {
    /**
     * Message codes that WaveHandler matches to start the second and third ring.
     */
    private static final int MSG_WAVE2 = 0x2;
    private static final int MSG_WAVE3 = 0x3;
    /**
     * Delay before the second ring; the third is sent at 1200 ms, twice this, so the rings start
     * evenly spaced.
     */
    private static final int WAVE_DELAY_MS = 600;
    private static final int ANIMATION_DURATION_MS = 1000;
    private ImageView normalIcon;
    private ImageView wave1Icon;
    ImageView wave2Icon;
    ImageView wave3Icon;
    private ImageView middleIcon;
    private ImageView handIcon;
    RelativeLayout clickButtonLayout;
    private AnimationSet wave1Animation;
    AnimationSet wave2Animation;
    AnimationSet wave3Animation;
    /**
     * Built with the default Handler constructor, so its messages run on the constructing thread's
     * looper.
     */
    private Handler waveHandler = new WaveHandler(this);

    public ReadGuidePopup(Context context, boolean openBookAfterTouch) {
        super(context);

        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_read_guide_animation, null);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(popupView);
        // Being focusable lets the popup receive key events such as back.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        if (Build.VERSION.SDK_INT < 24) {
            update();
        }
        normalIcon = (ImageView) popupView.findViewById(android.support.v4.R.id.normal);
        wave1Icon = (ImageView) popupView.findViewById(R.id.wave1);
        wave2Icon = (ImageView) popupView.findViewById(R.id.wave2);
        wave3Icon = (ImageView) popupView.findViewById(R.id.wave3);
        handIcon = (ImageView) popupView.findViewById(R.id.read_guide_hand);
        clickButtonLayout = (RelativeLayout) popupView.findViewById(R.id.clickbtn_rl);
        middleIcon = (ImageView) popupView.findViewById(R.id.read_guide_middle);

        // Each ring gets its own AnimationSet so the three can run from different start times.
        wave1Animation = createWaveAnimation();
        wave2Animation = createWaveAnimation();
        wave3Animation = createWaveAnimation();

        middleIcon.setOnTouchListener(new GuideTouchListener(this, openBookAfterTouch));
    }

    private AnimationSet createWaveAnimation() {
        AnimationSet waveSet = new AnimationSet(true);

        // Scales from 1x to 2x around the view's center (pivot type 1 is relative to self, at
        // 0.5). With the fade from full to 0.1 opacity, both over 1800 ms and repeated forever,
        // each ring grows and fades like a ripple.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0F, 2.0F, 1.0F, 2.0F, 1, 0.5F, 1, 0.5F);
        scaleAnim.setDuration(1800L);
        scaleAnim.setRepeatCount(Animation.INFINITE);

        AlphaAnimation fadeAnim = new AlphaAnimation(1.0F, 0.1F);
        fadeAnim.setDuration(1800L);
        fadeAnim.setRepeatCount(Animation.INFINITE);

        waveSet.addAnimation(scaleAnim);
        waveSet.addAnimation(fadeAnim);
        return waveSet;
    }

    final void startWaveAnimation() {
        wave1Icon.startAnimation(wave1Animation);
        waveHandler.sendEmptyMessageDelayed(MSG_WAVE2, WAVE_DELAY_MS);
        waveHandler.sendEmptyMessageDelayed(MSG_WAVE3, 1200L);
    }

    final void animateHand() {
        int[] normalLoc = new int[2];
        int[] handLoc = new int[2];
        normalIcon.getLocationOnScreen(normalLoc);
        handIcon.getLocationOnScreen(handLoc);

        int normalCenterX = normalLoc[0] + normalIcon.getWidth() / 2;
        int normalCenterY = normalLoc[1] + normalIcon.getHeight() / 2;
        // Offsets run from the hand's top-left to the normal icon's center, plus 7 and 5 px; e.g.
        // hand at (300, 800) and center (150, 500) give offsetX 157 and offsetY 305.
        int offsetX = handLoc[0] - normalCenterX + 7;
        int offsetY = handLoc[1] - normalCenterY + 5;

        AnimatorSet animSet = new AnimatorSet();
        // The negated offsets move the hand toward the normal icon when it starts below and right
        // of it; both animators run together for 1000 ms with ease in and out.
        ObjectAnimator animUp = ObjectAnimator.ofFloat(handIcon, "translationY",
                new float[]{-offsetY}).setDuration(ANIMATION_DURATION_MS);
        ObjectAnimator animLeft = ObjectAnimator.ofFloat(handIcon, "translationX",
                new float[]{-offsetX}).setDuration(ANIMATION_DURATION_MS);

        animSet.playTogether(animUp, animLeft);
        animSet.addListener(new HandAnimationListener(this));
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.start();
    }

    /**
     * Called before dismissal so the endlessly repeating rings stop.
     */
    final void clearWaveAnimations() {
        wave1Icon.clearAnimation();
        wave2Icon.clearAnimation();
        wave3Icon.clearAnimation();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The hand animation is posted 100 ms after showing, so the screen locations read in
        // animateHand come from a laid-out popup.
        wave2Icon.postDelayed(new StartHandAnimationTask(this), 100);
    }

    final void dismissGuide() {
        dismiss();
    }
}
