/*
 * Drives the main screen under Robolectric with native graphics, so drawn pixels can be compared.
 * The night test switches night mode from the side menu and checks the main screen darkens. It
 * then switches back through preferences and ActivityStack.updateDayNightViews, and checks both
 * the main screen and an activity opened above it brighten. Other tests check the tab bar's
 * checked colour, the search box on each tab and the store page's touch lock. The cloud shelf page
 * and the bookstore start page are fetched over HTTP by page, with the app's session cookie, and
 * searched for book titles.
 */
package com.tallatix.android.view;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.RadioButton;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.events.ActivityStack;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.bookshelf.fileExplore.SearchActivity;
import com.tallatix.android.view.bookstore.TaduNativeInterface;
import com.tallatix.android.provider.TaduProvider;
import com.tallatix.android.view.customControls.BookshelfMenuView;
import com.tallatix.android.view.customControls.TDRefreshObservableWebViewWrapper;
import com.tallatix.android.view.setting.TaduSettingActivity;
import com.tallatix.android.view.customControls.PersonalCenterViewTest;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The main screen's side menu night switch, and its ⋮ menu's cloud shelf, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TDMainActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void nightSwitchDarkensTheMainScreenAndTheReadersDaySwitchBrightensEveryPage() throws Exception {
        TDMainActivity main = ServerDevice.startMain();
        // Taken before any switch, as the day reference the main screen must return to at the end.
        int day = brightness(main);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.root_view));   // the shelf guide, as a user does
        PersonalCenterViewTest.openMenu(main);   // the switch is in the side menu
        tap(main.findViewById(R.id.layout_day_night));
        assertTrue(AppPreferences.isNightMode());
        assertTrue(brightness(main) < day);

        // Opened while night mode is on, so it starts dark and must brighten once the day views
        // update.
        Activity above = Robolectric.buildActivity(SearchActivity.class).setup().get();
        int aboveAtNight = brightness(above);
        AppPreferences.setNightMode(false);   // as the reader menu's theme and night buttons do
        // Asks the activity stack to update its day and night views, so both screens change
        // without being rebuilt.
        ActivityStack.getInstance().updateDayNightViews();
        assertEquals(day, brightness(main));
        assertTrue(brightness(above) > aboveAtNight);
    }

    @Test
    public void tabBarShowsTheCurrentTab() throws Exception {
        TDMainActivity main = ServerDevice.startMain();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.root_view));   // the shelf guide goes first
        RadioButton shelf = main.findViewById(R.id.main_tab_1), store = main.findViewById(R.id.main_tab_2);
        // The checked tab's text colour: after the tap the store tab must take it and the shelf
        // tab must lose it.
        int current = shelf.getCurrentTextColor();
        tap(store);
        assertTrue(store.isChecked());
        // The key is built per user from "task_open_bookstore " as written, trailing space
        // included, and its value must be today's compact date.
        assertEquals("the day's 书城 task is done once it shows", AppUtils2.getTodayDateCompact(),
                AppPreferences.getTaduTaskString(AppPreferences.buildUserKey("task_open_bookstore "), ""));
        assertEquals(current, store.getCurrentTextColor());
        assertNotEquals(current, shelf.getCurrentTextColor());
        View search = main.findViewById(R.id.layout_menu);
        assertTrue(search.isShown());
        Thread.sleep(350);
        tap(main.findViewById(R.id.main_tab_3));
        assertFalse("nothing of the search box on 发现", search.isShown());
        Thread.sleep(350);
        tap(store);
        assertTrue(search.isShown());

        // while the store page drags a row of its own sideways, the tabs hold still; once it lets go they swipe again
        WebView page = ((TDRefreshObservableWebViewWrapper) ((ViewGroup) main.getBookstoreFragment().getView()).getChildAt(1)).getWebView();
        // The store page's script bridge, found under the name TaduNative, so the test can make
        // the calls the page's script would.
        TaduNativeInterface bridge = (TaduNativeInterface) shadowOf(page).getJavascriptInterface("TaduNative");
        View tabs = main.findViewById(R.id.fragment_root);
        bridge.lockTouchEvent();
        // While locked, an ACTION_DOWN at (10, 10) must be refused by the tab container; after
        // release the same event must be accepted.
        assertFalse(tabs.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        bridge.releaseTouchEvent();
        assertTrue(tabs.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        AppStartTest.frames(main.getWindow().getDecorView());
        PersonalCenterViewTest.openMenu(main);   // 我的 is beside the search box on this tab too
        assertTrue(main.getSlidingMenu().isMenuShowing());
    }

    /** Red + green + blue at the middle of the window's lower half (below the shelf's covers, which fade in as they load), as drawn over white. */
    static int brightness(Activity activity) {
        // White is painted in first so transparent areas count as white, not black. A white pixel
        // gives 255 + 255 + 255 = 765 and black gives 0. The sampled point is the horizontal
        // middle, three quarters of the way down.
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        decor.draw(new Canvas(bitmap));
        int pixel = bitmap.getPixel(decor.getWidth() / 2, decor.getHeight() * 3 / 4);
        return Color.red(pixel) + Color.green(pixel) + Color.blue(pixel);
    }

    @Test
    public void cloudShelfPageListsTheBooksTheAppBackedUp() throws Exception {
        // Signs in first and waits for a session, so the cloud shelf page is fetched for a user
        // whose books were backed up.
        new UserActions().loadUserPrivilege(null, null);
        waitFor(() -> !TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()));
        TDMainActivity main = ServerDevice.startMain();
        tap(main.findViewById(R.id.toolbar_more));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the cloud shelf item, as a tap on that row
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(BookshelfMenuView.MENU_CLOUD_SHELF));
        Intent browser = shadowOf(main).getNextStartedActivity();
        // The url extra is made absolute before page fetches it.
        String url = AppUtils2.toAbsoluteUrl(browser.getStringExtra("url"));
        // Polls the page until one backed-up title appears, then checks that both titles are
        // listed.
        waitFor(() -> page(url).contains("灯塔守夜人"));
        assertTrue(page(url), page(url).contains("灯塔守夜人") && page(url).contains("星河面馆"));
    }

    @Test
    public void bookstoreChosenInSettingsOpensTheNextLaunchOnTheBookstorePage() throws Exception {
        // The choice is stored before the main screen is built, so this launch reads it.
        tap(Robolectric.buildActivity(TaduSettingActivity.class).setup().get().findViewById(R.id.rb_bookstore));
        Robolectric.setupContentProvider(TaduProvider.class, "com.tallatix.mitaoread.provider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity main = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        waitFor(() -> main.getBookstoreFragment().getView() != null);
        // Page 1 of rootViewPager is the bookstore, which the stored choice must select.
        assertEquals(1, main.rootViewPager.getCurrentItem());
        WebView page = ((TDRefreshObservableWebViewWrapper) ((ViewGroup) main.getBookstoreFragment().getView()).getChildAt(1)).getWebView();
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("/android/channel/") && page(url).contains("灯塔守夜人"));
    }

    /** The page as the browser loads it, with the app's session cookie. */
    public static String page(String url) {
        // Any failure returns the exception's text instead of throwing, so a caller's contains
        // check fails with that text as its message.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Cookie", "sessionid=" + ApplicationData.instance.getSessionHelper().getSessionId());
            // The \A delimiter matches only at the start of input, so next returns the whole body;
            // an empty body gives "".
            try (InputStream in = connection.getInputStream(); Scanner all = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
                return all.hasNext() ? all.next() : "";
            }
        } catch (Exception e) {
            return e.toString();
        }
    }
}
