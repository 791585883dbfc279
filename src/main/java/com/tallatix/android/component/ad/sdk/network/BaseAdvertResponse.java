package com.tallatix.android.component.ad.sdk.network;

/**
 * Envelope of every ad host answer: {code, msg, data}.
 */
public class BaseAdvertResponse<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == TDHttpCode.SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
