// Stand-in for the Tencent GDT ad SDK: a banner, a solid-colour placeholder (no network).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.Placeholder;

public class UnifiedBannerView extends FrameLayout {
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        setBackgroundColor(Placeholder.COLOR);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UnifiedBannerView.this.listener != null) {
                    UnifiedBannerView.this.listener.onADClicked();
                }
            }
        });
    }

    /**
     * The interval is ignored and this banner never reloads, unlike the GDT SDK, where this sets
     * an auto-refresh period.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADReceive();
                    listener.onADExposure();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
