package com.dordevel.ffadsdk.AdViews.loader;

/**
 * 广告事件监听回调
 */

public interface AdEventListener {
    /**
     * 广告数据加载成功
     */
    public void onLoaded();

    /**
     * 广告数据加载失败
     *
     * @param error 错误信息
     */
    public void onError(String error);

    /**
     * 广告打开
     */
    public void onShown();

    /**
     * 广告点击
     */
    public void onClicked();

    /**
     * 广告关闭
     */
    public void onClosed();

    /**
     * 广告播放完毕
     */
    public void onComplete();
}
