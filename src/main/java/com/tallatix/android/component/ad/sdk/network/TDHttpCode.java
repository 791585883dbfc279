/*
 * Named integer status codes for advert responses. BaseAdvertObserver matches TOKEN_EXPIRED to
 * trigger a token refresh.
 */
package com.tallatix.android.component.ad.sdk.network;

/**
 * 请求状态码
 */
public class TDHttpCode {
    /**
     * 该状态代表请求成功
     */
    public static final int SUCCESS = 200;

    public static final int TOKEN_DISMISS = 400;
    //token失效
    public static final int TOKEN_EXPIRED = 401;

}
