package com.tallatix.android.view.homepage.editor;

import com.bumptech.glide.g.b.j;

/**
 * Glide target for position-0 pop message pictures. onResourceReady passes the loaded resource to
 * setResource.
 */
class PopImageTarget extends j {
    final PopMessageCallback callback;

    PopImageTarget(PopMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.g.a.c_2 transition) {
        setResource((com.bumptech.glide.load.resource.b.b_2) resource, transition);
    }

    public void setResource(com.bumptech.glide.load.resource.b.b_2 resource,
            com.bumptech.glide.g.a.c_2<? super com.bumptech.glide.load.resource.b.b_2> transition) {
    }
}
