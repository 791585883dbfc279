/*
 * Model of the strategy reply: a list of adverts, each tagged with a source code that says which
 * nested part matters. SDK adverts carry code-position data and direct adverts carry a creative.
 * Each advert also holds client-side state for caching, failed builds and FF advert handling.
 * Predicate methods turn the raw integer codes into booleans, so callers need not compare numbers
 * themselves.
 */
package com.tallatix.android.component.ad.sdk.model;

import com.dordevel.ffadsdk.AdViews.Native.NativeAdManager;

import java.util.List;

public class TDAdvertStrategyResponse {
    /**
     * Null until it is set. getAds returns the stored list itself, so callers share it and can
     * change it.
     */
    private List<TDAdvert> ads;

    public List<TDAdvert> getAds() {
        return ads;
    }

    public void setAds(List<TDAdvert> ads) {
        this.ads = ads;
    }

    /**
     * One advert slot. ad_source picks the kind: 0 is direct, 1 is SDK and 3 is FF. Any other
     * value, such as 2, makes all three predicates false.
     */
    public static class TDAdvert {
        /**
         * 广告来源。0直投广告，1Sdk广告，3FF广告。
         */
        private int ad_source;
        /**
         * 广告代码位id
         */
        private String ad_position_id;
        /**
         * ad_source=1时的SDK广告代码位。
         */
        private TDAdvertSdk ad_sdk;
        /**
         * 直投广告的创意
         */
        private TDAdvertCreativity ad_creativity;

        /**
         * 广告缓存的时间
         */
        private long latestCacheTimestamp;
        /**
         * 记录此广告是否加载失败
         */
        private boolean errorBuild = false;

        /**
         * These client-side handles are transient, so serializers that honour the modifier neither
         * write nor fill them. On each parsed object they start as null and false.
         */
        public transient NativeAdManager mFFnativeManager;

        private transient boolean isFFAdExposured = false;
        /**
         * 是否是SDK广告
         */
        public boolean isSdkAd() {
            // Only 1 counts as SDK; ad_sdk's type then tells which SDK it is.
            return ad_source == 1;
        }

        public boolean isFFAd() {
            return ad_source == 3;
        }

        public boolean isDirectAd() {
            return ad_source == 0;
        }

        public int getAd_source() {
            return ad_source;
        }

        public void setAd_source(int ad_source) {
            this.ad_source = ad_source;
        }

        public String getAd_position_id() {
            return ad_position_id;
        }

        public void setAd_position_id(String ad_position_id) {
            this.ad_position_id = ad_position_id;
        }

        public TDAdvertSdk getAd_sdk() {
            return ad_sdk;
        }

        public void setAd_sdk(TDAdvertSdk ad_sdk) {
            this.ad_sdk = ad_sdk;
        }

        public TDAdvertCreativity getAd_creativity() {
            return ad_creativity;
        }

        public void setAd_creativity(TDAdvertCreativity ad_creativity) {
            this.ad_creativity = ad_creativity;
        }

        public long getLatestCacheTimestamp() {
            return latestCacheTimestamp;
        }

        public void setLatestCacheTimestamp(long latestCacheTimestamp) {
            this.latestCacheTimestamp = latestCacheTimestamp;
        }

        public boolean isErrorBuild() {
            return errorBuild;
        }

        public void setErrorBuild(boolean errorBuild) {
            this.errorBuild = errorBuild;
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
    }

    /**
     * SDK code position used when ad_source is 1. Type 1 means GDT and 2 means CSJ; any other
     * value makes both isGdt and isCsj false.
     */
    public static class TDAdvertSdk {
        /**
         * 代码位id
         */
        private String position_id;
        /**
         * sdk类型。1广点通，2穿山甲。
         */
        private int type;
        /**
         * 广告标识id
         */
        private String media_id;

        public boolean isGdt() {
            return type == 1;
        }

        public boolean isCsj(){
            return type == 2;
        }

        public String getPosition_id() {
            return position_id;
        }

        public void setPosition_id(String position_id) {
            this.position_id = position_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMedia_id() {
            return media_id;
        }

        public void setMedia_id(String media_id) {
            this.media_id = media_id;
        }
    }

    /**
     * Creative for a direct advert: display text, picture and jump link, a style code and a sale
     * type.
     */
    public static class TDAdvertCreativity {
        private String id;
        private String order_id;
        private String picture_url;
        private String title;
        private String subtitle;
        private String jump_url;
        /**
         * The only style value given meaning here is 5, through styleImg.
         */
        private int style;
        /**
         * 1.CPT 2.PDB 3.PD
         */
        private int sale_type;

        /**
         * Separate from sale_type and style; no predicate here reads it.
         */
        private int type;

        private String kAdTag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public void setPicture_url(String picture_url) {
            this.picture_url = picture_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public int getSale_type() {
            return sale_type;
        }

        public void setSale_type(int sale_type) {
            this.sale_type = sale_type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isCpt() {
            return sale_type == 1;
        }

        public boolean isPdb() {
            return sale_type == 2;
        }

        public boolean isPd() {
            return sale_type == 3;
        }

        /**
         * True for sale types 2 and 3 (PDB and PD). CPT (1) and any unknown value give false.
         */
        public boolean isPdAd() {
            return isPd() || isPdb();
        }

        /**
         * Style 5 is the value TDReaderScreenWrapper.isOnlyImgStyle checks for own adverts.
         */
        public boolean styleImg() {
            return style == 5;
        }

        public String getkAdTag() {
            return kAdTag;
        }

        public void setkAdTag(String kAdTag) {
            this.kAdTag = kAdTag;
        }
    }
}
