package com.tallatix.mitaoread;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * AppStartTest's device (the stand-in server runs and every host points at it) for tests in other
 * packages: stopServer() ends the server it started, waitFor() runs the main looper while the app's
 * own threads work, up to 20 s.
 */
public class ServerDevice extends AppStartTest.Device {
    public static void stopServer() {
        if (AppStartTest.server != null) AppStartTest.server.destroy();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
