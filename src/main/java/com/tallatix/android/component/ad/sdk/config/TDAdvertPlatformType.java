/*
 * Codes for the two platforms a slot can switch between; a stored 0 means PLATFORM_DORDEVEL.
 */
package com.tallatix.android.component.ad.sdk.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * Describe : 广告平台 type
 * <p>
 */
public class TDAdvertPlatformType {

    public static final int PLATFORM_DORDEVEL = 0;
    public static final int PLATFORM_TADU = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ADPlatformType {
    }
}
