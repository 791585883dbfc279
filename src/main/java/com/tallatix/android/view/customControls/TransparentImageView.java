/*
 * Fades a plain ImageView to half opacity while it is pressed and restores full opacity when
 * released.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Header icon that turns half transparent while pressed.
 */
public class TransparentImageView extends ImageView {

    public TransparentImageView(Context context) {
        super(context);
    }

    public TransparentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Follows every press change, so a cancelled press also brings the alpha back to 1.
        setAlpha(pressed ? 0.5f : 1f);
    }
}
