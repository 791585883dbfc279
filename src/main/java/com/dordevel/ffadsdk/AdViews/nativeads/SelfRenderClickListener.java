/*
 * Click handler for the self-rendered image. It calls trackClick and release on the owner, then
 * hands the owner's context and parsed selfRenderData to AdClickDispatcher.
 */
package com.dordevel.ffadsdk.AdViews.nativeads;

import android.view.View;

import com.dordevel.ffadsdk.Common.jump.AdClickDispatcher;

class SelfRenderClickListener implements View.OnClickListener {
    final SelfRenderNativeView owner;

    SelfRenderClickListener(SelfRenderNativeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {


        owner.trackClick();
        owner.release();

        // This runs after tracking and release. selfRenderData is non-null here, because
        // onDataProcessed attaches this listener only when it is set.
        AdClickDispatcher.getInstance().handleClick(owner.context, owner.selfRenderData);

    }
}
