// Stand-in for the FBReader engine's reading activity (org.geometerplus.android.fbreader.FBReader, the
// modified build with the app's menu methods). No engine: it opens the book named in its intent from
// the in-memory BookCollection and keeps the reading position (in 1/10000 of the book), bookmarks, view
// settings and the read-aloud state in memory. Its page is a plain text view of the file from the reading
// position; reading aloud makes no sound.
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookCollection;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.util.ZLColor;

import java.util.List;

public class FBReader extends FragmentActivity {
    private static final int BOOK_STEPS = 10000;
    private static final int MIN_FONT_SIZE = 12;
    private static final int MAX_FONT_SIZE = 60;

    /** Day (true) or night (false) colours. */
    public boolean isDayModel = true;

    private final BookCollection collection = new BookCollection();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Book book;
    private int position;
    private int pendingPage;
    private View widget;
    private boolean statusBar;

    private int fontSize = 24;
    private int lineSpace;
    private String wallpaper;
    private ZLColor regularText = new ZLColor(0, 0, 0);

    private boolean speaking;
    private boolean speakPaused;
    private String speaker = "1";
    private int speakSpeed = 50;
    private final Runnable speakTimeUp = new Runnable() {
        @Override
        public void run() {
            cancelSpeak(true);
        }
    };

