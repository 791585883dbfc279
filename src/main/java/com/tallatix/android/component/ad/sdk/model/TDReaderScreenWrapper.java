/*
 * Holds one advert for a reader screen, whichever source produced it. The source can be a CSJ feed
 * ad, a GDT native data object, a backend creative or an image link, and each has its own
 * constructor that also sets the type code. The text getters pick the field that matches the type.
 * clear either resumes or releases the held SDK objects, depending on whether the wrapper is
 * reused as a list item.
 */
package com.tallatix.android.component.ad.sdk.model;

import android.graphics.drawable.Drawable;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdManager;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class TDReaderScreenWrapper implements Comparable {

    public static final int ADVERT_GDT = 1;
    public static final int ADVERT_CSJ = 2;
    public static final int ADVERT_OWN = 3;
    public static final int ADVERT_DEFAULT = 4;
    public static final int ADVERT_FF = 5;

    public Drawable glideDrawable;
    public TTFeedAd ttFeedAd;
    public NativeUnifiedADData dataRef;
    public TDAdvertStrategyResponse.TDAdvertCreativity tdadvert;

    public String desc;
    public String imageLink;

    public boolean show;

    /**
     * 1:gdt 2:CSJ 3:own 4:default 5:FF ad
     */
    public int type = 2;

    public NativeAdManager mFFnativeManager;

    private boolean isFFAdExposured = false;

    public String kAdTag;

    public TDReaderScreenWrapper(TTFeedAd ad, int type) {
        ttFeedAd = ad;
        this.type = type;
    }

    public TDReaderScreenWrapper(NativeUnifiedADData data, int type) {
        dataRef = data;
        this.type = type;
    }

    public TDReaderScreenWrapper(TDAdvertStrategyResponse.TDAdvertCreativity tdadvert, int type) {
        this.tdadvert = tdadvert;
        this.type = type;
    }

    public TDReaderScreenWrapper(String link, int type) {
        imageLink = link;
        this.type = type;
    }

    public Drawable getGlideDrawable() {
        return glideDrawable;
    }

    public void setGlideDrawable(Drawable drawable) {
        glideDrawable = drawable;
    }

    /**
     * Own adverts give the creative's title and FF adverts its subtitle. Otherwise a set desc
     * wins, then the CSJ ad's description, then the GDT data's, else null. For example, a GDT
     * wrapper with desc unset returns dataRef.getDesc().
     */
    public String getDescription() {
        return isOwnAdvert() ? tdadvert.getTitle() :
                isFFAdvert() ? tdadvert.getSubtitle() : desc == null ?
                        ttFeedAd != null ? ttFeedAd.getDescription() :
                                dataRef == null ? null : dataRef.getDesc() : desc;
    }

    /**
     * Swaps title and subtitle compared with getDescription, and has no desc override. Own adverts
     * give the subtitle and FF adverts the title, then the CSJ ad's title, then the GDT data's,
     * else null.
     */
    public String getTitle() {
        return isOwnAdvert() ? tdadvert.getSubtitle() :
                isFFAdvert() ? tdadvert.getTitle() :
                        ttFeedAd != null ? ttFeedAd.getTitle() :
                                dataRef == null ? null : dataRef.getTitle();
    }

    public boolean isCsjAdvert() {
        return type == ADVERT_CSJ;
    }

    public boolean isGdtAdvert() {
        return type == ADVERT_GDT;
    }

    public boolean isDefaultAdvert() {
        return type == ADVERT_DEFAULT;
    }

    public boolean isFFAdvert() {
        return type == ADVERT_FF;
    }

    public boolean isOwnAdvert() {
        return type == ADVERT_OWN;
    }

    public boolean isOnlyImgStyle() {
        return isOwnAdvert() && tdadvert != null && tdadvert.styleImg();
    }

    /**
     * Every wrapper compares equal, so a stable sort such as Collections.sort leaves the list
     * order unchanged.
     */
    @Override
    public int compareTo(Object o) {
        return 0;
    }

    public NativeAdManager getmFFnativeManager() {
        return mFFnativeManager;
    }

    public void setmFFnativeManager(NativeAdManager mFFnativeManager) {
        this.mFFnativeManager = mFFnativeManager;
    }

    public boolean isFFAdExposured() {
        return isFFAdExposured;
    }

    public void setFFAdExposured(boolean FFAdExposured) {
        isFFAdExposured = FFAdExposured;
    }

    public String getkAdTag() {
        return kAdTag;
    }

    public void setkAdTag(String kAdTag) {
        this.kAdTag = kAdTag;
    }

    /**
     * Synchronized on the wrapper, so two clears cannot interleave the destroy and null steps.
     */
    public synchronized void clear(boolean isItem) {
        if (isGdtAdvert() && dataRef != null) {
            if (isItem) { //当作item时候resume gdt广告
                dataRef.resume();
            }
            else {
                // The data is destroyed before the reference is dropped; after this the GDT data
                // cannot be resumed.
                dataRef.destroy();
                dataRef = null;
            }
        }
        // Wrappers of the default type keep their drawable and CSJ ad, while the other four types
        // drop them. With isItem true nothing is released here.
        if (!isItem && (isCsjAdvert() || isGdtAdvert() || isOwnAdvert() || isFFAdvert())) {
            glideDrawable = null;
            ttFeedAd = null;
        }
    }
}
