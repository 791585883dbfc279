package com.tallatix.android.component.ad.callback;

/**
 * 广告加载接口
 */

public interface AdLoader {

    /**
     *
     * 广告是否开启，不开启不进行加载
     * @return
     */
    boolean isEnabled();

    /**
     * 开始加载广告
     */
    void load();

    /**
     * 应用Id
     * @return
     */
    String getAppId();

    /**
     * 广告位Id
     * @return
     */
    String getPosId();
}
