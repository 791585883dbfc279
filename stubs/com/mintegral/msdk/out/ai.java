// Stand-in for the Mintegral ad SDK (obfuscated name of its reward video listener, as the app calls it).
// a(id) loaded, b(id) video loaded, c(msg) load failed, a() shown, a(completed, name, amount) closed,
// d(msg) show failed, e(id) clicked, f(id) video completed, g(id) end card shown.
package com.mintegral.msdk.out;

public interface ai {
    void a();

    void a(String unitId);

    void a(boolean completed, String rewardName, float rewardAmount);

    void b(String unitId);

    void c(String message);

    void d(String message);

    void e(String unitId);

    void f(String unitId);

    void g(String unitId);
}
