// Stand-in for the Baidu Mobads native SDK (obfuscated name com.baidu.a.a.f as the app calls it):
// the request parameters and their builder.
package com.baidu.a.a;

public class f_2 {
    final int count;

    private f_2(int count) {
        this.count = count;
    }

    public static class a_2 {
        private int count = 1;

        /** The number of ads asked for. */
        public a_2 c(int count) {
            this.count = count;
            return this;
        }

        /** build */
        public f_2 a() {
            return new f_2(count);
        }
    }
}
