package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tallatix.android.component.ad.sdk.controller.TDAdvertManagerController;
import com.tallatix.android.view.customControls.PersonalCenterViewTest;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/**
 * The check-in page opened from the main screen: its text is drawn on the screen, and its three banners show the
 * server's adverts. A class of its own: the advert token and adverts the app keeps in memory must come from this
 * test's server, not from an earlier test's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckInActivityBannerTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void pageShowsItsTextAndItsBannersTheirAdverts() throws Exception {
        Activity main = ServerDevice.startMain();
        // the advert token, as an earlier screen's advert got it (the stand-in answers before the page's first layout)
        TDAdvertManagerController.getInstance().getAdvertToken();
        waitFor(() -> !TextUtils.isEmpty(TDAdvertManagerController.getInstance().getToken()));
        PersonalCenterViewTest.openMenu(main);
        tap(main.findViewById(R.id.check_in));
        CheckInActivity activity = (CheckInActivity) AppStartTest.startNext();
        int[] banners = {R.id.check_in_first_banner, R.id.check_in_second_banner, R.id.check_in_third_banner};
        for (int banner : banners) {
            waitFor(() -> activity.findViewById(banner).isShown() && ((ImageView) activity.findViewById(banner).findViewById(R.id.advert_img)).getDrawable() != null);
            assertTrue("banner " + activity.getResources().getResourceEntryName(banner) + " not shown", activity.findViewById(banner).isShown());
            assertNotNull(((ImageView) activity.findViewById(banner).findViewById(R.id.advert_img)).getDrawable());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> shown = AppStartTest.capture(activity, "checkin");
        assertTrue("check-in page: " + shown, shown.contains("返回") && shown.contains("签到规则"));
    }
}
