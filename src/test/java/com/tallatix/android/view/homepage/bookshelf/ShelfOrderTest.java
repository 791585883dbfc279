package com.tallatix.android.view.homepage.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.view.reader.BookActivity;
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

import java.time.Duration;
import java.util.List;

/**
 * The shelf keeps the book read last first, as the reader saves it on leaving. In its own class: after a reader that
 * another test left open in the same JVM, this reader lost its page again before BACK, and so saved nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShelfOrderTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void theBookReadLeadsTheShelfOnceLeft() throws Exception {
        List<String> titles = AppStartTest.presetTitles();
        AppPreferences.setAppFlagBoolean("show_book_guide", false);
        Activity main = AppStartTest.launch(titles);
        String second = new BookShelfDao().queryBooksByPosition().get(1).getBookName();
        AppStartTest.tapText(main, second);
        ServerDevice.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BookActivity reader = (BookActivity) AppStartTest.startNext();
        ServerDevice.waitFor(() -> reader.getReaderController().getCurrentPage() != null
                && AppStartTest.surface(reader.getPageView()) != null && !ShelfBookOpenTest.blank(AppStartTest.surface(reader.getPageView())));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // the device paused the main screen under the reader and resumes it now
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(main);
        device.callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<String> shelf = AppStartTest.visibleText(main);
        shelf.retainAll(titles);
        assertEquals("first on the shelf: " + shelf, second, shelf.get(0));
    }
}
