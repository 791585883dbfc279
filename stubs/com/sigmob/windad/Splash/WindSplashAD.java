// Stand-in for the Sigmob (WindAd) ad SDK: a placeholder splash. Puts a solid-colour view in the
// container, reports it presented, clicks, and closed after a few seconds. No network.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class WindSplashAD {
    private static final long SHOW_MILLIS = 5000;

    public WindSplashAD(Activity activity, ViewGroup container, WindSplashAdRequest request,
                        final WindSplashADListener listener) {
        View view = new View(activity);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.b();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.c();
            }
        }, SHOW_MILLIS);
    }
}
