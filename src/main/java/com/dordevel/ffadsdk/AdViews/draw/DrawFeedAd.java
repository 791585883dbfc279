/*
 * Vendor-neutral view of one loaded draw feed ad, handed to apps through
 * DrawAdListener.onAdsLoaded. The Toutiao wrapper forwards each method straight to the vendor ad.
 * Apps call registerView with their container and views to get click and show callbacks. They may
 * also set a video listener for retry and click events.
 */
package com.dordevel.ffadsdk.AdViews.draw;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface DrawFeedAd {
    void setCanInterruptVideoPlay(boolean z);

    void setPauseIcon(Bitmap bitmap, int i);

    void setVideoListener(DrawVideoListener drawVideoListener);

    /**
     * In the Toutiao wrapper, list and list2 become the second and third arguments of the vendor's
     * registerViewForInteraction.
     */
    void registerView(@NonNull ViewGroup viewGroup, @NonNull List<View> list, @NonNull List<View> list2, DrawInteractionListener drawInteractionListener);

    View getAdView();

    Bitmap getAdLogo();

    String getTitle();

    String getDescription();

    String getButtonText();

    public interface DrawVideoListener {
        /**
         * 当视频播放失败时调用广告，请尝试重新播放广告组件
         */
        void onVideoRetry();

        void onVideoClick();
    }

    /**
     * 创意按钮交互回调
     */
    public interface DrawInteractionListener {
        /**
         * 当广告view被点击时回调
         *
         * @param view 触发点击的view
         * @param ad   响应广告
         */
        void onAdClicked(View view, DrawFeedAd ad);

        /**
         * 当广告创意按钮被点击时回调
         *
         * @param view 触发点击的view
         * @param ad   响应广告
         */
        void onCreativeClick(View view, DrawFeedAd ad);

        /**
         * 当广告展示时回调
         *
         * @param ad 响应广告
         */
        void onAdShow(DrawFeedAd ad);
    }
}
