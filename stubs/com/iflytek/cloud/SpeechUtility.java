// Stand-in for the iFlytek speech (MSC) SDK: the SDK set-up a synthesizer needs. Reaches no server.
package com.iflytek.cloud;

import android.content.Context;

public final class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    /** params: comma-separated key=value pairs such as "appid=…,engine_mode=msc". */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    static synchronized boolean created() {
        return utility != null;
    }
}
