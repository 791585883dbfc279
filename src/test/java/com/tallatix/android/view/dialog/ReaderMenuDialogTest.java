/*
 * Writes a .txt under external storage's books folder, opens the main screen and the local-file
 * search page, taps the single file and builds FBReader from the intent that starts. Each test
 * then drives the reader's menu, which a touch at the page's centre brings up, and checks the page
 * text, the marked paragraph or the window flags. The reader's controller is kept in a field so
 * tests can pause, stop, restart and resume it around other screens, and stop() destroys it after
 * each test. Pages such as the contents and the settings are reached by stopping the reader and
 * taking the next started activity.
 */
package com.tallatix.android.view.dialog;

import static com.tallatix.mitaoread.AppStartTest.find;
import static com.tallatix.mitaoread.AppStartTest.frames;
import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.AppStartTest.tapText;
import static com.tallatix.mitaoread.AppStartTest.touch;
import static com.tallatix.mitaoread.AppStartTest.visibleText;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookshelf.fileExplore.SearchActivity;
import com.tallatix.android.view.bookshelf.fileExplore.SearchActivityTest;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.reader.BookSettingFontActivity;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** A local book's reading menu, shown by a tap on the page's centre, and its contents: a heading opens there; without headings the row goes home; reading aloud and resuming; the settings page's status bar; the font menu's 字体. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class, qualifiers = "w360dp-h900dp")
public class ReaderMenuDialogTest {
    /**
     * main and search are kept so a test can check afterwards which screens finished.
     */
    TDMainActivity main;
    SearchActivity search;
    ActivityController<FBReader> reader;

    /** The reader goes, and with it its menu, which the next reader would find open. */
    @After
    public void stop() {
        reader.destroy();
        ServerDevice.stopServer();
    }

    /** The .txt is chosen in 本地书籍, which opens it; the page's centre is tapped and 目录 in the menu. */
    MyDirMarkActivity openContents(String title, String text) throws Exception {
        openReader(title, text);
        tap(menu().findViewById(R.id.book_menubar_bottom_layout_ib_0));
        // The reader leaves the foreground before the contents page is built, as it would when
        // that page opens over it.
        reader.pause().stop();
        return (MyDirMarkActivity) AppStartTest.startNext();
    }

    void openReader(String title, String text) throws Exception {
        File txt = new File(Environment.getExternalStorageDirectory(), "books/" + title + ".txt");
        // mkdirs creates the books folder the first time; the text is written as UTF-8 so the
        // Chinese headings survive.
        txt.getParentFile().mkdirs();
        Files.write(txt.toPath(), text.getBytes(StandardCharsets.UTF_8));
        main = ServerDevice.startMain();
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView files = SearchActivityTest.listView(search.getWindow().getDecorView());
        // The list must show exactly one file before row 0 is tapped, so that row 0 is this book.
        waitFor(() -> files.getCount() == 1);
        tap(files.getChildAt(0));
        // The intent the file list started becomes the reader's launch intent.
        reader = Robolectric.buildActivity(FBReader.class, shadowOf(search).getNextStartedActivity()).setup();
    }

    /** The menu a tap on the page's centre shows. */
    android.app.Dialog menu() {
        View page = reader.get().getViewWidget();
        touch(page.getRootView(), page.getWidth() / 2f, page.getHeight() / 2f);
        // The menu is a dialog fragment found by its tag, and its dialog holds the buttons.
        return ((ReaderMenuDialog) reader.get().getSupportFragmentManager().findFragmentByTag("ReaderMenuDialog")).getDialog();
    }

    String page() {
        return ((TextView) reader.get().getViewWidget()).getText().toString();
    }

    /** Where the page marks the paragraph read aloud, or -1. */
    int marked() {
        // The offset of the first background span is where the marked paragraph starts. In "第一章
        // 出门\n他推开门。…" the heading fills indexes 0–5 and the newline is 6, so the second paragraph
        // starts at 7.
        Spanned page = (Spanned) ((TextView) reader.get().getViewWidget()).getText();
        BackgroundColorSpan[] marks = page.getSpans(0, page.length(), BackgroundColorSpan.class);
        return marks.length == 0 ? -1 : page.getSpanStart(marks[0]);
    }

    @Test
    public void aHeadingTappedInTheContentsOpensItsChapter() throws Exception {
        // The two 第…章 lines become the two headings the list must show.
        MyDirMarkActivity contents = openContents("两章书", "第一章 出门\n他推开门。\n第二章 归来\n雪落满了院子。");
        ListView headings = (ListView) contents.findViewById(R.id.dirfragment_layout_fbreader_lv);
        waitFor(() -> headings.getChildCount() == 2);

        tapText(contents, "第二章 归来");
        assertTrue(contents.isFinishing());
        // Restarting and resuming brings the reader back to the front, showing the chapter that
        // was tapped.
        reader.restart().resume();

        assertTrue(page(), page().startsWith("第二章 归来\n雪落满了院子。"));
    }

