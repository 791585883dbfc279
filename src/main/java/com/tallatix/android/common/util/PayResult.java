/*
 * Holds an Alipay payment result: the constructor copies the three known keys from the result map
 * into fields, and toString prints all three on one line.
 */
package com.tallatix.android.common.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay payV2 result: the map holds "resultStatus" (9000 paid, 8000 pending, 6001 cancelled,
 * anything else failed), "result" and "memo".
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // With a null map all three fields stay null, so getResultStatus returns null.
        if (rawResult == null) {
            return;
        }
        // Other keys are ignored; TextUtils.equals compares text by value.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
