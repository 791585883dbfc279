/*
 * Turns each reward-video event into a callJs call, so the page's FFRewardVideoBack receives a
 * fixed method name, such as onADLoad or onReward, plus a short message.
 */
package com.dordevel.ffadsdk.AdViews.Activity;

import com.dordevel.ffadsdk.AdViews.rewardvideo.AdListener;

class RewardAdListener implements AdListener {
    final FFAdGWebActivity activity;

    RewardAdListener(FFAdGWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoad() {
        activity.callJs("onADLoad", "激励视频数据响应成功~");
    }

    @Override
    public void onVideoCached() {
        activity.callJs("onVideoCached", "激励视频视频缓存成功~");
    }

    @Override
    public void onAdShow() {
        activity.callJs("onADShow", "激励视频视频展示~");
    }

    @Override
    public void onAdExpose() {
        activity.callJs("onADExpose", "激励视频发送曝光~");
    }

    @Override
    public void onReward() {
        activity.callJs("onReward", "激励视频激励完成~");
    }

    @Override
    public void onAdClick() {
        activity.callJs("onADClick", "激励视频视频点击~");
    }

    @Override
    public void onVideoComplete() {
        activity.callJs("onVideoComplete", "激励视频视频点击~");
    }

    @Override
    public void onAdClose() {
        activity.callJs("onADClose", "激励视频广告关闭~");
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Only the message reaches the page. The error code is dropped, and a null message appears
        // as the text null.
        activity.callJs("onError", "激励视频错误:" + errorMessage + "~");
    }
}
