package com.tallatix.android.network;

import com.tallatix.android.network.constant.ResultCodes;

/**
 * Envelope of every app-server reply on the Rx path, parsed by Gson: {code, message, data}, the same
 * shape as RetrofitResult. Code 100 is success.
 */
public class BaseResponse<T> {

    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return code == ResultCodes.STATUS_CODE_100;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
