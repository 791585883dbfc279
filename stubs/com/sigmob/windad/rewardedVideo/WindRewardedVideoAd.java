// Stand-in for the Sigmob (WindAd) ad SDK: a placeholder reward video. Loading reports it loaded and
// preloaded; showing plays nothing and reports start, end and close. No network.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * One shared instance with one listener: loadAd marks the placement id ready only when its posted
 * main-thread task runs, so isReady stays false until then, while show clears it at once.
 */
public final class WindRewardedVideoAd {
    private static final WindRewardedVideoAd SHARED = new WindRewardedVideoAd();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    private WindRewardedVideoAd() {
    }

    public static WindRewardedVideoAd sharedInstance() {
        return SHARED;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(final WindVideoAdRequest request) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready.add(request.getPlacementId());
                if (listener != null) {
                    listener.a(request.getPlacementId());
                    listener.b(request.getPlacementId());
                }
            }
        });
        return true;
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public boolean show(Activity activity, final WindVideoAdRequest request) {
        ready.remove(request.getPlacementId());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.d(request.getPlacementId());
                    listener.e(request.getPlacementId());
                    listener.a(new WindRewardInfo(), request.getPlacementId());
                }
            }
        });
        return true;
    }
}
