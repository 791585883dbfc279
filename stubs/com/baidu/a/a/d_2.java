// Stand-in for the Baidu Mobads native SDK (obfuscated name com.baidu.a.a.d as the app calls it):
// a native load error.
package com.baidu.a.a;

public class d_2 {
    private final int code;

    public d_2(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