    @Test
    public void theMenuStepsByHeadingsAndABookmarkItAddsOpensFromTheContents() throws Exception {
        openReader("两章书", "第一章 出门\n他推开门。\n第二章 归来\n雪落满了院子。");
        android.app.Dialog menu = menu();
        tap(menu.findViewById(R.id.dialog_jump_layout_btn_next_chapter));
        assertTrue(page(), page().startsWith("第二章 归来"));
        tap(menu.findViewById(R.id.book_menubar_top_layout_mk));
        // menu() touches the centre again, so the previous-chapter tap is on a freshly shown menu.
        tap(menu().findViewById(R.id.dialog_jump_layout_btn_pre_chapter));
        assertTrue(page(), page().startsWith("第一章 出门"));

        tap(menu().findViewById(R.id.book_menubar_bottom_layout_ib_0));
        reader.pause().stop();
        MyDirMarkActivity contents = (MyDirMarkActivity) AppStartTest.startNext();
        tapText(contents, "书签");
        // The frames draw the switch to the bookmark tab before its list is searched.
        frames(contents.getWindow().getDecorView());
        View bookmarks = contents.findViewById(R.id.markfragment_layout_lv);
        waitFor(() -> find(bookmarks, "第二章 归来") != null);
        tap(find(bookmarks, "第二章 归来"));
        // The bookmark's intent goes to the existing reader through newIntent rather than to a new
        // one.
        reader.newIntent(shadowOf(contents).getNextStartedActivity()).restart().resume();

        assertTrue(page(), page().startsWith("第二章 归来"));
    }

    @Test
    public void aBookLeftAtItsSecondHeadingReopensFromTheShelfThere() throws Exception {
        openReader("续读书", "第一章 出门\n他推开门。\n第二章 归来\n雪落满了院子。");
        android.app.Dialog menu = menu();
        tap(menu.findViewById(R.id.dialog_jump_layout_btn_next_chapter));
        // The tap lands on the root of the menu's window.
        tap(menu.findViewById(R.id.read_guide_layout).getRootView());
        reader.get().onBackPressed();
        assertTrue(reader.get().isFinishing());
        reader.pause().stop().destroy();

        // The shelf has to list the book before its title can be tapped.
        waitFor(() -> visibleText(main).contains("续读书"));
        tapText(main, "续读书");
        reader = Robolectric.buildActivity(FBReader.class, shadowOf(main).getNextStartedActivity()).setup();

        assertTrue(page(), page().startsWith("第二章 归来"));
    }

    @Test
    public void readingAloudStepsOnAndATapShowsItsBarWhose退出听书BringsBackTheMenu() throws Exception {
        openReader("听书", "第一章 出门\n他推开门。\n第二章 归来\n雪落满了院子。");
        tap(menu().findViewById(R.id.book_menubar_top_layout_speaker_img_ll));
        // Reading aloud starts at the first paragraph, offset 0; a second later the mark has moved
        // to 他推开门。 at offset 7.
        assertEquals(0, marked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(page().indexOf("他推开门。"), marked());

        View page = reader.get().getViewWidget();
        touch(page.getRootView(), page.getWidth() / 2f, page.getHeight() / 2f);
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bar.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds pass with the bar up and the mark stays at offset 7.
        assertEquals("paused while the bar shows", page().indexOf("他推开门。"), marked());
        tap(find(bar.getContentView(), "退出听书"));

        assertFalse(bar.isShowing());
        // With reading aloud stopped, no span is left, so marked() gives -1.
        assertEquals(-1, marked());
        assertTrue(menu().isShowing());
    }

    @Test
    public void theStatusBarTurnedOnInTheSettingsShowsOnThePage() throws Exception {
        openReader("设置书", "第一章 出门\n他推开门。");
        tap(menu().findViewById(R.id.book_menubar_bottom_layout_ib_3));
        // The reader starts full screen, so the later false shows that the settings change took
        // effect.
        assertTrue(fullScreen());
        reader.pause().stop();
        Activity settings = AppStartTest.startNext();
        assertFalse("no auto-buy for a local book", settings.findViewById(R.id.toggle_auto_buy_next).isShown());
        tap(settings.findViewById(R.id.toggle_show_status_bar));
        settings.onBackPressed();
        reader.restart().resume();
        // The frames let the window's new flags apply before they are read.
        frames(reader.get().getWindow().getDecorView());

        assertFalse(fullScreen());
    }

    @Test
    public void theFontMenus字体ClosesItAndOpensTheFontScreen() throws Exception {
        openReader("字体书", "第一章 出门\n他推开门。");
        tap(menu().findViewById(R.id.book_menubar_bottom_layout_ib_1));
        FontMenuDialog fonts = (FontMenuDialog) reader.get().getSupportFragmentManager().findFragmentByTag("FontMenuDialog");
        tap(fonts.getDialog().findViewById(R.id.dialog_font_layout_btn_font_change));
        // Running the looper lets the work posted by the tap happen before the started intent and
        // the dialog's state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BookSettingFontActivity.class.getName(), shadowOf(reader.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse("the font menu stays open", fonts.isAdded());
    }

    boolean fullScreen() {
        // Only the FLAG_FULLSCREEN bit of the window's flags is tested.
        return (reader.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void withoutHeadingsTheContentsRowClosesTheReaderToTheMainScreen() throws Exception {
        MyDirMarkActivity contents = openContents("无章书", "一段没有章节的文字。");

        // A book with no headings shows this single row in place of any chapter.
        tapText(contents, "本书没有目录，点此回到首页");

        // The contents page, the reader and the file search all finish, while the main screen
        // stays and starts nothing new.
        assertTrue(contents.isFinishing());
        assertTrue(reader.get().isFinishing());
        assertTrue(search.isFinishing());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
