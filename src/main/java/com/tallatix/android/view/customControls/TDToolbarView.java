package com.tallatix.android.view.customControls;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.mitaoread.R;

/**
 * 通用标题栏: a back button on the left (closes the host activity unless a listener is set) and
 * a centred title.
 */
public class TDToolbarView extends RelativeLayout {

    private final TextView backButton;
    private final TextView titleView;
    private final TextView rightButton;

    public TDToolbarView(Context context) {
        this(context, null);
    }

    public TDToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = getResources().getDimensionPixelSize(R.dimen.comm_toolbar_height);
        // The placeholder arrow (a grey square) with the button's word beside it.
        backButton = new TextView(context);
        backButton.setText("返回");
        backButton.setGravity(Gravity.CENTER);
        backButton.setMinWidth(height);
        backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_button_goback, 0, 0, 0);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backButton, backParams);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
        rightButton = new TextView(context);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightButton, rightParams);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /** The button on the right: its word and what a tap on it does; it shows by setRightButtonVisibility. */
    public void setRightButton(String text, OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
    }

    /** The optional button on the right (View.VISIBLE / GONE ...). */
    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }
}
