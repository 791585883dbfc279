// Stand-in for the Baidu Mobads SDK (obfuscated name as the app calls it): the interstitial ad.
// Loads a placeholder at once; showing it displays nothing and reports presented, then dismissed.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

public class o {
    private p listener;
    private boolean ready;

    /** Sets the app id (the SDK's setAppSid); the placeholder needs none. */
    public static void a(Context context, String appId) {
    }

    public o(Context context, String adPlaceId) {
    }

    public void a(p listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void b() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    /** isAdReady */
    public boolean a() {
        return ready;
    }

    /** showAd */
    public void a(Activity activity) {
        ready = false;
        final p l = listener;
        if (l == null) {
            return;
        }
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                l.b();
                l.c();
            }
        });
    }

    /** destroy */
    public void c() {
        listener = null;
    }
}
