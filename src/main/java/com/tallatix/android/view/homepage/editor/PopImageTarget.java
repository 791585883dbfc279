/*
 * Glide target for the pop-up pictures that PopMessageCallback loads for position-0 messages.
 * onResourceReady casts the loaded resource to GlideDrawable and forwards it, with its animation,
 * to setResource.
 */
package com.tallatix.android.view.homepage.editor;

import com.bumptech.glide.request.target.SimpleTarget;

class PopImageTarget extends SimpleTarget {
    final PopMessageCallback callback;

    PopImageTarget(PopMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
        // Throws ClassCastException if the load produces anything other than a GlideDrawable.
        setResource((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource, transition);
    }

    public void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
            com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
    }
}
