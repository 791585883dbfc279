/*
 * Glide target tied to a ReaderAdvertView; onResourceReady casts the loaded resource to
 * GlideDrawable and passes it, with the animation, to setResource, which does nothing with them.
 */
package com.tallatix.android.component.ad.gdt.view;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class ImageResourceTarget extends SimpleTarget {

    final ReaderAdvertView view;

    ImageResourceTarget(ReaderAdvertView advertView) {
        view = advertView;
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation transition) {
        setResource((GlideDrawable) resource, transition);
    }

    public void setResource(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
    }
}
