/*
 * Shared status codes, each with a static test that is true for exactly one code: success for
 * SHOW, fail for HIDE, close for CLOSE.
 */
package com.tallatix.android.component.ad.sdk.config;

/**
 * <p>
 * Describe : 基础状态
 * <p>
 */

public abstract class TDBaseStatus {
    public static final int SHOW = 1;
    public static final int HIDE = 2;
    public static final int CLOSE = 3;

    public static boolean success(int status) {
        return SHOW == status;
    }

    public static boolean fail(int status) {
        return HIDE == status;
    }

    public static boolean close(int status) {
        return CLOSE == status;
    }
}
