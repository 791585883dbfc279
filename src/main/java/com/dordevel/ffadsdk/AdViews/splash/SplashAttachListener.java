/*
 * Releases the holder when the splash container is detached from its window, then unregisters
 * itself so this happens once per holder; attach events are ignored.
 */
package com.dordevel.ffadsdk.AdViews.splash;

import android.view.View;

import com.dordevel.ffadsdk.Common.util.Logger;

class SplashAttachListener implements View.OnAttachStateChangeListener {
    final SplashAdHolder host;
    SplashAttachListener(SplashAdHolder host){
        this.host = host;
    }

    @Override
    public void onViewAttachedToWindow(View view){
    }

    @Override
    public void onViewDetachedFromWindow(View view){
        host.release();
        host.container.removeOnAttachStateChangeListener(this);

        Logger.debug("ViewGroup被移除，即不显示再屏幕内，则暂停整个流程");
    }

}
