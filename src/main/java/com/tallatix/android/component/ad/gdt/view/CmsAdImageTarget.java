/*
 * Glide target that displays a CMS advert image inside a LoadAdvertView. On success it places the
 * drawable in the view's image, replaces the container's children with the content view, tells the
 * view's callback that the ad is visible when the URLs match, and sends an exposure event tagged
 * with the view's position and the advert id. On failure it only logs the failure and tells the
 * callback that the ad is hidden.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.log.behavior.advert.AdvertBehavior;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.provider.advert.Advert;
import com.tallatix.android.provider.advert.AdvertPosition;

class CmsAdImageTarget extends SimpleTarget {

    final LoadAdvertView view;

    final Advert advert;

    CmsAdImageTarget(LoadAdvertView advertView, Advert advert) {
        view = advertView;
        this.advert = advert;
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation transition) {
        // Assumes Glide hands back a GlideDrawable; any other type makes this cast throw before
        // showImage runs.
        showImage((GlideDrawable) resource, transition);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        AppLogger.info("Load cms advert failed.");
        if (view.callback != null) {
            view.callback.onVisibilityChanged(false);
        }
    }

    public void showImage(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
        try {
            view.imageView.setImageDrawable(resource);
            // Clearing the container first keeps contentView from being added twice.
            view.container.removeAllViews();
            view.container.addView(view.contentView);
            Advert tag = (Advert) view.imageView.getTag();
            // Visibility is signalled only when the view's lastUrl equals the emptyValue of the
            // Advert stored as the image tag, so a load whose URLs do not match shows the image
            // without notifying the callback.
            if (view.callback != null && view.lastUrl.equals(tag.emptyValue)) {
                view.callback.onVisibilityChanged(true);
            }
            AnalyticsEvents.reportEventNoCallback(AdvertBehavior.INSTANCE.createExposureEvent(
                    AdvertPosition.getPositionTag(view.getAdType()), advert.advertId));
            AppLogger.info("Load cms advert success.");
        } catch (Exception ignored) {
        }
    }
}
