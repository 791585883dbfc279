/*
 * Links the bookshelf view (BookShelfEditView) to the BookshelfManager singleton; most methods
 * pass straight through to the manager, which holds the shelf items, folders and selected books.
 * The presenter keeps only the editMode flag, which decides whether a tap selects a book or opens
 * it. It also owns the BookshelfDialogManager, built with this presenter so the dialogs and their
 * listeners can call back. Each position-based callback checks the position against the shelf
 * items and prints, rather than throws, any exception.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.view.account.FeedBackTXActivity;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.homepage.adapter.NoOpShelfActionListener;
import com.tallatix.android.view.homepage.editor.BookShelfEditView;
import com.tallatix.mitaoread.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;


public class BookshelfPresenter extends NoOpShelfActionListener implements AdapterView.OnItemClickListener {
    private BookShelfEditView homepageView = null;
    private BookshelfDialogManager dialogManager = null;
    /**
     * True while taps select books instead of opening them; changed only through setEditMode and
     * exitEditMode.
     */
    private boolean editMode = false;
    private BookshelfManager bookshelfManager;

    public BookshelfPresenter(BookShelfEditView homepageView) {
        this.homepageView = homepageView;
        this.dialogManager = new BookshelfDialogManager(this);
        this.bookshelfManager = BookshelfManager.getInstance();
    }

    public List<BookShelfItemInfo> getItems() {
        return bookshelfManager.getShelfItems();
    }

    public boolean canEdit() {
        return bookshelfManager.canEdit();
    }

    /**
     * Passes the chosen target folder to the manager's moveToFolder; called by
     * MoveToFolderListener when a folder is picked.
     */
    void addFolder(BookShelfFolderInfo bookShelfFolderInfo) {
        bookshelfManager.moveToFolder(bookShelfFolderInfo);
    }

    void createFolder(String folderName) {
        bookshelfManager.createFolder(folderName);
    }

    /**
     * Passes the folder id and new name to the manager's renameFolder; FolderRenameListener calls
     * it after the duplicate-name check.
     */
    void moveBookToFolder(int folderId, String folderName) {
        bookshelfManager.renameFolder(folderId, folderName);
    }

    /**
     * Only dismisses the view's popup; it declares NullPointerException, which setEditMode
     * catches.
     */
    void refreshHomepage() throws NullPointerException {
        homepageView.dismissPopup();
    }

    public void refreshData() {
        bookshelfManager.refreshData();
    }

    void clearSelectedBooks() {
        bookshelfManager.clearSelectedBooks();
    }

    List<BookShelfFolderInfo> getFolders() {
        return bookshelfManager.getFolders();
    }

    boolean hasFolderName(String folderName) {
        return bookshelfManager.hasFolderName(folderName);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void loadBooks() {
        bookshelfManager.loadBooks();
    }

    /**
     * Shows the bottom delete/move menu over the content view, then refreshes the title.
     */
    public void showMenu() {
        dialogManager.showBottomMenu(homepageView.getContentView());
        homepageView.updateTitle();
    }

    /**
     * Dismisses the bottom menu and clears the view's selection.
     */
    private void hideMenu() {
        dialogManager.dismissBottomMenu();
        homepageView.clearSelection();
    }

    public BookshelfDialogManager getDialogManager() {
        return dialogManager;
    }

    /**
     * Leaves edit mode: clears the flag, removes the bottom menu, refreshes the adapter, calls
     * setSelectAll(true), reloads data, tells the manager editing is finished, and finally
     * refreshes the list.
     */
    public void exitEditMode() throws NullPointerException {
        editMode = false;

        hideMenu();

        homepageView.refreshAdapter();
        setSelectAll(true);

        refreshData();
        bookshelfManager.finishEdit();

        homepageView.refreshList();
    }

    /**
     * The flag is set before either branch, so code run inside them sees the new value. A
     * NullPointerException from the view is printed and the rest of the call is skipped.
     */
    public void setEditMode(boolean edit) {
        try {
            editMode = edit;
            if (!edit) {
                exitEditMode();
            } else {
                // Entering edit mode saves the current book order and resets the view's edit
                // state.
                homepageView.saveBookOrder();

                homepageView.resetEditState();
                // A null folder gives a count of zero, so the label shows select all in edit mode.
                dialogManager.updateSelectAllText(null);
            }
            refreshHomepage();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void updateShelf() {
        bookshelfManager.updateShelf();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (position < bookshelfManager.getShelfItems().size()) {
                if (editMode) {//编辑模式
                    BookShelfItemInfo item = bookshelfManager.getShelfItems().get(position);
                    if (item instanceof BookInfo) {
                        setBookSelected((BookInfo) item, true);
                        dialogManager.updateDeleteButton();
                    } else if (item instanceof BookShelfFolderInfo) {
                        openFolder((BookShelfFolderInfo)item);
                    }
                } else {
                    setSelectAll(false);
                    BookShelfItemInfo item = bookshelfManager.getShelfItems().get(position);
                    if (item instanceof BookInfo) {
                        openBook((BookInfo) item);
                    } else if (item instanceof BookShelfFolderInfo) {
                        openFolder((BookShelfFolderInfo)item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * updateUI is passed on to the manager: shelf taps use true, and showBookEditDialog uses
     * false.
     */
    void setBookSelected(BookInfo info, boolean updateUI) {
        bookshelfManager.setBookSelected(info, updateUI);
    }

    void setBooksSelected(List<BookInfo> books, boolean selected) {
        bookshelfManager.setBooksSelected(books, selected);
    }

    public void setSelectAll(boolean isSelcetAll) {
        bookshelfManager.setSelectAll(isSelcetAll);
    }

    public void setCheckAll(boolean check) {
        bookshelfManager.setCheckAll(check);
    }

    void deleteBooks(List<BookInfo> deletingBooks) {
        bookshelfManager.deleteBooks(deletingBooks);
    }

    /**
     * Returns the manager's selected books, which may be null; callers check for that.
     */
    public List<BookInfo> getBooks() {
        return bookshelfManager.getSelectedBooks();
    }

    public void openBook(BookInfo bookInfo) {
        // The analytics event name depends on whether the view reports edit mode.
        AnalyticsEvents.reportEventNoCallback(homepageView.isEditMode() ? "bookshelf_reader" : "bookstore_bookshelf_reader");
        readBook(homepageView.getMainActivity(), bookInfo);
    }

    public void readBook(Activity activity, BookInfo bookInfo) {
        bookshelfManager.readBook(activity, bookInfo);
    }

    private void openFolder(BookShelfFolderInfo folderInfo) {
        dialogManager.showFolderEditDialog(folderInfo);
    }

    public void showBookDetails(BookInfo bookInfo) {
        dialogManager.showBookEditDialog(homepageView.getMainActivity(), bookInfo);
    }

    BookShelfEditView getHomepageView() {
        return homepageView;
    }

    @Override
    public void onFolderClick(int position) {
        try {
            if (position < bookshelfManager.getShelfItems().size()) {
                if (editMode) {//编辑模式
                    BookShelfItemInfo item = bookshelfManager.getShelfItems().get(position);
                    if (item instanceof BookInfo) {
                        setBookSelected((BookInfo) item, true);
                        dialogManager.updateDeleteButton();
                    }
                } else {
                    setSelectAll(false);
                    BookShelfItemInfo item = bookshelfManager.getShelfItems().get(position);
                    if (item instanceof BookInfo) {
                        openBook((BookInfo) item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBookClick(int position) {
        super.onBookClick(position);

        try {
            if (position < bookshelfManager.getShelfItems().size()) {
                exitEditMode();

                BookShelfItemInfo item = bookshelfManager.getShelfItems().get(position);
                showBookDetails((BookInfo) item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBookCheck(int position) {
        try {
            if (position < bookshelfManager.getShelfItems().size()) {
                if (!editMode) {
                    setSelectAll(false);
                }

                BookShelfItemInfo item = bookshelfManager.getShelfItems().get(position);
                if (item instanceof BookShelfFolderInfo) {

                    openFolder((BookShelfFolderInfo) item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewFolderClick(int position) {
        try {
            if (position < bookshelfManager.getShelfItems().size()) {
                if (!editMode) {
                    setSelectAll(false);
                    setEditMode(true);
                    showMenu();
                }

                BookShelfItemInfo item = bookshelfManager.getShelfItems().get(position);
                if (item instanceof BookShelfFolderInfo) {
                    openFolder((BookShelfFolderInfo) item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClick(int adIndex) {
        AppPreferences.setAppFlagLong("bookshelf_item_into_store", System.currentTimeMillis());
        EventBus.getDefault().post("enent_into_book_store_from_book_shelf");
    }

    @Override
    public void onBannerClick(int position) {
        super.onBannerClick(position);
        if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            AppUtils2.showToast(AppUtils2.getString(R.string.network_exception), false);
        } else {
            Intent i = new Intent(homepageView.getMainActivity(), FeedBackTXActivity.class);
            if (ApplicationData.instance.getSessionHelper().getUserInfo().getUsername().trim().length() > 0) {
                homepageView
                        .getMainActivity()
                        .startActivity(i);

            } else {
                AppDialogHelper.showConfirmDialog((Activity) homepageView
                        .getMainActivity(), "您还没有登录哦~", "取消", "去登录");
            }
        }
    }
}
