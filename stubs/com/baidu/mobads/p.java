// Stand-in for the Baidu Mobads SDK (obfuscated name as the app calls it): the interstitial listener.
// a() ready, b() presented, a(o) clicked, c() dismissed, a(String) failed.
package com.baidu.mobads;

public interface p {
    void a();

    void b();

    void a(o ad);

    void c();

    void a(String reason);
}
