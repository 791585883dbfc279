/*
 * Pins the LocalSplashAd label 16 px from the container's bottom-right corner on each label layout
 * change. For example, a 1080×1920 container with a 200×60 label gives topMargin 1844 and
 * leftMargin 864.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import android.view.View;
import android.widget.RelativeLayout;

class AdLabelLayoutListener implements View.OnLayoutChangeListener {
final LocalSplashAd host;
        AdLabelLayoutListener(LocalSplashAd host){
        this.host = host;
        }

@Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) host.titleLabel.getLayoutParams();
        layoutParams.topMargin = host.container.getHeight() - host.titleLabel.getHeight() - 16;
        layoutParams.leftMargin = host.container.getWidth() - host.titleLabel.getWidth() - 16;
        }
}
