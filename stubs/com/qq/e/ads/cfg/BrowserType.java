// Stand-in for the Tencent GDT ad SDK: where landing pages open.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Default, Inner, Sys
}
