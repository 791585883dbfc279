// Stand-in for the Umeng push SDK: message tracking. Takes the calls and keeps nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    private UTrack() {
    }

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
    }

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
