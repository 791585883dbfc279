/*
 * Each test starts the main screen, opens its side menu with openMenu and checks one thing: where
 * the check-in icon goes, the name shown before and after a visitor binds a phone, or whether BACK
 * closes the menu. The looper is PAUSED, so posted work runs only when the test advances the main
 * looper. That is why each open is followed by frames, and why the account test idles around its
 * refresh.
 */
package com.tallatix.android.view.customControls;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.account.PhoneAccountTest;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The side menu: its check-in icon goes through ARouter's route to the check-in page; the account it shows; BACK closes it. */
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
        // The start is looked for on the application's shadow rather than the activity's, since
        // the route may start the page from the application context.
        ServerDevice.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The check is on the type of the activity built from the next started intent, so any
        // route that resolves to CheckInActivity passes.
        assertTrue(AppStartTest.startNext() instanceof CheckInActivity);
    }

    @Test
    public void aVisitorWhoBindsAPhoneSeesTheAccountInTheMenu() throws Exception {
        TDMainActivity main = ServerDevice.startMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the start's own refreshes are over
        openMenu(main);
        TextView name = main.findViewById(R.id.user_name);
        // 游客 is the visitor name shown before any account is bound.
        ServerDevice.waitFor(() -> "游客".contentEquals(name.getText()));
        PhoneAccountTest.bindPhone("13800000013");
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        // Pausing and then resuming the main screen through Instrumentation gives it the lifecycle
        // of a user coming back to it, which is when the menu has to show the new account.
        device.callActivityOnPause(main);
        device.callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 立即登录 shows only while no account is shown, so its absence together with a changed name
        // shows the bound account.
        ServerDevice.waitFor(() -> !AppStartTest.visibleText(main).contains("立即登录"));
        assertFalse(AppStartTest.visibleText(main).contains("立即登录"));
        assertNotEquals("游客", name.getText().toString());
    }

    @Test
    public void backWithTheMenuOpenClosesItAndTheMainScreenStays() throws Exception {
        TDMainActivity main = ServerDevice.startMain();
        openMenu(main);
        assertTrue(main.getSlidingMenu().isMenuShowing());

        // A full key press, down then up, as the device sends it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStartTest.frames(main.getWindow().getDecorView());

        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertFalse(main.isFinishing());
        String toast = ShadowToast.getTextOfLatestToast();
        // A 再按一次 toast would mean BACK was taken as the first press of an exit; no toast at all
        // also passes.
        assertFalse(toast, toast != null && toast.contains("再按一次"));
    }

    /** Opens the main screen's side menu as a user does: a tap on the avatar, then the frames the device draws while it slides in. */
    public static void openMenu(Activity main) {
        // The avatar tap starts the slide; the frames let it finish so the menu's views are laid
        // out before the caller uses them.
        tap(main.findViewById(R.id.layout_user_avatar));
        AppStartTest.frames(main.getWindow().getDecorView());
    }
}
