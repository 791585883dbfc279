package com.tallatix.android.view.customControls;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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
        tap(main.findViewById(R.id.check_in));
        ServerDevice.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(AppStartTest.startNext() instanceof CheckInActivity);
    }
}
