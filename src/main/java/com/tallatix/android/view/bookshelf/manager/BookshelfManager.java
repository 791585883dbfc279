package com.tallatix.android.view.bookshelf.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.events.EventKeys;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.symbol.AppConstants;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookCollection;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 书架数据: the shelf's books (BookShelfDao, in position order) grouped into folders by
 * BookInfo.folderId; folder names are kept in CACHE_PATH/bookshelf_folders. It also holds the
 * edit-mode selection (BookInfo.checked) and opens books.
 */
public class BookshelfManager {

    private static final String FOLDER_TAG = "bookshelf_folders";
    private static BookshelfManager instance;

    private final BookShelfDao bookShelfDao = new BookShelfDao();
    private final List<BookShelfItemInfo> shelfItems = new ArrayList<>();
    private final List<BookInfo> books = new ArrayList<>();
    private Map<Integer, String> folderNames = new LinkedHashMap<>();
    private boolean selectAll;

    public static synchronized BookshelfManager getInstance() {
        if (instance == null) {
            instance = new BookshelfManager();
            instance.loadBooks();
        }
        return instance;
    }

    /** A shelf entry for a local txt/epub file; the path doubles as the book id. */
    public static BookInfo createBookInfo(File file) {
        BookInfo bookInfo = new BookInfo();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        bookInfo.setBookId(file.getPath());
        bookInfo.setBookName(dot > 0 ? name.substring(0, dot) : name);
        bookInfo.setBookPath(file.getPath());
        bookInfo.setTimeStamp(String.valueOf(System.currentTimeMillis()));
        // The reader engine's id of the book.
        bookInfo.setBookIndex(System.currentTimeMillis());
        return bookInfo;
    }

    // ---- loading ----

    /** Reads the books again and rebuilds the shelf items (folders first where their first book stands); the main screen's shelf shows them again. */
    public synchronized void loadBooks() {
        List<BookInfo> stored = bookShelfDao.queryBooksByPosition();
        books.clear();
        if (stored != null) {
            books.addAll(stored);
        }
        // Nothing is chosen until the user taps it in edit mode.
        setBooksSelected(books, false);
        Map<Integer, String> names = FileUtil.readObject(AppConstants.CACHE_PATH, FOLDER_TAG, FolderNames.class);
        folderNames = names == null ? new LinkedHashMap<Integer, String>() : names;
        rebuildItems();
        EventBus.getDefault().post(EventKeys.MAIN_BOOKSHELF_VIEW_REFRESH);
    }

    private void rebuildItems() {
        shelfItems.clear();
        Map<Integer, BookShelfFolderInfo> folders = new LinkedHashMap<>();
        for (BookInfo book : books) {
            int folderId = book.getFolderId();
            if (folderId == 0 || !folderNames.containsKey(folderId)) {
                shelfItems.add(book);
                continue;
            }
            BookShelfFolderInfo folder = folders.get(folderId);
            if (folder == null) {
                folder = newFolder(folderId, folderNames.get(folderId));
                folders.put(folderId, folder);
                shelfItems.add(folder);
            }
            folder.getBookInfos().add(book);
        }
    }

    private static BookShelfFolderInfo newFolder(int folderId, String name) {
        JsonObject json = new JsonObject();
        json.addProperty("folderId", folderId);
        json.addProperty("folderName", name);
        return new Gson().fromJson(json, BookShelfFolderInfo.class);
    }

    private void saveFolderNames() {
        FileUtil.saveObject(folderNames, AppConstants.CACHE_PATH, FOLDER_TAG);
    }

    public void refreshData() {
        loadBooks();
    }

    public void refresh() {
        loadBooks();
    }

    /** Writes the current order and folders back. */
    public synchronized void updateShelf() {
        bookShelfDao.saveBookShelfItems(new ArrayList<>(shelfItems), false);
    }

    public synchronized void clearCache() {
        books.clear();
        shelfItems.clear();
        loadBooks();
    }

    public List<BookShelfItemInfo> getShelfItems() {
        return shelfItems;
    }

    public List<BookInfo> getBooks() {
        return new ArrayList<>(books);
    }

    public boolean canEdit() {
        return !books.isEmpty();
    }

    // ---- lookup ----

