// Stand-in for the Sigmob (WindAd) ad SDK (method names as the app calls them): the splash listener.
// a() presented, a(error, placementId) failed, b() clicked, c() closed.
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

public interface WindSplashADListener {
    void a();

    void a(WindAdError error, String placementId);

    void b();

    void c();
}
