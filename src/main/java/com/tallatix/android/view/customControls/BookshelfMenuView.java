/*
 * An image button that builds a new popup menu on every tap, adds four fixed entries in orders 0
 * to 3, and forwards the chosen entry's id to the listener set through setOnMenuItemClickListener.
 * With no listener, the menu still opens and the choice is consumed and dropped.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.tallatix.mitaoread.R;

/**
 * The bookshelf toolbar's "more" button: a tap opens the menu (cloud shelf 4096, edit 8192,
 * local books 12288, Wi-Fi transfer 16384) and the chosen id goes to the listener.
 */
public class BookshelfMenuView extends ImageView implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * These are the values getItemId returns, so listeners compare against these constants.
     */
    public static final int MENU_CLOUD_SHELF = 4096;
    public static final int MENU_EDIT = 8192;
    public static final int MENU_LOCAL_BOOKS = 12288;
    public static final int MENU_WIFI_IMPORT = 16384;

    private OnMenuItemClickListener listener;

    public BookshelfMenuView(Context context) {
        this(context, null);
    }

    public BookshelfMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER);
        setImageResource(R.drawable.bookshelf_menu_more);
        setOnClickListener(this);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A new menu is built on each tap, so no menu state is kept between taps; it is anchored
        // to this button.
        PopupMenu popupMenu = new PopupMenu(getContext(), this);
        Menu menu = popupMenu.getMenu();
        menu.add(Menu.NONE, MENU_CLOUD_SHELF, 0, R.string.bookshelf_menu_cloud);
        menu.add(Menu.NONE, MENU_EDIT, 1, R.string.bookshelf_menu_edit);
        menu.add(Menu.NONE, MENU_LOCAL_BOOKS, 2, R.string.bookshelf_menu_local);
        menu.add(Menu.NONE, MENU_WIFI_IMPORT, 3, R.string.bookshelf_menu_wifi);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (listener != null) {
            listener.onMoreMenuItemClick(item.getItemId());
        }
        // Returns true whether or not a listener is set, so the click always counts as handled.
        return true;
    }

    public interface OnMenuItemClickListener {
        void onMoreMenuItemClick(int itemId);
    }
}
