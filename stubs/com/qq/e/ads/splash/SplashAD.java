// Stand-in for the Tencent GDT ad SDK: a placeholder splash ad. fetchAndShowIn puts a solid-colour
// view in the container, reports present/exposure, then counts down and reports it dismissed
// (at once when the skip view is clicked). No network.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.Placeholder;

public class SplashAD {
    private static final long SHOW_MILLIS = 5000;

    private final Activity activity;
    private final View skipView;
    private final SplashADListener listener;
    private boolean dismissed;

    public SplashAD(Activity activity, View skipView, String appId, String posId, SplashADListener listener,
                    int fetchDelay) {
        this.activity = activity;
        this.skipView = skipView;
        this.listener = listener;
    }

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, null, appId, posId, listener, fetchDelay);
    }

    public void fetchAndShowIn(ViewGroup container) {
        View view = Placeholder.view(activity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (skipView != null) {
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
                // Only two ticks are sent, 5000 here and 0 at the end, not a countdown through the
                // seconds between.
                listener.onADTick(SHOW_MILLIS);
            }
        });
        Placeholder.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs even after a skip, so onADTick(0) can follow onADDismissed.
                listener.onADTick(0);
                dismiss();
            }
        }, SHOW_MILLIS);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
