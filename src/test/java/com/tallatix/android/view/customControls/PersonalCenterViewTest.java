package com.tallatix.android.view.customControls;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/** The side menu's check-in icon, from the start: it goes through ARouter's route to the check-in page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PersonalCenterViewTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void checkInIconOpensTheCheckInPage() throws Exception {
        Activity main = AppStartTest.launch(AppStartTest.presetTitles());
        openMenu(main);
        tap(main.findViewById(R.id.check_in));
        ServerDevice.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(AppStartTest.startNext() instanceof CheckInActivity);
    }

    /** Opens the main screen's side menu as a user does: a tap on the avatar, then the frames the device draws while it slides in. */
    public static void openMenu(Activity main) {
        tap(main.findViewById(R.id.layout_user_avatar));
        View decor = main.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(new Canvas(frame));
        }
    }
}
