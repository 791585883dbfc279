/*
 * Puts a centred text view in as the pull header and rewrites its text from each state change the
 * base frame reports, so the label follows the pull, the refresh and its completion.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * PtrFrameLayout with a text header that tells the user what releasing will do.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private final TextView headerText;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        // 16 dp of vertical padding turned into pixels: with density 2.0 that is 32 px above and
        // below the text.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        headerText.setPadding(0, padding, 0, padding);
        setHeaderView(headerText);
    }

    @Override
    protected void onUIChanged(int state, boolean overHeader) {
        switch (state) {
            case STATE_PULLING:
                // overHeader turns true once the offset reaches the header's height, the point
                // from which a release starts a refresh.
                headerText.setText(overHeader ? "松开立即刷新" : "下拉刷新");
                break;
            case STATE_REFRESHING:
                headerText.setText("正在刷新…");
                break;
            case STATE_COMPLETE:
                headerText.setText("刷新完成");
                break;
            // Idle keeps the last text, as the header has then slid back out of view.
            default:
                break;
        }
    }
}
