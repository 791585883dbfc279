/*
 * Copies a bundled preset zip from the app assets into the data directory on storage and unzips
 * it. It then imports XML files from the extracted xml folder into tab settings, the chapter table
 * or the book shelf, and deletes that folder. initPresetData imports tab info only once, guarded
 * by a preference flag; reloadPresetData imports chapters and history on every call. Unzipping
 * must come first because each import reads an extracted file. Each import reads nothing when its
 * file is missing, and it logs parse and IO errors instead of throwing them.
 */
package com.tallatix.android.common.events;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.TabInfo;
import com.tallatix.android.symbol.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PresetDataLoader {

    private static final String presetDir = "preset/";
    private static final String presetZipName = "preset.zip";
    /**
     * Paths are relative to the data directory, where the xml folder is extracted from the zip.
     */
    private static final String tabInfoFile = "xml/" + "tabInfo.xml";
    private static final String historyFile = "xml/" + "historys.xml";
    private static final String directoryFile = "xml/" + "directorys.xml";
    private static final String fontFile = "xml/" + "fonts.xml";

    public static void initPresetData() {
        // The flag defaults to false, so the first call does the work. It is written only after
        // the unzip and import return, so an exception escaping them leaves it unset and the work
        // repeats on the next call.
        if (!AppPreferences.getAppFlagBoolean("isInitPresetData", false)) {
            unzipPresetData();
            importTabInfo();
            AppPreferences.setAppFlagBoolean("isInitPresetData", true);
            // Only the extracted xml folder is deleted here.
            FileUtil.deleteFile(AppUtils2.getStorageDirectory() + AppConstants.DATA_DIR + "xml");
        }
    }

    /**
     * Has no flag check, so each call unzips again and appends or re-upserts imported rows.
     */
    public static void reloadPresetData() {
        unzipPresetData();
        importDirectory();
        importHistory();
        FileUtil.deleteFile(AppUtils2.getStorageDirectory() + AppConstants.DATA_DIR + "xml");
    }

    /**
     * Copies the asset zip into the data directory, extracts it in place, then deletes the copied
     * zip. Its extracted files must exist before any import runs.
     */
    private static void unzipPresetData() {
        String bookSDFullPath = AppUtils2.getStorageDirectory();
        FileUtil.copyAssetToDir(presetDir + presetZipName, bookSDFullPath + AppConstants.DATA_DIR);
        FileUtil.unzipFile(bookSDFullPath + AppConstants.DATA_DIR + presetZipName, bookSDFullPath + AppConstants.DATA_DIR);
        FileUtil.deleteFile(bookSDFullPath + AppConstants.DATA_DIR + presetZipName);
    }

    public static void importTabInfo() {
        if (new File(AppUtils2.getStorageDirectory() + AppConstants.DATA_DIR + tabInfoFile).exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(AppUtils2.getStorageDirectory() + AppConstants.DATA_DIR + tabInfoFile));
                // If parsing failed early, the returned info may carry no tab list, because lists
                // are only set once a whole section has been read.
                RegisterLoginInfo tabInfo = parseTabInfo(fis);
                // Existing tab state is cleared before only the first parsed tab list is saved.
                TabInfoManager.getInstance().clear();
                FileUtil.saveTabInfoList(tabInfo.getTabInfoList());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static void importDirectory() {
        if (new File(AppUtils2.getStorageDirectory() + AppConstants.DATA_DIR + directoryFile).exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(AppUtils2.getStorageDirectory() + AppConstants.DATA_DIR + directoryFile));
                List<ChapterInfo> list = parseDirectory(fis);
                // Any exception, including a failed parse, is caught below and only logged.
                new ChapterDao().saveChapters(list, false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Uses the same merge as BookHistoryManager.saveBooks but sets no timestamps. Only
     * FileNotFoundException is caught, so runtime errors here reach the caller.
     */
    private static void importHistory() {
        if (new File(AppUtils2.getStorageDirectory() + AppConstants.DATA_DIR + historyFile).exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(AppUtils2.getStorageDirectory() + AppConstants.DATA_DIR + historyFile));
                BookShelfInfo bookShelfInfo = parseHistory(fis);
                List<BookInfo> historyList = bookShelfInfo.getHistoryList();

                // 判断数据库中是否有数据，如果有则会追加
                BookShelfDao bookShelfDao = new BookShelfDao();
                List<BookInfo> shelfBooks = bookShelfDao.getAllBooks();
                if (shelfBooks != null && shelfBooks.size() > 0) {
                    if (historyList.size() > 0) {
                        // 首先倒序
                        for (int i = historyList.size() - 1; i >= 0; i--) {
                            BookInfo historyBook = historyList.get(i);
                            if (!shelfBooks.contains(historyBook)) {
                                shelfBooks.add(0, historyBook);
                            }
                        }
                        for (int i = 0; i < shelfBooks.size(); i++) {
                            shelfBooks.get(i).setPosition(i);
                        }
                        // Positions are renumbered over the whole merged list so existing books
                        // shift down after the inserted ones.
                        bookShelfDao.upsertBooks(shelfBooks, true);
                    }
                } else {
                    for (int i = 0; i < historyList.size(); i++) {
                        historyList.get(i).setPosition(i);
                    }
                    bookShelfDao.upsertBooks(historyList, false);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns null if the factory or input setup fails. Callers then fail on their first parser
     * call inside their own try blocks and return whatever they had built.
     */
    private static XmlPullParser createXmlParser(InputStream in) {
        XmlPullParser xpp = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            xpp = factory.newPullParser();
            xpp.setInput(new InputStreamReader(in));
        } catch (Exception e) {
            e.printStackTrace();
            xpp = null;
        }
        return xpp;
    }

    private static RegisterLoginInfo parseTabInfo(InputStream in) {
        RegisterLoginInfo loginInfo = new RegisterLoginInfo();
        ArrayList<TabInfo> mainPageTabList = new ArrayList<TabInfo>();
        ArrayList<TabInfo> myTaduTabList = new ArrayList<TabInfo>();
        try {
            XmlPullParser xpp = createXmlParser(in);
            xpp.nextTag(); // move to 'tadu' tag
            xpp.require(XmlPullParser.START_TAG, null, "tadu");
            xpp.nextTag();
            while (xpp.nextTag() != XmlPullParser.END_TAG) {
                TabInfo item = new TabInfo();
                xpp.require(XmlPullParser.START_TAG, null, null);
                while (xpp.nextTag() != XmlPullParser.END_TAG) {
                    xpp.require(XmlPullParser.START_TAG, null, null);
                    String name = xpp.getName();
                    String value = new String(xpp.nextText());
                    if (name.equals("title")) {
                        item.setTitle(value.trim());
                        // Every parsed tab gets id -1 and flush-page false when its title is read.
                        item.setId(-1);
                        item.setFlushPage(false);
                    } else if (name.equals("itemUrl")) {
                        item.setTabUrl(value.trim());
                    } else if (name.equals("itemBg")) {
                        item.setIconUrl(value.trim());
                    } else if (name.equals("itemBgH")) {
                        item.setSelectedIconUrl(value.trim());
                    }
                }
                mainPageTabList.add(item);
            }
            loginInfo.setTabInfoList(mainPageTabList);

            xpp.nextTag();
            while (xpp.nextTag() != XmlPullParser.END_TAG) {
                TabInfo item = new TabInfo();
                xpp.require(XmlPullParser.START_TAG, null, null);
                while (xpp.nextTag() != XmlPullParser.END_TAG) {
                    xpp.require(XmlPullParser.START_TAG, null, null);
                    String name = xpp.getName();
                    String value = new String(xpp.nextText());
                    if (name.equals("title")) {
                        item.setTitle(value.trim());
                        item.setId(-1);
                        item.setFlushPage(false);
                    } else if (name.equals("itemUrl")) {
                        item.setTabUrl(value.trim());
                    } else if (name.equals("itemBg")) {
                        item.setIconUrl(value.trim());
                    } else if (name.equals("itemBgH")) {
                        item.setSelectedIconUrl(value.trim());
                    }
                }
                myTaduTabList.add(item);
            }
            loginInfo.setMyTaduInfoList(myTaduTabList);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginInfo;
    }

    /**
     * Expects root directorys with one element per chapter. In single-book mode the chapterId text
     * is parsed as the chapter number and chapterNum is ignored; otherwise each goes to its own
     * field. A non-numeric size, offset or number throws NumberFormatException. That exception is
     * caught, so the chapters completed before it are returned and the current one is dropped.
     */
    private static List<ChapterInfo> parseDirectory(InputStream in) {
        ArrayList<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
        try {
            XmlPullParser xpp = createXmlParser(in);
            xpp.nextTag(); // move to 'directorys' tag
            xpp.require(XmlPullParser.START_TAG, null, "directorys");

            while (xpp.nextTag() != XmlPullParser.END_TAG) {
                ChapterInfo item = new ChapterInfo();
                xpp.require(XmlPullParser.START_TAG, null, null);
                while (xpp.nextTag() != XmlPullParser.END_TAG) {
                    xpp.require(XmlPullParser.START_TAG, null, null);
                    String name = xpp.getName();
                    String value = new String(xpp.nextText());
                    if (name.equals("bookId")) {
                        item.setBookID(value.trim());
                    } else if (name.equals("chapterId")) {
                        if (AppUtils2.isSingleBook()) {
                            item.setChapterNum(Integer.valueOf(value.trim()));
                        } else {
                            item.setChapterId(value.trim());
                        }
                    } else if (name.equals("chapterNum")) {
                        if (!AppUtils2.isSingleBook()) {
                            item.setChapterNum(Integer.valueOf(value.trim()));
                        }
                    } else if (name.equals("chapterName")) {
                        item.setChapterName(value.trim());
                    } else if (name.equals("chapterSize")) {
                        item.setSize(Integer.valueOf(value.trim()));
                    } else if (name.equals("chapterAbsoluteOffset")) {
                        item.setBookOffset(Integer.valueOf(value.trim()));
                    } else if (name.equals("chapterUrl")) {
                        item.setChapterUrl(value.trim());
                    }
                }
                chapters.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapters;
    }

    /**
     * Expects root historys with one element per book, whose child text is mapped by name onto
     * BookInfo and its chapter info. The history list is set only after every book is read, so an
     * error anywhere leaves it unset.
     */
    private static BookShelfInfo parseHistory(InputStream in) {
        BookShelfInfo shelfInfo = new BookShelfInfo();
        ArrayList<BookInfo> shelfList = new ArrayList<BookInfo>();
        try {
            XmlPullParser xpp = createXmlParser(in);
            xpp.nextTag(); // move to 'historys' tag
            xpp.require(XmlPullParser.START_TAG, null, "historys");

            while (xpp.nextTag() != XmlPullParser.END_TAG) {
                BookInfo item = new BookInfo();
                xpp.require(XmlPullParser.START_TAG, null, null);
                while (xpp.nextTag() != XmlPullParser.END_TAG) {
                    xpp.require(XmlPullParser.START_TAG, null, null);
                    String name = xpp.getName();
                    String value = new String(xpp.nextText());
                    if (name.equals("bookId")) {
                        item.setBookId(value.trim());
                    } else if (name.equals("bookName")) {
                        item.setBookName(value.trim());
                    } else if (name.equals("bookAuthor")) {
                        item.setBookAuthor(value.trim());
                    } else if (name.equals("bookCopyrightOwner")) {
                        item.setBookCopyrightOwner(value.trim());
                    } else if (name.equals("bookCoverUrl")) {
                        item.setBookCoverPicUrl(value.trim());
                    } else if (name.equals("bookStatus")) {
                        // Boolean.valueOf gives true only for the text "true" in any case; any
                        // other text gives false.
                        item.setBookStatus(Boolean.valueOf(value.trim()));
                    } else if (name.equals("isSerial")) {
                        item.setSerial(Boolean.valueOf(value.trim()));
                    } else if (name.equals("chapterName")) {
                        item.getChapterInfo().setChapterName(value.trim());
                    } else if (name.equals("chapterId")) {
                        item.getChapterInfo().setChapterId(value.trim());
                    } else if (name.equals("chapterNum")) {
                        // The chapter number is always set to 1 and the line text is always
                        // emptied, whatever the file holds.
                        item.getChapterInfo().setChapterNum(1);
                    } else if (name.equals("lineText")) {
                        item.setLineText("");
                    } else if (name.equals("totalSize")) {
                        item.setBookTotalSize(Integer.valueOf(value.trim()));
                    } else if (name.equals("chapterTotalSize")) {
                        item.setChapterTotalSize(Integer.valueOf(value.trim()));
                    } else if (name.equals("bookCoverPageUrl")) {
                        // Each occurrence of the token taduVersionInfo in the URL is replaced by
                        // the app's full version name.
                        value = value.trim().replace("taduVersionInfo", AppUtils2.getFullVersionName());
                        item.setBookCoverPageUrl(value);
                    } else if (name.equals("adType1")) {
                        item.setADType1(value.trim());
                    } else if (name.equals("adType2")) {
                        item.setADType2(value.trim());
                    }
                }
                shelfList.add(item);
            }
            shelfInfo.setHistoryList(shelfList);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return shelfInfo;
    }
}
