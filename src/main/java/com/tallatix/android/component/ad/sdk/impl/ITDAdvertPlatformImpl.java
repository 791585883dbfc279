/*
 * Lets an advert source report its platform as an integer type code.
 */
package com.tallatix.android.component.ad.sdk.impl;

public interface ITDAdvertPlatformImpl {
    /**
     * 获取广告平台
     */
    int getPlatformType();
}
