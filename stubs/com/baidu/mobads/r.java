// Stand-in for the Baidu Mobads SDK (obfuscated name as the app calls it): the splash ad. Puts a
// solid-colour placeholder in the container, reports it present, clicks, and dismissed after a few
// seconds. No network.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class r {
    private static final long SHOW_MILLIS = 5000;

    /** Sets the app id (the SDK's setAppSid); the placeholder needs none. */
    public static void a(Context context, String appId) {
    }

    public r(Context context, ViewGroup container, final s listener, String adPlaceId, boolean canClick) {
        View view = Placeholder.view(context);
        if (canClick) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.c();
                }
            });
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
        Placeholder.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.b();
            }
        }, SHOW_MILLIS);
    }
}
