// Stand-in for the ByteDance CSJ ad SDK: the ad request.
package com.bytedance.sdk.openadsdk;

/**
 * Keeps only the code id, ad count and one size; deep-link, orientation, reward, user and extra
 * settings are dropped, unlike the SDK's slot, which sends them with the request.
 */
public class AdSlot {
    final String codeId;
    final int adCount;
    final int width;
    final int height;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        adCount = b.adCount;
        width = b.width;
        height = b.height;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private int width;
        private int height;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAdCount(int count) {
            this.adCount = count;
            return this;
        }

        /** Size of a template ("express") ad in dp; the placeholder image takes it when no image size is set. */
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            if (width == 0 && height == 0) {
                this.width = (int) widthDp;
                this.height = (int) heightDp;
            }
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
