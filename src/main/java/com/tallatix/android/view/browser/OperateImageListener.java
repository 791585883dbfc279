/*
 * Glide request listener for the promotional image on the search page. Once the image has loaded,
 * it attaches an OperateClickListener to the activity's operate image, so the image only becomes
 * clickable after a successful load. That listener reads the operate data and activity from this
 * object's package-visible fields through its parent reference. Both callbacks return false, which
 * lets Glide pass the result on to the target as usual.
 */
package com.tallatix.android.view.browser;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tallatix.android.model.json.result.SearchOperate;

/**
 * 功能描述:运营数据回调
 */
class OperateImageListener implements RequestListener<String, GlideDrawable> {
    final SearchOperate operate;
    final SearchBookActiviy activity;

    OperateImageListener(SearchBookActiviy activiy, SearchOperate operate) {
        this.activity = activiy;
        this.operate = operate;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        return handleLoadFailure(e, model, target, isFirstResource);
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return bindOperateClick(resource, model, target, isFromMemoryCache, isFirstResource);
    }

    public boolean bindOperateClick(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        activity.operateImage.setOnClickListener(new OperateClickListener(this));
        return false;
    }

    public boolean handleLoadFailure(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        return false;
    }
}
