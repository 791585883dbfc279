// Stand-in for the Sigmob (WindAd) ad SDK (method names as the app calls them): the reward video
// listener. a(id) loaded, b(id) preloaded, c(id) preload failed, d(id) play started, e(id) play ended,
// f(id) clicked, a(info, id) closed, a(error, id) load error, b(error, id) play error.
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdError;

public interface WindRewardedVideoAdListener {
    void a(String placementId);

    void b(String placementId);

    void c(String placementId);

    void d(String placementId);

    void e(String placementId);

    void f(String placementId);

    void a(WindRewardInfo info, String placementId);

    void a(WindAdError error, String placementId);

    void b(WindAdError error, String placementId);
}
