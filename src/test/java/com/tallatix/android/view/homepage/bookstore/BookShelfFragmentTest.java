/*
 * Checks the main screen's bookshelf through taps on a started TDMainActivity. It covers a book
 * added from its BookInfoActivity page appearing, the check-in button opening CheckInActivity, and
 * folders being created, opened, renamed and emptied from the long-press sheet. It also checks the
 * sheet's rows for sharing and for opening the book page. The helpers work together: item finds
 * the list row that shows a given text, moveToNewFolder uses it to walk through the long-press,
 * 移动到 and 新建文件夹 dialogs, and settle advances the main looper so each animation finishes before the
 * next lookup. waitFor guards each assertion whose outcome appears later.
 */
package com.tallatix.android.view.homepage.bookstore;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.AppStartTest.visibleText;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main screen's shelf: a book added on the book page, folders made, opened, renamed and emptied by long-press, and its 签到. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class, qualifiers = "w360dp-h900dp")
public class BookShelfFragmentTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void bookAddedOnTheBookPageShowsOnTheShelf() throws Exception {
        TDMainActivity main = ServerDevice.startMain();
        // The book must be absent before the add, or the later check could pass without the add
        // doing anything.
        assertFalse(visibleText(main).contains("御风少年"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra(BookInfoActivity.BOOK_ID, "1003");
        BookInfoActivity page = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
        waitFor(() -> visibleText(page).contains("加入书架"));
        // The add is tapped on a separate activity, yet its effect has to reach the main screen's
        // shelf; the wait below looks for it in the main screen's visible text.
        tap(page.findViewById(R.id.book_info_add_bookstore));
        waitFor(() -> visibleText(main).contains("御风少年"));
        assertTrue(visibleText(main).toString(), visibleText(main).contains("御风少年"));
    }

    @Test
    public void checkInShowsOnTheShelfAfterTheStartAndOpensTheCheckInPage() throws Exception {
        TDMainActivity main = ServerDevice.startMain();
        View checkIn = ((View) main.findViewById(R.id.bookshelf_bottom_popup_layout_bg).getParent()).findViewById(R.id.check_in);
        // The check-in button appears only some time after the start, so the test waits for it
        // before asserting.
        waitFor(checkIn::isShown);
        assertTrue(checkIn.isShown());

        tap(checkIn);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(AppStartTest.startNext() instanceof CheckInActivity);
    }

    @Test
    public void folderIsMadeOpenedRenamedAndEmptiedFromTheLongPressMenu() throws Exception {
        TDMainActivity main = ServerDevice.startMain();
        // Moving 灯塔守夜人 into a new folder named 武侠 must replace the book's tile with the folder's
        // tile, which is why the assertion wants the folder name present and the book title gone.
        moveToNewFolder(main, item(main.getWindow().getDecorView(), "灯塔守夜人"), "武侠");
        waitFor(() -> visibleText(main).contains("武侠"));
        assertTrue(visibleText(main).toString(), visibleText(main).contains("武侠") && !visibleText(main).contains("灯塔守夜人"));

        // Opening the folder shows its books, and 灯塔守夜人 becomes visible again.
        tap(item(main.getWindow().getDecorView(), "武侠"));
        settle();
        assertTrue(visibleText(main).toString(), visibleText(main).contains("灯塔守夜人"));
        // A tap on the folder's name brings up edit_book_name, and setText puts the new name in
        // without typing.
        tap(main.findViewById(R.id.text_book_name));
        ((EditText) main.findViewById(R.id.edit_book_name)).setText("悬疑");
        // The scrim is child 0 of the popup background layout, and both taps below land on this
        // same view.
        View scrim = ((ViewGroup) main.findViewById(R.id.bookshelf_bottom_popup_layout_bg)).getChildAt(0);
        tap(scrim);   // keeps the new name
        tap(scrim);   // closes the folder
        settle();
        assertTrue(visibleText(main).toString(), visibleText(main).contains("悬疑") && !visibleText(main).contains("武侠"));

        tap(item(main.getWindow().getDecorView(), "悬疑"));
        settle();
        // The book is looked up inside the open folder's popup rather than on the shelf. Moving it
        // to a new folder named 言情 empties 悬疑, and the check expects 悬疑 to be gone from the
        // screen.
        moveToNewFolder(main, item(main.findViewById(R.id.bookshelf_bottom_popup_layout), "灯塔守夜人"), "言情");
        waitFor(() -> visibleText(main).contains("言情"));
        assertTrue(visibleText(main).toString(), visibleText(main).contains("言情") && !visibleText(main).contains("悬疑"));

        // getLatestDialog is read again after each tap because each step opens the next dialog:
        // first the sheet, then the delete confirmation.
        item(main.getWindow().getDecorView(), "星河面馆").performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.item_book_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm));
        waitFor(() -> !visibleText(main).contains("星河面馆"));
        assertFalse(visibleText(main).toString(), visibleText(main).contains("星河面馆"));
    }

    @Test
    public void longPressSheetShowsTheBookAndEachRowDoesWhatItSays() throws Exception {
        TDMainActivity main = ServerDevice.startMain();
        // item returns null when no row shows the text, and that decides which of the two titles
        // the rest of the test uses.
        String title = item(main.getWindow().getDecorView(), "灯塔守夜人") != null ? "灯塔守夜人" : "御风少年";   // the other tests may have moved it
        item(main.getWindow().getDecorView(), title).performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        settle();
        assertEquals(title, ((TextView) sheet.findViewById(R.id.book_name)).getText().toString());
        // Row heights are in pixels, so 40 * dp turns the 40 dp minimum into pixels at the
        // configured density.
        float dp = main.getResources().getDisplayMetrics().density;
        int[] rows = {R.id.item_book_details, R.id.item_book_share, R.id.item_book_move_to, R.id.item_book_delete};
        String[] words = {"详情", "分享", "移动到", "删除"};
        // Row ids and labels are paired by index. Each row must be shown, be at least 40 dp tall,
        // and carry exactly its label.
        for (int i = 0; i < rows.length; i++) {
            TextView row = sheet.findViewById(rows[i]);
            assertTrue(words[i] + " " + row.getHeight(), row.isShown() && row.getHeight() >= 40 * dp && words[i].contentEquals(row.getText()));
        }
        tap(sheet.findViewById(R.id.item_book_share));
        // The share row opens a popup window rather than a dialog, so it is taken from the
        // application shadow's latest popup window.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // the book's share text from the server goes to the share SDK, which (its stand-in) reports the share cancelled
        tap(AppStartTest.find(share.getContentView(), "微信好友"));
        waitFor(() -> main.getString(R.string.share_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());

        item(main.getWindow().getDecorView(), title).performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.item_book_details));
        // The expected bookId follows the title picked above: 1001 for 灯塔守夜人, 1003 otherwise.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(title.equals("灯塔守夜人") ? "1001" : "1003", next.getStringExtra("bookId"));
    }

    /** Long-press → 移动到 → 新建文件夹 → the name → 确定. */
    static void moveToNewFolder(TDMainActivity main, View book, String name) throws Exception {
        book.performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.item_book_move_to));
        // Lets the sheet close and the move-to dialog appear before that dialog is searched for
        // the 新建文件夹 row.
        settle();
        // item climbs from the label to its list row, so the tap goes to the whole row, not just
        // the text.
        tap(item(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新建文件夹"));
        // Once 新建文件夹 is tapped, the naming dialog is the newest dialog.
        Dialog naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.edit_book_name)).setText(name);
        tap(naming.findViewById(R.id.button_confirm));
        settle();
    }

    /** Lets the sheet's and the dialogs' animations run. */
    static void settle() {
        // Advances the main looper's clock by one second and runs every task that falls due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The list item under root that shows the text. */
    static View item(View root, String text) {
        // A TextView whose text matches exactly is climbed until its parent is a RecyclerView, so
        // the match must sit inside a RecyclerView row.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View view = root;
            while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
            return view;
        }
        // Depth-first search in child order. The first match returns, so when the text appears
        // twice the earlier view in layout order wins; a tree with no match gives null.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = item(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
