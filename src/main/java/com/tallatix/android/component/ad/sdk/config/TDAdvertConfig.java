/*
 * Holds the ad endpoint paths, the ad server address lookup, and numeric codes for ad sources,
 * display styles, SDK types and sale types. LOAD_SDK_OR_CPT_ADVERT_INTERVAL, five minutes, is the
 * freshness window that TDAdCacher applies to cached adverts.
 */
package com.tallatix.android.component.ad.sdk.config;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.mitaoread.R;

import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Describe : 广告业务配置
 */

public class TDAdvertConfig {
    public static final String ADVERT_ELEVEN = "/eleven";
    public static final String ADVERT_TOKEN = "/token";

    /**
     * Resolves the advertAddress string resource through the host config. Any exception is logged
     * and an empty string is returned, so getAdvertUpload then yields only the upload path.
     */
    public static String getAdvertAddress() {
        try {
            return ApplicationData.instance.getHostConfig().resolveUrl(ApplicationData.instance.getString(R.string.advertAddress));
        } catch (Exception e) {
            AppLogger.error("TD advert get address error.");
        }
        return "";
    }

    public static String getAdvertUpload() {
        return getAdvertAddress() + ADVERT_UPLOAD;
    }

    /**
     * This is a compile-time constant, so declaring it after getAdvertUpload does not change the
     * value used there.
     */
    public static final String ADVERT_UPLOAD = "/upload";

    /**
     * 自有广告
     */
    public static final int DIRECT_SOURCE = 0;
    /**
     * SDK 广告
     */
    public static final int SDK_SOURCE = 1;
    /**
     * FF 广告
     */
    public static final int FF_SOURCE = 3;
    /**
     * 左图右文
     */
    public static final int STYLE_LEFT_IMG_RIGHT_TEXT = 1;
    /**
     * 顶部图片 + 底部文字
     */
    public static final int STYLE_TOP_IMG_BOTTOM_TEXT = 2;
    /**
     * 文字 图片 文字 第一行
     */
    public static final int STYLE_TEXT_IMG_TEXT_FIRST = 3;
    /**
     * 文字 图片 文字 第二行
     */
    public static final int STYLE_TEXT_IMG_TEXT_SECOND = 4;
    /**
     * 开屏式
     */
    public static final int STYLE_SPLASH = 0;
    /**
     * 图片样式
     */
    public static final int STYLE_IMG = 5;
    /**
     * 开屏时长5S
     */
    public static final long SPLASH_DURATION_TIME = 5 * 1000;


    /**
     * These SDK type codes match TDAdvertType.GDT and TDAdvertType.CSJ, which use the same values
     * 1 and 2.
     */
    public static final int SDK_TYPE_GDT = 1;
    public static final int SDK_TYPE_CSJ = 2;

    // 广告售卖类型
    public static final int AD_TYPE_CPT = 1;
    public static final int AD_TYPE_PDB = 2;
    public static final int AD_TYPE_PD = 3;

    /**
     * 缓存时间
     */
    public static final long LOAD_SDK_OR_CPT_ADVERT_INTERVAL = TimeUnit.MINUTES.toMillis(5);
}
