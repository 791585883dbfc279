// Stand-in for the Mintegral ad SDK: a placeholder interstitial video. Loading reports it loaded;
// showing plays nothing and reports shown, completed and closed. No network.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MTGInterstitialVideoHandler {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.a(unitId);
                    listener.b(unitId);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * ready drops to false at once, before the posted callbacks run, and the listener always gets
     * completed=true because nothing can be skipped.
     */
    public void show() {
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                    listener.f(unitId);
                    listener.a(true);
                }
            }
        });
    }
}
