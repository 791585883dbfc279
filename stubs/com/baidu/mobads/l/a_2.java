// Stand-in for the Baidu Mobads SDK (obfuscated name l.a as the app calls it): the reward video.
// a() load reports the video downloaded; b() show plays nothing and reports shown, completed and
// closed. No network.
package com.baidu.mobads.l;

import android.content.Context;

import com.baidu.mobads.Placeholder;

public class a_2 {
    private final b_2 listener;

    /** Sets the app id (the SDK's setAppSid); the placeholder needs none. */
    public static void a(String appId) {
    }

    public a_2(Context context, String adPlaceId, b_2 listener) {
        this.listener = listener;
    }

    /** load */
    public void a() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                listener.c();
            }
        });
    }

    /** show */
    public void b() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                listener.a();
                listener.e();
                listener.a(0f);
            }
        });
    }

    /** pause: nothing plays */
    public void c() {
    }

    /** resume: nothing plays */
    public void d() {
    }

    /**
     * a() shown, b() clicked, a(float) closed at the play time, a(String) failed, c() video downloaded,
     * d() download failed, e() play completed.
     */
    public interface b_2 {
        void a();

        void b();

        void a(float playTime);

        void a(String reason);

        void c();

        void d();

        void e();
    }
}
