package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.tallatix.mitaoread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Auto-scroll from the reader's font panel: the book goes into scroll mode, a tap opens the speed
 * popup, whose bar shows speed − 1 and whose "+", "−" and bar set the speed from there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivityAutoScrollTest {

    @Test
    public void theSpeedPopupsButtonsAndBarStepFromTheBaseSpeed() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            text.append("第").append(i).append("段，雨打芭蕉，声声入耳。\n");
        }
        BookActivity reader = BookActivityChapterFileTest.openCachedChapter("7401", text.toString(), false, 0);
        reader.getReaderMenu().showMenu(false);
        reader.getReaderMenu().getMenuDialog().findViewById(R.id.book_menubar_bottom_layout_ib_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        latestPopup().findViewById(R.id.menu_auto_flip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("scroll mode", 2, reader.getSettings().getFlipPageModel());
        assertTrue(reader.upAndDownView.getListView().isAutoFlipStarted());

        reader.upAndDownView.getListView().performClick();
        View speed = latestPopup();
        SeekBar bar = speed.findViewById(R.id.speedcontrl_seekbar);
        assertEquals(reader.getSettings().getAutoSpeed() - 1, bar.getProgress());
        speed.findViewById(R.id.speedcontrl_tv_add).performClick();
        assertEquals(reader.getSettings().getAutoSpeed(), bar.getProgress());
        speed.findViewById(R.id.speedcontrl_tv_lessen).performClick();
        speed.findViewById(R.id.speedcontrl_tv_lessen).performClick();
        assertEquals(reader.getSettings().getAutoSpeed() - 2, bar.getProgress());
        bar.setProgress(40);
        speed.findViewById(R.id.speedcontrl_tv_add).performClick();
        assertEquals(41, bar.getProgress());
    }

    static View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
