/*
 * Robolectric tests drive the reader from its menu's font panel and the more-settings activity,
 * then check the result in the reader's settings, AppPreferences or drawn pixels. Each test opens
 * a cached chapter through BookActivityChapterFileTest.openCachedChapter. It then works through
 * the static helpers: fontPanel shows the menu, taps its first bottom button and returns the
 * latest popup's content; moreSettings taps 更多设置 on that panel and builds BookSettingActivity from
 * the intent the reader started; chooseFlipMode picks a mode there and goes back. The main looper
 * is idled after taps so posted work and redraws finish before any assertion, and colours are
 * compared through assertNear's per-channel tolerance.
 */
package com.tallatix.android.view.reader;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.ReadThemeConfig;
import com.tallatix.android.view.customControls.TDCheckableImageView;
import com.tallatix.android.view.reader.view.animation.SimulationFlipAnimation;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The reader's menu → font panel → more settings: choosing 仿真 turns the pages with the simulation animation; 上下滚动
 * scrolls by taps; the chapters read ahead and Wi-Fi only are chosen there; each toggle has its word, and the reset its.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookSettingActivityTest {

    @Test
    public void choosingSimulationTurnsPagesWithTheSimulationAnimation() throws Exception {
        BookActivity reader = BookActivityChapterFileTest.openCachedChapter("7301", "第一章\n夜深了。", false, 0);
        chooseFlipMode(reader, R.id.flip_mode_simulation);

        // Choosing the simulation button stores flip model 0, and the page view must also have
        // swapped its animator; if not, the failure message prints the animator it has.
        assertEquals(0, reader.getSettings().getFlipPageModel());
        assertTrue(String.valueOf(reader.getPageView().pageAnimator), reader.getPageView().pageAnimator instanceof SimulationFlipAnimation);
    }

    @Test
    public void inScrollModeTapsLowAndHighMoveTheTextOnAndBackByAScreenUnderTheChaptersProgress() throws Exception {
        // Chapter 2 is cached with sixty paragraphs before chapter 1 opens, so the taps have a
        // long following chapter to scroll into.
        BookActivityChapterFileTest.cacheChapter("7304", 2, BookActivityAutoScrollTest.sixtyParagraphs(), false);
        BookActivity reader = BookActivityChapterFileTest.openCachedChapter("7304", "第一章\n夜深了。\n", false, 0);
        chooseFlipMode(reader, R.id.flip_mode_vertical);
        ListView list = reader.upAndDownView.getListView();
        // If the list is not laid out to more than half the view's height, taps placed at
        // fractions of its height would land on nothing, so this is checked first.
        assertTrue("the list fills the view", list.getHeight() > reader.upAndDownView.getHeight() / 2);

        // scrolled() counts 100000 a row: a screen is some ten rows
        long before = BookActivityAutoScrollTest.scrolled(list);
        // Each tap lands at five sixths of the list's height, in its lower part, and the helper
        // then lets two seconds of looper time pass so the scroll can finish.
        for (int tap = 0; tap < 2; tap++) {
            touch(list, list.getHeight() * 5 / 6f);
        }
        long on = BookActivityAutoScrollTest.scrolled(list);
        // Two screens come to about 2,000,000 by the comment's measure, so a threshold of
        // 1,500,000 leaves slack for a partial last row.
        assertTrue("two taps low move on two screens", on > before + 1500000);
        List<String> header = AppStartTest.visibleText(reader);
        assertTrue("in chapter 2, read a little of it: " + header, header.contains("第2章")
                && header.stream().anyMatch(text -> text.matches("[0-9]\\.[0-9]{2}%")));
        touch(list, list.getHeight() / 6f);
        // A threshold of 500,000, half a screen, separates a real step back from jitter.
        assertTrue("a tap high moves back a screen", BookActivityAutoScrollTest.scrolled(list) < on - 500000);
    }

    @Test
    public void moreSettingsChooseTheChaptersReadAheadAndThatOnlyWifiDownloadsThem() throws Exception {
        BookActivity reader = BookActivityChapterFileTest.openCachedChapter("7302", "第一章\n夜深了。", false, 0);
        BookSettingActivity setting = moreSettings(reader);
        // The read-ahead choice is found by its label, and the assertion checks that label's
        // number, 10, against the stored setting.
        AppStartTest.tapText(setting, "10章");
        tap(setting.findViewById(R.id.toggle_only_wifi_download));
        assertEquals(10, reader.getSettings().getCachingChapterNum());
        assertTrue("only over Wi-Fi", reader.getSettings().isWifiSaveChapters());
    }

    @Test
    public void eachToggleSitsBesideItsWordAndTheResetButtonRestoresTheDefaults() throws Exception {
        BookActivity reader = BookActivityChapterFileTest.openCachedChapter("7305", "第一章\n夜深了。", false, 0);
        // the font panel's brightness toggle says whether it follows the system (it does at first)
        tap(AppStartTest.find(fontPanel(reader), "跟随系统亮度：开"));
        // Tapping the shown toggle turns following the system off. The reset at the end must turn
        // it back on.
        assertFalse(AppPreferences.isCheckFollowSystem());
        BookSettingActivity setting = moreSettings(reader);
        AppStartTest.drag(setting.findViewById(R.id.screen_off_time_group), 0, -400);
        String[] words = {"显示状态栏", "音量键翻页", "点击左侧翻下一页", "自动购买下一章"};
        int[] toggles = {R.id.toggle_show_status_bar, R.id.toggle_volume_flip, R.id.toggle_flip_mode, R.id.toggle_auto_buy_next};
        for (int i = 0; i < words.length; i++) {
            // The toggle id is looked up only under the parent of the view that shows the word. A
            // toggle that sits in another row gives null here and fails the test.
            TDCheckableImageView toggle = ((View) AppStartTest.find(setting.getWindow().getDecorView(), words[i]).getParent()).findViewById(toggles[i]);
            boolean was = toggle.isChecked();
            tap(toggle);
            assertEquals(words[i], !was, toggle.isChecked());
        }
        // Turning on 点击左侧翻下一页 sets left-tap paging, which gives the reset something to undo.
        assertTrue(AppPreferences.isLeftFlipPageMode());
        AppStartTest.tapText(setting, "恢复默认设置");
        assertFalse("left taps turn back again", AppPreferences.isLeftFlipPageMode());
        assertTrue("the brightness follows the system again", AppPreferences.isCheckFollowSystem());
    }

    @Test
    public void eachThemeThenNightThenDayRedrawsThePageInItsColours() throws Exception {
        BookActivity reader = BookActivityChapterFileTest.openCachedChapter("7303", "第一章\n夜深了。", false, 0);
        View panel = fontPanel(reader);
        int[] themes = {R.id.dialog_theme_layout_ib_0, R.id.dialog_theme_layout_ib_1, R.id.dialog_theme_layout_ib_2,
                R.id.dialog_theme_layout_ib_4, R.id.dialog_theme_layout_ib_5};
        Set<Integer> backgrounds = new HashSet<>();
        // The stored theme is the index in this array, not the id's suffix: ib_4 is theme 3 and
        // ib_5 is theme 4, because ib_3 is skipped.
        for (int theme = 0; theme < themes.length; theme++) {
            tap(panel.findViewById(themes[theme]));
            assertEquals(theme, reader.getSettings().getTheme());
            int page = pagePixel(reader);
            backgrounds.add(page);
            if (theme >= 1 && theme <= 3) {   // yellow, green, pink: a light page of its own colour, so the dark text reads
                int r = Color.red(page), g = Color.green(page), b = Color.blue(page);
                // Every channel must be at least 0xB0. For example r=0xF0, g=0xE8, b=0xC0 passes
                // for theme 1, because its minimum 0xC0 is light enough and blue is below both
                // others.
                assertTrue(Integer.toHexString(page), Math.min(r, Math.min(g, b)) >= 0xB0
                        && (theme == 1 ? b < r && b < g : theme == 2 ? g > r && g > b : r > g && r > b));
            }
        }
        // The set reaches five only if no two themes drew the same pixel.
        assertEquals("a background for each theme", themes.length, backgrounds.size());
        // The last theme chosen, ib_5, is stored as theme 4, so the page matches row 4. Night mode
        // draws row 6, and a second tap returns to row 4.
        assertNear(ReadThemeConfig.themeColors[4][0], pagePixel(reader));

        tap(panel.findViewById(R.id.menu_day_night));
        assertNear(ReadThemeConfig.themeColors[6][0], pagePixel(reader));
        tap(panel.findViewById(R.id.menu_day_night));
        assertNear(ReadThemeConfig.themeColors[4][0], pagePixel(reader));
    }

    @Test
    public void theFontPanelFitsTheScreenAndShowsEachControlAndWhatIsChosen() throws Exception {
        BookActivity reader = BookActivityChapterFileTest.openCachedChapter("7306", "第一章\n夜深了。", false, 0);
        View panel = fontPanel(reader);
        TextView size = panel.findViewById(R.id.font_size_value);
        for (View control : new View[]{size, AppStartTest.find(panel, "自动翻页"), AppStartTest.find(panel, "更多设置")}) {
            int[] at = new int[2];
            control.getLocationOnScreen(at);
            // Each control's top must be at or below 0, and its bottom at or above the display
            // height in pixels.
            assertTrue("wholly on screen: " + control, at[1] >= 0 && at[1] + control.getHeight() <= reader.getResources().getDisplayMetrics().heightPixels);
        }
        // A+ raises the shown size by 2 until it is greyed at the largest
        View larger = panel.findViewById(R.id.dialog_font_layout_btn_font_large);
        // This enabled look is sampled before any size change so the greyed button can be compared
        // with it.
        int enabledLook = pixel(larger);
        int was = reader.getSettings().getFontSize();
        tap(AppStartTest.find(panel, "A+"));
        // The shown size must be exactly two more than the stored one, for example 20 becoming
        // "22".
        assertEquals(String.valueOf(was + 2), size.getText().toString());
        while (larger.isEnabled()) tap(AppStartTest.find(panel, "A+"));
        assertNotEquals("the greyed A+ looks otherwise", enabledLook, pixel(larger));
        // the spacing chosen by its word is marked
        View spacing = panel.findViewById(R.id.dialog_font_layout_btn_linespace0);
        // The unmarked pixel is read before 行距大 is tapped. The button with id linespace0 must then
        // be both selected and drawn differently.
        int unmarked = pixel(spacing);
        tap(AppStartTest.find(panel, "行距大"));
        assertTrue(spacing.isSelected());
        assertNotEquals("marked", unmarked, pixel(spacing));
        // each theme's swatch has its page's colour
        for (int theme : new int[]{R.id.dialog_theme_layout_ib_0, R.id.dialog_theme_layout_ib_2, R.id.dialog_theme_layout_ib_5}) {
            View swatch = panel.findViewById(theme);
            // The swatch is sampled at (1, 1) before it is tapped, and the page drawn afterwards
            // must match that colour within assertNear's tolerance.
            int colour = pixel(swatch);
            tap(swatch);
            assertNear(colour, pagePixel(reader));
        }
    }

    /** The view's colour as drawn, 1 px inside its top left corner. */
    static int pixel(View view) {
        // Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
        // out.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(1, 1);
    }

    /** A finger's tap at y on the view, 100 px from its left, through its window; then the page has time to move. */
    static void touch(View view, float y) {
        int[] at = new int[2];
        // Window coordinates are used because the touch is sent to the root view, so the view's
        // own offset in the window is added to x and y.
        view.getLocationInWindow(at);
        AppStartTest.touch(view.getRootView(), at[0] + 100, at[1] + y);
        // Two seconds of looper time let a scroll or page move settle before the caller measures
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The menu's font panel → more settings: the flip mode chosen there, then back to the reader. */
    static void chooseFlipMode(BookActivity reader, int mode) {
        BookSettingActivity setting = moreSettings(reader);
        tap(setting.findViewById(mode));
        // Going back finishes the settings activity. The idle then lets the reader apply the new
        // flip mode before the caller checks it.
        setting.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BookSettingActivity moreSettings(BookActivity reader) {
        tap(AppStartTest.find(fontPanel(reader), "更多设置"));
        // getNextStartedActivity removes the intent it returns, so each call to this helper takes
        // the activity started by its own tap.
        Intent started = shadowOf(reader).getNextStartedActivity();
        // setup() runs create, start and resume and makes the activity visible, so its views can
        // be found and tapped.
        return Robolectric.buildActivity(BookSettingActivity.class, started).setup().get();
    }

    /** The reader's menu, then its font panel (the menu's first bottom button). */
    static View fontPanel(BookActivity reader) {
        reader.getReaderMenu().showMenu(false);
        tap(reader.getReaderMenu().getMenuDialog().findViewById(R.id.book_menubar_bottom_layout_ib_1));
        shadowOf(Looper.getMainLooper()).idle();
        // The font panel is a popup window, so the latest popup after the idle is that panel.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The page's background as the screen shows it, at its left margin. */
    static int pagePixel(BookActivity reader) {
        // Half a second of looper time lets a theme or mode change redraw the page before its
        // surface is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Bitmap page = AppStartTest.surface(reader.getPageView());
        // The pixel is read at x=2, on the left margin, halfway down, where no text is drawn.
        return page.getPixel(2, page.getHeight() / 2);
    }

    /** The page background is a 4-bit-per-channel bitmap. */
    static void assertNear(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is not checked.
        for (int shift = 0; shift < 24; shift += 8) {
            int diff = Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF));
            // A 4-bit channel stores levels 0x11 apart, so a difference of up to 17 allows one
            // step. For example, expected 0xF5 and actual 0xEE differ by 7 and pass.
            assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), diff <= 17);
        }
    }
}
