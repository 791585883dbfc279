package com.tallatix.mitaoread;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.tallatix.android.provider.TaduProvider;
import com.tallatix.android.view.TDMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * AppStartTest's device (the stand-in server runs and every host points at it) for tests in other
 * packages: stopServer() ends the server it started and waits for it to go, waitFor() runs the main looper while the app's
 * own threads work, up to 20 s.
 */
public class ServerDevice extends AppStartTest.Device {
    public static void stopServer() {
        if (AppStartTest.server == null) return;
        AppStartTest.server.destroy();
        try {
            AppStartTest.server.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The main screen as the launcher's start leaves it (the provider up, permissions granted), its shelf shown. */
    public static TDMainActivity startMain() throws InterruptedException {
        Robolectric.setupContentProvider(TaduProvider.class, "com.tallatix.mitaoread.provider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity main = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        waitFor(() -> AppStartTest.visibleText(main).contains("去书城"));
        return main;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
