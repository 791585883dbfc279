// Stand-in for the Mintegral ad SDK (method names as the app calls them): the interstitial video
// listener. a(id) loaded, b(id) video loaded, c(msg) load failed, a() shown, a(completed) closed,
// d(msg) show failed, e(id) clicked, f(id) video completed, g(id) end card shown.
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {
    void a();

    void a(String unitId);

    void a(boolean completed);

    void b(String unitId);

    void c(String message);

    void d(String message);

    void e(String unitId);

    void f(String unitId);

    void g(String unitId);
}
