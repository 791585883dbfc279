package com.tallatix.android.component.ad.callback;

/**
 * Desction: 获取 广告 Id 接口
 */
public interface AdIdProvider {
    /**
     * Supplies the ad id for whichever object holds this provider.
     */
    String getAdId();
}
