package com.tallatix.android.component.log.behavior.advert;

import android.text.TextUtils;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.provider.advert.AdvertPosition;

/**
 * Behaviour records of the old ad layer: "{position tag}_{display|displayFailed|click|skip}_{GDT|CSJ}"
 * for SDK ads (platform 1 GDT, 2 CSJ; position a code from AdvertPosition.getPositionCode), and
 * "{tag}_display_tadu_{advert id}" for the app's own (CMS) adverts.
 */
public enum AdvertBehavior {
    INSTANCE;

    public void reportExposure(int platform, int position) {
        report(position, "display", platform);
    }

    public void reportError(int platform, int position) {
        report(position, "displayFailed", platform);
    }

    public void reportClick(int platform, int position) {
        report(position, "click", platform);
    }

    public void reportSkip(int platform, int position) {
        report(position, "skip", platform);
    }

    public String createExposureEvent(String tag, String advertId) {
        return tag + "_display_tadu_" + advertId;
    }

    private void report(int position, String action, int platform) {
        String tag = AdvertPosition.getPositionTag(position);
        // The bookshelf has no tag and is not recorded.
        if (!TextUtils.isEmpty(tag)) {
            AnalyticsEvents.reportEventNoCallback(tag + "_" + action + "_" + AdvertPosition.getPlatformName(platform));
        }
    }
}
