/*
 * Ad placeholder view that keeps a loader, a ResourceInfo made in the constructor, a source label
 * and an optional BaseAd callback. startTimer forwards to that callback's onDataProcessed.
 * isVisibleOnScreen drops the callback, so later startTimer calls do nothing until setListener is
 * called again.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.loader2.AdLayoutListener;
import com.dordevel.ffadsdk.AdViews.loader2.BaseAd;
import com.dordevel.ffadsdk.Common.data.ResourceInfo;
import com.dordevel.ffadsdk.ad.view.VisibilityTrackingView;

public class AdPlaceholderView extends VisibilityTrackingView {
    public AdLayoutListener loader;
    public ResourceInfo stats;
    private Context context;
    private BaseAd listener2;
    private String sourceLabel = "";

    public AdPlaceholderView(Context context) {
        super(context);
        this.context = context;
        this.stats = new ResourceInfo();
    }

    public void setListener(BaseAd listener) {
        this.listener2 = listener;
    }

    public void setLoader(AdLayoutListener loader) {
        this.loader = loader;
    }

    public void startTimer() {
        if (this.listener2 != null) {
            this.listener2.onDataProcessed();
        }
    }

    /**
     * Returns sourceLabel, which is empty until setSourceLabel is called.
     */
    public String canStart() {
        return this.sourceLabel;
    }

    public void setSourceLabel(String sourceLabel) {
        this.sourceLabel = sourceLabel;
    }

    /**
     * Returns the public stats field, which the constructor fills with a new ResourceInfo.
     */
    public ResourceInfo stopTimer() {
        return this.stats;
    }

    public void isVisibleOnScreen() {
        this.listener2 = null;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
}
