package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Intro text whose trailing blanks and line breaks are dropped, so no empty last line is shown.
 */
public class ClearLastSpaceTextView extends TextView {

    public ClearLastSpaceTextView(Context context) {
        super(context);
    }

    public ClearLastSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null) {
            int end = text.length();
            while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
                end--;
            }
            text = text.subSequence(0, end);
        }
        super.setText(text, type);
    }
}
