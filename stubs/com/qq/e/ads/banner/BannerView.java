// Stand-in for the Tencent GDT ad SDK: the old banner, a solid-colour placeholder (no network).
package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.Placeholder;

public class BannerView extends FrameLayout {
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        setBackgroundColor(Placeholder.COLOR);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        });
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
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
                    listener.onADReceiv();
                    listener.onADExposure();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
