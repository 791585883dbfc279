package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.view.homepage.bookstore.ExploreFragmentAdvertTest;
import com.tallatix.android.view.reader.view.BasePageViewOrderPageTest;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The reader's advert pages, from the start: a shelf book opened and its page turned by a tap; the page's advert logs its
 * impression; below the advert the centre opens the menu, a swipe turns the page, and BACK works after a tap on the advert.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class BookActivityAdvertPageTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    /** The stand-in's advert pictures' colours (stubs/server/data/site.json "ads"). */
    static Set<Integer> advertColours() throws Exception {
        Set<Integer> colours = new HashSet<>();
        JSONArray ads = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data/site.json").toPath()), StandardCharsets.UTF_8)).getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONArray c = ads.getJSONObject(i).getJSONArray("color");
            colours.add(Color.rgb(c.getInt(0), c.getInt(1), c.getInt(2)));
        }
        return colours;
    }

    static int pixelsIn(Bitmap page, Set<Integer> colours) {
        int n = 0;
        for (int y = 0; page != null && y < page.getHeight(); y += 2) {
            for (int x = 0; x < page.getWidth(); x += 2) {
                int p = page.getPixel(x, y);
                for (int c : colours) {
                    // within a few steps of the colour: the picture is scaled onto the page
                    if (Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c)) + Math.abs(Color.blue(p) - Color.blue(c)) < 24) n++;
                }
            }
        }
        return n;
    }

    /** The clicks on the reader page's advert (slot 169) the server has logged. */
    static int clicks() {
        return ExploreFragmentAdvertTest.serverLog().split("adid=169&cid=FF&idx=0&ads=\\w+&ctype=1 HTTP", -1).length - 1;
    }

    /** With the stand-in's interval of 2, turning to the second page shows an advert page: the advert's picture over the text. */
    @Test
    public void everySecondPageIsAnAdvertPage() throws Exception {
        List<String> titles = AppStartTest.presetTitles();
        // the reader's first-time guide was seen before
        AppPreferences.setAppFlagBoolean("show_book_guide", false);
        AppStartTest.tapText(AppStartTest.launch(titles), titles.get(0));
        ServerDevice.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BookActivity reader = (BookActivity) AppStartTest.startNext();
        // the window the device shows has focus (Robolectric's setup gives none)
        ((ShadowViewRootImpl) Shadow.extract(reader.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        ServerDevice.waitFor(() -> reader.getReaderController().getCurrentPage() != null);
        assertFalse(reader.getReaderController().getCurrentPage().isImagePage());

        Set<Integer> colours = advertColours();
        View page = reader.getPageView();
        BasePageViewOrderPageTest.tap(page, page.getWidth() * 0.9f, page.getHeight() * 0.5f);
        ServerDevice.waitFor(() -> pixelsIn(AppStartTest.surface(page), colours) > 1000);
        AppStartTest.capture(reader, "advert-page");
        assertEquals(2, reader.getReaderController().getCurrentPage().paraStart);
        assertTrue("page 2 is an advert page", reader.getReaderController().getCurrentPage().isImagePage());
        int drawn = pixelsIn(AppStartTest.surface(page), colours);
        assertTrue("the advert's picture is drawn on the page: " + drawn, drawn > 1000);
        // the page's advert logs its impression once it has stayed on screen for a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ServerDevice.waitFor(() -> ExploreFragmentAdvertTest.serverLog().matches("(?s).*adid=169&cid=FF&idx=0&ads=\\w+&ctype=0 HTTP.*"));
        assertTrue("impression not logged", ExploreFragmentAdvertTest.serverLog().matches("(?s).*adid=169&cid=FF&idx=0&ads=\\w+&ctype=0 HTTP.*"));

        // the page's centre just below the advert's picture opens the menu; a tap on its middle closes it
        Bitmap shown = AppStartTest.surface(page);
        int below = page.getHeight() / 2;
        while (pixelsIn(Bitmap.createBitmap(shown, 0, below, shown.getWidth(), 1), colours) > 0) below++;
        View root = page.getRootView();
        AppStartTest.touch(root, page.getWidth() / 2f, below + 4);
        assertTrue("the menu opens", reader.getReaderMenu().isMenuShowing());
        AppStartTest.touch(reader.getReaderMenu().getMenuDialog().getWindow().getDecorView(), page.getWidth() / 2f, page.getHeight() / 2f);
        assertFalse(reader.getReaderMenu().isMenuShowing());
        // a swipe under the advert turns the page; a tap high on the left of the next page turns back
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, below + 4, 0));
        for (int x = 260; x >= 40; x -= 20) root.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, below + 4, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 40, below + 4, 0));
        ServerDevice.waitFor(() -> !reader.getReaderController().getCurrentPage().isImagePage());
        assertFalse("the swipe turns the page", reader.getReaderController().getCurrentPage().isImagePage());
        AppStartTest.touch(root, 30, 150);
        ServerDevice.waitFor(() -> reader.getReaderController().getCurrentPage().isImagePage());
        assertTrue("back on the advert page", reader.getReaderController().getCurrentPage().isImagePage());
        // a finger on the picture's foot (the page's centre lies in it) opens the advert; the next tap turns the page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppStartTest.touch(root, page.getWidth() / 2f, below - 4);
        ServerDevice.waitFor(() -> clicks() == 1);
        assertEquals("the advert's click is logged", 1, clicks());
        AppStartTest.touch(root, page.getWidth() * 0.9f, page.getHeight() * 0.95f);
        assertFalse("no menu", reader.getReaderMenu().isMenuShowing());
        ServerDevice.waitFor(() -> !reader.getReaderController().getCurrentPage().isImagePage());
        assertFalse("the tap turns the page", reader.getReaderController().getCurrentPage().isImagePage());
        // back on the advert page, a finger on its header, where no picture is drawn, turns the page back
        AppStartTest.touch(root, 30, 150);
        ServerDevice.waitFor(() -> reader.getReaderController().getCurrentPage().isImagePage());
        AppStartTest.touch(root, page.getWidth() / 2f, 15);
        assertFalse("the header turns the page", reader.getReaderController().getCurrentPage().isImagePage());
        assertEquals("and opens no advert", 1, clicks());
        // back on the advert page, once it has settled, a tap on the advert; then BACK leaves the reader
        AppStartTest.touch(root, 30, 150);
        ServerDevice.waitFor(() -> reader.getReaderController().getCurrentPage().isImagePage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppStartTest.touch(root, page.getWidth() / 2f, below - 4);
        ServerDevice.waitFor(() -> clicks() == 2);
        assertEquals("the advert's click is logged", 2, clicks());
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("BACK leaves the reader", reader.isFinishing());
    }
}
