package com.tallatix.android.component.reply;

import com.tallatix.android.network.constant.ResultCodes;

/**
 * Envelope of the book-bar (comment) host replies: {status, msg, data}; status 100 is success.
 */
public class ReplyResponse<T> {
    private int status;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return status == ResultCodes.STATUS_CODE_100;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
