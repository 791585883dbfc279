/*
 * Drives the shelf's edit mode through the UI on a launched main screen. The test opens the
 * overflow menu, picks the edit item, selects the second preset book by tapping its title, and
 * deletes it through the confirm dialog. The delete label's count follows the selection, going
 * 删除(0), then 删除(1), then back to 删除(0). The stored shelf, read by shelf(), must lose just that
 * book. ShelfDeclinedBookTest also uses shelf() to read the stored order.
 */
package com.tallatix.android.view.homepage.bookshelf;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.AppStartTest.tapText;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.customControls.BookshelfMenuView;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/** Shelf edit (⋮ → 编辑): only the book tapped is chosen, shows its tick, and is the one 删除 → 确定 takes off the shelf. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class ShelfEditTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void deleteTakesOffOnlyTheBookTapped() throws Exception {
        List<String> titles = AppStartTest.presetTitles();
        Activity main = AppStartTest.launch(titles);
        tap(main.findViewById(R.id.toolbar_more));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The edit item goes straight to the popup's click listener. The bar it opens is then read
        // as the application's latest popup window.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(BookshelfMenuView.MENU_EDIT));
        View bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView delete = bar.findViewById(R.id.delete);
        assertEquals("删除(0)", delete.getText().toString());

        tapText(main, titles.get(1));
        assertEquals("删除(1)", delete.getText().toString());
        // The title text is found first, and its parents are then climbed until one holds a
        // book_check_box; that ancestor is the tile whose box must be ticked.
        View tile = AppStartTest.find(main.getWindow().getDecorView(), titles.get(1));
        while (tile.findViewById(R.id.book_check_box) == null) tile = (View) tile.getParent();
        assertTrue(((android.widget.CheckBox) tile.findViewById(R.id.book_check_box)).isChecked());
        tap(delete);
        Dialog asked = ShadowDialog.getLatestDialog();
        tap(asked.findViewById(R.id.button_confirm));
        // the row goes from the table on an io thread before the main thread hears of it and resets the bar
        waitFor(() -> shelf().size() == titles.size() - 1 && "删除(0)".contentEquals(delete.getText()));

        // Copies the preset titles and removes index 1, the one tapped. containsAll then checks
        // that every other title is still stored, and the size wait above already ruled out extra
        // deletions.
        List<String> left = new ArrayList<>(titles);
        left.remove(1);
        assertTrue(shelf() + "", shelf().containsAll(left));
        assertEquals("删除(0)", delete.getText().toString());
    }

    /**
     * Reads book names from the database in the order queryBooksByPosition returns them, using a
     * fresh DAO on each call, so callers compare stored state rather than what the screen shows.
     */
    static List<String> shelf() {
        List<String> names = new ArrayList<>();
        for (BookInfo book : new BookShelfDao().queryBooksByPosition()) names.add(book.getBookName());
        return names;
    }
}
