package com.tallatix.android.view.customControls.pulltorefresh;

import android.view.View;

public class PtrDefaultHandler {

    private PtrDefaultHandler() {
    }

    /** A pull may start only while the content is scrolled to its very top. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }
}
