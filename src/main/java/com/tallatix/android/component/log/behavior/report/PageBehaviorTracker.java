package com.tallatix.android.component.log.behavior.report;

import com.tallatix.android.component.log.behavior.advert.AdvertBehavior;

/**
 * The page-change callbacks of the old ad views as behaviour records: flipped = the ad was shown,
 * selected = it failed, reset = it was clicked; the first argument is the platform (1 GDT, 2 CSJ),
 * the second the view's position code.
 */
public class PageBehaviorTracker {

    public static final PageBehaviorTracker instance = new PageBehaviorTracker();

    private PageBehaviorTracker() {
    }

    public void reportFlipped(int platform, int position) {
        AdvertBehavior.INSTANCE.reportExposure(platform, position);
    }

    public void reportSelected(int platform, int position) {
        AdvertBehavior.INSTANCE.reportError(platform, position);
    }

    public void reportReset(int platform, int position) {
        AdvertBehavior.INSTANCE.reportClick(platform, position);
    }

    /**
     * The click record of one of the app's own (CMS) adverts.
     */
    public String buildClickEvent(String tag, String advertId) {
        return tag + "_click_tadu_" + advertId;
    }
}
