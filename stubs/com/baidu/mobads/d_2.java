// Stand-in for the Baidu Mobads SDK (obfuscated name d as the app calls it): the banner view, a
// solid-colour placeholder that reports ready and shown once its listener is set, and clicks.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;

public class d_2 extends RelativeLayout {
    private e_2 listener;

    /** Sets the app id (the SDK's setAppSid); the placeholder needs none. */
    public static void a(Context context, String appId) {
    }

    public d_2(Context context, String adPlaceId) {
        super(context);
        setBackgroundColor(Placeholder.COLOR);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.b(new JSONObject());
                }
            }
        });
    }

    public void a(final e_2 listener) {
        this.listener = listener;
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                listener.a(d_2.this);
                listener.a(new JSONObject());
            }
        });
    }

    /** destroy */
    public void a() {
        listener = null;
    }
}
