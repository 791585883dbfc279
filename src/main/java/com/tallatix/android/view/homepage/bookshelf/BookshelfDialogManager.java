/*
 * Builds and tracks the bookshelf's short-lived UI on behalf of BookshelfPresenter. This covers
 * the folder bottom sheet with its rename field and select-all label, the per-book action dialog,
 * the move-to-folder grid, the new-folder and delete-confirm dialogs, and the bottom delete/move
 * popup. Each show method inflates a layout, keeps the dialog or view in a field, and wires
 * package-private listener classes that read those fields and call back through presenter. No
 * selection state is held here; counts and labels are recomputed from presenter.getBooks(). Most
 * dismiss methods null their field after closing, so the next show builds a fresh instance.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.EpubFileModel;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.homepage.adapter.BookShelfAdapter;
import com.tallatix.android.view.homepage.widget.BottomSheetLayout;
import com.tallatix.mitaoread.R;

import java.text.DecimalFormat;
import java.util.List;

import org.geometerplus.fbreader.book.Book;


public class BookshelfDialogManager {
    /**
     * Found in the homepage content view on each showFolderEditDialog call and null until then,
     * which is why clearFolderSheet, isFolderSheetShowing and hideBottomSheet check it first.
     */
    private BottomSheetLayout bottomSheet;
    /**
     * The rename field and the label it swaps with; while folderNameEdit is visible the sheet
     * counts as being renamed, which FolderRenameListener and dismissFolderEdit test.
     */
    EditText folderNameEdit;
    TextView folderNameText;
    /**
     * Read by FolderRenameListener as the label to restore when a rename is committed with empty
     * text.
     */
    String originalFolderName;
    ImageView clearIcon;
    TextView selectAllText;
    /**
     * Holds the bottom menu's content; cleared together with bottomMenuPopup in dismissBottomMenu.
     */
    private View bottomMenuView;
    /**
     * Package-private so ShareClickListener can dismiss the book action dialog directly.
     */
    BottomDialog detailsDialog;
    private BottomDialog moveToDialog;
    BottomDialog renameDialog;
    /**
     * Non-null only while the bottom menu exists; showBottomMenu uses null as its signal to build
     * a new one.
     */
    private PopupWindow bottomMenuPopup;
    BookshelfPresenter presenter;
    /**
     * Created in showBottomMenu; updateDeleteButton writes to both, so they must exist before it
     * runs.
     */
    private TextView deleteButton;
    private TextView moveToButton;

    public BookshelfDialogManager(BookshelfPresenter presenter) {
        // The presenter supplies the views, the activity and the selection that every dialog here
        // reads.
        this.presenter = presenter;
        /**
         * 弹出框
         */
        folderNameEdit = null;
        folderNameText = null;

        clearIcon = null;
        selectAllText = null;
        bottomMenuView = null;
        detailsDialog = null;
        moveToDialog = null;
        renameDialog = null;
        bottomMenuPopup = null;
    }

    /**
     * Opens the folder sheet listing the folder's books in a three-column grid, starting in label
     * mode with the name shown and the rename field hidden. A new adapter is built per call, so
     * item state does not carry over between openings.
     */
    void showFolderEditDialog(BookShelfFolderInfo bookShelfFolderInfo) {
        final String folderName = bookShelfFolderInfo.getFolderName();
        final BookShelfAdapter adapter = new BookShelfAdapter<>(presenter.getHomepageView().getMainActivity(), presenter);
        View rootView = View.inflate(presenter.getHomepageView().getMainActivity(), R.layout.dialog_bookshelf_common, null);
        // The sheet and its background host live in the homepage layout, not in the inflated
        // dialog layout.
        bottomSheet = (BottomSheetLayout) presenter.getHomepageView().getContentView().findViewById(R.id.bookshelf_bottom_popup_layout);
        RelativeLayout layout = (RelativeLayout) presenter.getHomepageView().getContentView()
                .findViewById(R.id.bookshelf_bottom_popup_layout_bg);
        folderNameText = (TextView) rootView.findViewById(R.id.text_book_name);
        folderNameEdit = (EditText) rootView.findViewById(R.id.edit_book_name);
        clearIcon = (ImageView) rootView.findViewById(R.id.edit_clear_icon);
        selectAllText = (TextView) rootView.findViewById(R.id.text_check_all);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(presenter.getHomepageView().getMainActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        folderNameEdit.setVisibility(View.GONE);
        clearIcon.setVisibility(View.GONE);
        folderNameText.setText(folderName);
        folderNameText.setVisibility(View.VISIBLE);

        bottomSheet.addToContainer(layout);
        // The callback is bound to this folder and its current name, so a later rename is compared
        // against the name at opening time.
        bottomSheet.setCallback(new FolderRenameListener(this,folderName,bookShelfFolderInfo));

        // Book taps in the folder grid go to BookItemListener, which gets the folder, the root
        // view and this adapter to update them.
        adapter.setActionListener(new BookItemListener(this,bookShelfFolderInfo,rootView,adapter));
        folderNameText.setOnClickListener(new TitleEditListener(this));
        folderNameEdit.setOnEditorActionListener(new EditorActionListener(this));

        folderNameEdit.setOnFocusChangeListener(new FocusChangeListener(this));
        clearIcon.setOnClickListener(new ClearTextListener(this));
        // Select-all acts on this folder's books through the same adapter that renders them.
        selectAllText.setOnClickListener(new SelectAllClickListener(this,bookShelfFolderInfo,adapter));


        recyclerView.setAdapter(adapter);
        adapter.setItems(bookShelfFolderInfo.getBookInfos());

        // Sets the label from how many of this folder's books are already selected before the
        // sheet becomes visible.
        updateSelectAllText(bookShelfFolderInfo);
        presenter.getHomepageView().setEditMode(true);
        // Old content is removed first so views from an earlier folder are not stacked under the
        // new one; rootView is added once the sheet is shown.
        bottomSheet.removeAllViews();
        bottomSheet.show();
        bottomSheet.addView(rootView);
    }

    /**
     * Closes the sheet only while the rename field is visible; with only the label showing, the
     * call does nothing.
     */
    final void dismissFolderEdit() {
        if (folderNameEdit != null && folderNameEdit.getVisibility() != View.GONE) {
            if (bottomSheet.isSheetVisible()) {
                bottomSheet.hide();
                bottomSheet.removeAllViews();
            }
        }
    }

    /**
     * Shows the action dialog for one book: cover, name, author, reading progress, and the
     * details, move, share and delete entries. The book is first passed to setBookSelected with
     * updateUI false; the delete and share listeners later read the selection through
     * presenter.getBooks().
     */
    void showBookEditDialog(final BaseActivity activity, BookInfo bookInfo) {
        presenter.setBookSelected(bookInfo, false);
        View popupRoot = View.inflate(activity, R.layout.dialog_edit_book, null);
        ImageView bookCover = (ImageView) popupRoot.findViewById(R.id.book_cover);
        TextView bookName = (TextView) popupRoot.findViewById(R.id.book_name);
        TextView bookAuthor = (TextView) popupRoot.findViewById(R.id.book_author);
        TextView bookProgress = (TextView) popupRoot.findViewById(R.id.book_progress);
        View detailsItem = popupRoot.findViewById(R.id.item_book_details);
        View detailsLine = popupRoot.findViewById(R.id.line_details);
        View shareItem = popupRoot.findViewById(R.id.item_book_share);
        View shareLine = popupRoot.findViewById(R.id.line_share);
        detailsDialog = new BottomDialog(activity, popupRoot, true, true, false);

        popupRoot.findViewById(R.id.item_book_details).setOnClickListener(new BookDetailClickListener(this,activity));
        popupRoot.findViewById(R.id.item_book_move_to).setOnClickListener(new MoveHoldClickListener(this,activity));
        popupRoot.findViewById(R.id.item_book_share).setOnClickListener(new ShareClickListener(this,activity));
        popupRoot.findViewById(R.id.item_book_delete).setOnClickListener(new DeleteClickListener(this));

        // Closing the dialog in any way calls setSelectAll(false) on the presenter.
        detailsDialog.setOnDismissListener(new DialogDismissListener(this));
        boolean local = bookInfo.isNativeBook();
        String author = bookInfo.getBookAuthor();
        if (local) {
            String epubPath = bookInfo.getBookPath();
            // Local books get their cover from the EPUB file through Glide's EpubFileModel loader,
            // with the default cover as placeholder and error image.
            com.bumptech.glide.Glide.with(activity)
                    .from(EpubFileModel.class)
                    .crossFade()
                    .load(new EpubFileModel(epubPath))
                    .placeholder(bookInfo.getDefaultNativeBookCover())
                    .error(bookInfo.getDefaultNativeBookCover())
                    .into(bookCover);
        } else {
            // Online books load the cover from its URL, center-cropped, with the same default
            // cover as fallback.
            com.bumptech.glide.Glide.with(activity)
                    .load(bookInfo.getBookCoverPicUrl())
                    .centerCrop()
                    .error(bookInfo.getDefaultNativeBookCover())
                    .placeholder(bookInfo.getDefaultNativeBookCover())
                    .into(bookCover);
        }
        bookName.setText(bookInfo.getBookName());
        // Local books have no details or share entries
        detailsItem.setVisibility(local ? View.GONE : View.VISIBLE);
        detailsLine.setVisibility(local ? View.GONE : View.VISIBLE);
        shareItem.setVisibility(local ? View.GONE : View.VISIBLE);
        shareLine.setVisibility(local ? View.GONE : View.VISIBLE);
        // The author line is hidden for local books and for empty authors, but its text is still
        // set on the next line.
        bookAuthor.setVisibility(local || TextUtils.isEmpty(author) ? View.GONE : View.VISIBLE);
        bookAuthor.setText(bookInfo.getBookAuthorAppend());
        String progress;
        try {
            if (local) {
                // Local progress comes from the reader's book collection by the book's index; a
                // missing book gives the fallback text.
                Book book = ApplicationData.instance.getBookCollection().getBookById(bookInfo.getBookIndex());
                // Two-decimal percent: a progress of 0.4567 gives 45.67 after multiplying by 100.
                DecimalFormat df = new DecimalFormat("0.00");
                progress = book != null ? "观看至" + df.format(book.getProgress().toFloat() * 100f) + "%" : "观看至" + "版权信息";
            } else {
                // Online books show the chapter name only when chapter info exists with a chapter
                // number above zero.
                progress = (bookInfo.getChapterInfo() != null && bookInfo.getChapterInfo().getChapterNum() > 0) ? "观看至" + bookInfo.getChapterInfo().getChapterName() : "观看至" + "版权信息";
            }
        } catch (Exception e) {
            // Any failure while reading progress falls back to the same fallback text.
            progress = "观看至" + "版权信息";
        }
        bookProgress.setText(progress);
        detailsDialog.show();

    }

    /**
     * Shows a three-column grid of folders as move targets. Picking a folder or the create entry
     * is handled by MoveToFolderListener, which indexes into this same folderInfos list.
     */
    void showMoveToDialog(final Activity activity, List<BookShelfFolderInfo> folderInfos) {
        final BookShelfAdapter moveToAdapter = new BookShelfAdapter<>(presenter.getHomepageView().getMainActivity(), presenter);
        View moveTopopupRoot = View.inflate(activity, R.layout.dialog_bookshelf_move_to, null);
        RecyclerView recyclerView = (RecyclerView) moveTopopupRoot.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManagerMoveTo = new GridLayoutManager(presenter.getHomepageView().getMainActivity(), 3);
        // The dialog is stored in moveToDialog so dismissMoveToDialog can close it after a move.
        moveToDialog = new BottomDialog(activity, moveTopopupRoot, true, true, false);
        moveToDialog.show();

        recyclerView.setLayoutManager(gridLayoutManagerMoveTo);
        recyclerView.setAdapter(moveToAdapter);
        // The second argument is passed to the adapter along with the folder list.
        moveToAdapter.setItems(folderInfos, true);
        moveToAdapter.setActionListener(new MoveToFolderListener(this,folderInfos,activity));
        // A tap on the dialog's root view closes it.
        moveTopopupRoot.setOnClickListener(new CloseMenuListener(this));
    }

    /**
     * Shows a single-field dialog whose confirm button goes to CreateFolderClickListener with the
     * entered text. It is reached from the create entry in the move-to grid. Any exception while
     * building it is printed and no dialog remains.
     */
    void showRenameDialog(final Activity activity) {
        try {
            View view = View.inflate(activity, R.layout.dialog_single_edittext_layout, null);
            Button confirmButton = (Button) view.findViewById(R.id.button_confirm);
            Button cancleButton = (Button) view.findViewById(R.id.button_cancel);
            EditText editText = (EditText) view.findViewById(R.id.edit_book_name);

            // Kept in renameDialog so dismissRenameDialog can close it later.
            renameDialog = new BottomDialog(activity, view, true, true, false);
            renameDialog.show();
            confirmButton.setOnClickListener(new CreateFolderClickListener(this, editText, activity));
            cancleButton.setOnClickListener(new CreateFolderCancelListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks to confirm deleting deleteBookSize books, with the count shown in red.
     */
    void showDeleteConfirmDialog(final Activity activity, final int deleteBookSize) {
        View view = View.inflate(activity, R.layout.dialog_exit_layout, null);
        Button confirmButton = (Button) view.findViewById(R.id.button_confirm);
        Button cancleButton = (Button) view.findViewById(R.id.button_cancel);
        TextView title = (TextView) view.findViewById(R.id.content);

        // Not kept in a field; the dialog is handed to the confirm and cancel listeners so they
        // can close it.
        BottomDialog dialog = new BottomDialog(activity, view, true, true, false);
        dialog.show();
        String s = String.valueOf(deleteBookSize);
        SpannableStringBuilder builder = new SpannableStringBuilder("确认删除选中的" + deleteBookSize + "本书？"
                .trim());
        // Highlight the count, which starts after the 7-character prefix
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff4c4c"));
        // The span covers the digits only: for 12 books it runs from index 7 to 9.
        builder.setSpan(redSpan, 7, s.length() + 7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(builder);
        confirmButton.setText(R.string.certain);
        cancleButton.setText(R.string.cancel);
        confirmButton.setOnClickListener(new DeleteConfirmListener(this, dialog, activity));
        cancleButton.setOnClickListener(new DeleteCancelListener(this, dialog));
    }

    /**
     * Builds and shows the delete/move popup at the bottom of parent, full screen width and one
     * bottom bar tall. While it exists, further calls do nothing; dismissBottomMenu must run
     * before it can be rebuilt.
     */
    void showBottomMenu(final View parent) {
        if (bottomMenuPopup == null) {
            bottomMenuView = View.inflate(parent.getContext(), R.layout.bookshelf_bottom_menu, null);
            deleteButton = (TextView) bottomMenuView.findViewById(R.id.delete);
            moveToButton = (TextView) bottomMenuView.findViewById(R.id.move_to);

            // Starts disabled at zero until updateDeleteButton below reads the real selection.
            deleteButton.setEnabled(false);
            deleteButton.setText("删除(0)");

            bottomMenuPopup = new PopupWindow(bottomMenuView,
                    AppUtils2.getAppScreenWidth(),
                    parent.getResources().getDimensionPixelOffset(R.dimen.bottom_bar_height));
            // Runs before the popup is shown so its first frame already has the right count.
            updateDeleteButton();

            bottomMenuPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

            deleteButton.setOnClickListener(new EditMenuDeleteClickListener(this));
            moveToButton.setOnClickListener(new MoveClickListener(this, parent));
        }
    }

    /**
     * Sets the select-all label from how many selected books belong to the folder, matched with
     * contains on the folder's list. In edit mode, a folder whose books are all selected shows
     * cancel, otherwise select all; outside edit mode it shows edit. A null folder counts zero, so
     * in edit mode it shows select all.
     */
    void updateSelectAllText(BookShelfFolderInfo bookShelfFolderInfo) {
        boolean shouldSelect = false;
        int selectCount = 0;
        if (presenter.getBooks() != null && bookShelfFolderInfo != null) {
            for (int i = 0; i < presenter.getBooks().size(); i++) {
                BookInfo tmpInfo = presenter.getBooks().get(i);
                if (bookShelfFolderInfo.getBookInfos().contains(tmpInfo)) {
                    shouldSelect = true;
                    selectCount++;
                }
            }
        }
        if (presenter.isEditMode()) {
            if (selectAllText != null) {
                if (shouldSelect) {
                    // Example: a folder of 4 books with all 4 selected shows cancel; with 3
                    // selected it shows select all.
                    if (selectCount == bookShelfFolderInfo.getBookInfos().size()) {
                        selectAllText.setText(R.string.cancel);
                    } else {
                        selectAllText.setText(R.string.select_all);
                    }
                } else {
                    selectAllText.setText(R.string.select_all);
                }

                selectAllText.setVisibility(View.VISIBLE);
            }
        } else {
            if (selectAllText != null) {
                selectAllText.setText(R.string.edit);
                selectAllText.setVisibility(View.VISIBLE);
            }
        }

        // Whatever branch ran, the label ends up visible whenever it exists.
        if (selectAllText != null) {
            selectAllText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the delete count and enables both buttons from the presenter's selected books; a
     * null or empty selection disables both. Any exception, such as the buttons not yet built by
     * showBottomMenu, is printed and the buttons keep their old state.
     */
    public void updateDeleteButton() {
        try {
            List<BookInfo> selectedBooks = presenter.getBooks();
            if (selectedBooks != null) {
                if (selectedBooks.size() == 1) {
                    deleteButton.setText("删除(" + selectedBooks.size() + ")");
                    moveToButton.setEnabled(true);
                    deleteButton.setEnabled(true);
                } else if (selectedBooks.size() > 1) {
                    // Counts above nine are shown as "+"
                    if (selectedBooks.size() <= 9) {
                        // For 2 to 9 books the exact count is shown, for example 4 gives 删除(4).
                        deleteButton.setText("删除(" + selectedBooks.size() + ")");
                    } else {
                        deleteButton.setText("删除(+)");
                    }
                    deleteButton.setEnabled(true);
                    moveToButton.setEnabled(true);
                } else {
                    deleteButton.setText("删除(0)");
                    moveToButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            } else {
                deleteButton.setText("删除(0)");
                moveToButton.setEnabled(false);
                deleteButton.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the popup and drops both references so the next showBottomMenu builds a new one.
     */
    void dismissBottomMenu() {
        if (bottomMenuPopup != null) {
            bottomMenuPopup.dismiss();
            bottomMenuPopup = null;
            bottomMenuView = null;
        }
    }

    /**
     * Hides the sheet and empties it; hideBottomSheet below only hides it.
     */
    final void clearFolderSheet() {
        if (bottomSheet != null) {
            bottomSheet.hide();
            bottomSheet.removeAllViews();
        }
    }

    /**
     * Clears the field only when the dialog was showing; a dialog that is already closed keeps its
     * reference.
     */
    final void dismissDetailsDialog() {
        if (detailsDialog != null && detailsDialog.isShowing()) {
            detailsDialog.dismiss();
            detailsDialog = null;
        }
    }

    final void dismissMoveToDialog() {
        if (moveToDialog != null && moveToDialog.isShowing()) {
            moveToDialog.dismiss();
            moveToDialog = null;
        }
    }

    final void dismissRenameDialog() {
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
            renameDialog = null;
        }
    }

    /**
     * False before the sheet has ever been opened.
     */
    public boolean isFolderSheetShowing() {
        return bottomSheet != null && bottomSheet.isSheetVisible();
    }

    public void hideBottomSheet() {
        if (bottomSheet != null) {
            bottomSheet.hide();
        }
    }
}
