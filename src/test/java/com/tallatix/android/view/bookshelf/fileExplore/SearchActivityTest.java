package com.tallatix.android.view.bookshelf.fileExplore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mitaoread.AppStartTest;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** 本地书籍: a .txt in the device's storage is found, tapped, put on the shelf and read in the reader engine. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void aTxtFromStorageOpensAndShowsItsText() throws Exception {
        File txt = new File(Environment.getExternalStorageDirectory(), "books/海边小记.txt");
        txt.getParentFile().mkdirs();
        Files.write(txt.toPath(), "第一章\n潮水退去，沙滩上留下一行脚印。".getBytes(StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        for (int i = 0; i < 100 && !AppStartTest.visibleText(search).contains("海边小记.txt"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView list = (ListView) ((TextView) search.getWindow().getDecorView().findViewById(android.R.id.text1)).getParent();

        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity reader = AppStartTest.startNext();

        assertTrue(String.valueOf(reader), reader instanceof FBReader);
        assertEquals("第一章\n潮水退去，沙滩上留下一行脚印。", ((TextView) ((FBReader) reader).getViewWidget()).getText().toString());
    }
}
