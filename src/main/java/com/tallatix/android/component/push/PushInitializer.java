/*
 * Entry points for the push tasks: runAll() runs JPush first, then Umeng, and each task applies
 * its own run() check.
 */
package com.tallatix.android.component.push;

public class PushInitializer {

    /**
     * 跑所有PushInitTask
     */
    public static void runAll() {
        runJPush();
        runUmeng();
    }

    public static void runJPush() {
        new JPushInit().run();
    }

    public static void runUmeng() {
        new UmengPushInit().run();
    }
}
