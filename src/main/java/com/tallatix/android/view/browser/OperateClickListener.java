/*
 * Opens the promotional image's link on click, with repeat clicks ignored.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;

class OperateClickListener implements View.OnClickListener {

    private final OperateImageListener parent;
    private long lastClickTime;

    OperateClickListener(OperateImageListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // 500毫秒内的重复点击不处理
        if (time - lastClickTime > 500L) {
            AnalyticsEvents.reportEvent("Search_Operation");
            lastClickTime = time;
            if (!UrlInterceptor.intercept(parent.activity, parent.operate.getLinkUrl(), null)) {
                parent.activity.openPopBrowser(parent.operate.getLinkUrl());
            }
        }
    }
}
