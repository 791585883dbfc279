/*
 * Writes txt files into a books folder on external storage, then starts the main activity and the
 * file search screen and finds the screen's ListView by walking its view tree. Both tests follow
 * the same order: files first, then ServerDevice.startMain, then a SearchActivity built through
 * Robolectric, then the list wait. The first test taps every row and checks that each tap starts
 * an activity, that the main screen shows both titles, and that a second main activity shows them
 * too. The second test opens the started activity and reads the text that FBReader shows. After
 * each test, the @After hook stops the server.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.AppStartTest.visibleText;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.ServerDevice;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 本地书籍: the txt files on storage are listed, a tapped one opens and stays on the shelf, also at the next start;
 * it opens in the reader engine, which shows its text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class, qualifiers = "w360dp-h900dp")
public class SearchActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void tappedTxtFilesOpenAndReachTheShelf() throws Exception {
        File books = new File(Environment.getExternalStorageDirectory(), "books");
        // Files.write does not create missing parent folders, so mkdirs must run first; its result
        // is ignored because the folder may already exist.
        books.mkdirs();
        Files.write(new File(books, "雨夜.txt").toPath(), "第一章 雨夜\n雨下了一整夜。".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(books, "山居.txt").toPath(), "第一章 山居\n山里很静。".getBytes(StandardCharsets.UTF_8));
        TDMainActivity main = ServerDevice.startMain();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = listView(search.getWindow().getDecorView());
        // Two files were written, so the list must hold exactly two rows; getChildAt reads
        // laid-out rows, so both rows must already be laid out when they are tapped.
        waitFor(() -> list.getCount() == 2);
        for (int i = 0; i < 2; i++) {
            tap(list.getChildAt(i));
            // getNextStartedActivity removes the intent it returns, so each tap is checked on its
            // own and the second tap cannot pass on the first tap's intent.
            assertNotNull("the reader opens", shadowOf(search).getNextStartedActivity());
        }
        waitFor(() -> visibleText(main).contains("雨夜") && visibleText(main).contains("山居"));
        assertTrue(visibleText(main).toString(), visibleText(main).contains("雨夜") && visibleText(main).contains("山居"));

        // A fresh main activity must still list both titles, so the shelf has to outlast the first
        // activity.
        TDMainActivity next = ServerDevice.startMain();
        assertTrue(visibleText(next).toString(), visibleText(next).contains("雨夜") && visibleText(next).contains("山居"));
    }

    @Test
    public void aTappedTxtOpensInTheReaderEngineWithItsText() throws Exception {
        File txt = new File(Environment.getExternalStorageDirectory(), "books/海边小记.txt");
        txt.getParentFile().mkdirs();
        Files.write(txt.toPath(), "第一章\n潮水退去，沙滩上留下一行脚印。".getBytes(StandardCharsets.UTF_8));
        ServerDevice.startMain();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = listView(search.getWindow().getDecorView());
        waitFor(() -> list.getCount() == 1);

        tap(list.getChildAt(0));
        Object reader = AppStartTest.startNext();

        assertTrue(String.valueOf(reader), reader instanceof FBReader);
        // The reader's view widget is read as a TextView, and its text must equal the whole file,
        // newline included.
        assertEquals("第一章\n潮水退去，沙滩上留下一行脚印。", ((TextView) ((FBReader) reader).getViewWidget()).getText().toString());
    }

    /**
     * Searches depth-first and returns the view itself if it is a ListView, otherwise the first
     * ListView among its children in child order, or null. A view that is not a ViewGroup fails
     * the instanceof test in the loop condition and ends the search at once.
     */
    public static ListView listView(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
