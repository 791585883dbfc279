// Stand-in for the Tencent GDT ad SDK: banner size.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
