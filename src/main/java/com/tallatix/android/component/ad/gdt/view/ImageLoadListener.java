/*
 * Glide listener for advert images in the reader view, keyed by image URL through view.imageAdMap.
 * A failed load drops the URL's entry. A successful load stores the drawable on the matching
 * AdItem, files it in the list or queue for its type, and removes the entry. The first time a
 * second image finishes loading, it may ask the BookActivity to redraw.
 */
package com.tallatix.android.component.ad.gdt.view;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.view.reader.BookActivity;

/**
 * 图片加载回调
 */
class ImageLoadListener
        implements RequestListener {

    final ReaderAdvertView view;

    ImageLoadListener(ReaderAdvertView advertView) {
        view = advertView;
    }

    @Override
    public boolean onException(Exception e, Object o, Target target, boolean b) {
        // The model is the image URL, which is the key into view.imageAdMap.
        return handleException(e, (String) o, target, b);
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean b, boolean b2) {
        return handleResourceReady((GlideDrawable) resource, (String) model, target, b, b2);
    }

    /**
     * Returns false so Glide carries on with its normal failure handling on the target; removing
     * the map entry means a later success callback for this URL finds nothing.
     */
    public boolean handleException(Exception e, String model, Target<GlideDrawable> target, boolean
            b) {
        view.imageAdMap.remove(model);
        AppLogger.error("On " + view.getPageTag() + " advert onException.");
        return false;
    }

    public boolean handleResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                       boolean b, boolean b2) {
        // URLs that are unknown or already removed do nothing. Otherwise the item is filed by
        // type: local to localAdList, default to fallbackAdList, and Gdt and Csj to their queues.
        ReaderAdvertView.AdItem adItem = view.imageAdMap.get(model);
        if (adItem != null) {
            AppLogger.info("On " + view.getPageTag() + " advert onResourceReady, type: " + adItem.adType);
            adItem.setDrawable(resource);
            if (adItem.isLocal()) {
                view.localAdList.add(adItem);
            } else {
                if (adItem.isDefault()) {
                    view.fallbackAdList.add(adItem);
                } else if (adItem.isGdt()) {
                    view.gdtAdQueue.add(adItem);
                } else if (adItem.isCsj()) {
                    view.csjAdQueue.add(adItem);
                }
            }
            // Removing after filing means a repeat callback for the same URL finds no entry and
            // adds nothing.
            view.imageAdMap.remove(model);
            view.loadCount++;
            // Example: a local image loads (count 1, no refresh), then a Gdt image loads (count 2,
            // not default), so refreshPage(false) runs once and firstLoad turns false. If the
            // second image is a default one, the refresh waits for the next non-default load.
            if (view.firstLoad && view.loadCount > 1 && !adItem.isDefault()) {
                if (view.getContext() instanceof BookActivity) {
                    ((BookActivity) view.getContext()).refreshPage(false);
                    // firstLoad is cleared only inside the BookActivity branch, so under any other
                    // host it stays true and no refresh happens.
                    view.firstLoad = false;
                }
            }
        }
        // Always false, leaving the drawable to be handled by the request's own target as usual.
        return false;
    }
}
