/*
 * Checks the reader menu's speaker button on server book 1001 across two taps. The first tap
 * raises a prompt to download the voice plugin; the test confirms that prompt and then a second
 * one, and waits until IflytekSpeechEngine reports its resources ready. A second tap on the same
 * button should then start reading aloud. The server is stopped after each test.
 */
package com.tallatix.android.view.reader;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.tallatix.android.component.speech.IflytekSpeechEngine;
import com.tallatix.android.view.reader.view.BasePageViewOrderPageTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The menu's listen button on a server book: the first time it fetches the voice plugin, then it reads aloud. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivityListenTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void listenFetchesThePluginOnceThenReadsAloud() throws Exception {
        // Another test's helper binds the download service before the reader opens, so it is in
        // place by the time the plugin download is confirmed.
        BookSettingFontActivityTest.bindDownloadService();
        BookActivity reader = BasePageViewOrderPageTest.openServerBook("1001", 1);
        reader.getReaderMenu().showMenu(false);
        tap(reader.getReaderMenu().getMenuDialog().findViewById(R.id.book_menubar_top_layout_speaker_img_ll));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The whole prompt text is compared exactly, plugin size included, so any change to its
        // wording fails here.
        assertEquals("首次使用听书功能需下载插件16.7M，是否确定下载？",
                ((TextView) prompt.findViewById(R.id.dialog_textview_layout_tv_content)).getText().toString());
        tap(prompt.findViewById(R.id.dialog_textview_layout_btn_1));
        // This confirms the second dialog, which appears after the first is confirmed; the
        // trailing note gives its button as the one for going on over mobile data.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_layout_btn_1));   // 继续加载 on mobile data
        // runWhile is handed the negated check, so resources not yet ready is the condition it is
        // given.
        BookSettingFontActivityTest.runWhile(() -> !IflytekSpeechEngine.isResourcesReady());

        // The menu is shown again before the second tap on the same speaker button.
        reader.getReaderMenu().showMenu(false);
        tap(reader.getReaderMenu().getMenuDialog().findViewById(R.id.book_menubar_top_layout_speaker_img_ll));
        BookSettingFontActivityTest.runWhile(() -> !reader.isTtsPlaying());

        // The flag is checked again after the wait, so a wait that stops without playback fails
        // here rather than passing.
        assertTrue("reading aloud", reader.isTtsPlaying());
    }
}
