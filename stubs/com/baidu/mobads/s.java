// Stand-in for the Baidu Mobads SDK (obfuscated name as the app calls it): the splash listener.
// a() present, a(String) failed, b() dismissed, c() clicked.
package com.baidu.mobads;

public interface s {
    void a();

    void a(String reason);

    void b();

    void c();
}
