/*
 * Holds the size, deep-link, reward, user and orientation settings for a reward-video request as
 * read-only values; the only way to obtain one is Builder.build, which copies every Builder field
 * into a new instance, and TouTiaoRewardAd reads them into its AdSlot.
 */
package com.dordevel.ffadsdk.AdViews.rewardvideo;

public class AdConfig {

    private int width;
    private int height;
    private boolean supportDeepLink;
    private String rewardName;
    private int rewardAmount;
    private String mediaExtra;
    private String userId;
    /**
     * This default of 2 never survives: build always overwrites orientation with the Builder's
     * value, which is 0 unless setOrientation was called.
     */
    private int orientation = 2;

    /**
     * Private, so callers must go through Builder.
     */
    private AdConfig() {

    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public String getUserId() {
        return userId;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Unset fields keep Java defaults: 0 for the sizes, reward amount and orientation, false for
     * deep links and null for the strings.
     */
    public static class Builder {
        private int width;
        private int height;
        private boolean supportDeepLink;
        private String rewardName;
        private int rewardAmount;
        private String mediaExtra;
        private String userId;
        private int orientation;

        /**
         * Width and height are always set together; each call replaces both.
         */
        public Builder setImageSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Each call makes a fresh AdConfig, so one Builder can produce several configs and later
         * setter calls do not change configs already built.
         */
        public AdConfig build() {
            AdConfig result = new AdConfig();
            result.supportDeepLink = supportDeepLink;
            result.mediaExtra = mediaExtra;
            result.orientation = orientation;
            result.rewardAmount = rewardAmount;
            result.rewardName = rewardName;
            result.height = height;
            result.width = width;
            result.userId = userId;
            return result;
        }

    }
}
