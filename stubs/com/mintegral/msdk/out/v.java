// Stand-in for the Mintegral ad SDK (obfuscated name of its reward video handler, as the app calls it):
// a placeholder reward video. a() load reports it loaded; a(rewardId) show plays nothing and reports
// shown, completed and closed. No network.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class v {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String unitId;
    private ai listener;
    private boolean ready;

    public v(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void a(ai listener) {
        this.listener = listener;
    }

    /** load */
    public void a() {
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

    /** isReady */
    public boolean c() {
        return ready;
    }

    /** show */
    public void a(String rewardId) {
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                    listener.f(unitId);
                    listener.a(true, "", 0f);
                }
            }
        });
    }
}