    /** Position of the book on the shelf (books in position order), -1 when absent. */
    public synchronized int indexOf(String bookId) {
        for (int i = 0; i < books.size(); i++) {
            if (TextUtils.equals(books.get(i).getBookId(), bookId)) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfBook(String bookId) {
        return indexOf(bookId);
    }

    public int getBookPosition(String bookId) {
        return indexOf(bookId);
    }

    // ---- adding / updating / deleting ----

    public synchronized void addBook(BookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }
        bookShelfDao.upsertBooks(Collections.singletonList(bookInfo), indexOf(bookInfo.getBookId()) != -1);
        loadBooks();
    }

    /** Puts the book on the shelf and opens it at the chapter it carries. */
    public void addBook(Activity activity, BookInfo bookInfo) {
        addBook(bookInfo);
        openBook(activity, bookInfo);
    }

    /** Adds the books; with a group name they go into a folder of that name. */
    public synchronized void addBooks(List<BookInfo> newBooks, String groupName) {
        if (newBooks == null || newBooks.isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(groupName)) {
            int folderId = findOrCreateFolder(groupName);
            for (BookInfo book : newBooks) {
                book.setFolderId(folderId);
            }
        }
        bookShelfDao.upsertBooks(newBooks, false);
        loadBooks();
    }

    /** Books given as a reward are put on the shelf at once. */
    public void saveGiftBooks(List<BookInfo> giftBooks, String url) {
        addBooks(giftBooks, null);
    }

    /** Saves the book being read at the front of the shelf; the others follow in their order (as CrashHandler saves it). */
    public synchronized void update(BookInfo bookInfo) {
        List<BookInfo> ordered = new ArrayList<>();
        List<BookInfo> stored = bookShelfDao.queryBooksByPosition();
        if (stored != null) {
            ordered.addAll(stored);
        }
        ordered.remove(bookInfo);
        ordered.add(0, bookInfo);
        for (int i = 0; i < ordered.size(); i++) {
            ordered.get(i).setPosition(i);
        }
        bookShelfDao.upsertBooks(ordered, true);
        loadBooks();
    }

    public synchronized void deleteBooks(List<BookInfo> deletingBooks) {
        if (deletingBooks == null || deletingBooks.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (BookInfo book : deletingBooks) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append('\'').append(book.getBookId().replace("'", "''")).append('\'');
        }
        bookShelfDao.deleteBooksByIds(ids.toString());
        loadBooks();
    }

    // ---- folders ----

    public synchronized List<BookShelfFolderInfo> getFolders() {
        List<BookShelfFolderInfo> folders = new ArrayList<>();
        for (BookShelfItemInfo item : shelfItems) {
            if (item instanceof BookShelfFolderInfo) {
                folders.add((BookShelfFolderInfo) item);
            }
        }
        return folders;
    }

    public boolean hasFolderName(String folderName) {
        return folderNames.containsValue(folderName);
    }

    private int findOrCreateFolder(String folderName) {
        for (Map.Entry<Integer, String> entry : folderNames.entrySet()) {
            if (TextUtils.equals(entry.getValue(), folderName)) {
                return entry.getKey();
            }
        }
        int folderId = 1;
        for (Integer id : folderNames.keySet()) {
            folderId = Math.max(folderId, id + 1);
        }
        folderNames.put(folderId, folderName);
        saveFolderNames();
        return folderId;
    }

    /** A new folder holding the selected books. */
    public synchronized void createFolder(String folderName) {
        int folderId = findOrCreateFolder(folderName);
        moveSelectedBooks(folderId);
    }

    /** Moves the selected books into the folder. */
    public synchronized void moveToFolder(BookShelfFolderInfo folderInfo) {
        moveSelectedBooks(folderInfo.getFolderId());
    }

    private void moveSelectedBooks(int folderId) {
        List<BookInfo> selected = getSelectedBooks();
        for (BookInfo book : selected) {
            book.setFolderId(folderId);
            book.setChecked(false);
        }
        bookShelfDao.upsertBooks(selected, true);
        loadBooks();
    }

    public synchronized void renameFolder(int folderId, String folderName) {
        folderNames.put(folderId, folderName);
        saveFolderNames();
        loadBooks();
    }

    // ---- selection ----

    public synchronized List<BookInfo> getSelectedBooks() {
        List<BookInfo> selected = new ArrayList<>();
        for (BookInfo book : books) {
            if (book.isChecked()) {
                selected.add(book);
            }
        }
        return selected;
    }

    /** Flips the book's selection; with updateUI the main screen's shelf shows it. */
    public void setBookSelected(BookInfo bookInfo, boolean updateUI) {
        bookInfo.setChecked(!bookInfo.isChecked());
        if (updateUI) {
            EventBus.getDefault().post(EventKeys.MAIN_BOOKSHELF_VIEW_REFRESH);
        }
    }

    public void setBooksSelected(List<BookInfo> selectBooks, boolean selected) {
        for (BookInfo book : selectBooks) {
            book.setChecked(selected);
        }
    }

    public synchronized void clearSelectedBooks() {
        setBooksSelected(books, false);
    }

    public synchronized void setCheckAll(boolean check) {
        setBooksSelected(books, check);
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    /** Leaves edit mode: the selection is cleared and the order saved. */
    public synchronized void finishEdit() {
        clearSelectedBooks();
        updateShelf();
    }

    // ---- opening ----

    public void openBook(Activity activity, BookInfo bookInfo) {
        ChapterInfo chapter = bookInfo.getChapterInfo();
        if (bookInfo.isNativeBook()) {
            // A local file is read by the reader engine, which knows it by the book's index.
            Book book = ApplicationData.instance.getBookCollection().getBookById(bookInfo.getBookIndex());
            if (book == null) {
                book = new Book(bookInfo.getBookIndex(), bookInfo.getBookPath(), bookInfo.getBookName());
                new BookCollection().saveBook(book);
            }
            FBReader.openBookActivity(activity, book, null);
        } else if (chapter == null) {
            AppDialogHelper.openBookReader(activity, bookInfo.getBookId(), 0, "", 0, bookInfo.getChapterTotalSize(), false);
        } else {
            AppDialogHelper.openBookReader(activity, bookInfo.getBookId(), chapter.getChapterNum(), chapter.getChapterId(),
                    chapter.getChapterOffset(), bookInfo.getChapterTotalSize(), false);
        }
    }

    public void readBook(Activity activity, BookInfo bookInfo) {
        openBook(activity, bookInfo);
    }

    /** Folder id to name, as stored. */
    private static class FolderNames extends LinkedHashMap<Integer, String> {
    }
}