    /** Opens the book, at the bookmark when one is given. */
    public static void openBookActivity(Context context, Book book, Bookmark bookmark) {
        Intent intent = new Intent(context, FBReader.class);
        FBReaderIntents.putBookExtra(intent, book);
        if (bookmark != null) {
            intent.putExtra(FBReaderIntents.BOOKMARK_KEY, bookmark.Position);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widget = new TextView(this);
        setContentView(widget);
        book = FBReaderIntents.getBookExtra(getIntent(), collection);
        int start = book != null && book.getProgress() != null
                ? Math.round(book.getProgress().toFloat() * BOOK_STEPS) : 0;
        position = clamp(getIntent().getIntExtra(FBReaderIntents.BOOKMARK_KEY, start));
        ((TextView) widget).setText(pageText());
    }

    /** The book's text (a UTF-8 file) from the reading position on. */
    private String pageText() {
        try {
            String text = new String(java.nio.file.Files.readAllBytes(new java.io.File(book.getPath()).toPath()), "UTF-8");
            return text.substring((int) ((long) text.length() * position / BOOK_STEPS));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(speakTimeUp);
        super.onDestroy();
    }

    /** The view the page is drawn in; popups are anchored to it. */
    public View getViewWidget() {
        return widget;
    }

    public boolean isStatusBar() {
        return statusBar;
    }

    /** Applies full screen, unless the status bar is to stay. */
    public void switchFullScreen() {
        if (statusBar) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void changeFontSizeLarge() {
        fontSize = Math.min(MAX_FONT_SIZE, fontSize + 2);
    }

    public void changeFontSizeSmall() {
        fontSize = Math.max(MIN_FONT_SIZE, fontSize - 2);
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void changeWallPager(String path) {
        wallpaper = path;
    }

    public void changeRegularText(ZLColor color, boolean repaint) {
        regularText = color;
        if (repaint && widget != null) {
            widget.invalidate();
        }
    }

    public void changeDayOrNight() {
        isDayModel = !isDayModel;
    }

    /** True when the book has more than one chapter to step through. */
    public boolean isVisible() {
        return chapters().size() > 1;
    }

    /** The seek bar shows the reading position over the whole book, in hundredths of a percent. */
    public void setupNavigation(SeekBar seekBar) {
        seekBar.setMax(BOOK_STEPS);
        seekBar.setProgress(position);
    }

    /** Picks a page (1-based hundredths of a percent); jumpToChapter goes there. */
    public void gotoPage(int page) {
        pendingPage = page;
    }

    public void jumpToChapter() {
        if (pendingPage > 0) {
            position = clamp(pendingPage - 1);
            pendingPage = 0;
        }
        currentChapter();
    }

    /** The title of the chapter holding the page, or the book's title without a contents table. */
    public String getTitleByPage(int page) {
        List<TOCTree> chapters = chapters();
        if (chapters.isEmpty()) {
            return book != null ? book.getTitle() : "";
        }
        int index = Math.min(chapters.size() - 1, clamp(page - 1) * chapters.size() / BOOK_STEPS);
        return chapters.get(index).getText();
    }

    /** Moves to the start of the previous chapter (chapters are equal shares of the book). */
    public void getPreChapter() {
        int count = Math.max(1, chapters().size());
        int chapter = position * count / BOOK_STEPS;
        position = clamp((chapter - 1) * BOOK_STEPS / count);
        currentChapter();
    }

    /** Moves to the start of the next chapter. */
    public void getNextChapter() {
        int count = Math.max(1, chapters().size());
        int chapter = position * count / BOOK_STEPS;
        if (chapter + 1 < count) {
            position = clamp((chapter + 1) * BOOK_STEPS / count);
        }
        currentChapter();
    }

    /** Lets the system set the screen brightness. */
    public void setScreenBrightnessAuto() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(attributes);
    }

    /** Sets this window's brightness, 5 to 100. */
    public void setScreenBrightnessSystem(int level) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = Math.max(1, Math.min(100, level)) / 100f;
        getWindow().setAttributes(attributes);
    }

    /** Marks the image selected when the current position holds a bookmark. */
    public void showPlusReduceBookMark(ImageView image) {
        image.setSelected(bookmarkHere() != null);
    }

    /** Removes the bookmark at the current position, or adds one there. */
    public void addOrDeleteBookMark(ImageView image) {
        if (book == null) {
            return;
        }
        Bookmark here = bookmarkHere();
        if (here != null) {
            collection.deleteBookmark(here);
        } else {
            collection.saveBookmark(new Bookmark(book.getId(), position, ""));
        }
        showPlusReduceBookMark(image);
    }

    public void closeActivity() {
        finish();
    }

    /** Shows the app's font menu over the page. */
    public void showFontMenu() {
        DialogFragment menu = (DialogFragment) Fragment.instantiate(this, "com.tallatix.android.view.dialog.FontMenuDialog");
        menu.show(getSupportFragmentManager(), "FontMenuDialog");
    }

    public void openInternalDirectory() {
        openAppScreen("com.tallatix.android.view.listPage.MyDirMarkActivity");
    }

    public void openBookSetting() {
        openAppScreen("com.tallatix.android.view.reader.BookSettingActivity");
    }

    public void openPopBrowser(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Starts reading aloud from the current position. */
    public void prepareSpeak() {
        speaking = true;
        speakPaused = false;
    }

    public void pauseSpeak() {
        if (speaking) {
            speakPaused = true;
        }
    }

    public void resumeSpeak() {
        if (speaking) {
            speakPaused = false;
        }
    }

    /** Stops reading aloud; with close the timer is dropped too. */
    public void cancelSpeak(boolean close) {
        speakPaused = !close && speaking;
        if (close) {
            speaking = false;
            handler.removeCallbacks(speakTimeUp);
        }
    }

    public void spearkerStyle(String speaker) {
        this.speaker = speaker;
    }

    public void speakeSpeed(int speed) {
        speakSpeed = speed;
    }

    /** Stops reading aloud after the given seconds; 0 reads on with no limit. */
    public void speakeTime(int seconds) {
        handler.removeCallbacks(speakTimeUp);
        if (seconds > 0) {
            handler.postDelayed(speakTimeUp, seconds * 1000L);
        }
    }

    private void openAppScreen(String className) {
        Intent intent = new Intent().setClassName(getPackageName(), className);
        intent.putExtra("isFromMyBookActivity", true);
        intent.putExtra("isDayModel", isDayModel);
        if (book != null) {
            FBReaderIntents.putBookExtra(intent, book);
        }
        startActivity(intent);
    }

    private Bookmark bookmarkHere() {
        if (book == null) {
            return null;
        }
        for (BookmarkQuery query = new BookmarkQuery(book, 50); ; query = query.next()) {
            List<Bookmark> page = collection.bookmarks(query);
            if (page.isEmpty()) {
                return null;
            }
            for (Bookmark bookmark : page) {
                if (bookmark.Position == position) {
                    return bookmark;
                }
            }
        }
    }

    private List<TOCTree> chapters() {
        ZLApplication app = ZLApplication.Instance();
        if (app instanceof FBReaderApp && ((FBReaderApp) app).Model != null) {
            return ((FBReaderApp) app).Model.TOCTree.subtrees();
        }
        return java.util.Collections.emptyList();
    }

    /** Keeps the engine's current contents entry in step with the position. */
    private void currentChapter() {
        ZLApplication app = ZLApplication.Instance();
        List<TOCTree> chapters = chapters();
        if (!chapters.isEmpty()) {
            int index = Math.min(chapters.size() - 1, position * chapters.size() / BOOK_STEPS);
            ((FBReaderApp) app).setCurrentTOCElement(chapters.get(index));
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(BOOK_STEPS, value));
    }
}
