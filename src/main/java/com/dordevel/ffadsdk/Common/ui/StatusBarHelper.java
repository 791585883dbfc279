package com.dordevel.ffadsdk.Common.ui;

import android.content.res.Resources;
import android.view.Window;

public class StatusBarHelper {
    private static final StatusBarHelper INSTANCE = new StatusBarHelper();

    public static StatusBarHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The height of the system status bar in pixels, from the framework's status_bar_height; 0
     * when the framework has none.
     */
    public int getStatusBarHeight(Window window) {
        Resources res = window.getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
