package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tallatix.android.view.reader.view.animation.SimulationFlipAnimation;
import com.tallatix.mitaoread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** The reader's menu → font panel → more settings: choosing 仿真 turns the pages with the simulation animation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookSettingActivityTest {

    @Test
    public void choosingSimulationTurnsPagesWithTheSimulationAnimation() throws Exception {
        BookActivity reader = BookActivityChapterFileTest.openCachedChapter("7301", "第一章\n夜深了。", false, 0);
        reader.getReaderMenu().showMenu(false);
        reader.getReaderMenu().getMenuDialog().findViewById(R.id.book_menubar_bottom_layout_ib_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.menu_book_more_setting).performClick();
        Intent started = shadowOf(reader).getNextStartedActivity();
        BookSettingActivity setting = Robolectric.buildActivity(BookSettingActivity.class, started).setup().get();

        setting.findViewById(R.id.flip_mode_simulation).performClick();
        setting.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, reader.getSettings().getFlipPageModel());
        assertTrue(String.valueOf(reader.getPageView().pageAnimator), reader.getPageView().pageAnimator instanceof SimulationFlipAnimation);
    }
}
