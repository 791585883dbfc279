/*
 * One test follows a font from the server's list to the reader. It hands FileDownloader its
 * service binder by hand, then opens book 1001 in the reader and builds the font screen from the
 * reader. It waits for two list rows and downloads the second row's font, confirming the
 * mobile-data prompt. It then taps 使用 and checks the reader's stored font style and the downloaded
 * file. runWhile pumps the main looper alongside real sleeps so the download's posted callbacks
 * reach the screen.
 */
package com.tallatix.android.view.reader;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.reader.view.BasePageViewOrderPageTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The font screen lists the server's font; it downloads, is put to use and the reader lays its pages out with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookSettingFontActivityTest {
    @After
    public void stop() {
        // Stops the server that ServerDevice runs for the test, so the test does not leave it
        // running.
        ServerDevice.stopServer();
    }

    @Test
    public void theServersFontDownloadsAndTheReaderUsesIt() throws Exception {
        // The binder must be registered before the download button is tapped, so that
        // FileDownloader's bind gets an answer.
        bindDownloadService();
        BookActivity reader = BasePageViewOrderPageTest.openServerBook("1001", 1);
        ActivityController<BookSettingFontActivity> screen = Robolectric.buildActivity(BookSettingFontActivity.class,
                new Intent(reader, BookSettingFontActivity.class)).setup();
        ListView list = screen.get().findViewById(R.id.font_list_view);
        // waitFor returns once the list holds two rows. The 100 ms idle that follows lets the rows
        // be laid out, so getChildAt(1) is not null.
        waitFor(() -> list.getCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView button = list.getChildAt(1).findViewById(R.id.task_action_btn);
        assertEquals("DejaVu Sans Mono 斜体", ((TextView) list.getChildAt(1).findViewById(R.id.font_name)).getText().toString());
        assertEquals("下载", button.getText().toString());

        tap(button);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_layout_btn_1));   // 继续下载 on mobile data
        // Stops once the button reads 使用 or 20 seconds pass. The assertion on the next line
        // reports a timeout.
        runWhile(() -> !"使用".contentEquals(button.getText()));
        assertEquals("使用", button.getText().toString());
        tap(button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("使用中", ((TextView) list.getChildAt(1).findViewById(R.id.task_action_btn)).getText().toString());
        // The stored style and the file are checked only after the font screen is paused.
        screen.pause();

        assertEquals("DejaVuSansMono-Oblique#1", reader.getSettings().getFontStyle());
        // The file name is the stored style with .ttf added, under the font directory. A length
        // above zero shows that bytes were written.
        assertTrue(new File(AppConstants.getFontDir() + "DejaVuSansMono-Oblique#1.ttf").length() > 0);
    }

    /** A device starts the download service FileDownloader binds to; Robolectric only hands on its binder. */
    static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Robolectric returns this binder to any bindService call for that component, so the
        // service is created once here and its onBind result is registered.
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service));
    }

    /** Runs the main looper with its clock (FileDownloader's messages wait a few ms) while the condition holds, up to 20 s. */
    static void runWhile(BooleanSupplier condition) throws InterruptedException {
        // Each round checks the condition and the deadline, advances looper time by 20 ms, and
        // sleeps 20 ms of real time so the download's other threads can run. At 20 seconds the
        // loop ends without failing.
        for (long end = System.currentTimeMillis() + 20000; condition.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
