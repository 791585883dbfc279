// Stand-in for the FBReader engine's reading activity (org.geometerplus.android.fbreader.FBReader, the
// modified build with the app's menu methods). No engine: it opens the book named in its intent from
// the in-memory BookCollection, makes the FBReaderApp whose contents are the file's chapter headings
// (lines such as 第三章 …), and keeps the reading position (a character of the text), bookmarks, view
// settings and the read-aloud state in memory; leaving it keeps the position as the book's progress. Its
// page is a plain text view of the file from the reading position in the chosen size, wallpaper (from the
// assets) and day or night colours; a tap on its centre shows the app's reading menu. It closes when the
// app posts event_fbreader_goto_home_page. On starting and on event_fbreader_repaint_Page it applies the
// settings page's status bar and screen-off time. Reading aloud makes no sound: it marks the paragraph
// being read and steps on by paragraphs at the chosen speed, and a tap then shows the app's read-aloud bar.
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.Layout;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.view.dialog.ReaderMenuDialog;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.util.FBReaderBookDialogManage;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookCollection;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.util.RationalNumber;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FBReader extends FragmentActivity {
    private static final int BOOK_STEPS = 10000;
    private static final int MIN_FONT_SIZE = 12;
    private static final int MAX_FONT_SIZE = 60;
    private static final Pattern HEADING = Pattern.compile("(?m)^[ \\t\u3000]*第[0-9０-９零〇一二三四五六七八九十百千万两]+[章节回卷][^\\n]*");

    /** Day (true) or night (false) colours. */
    public boolean isDayModel = true;

    private final BookCollection collection = new BookCollection();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FBReaderApp app = new FBReaderApp();
    /** Where each contents entry starts in the text, in the order of the entries. */
    private final List<Integer> chapterStarts = new ArrayList<>();
    private Book book;
    private String text = "";
    private int position;
    private int pendingPage;
    private TextView widget;
    private boolean statusBar;
    /** The device's screen-off time before the reader set its own. */
    private int systemScreenOff;

    private int fontSize = 24;
    private int lineSpace;
    private BitmapDrawable wallpaper;
    private ZLColor regularText = new ZLColor(0, 0, 0);

    private final FBReaderBookDialogManage dialogManage = new FBReaderBookDialogManage(this);
    private boolean speaking;
    private boolean speakPaused;
    private int speakSpeed;
    /** Where the paragraph being read starts. */
    private int speechAt;
    /** Seconds left on the sleep timer, 0 for none. */
    private int remainTime;
    private final Runnable speakStep = new Runnable() {
        @Override
        public void run() {
            int next = paragraphEnd(speechAt);
            while (next < text.length() && Character.isWhitespace(text.charAt(next))) {
                next++;
            }
            if (next >= text.length()) {
                cancelSpeak(true);
                return;
            }
            speechAt = next;
            showSpeech();
        }
    };
    private final Runnable speakTimer = new Runnable() {
        @Override
        public void run() {
            remainTime--;
            dialogManage.changeRemainTime(remainTime);
            if (remainTime > 0) {
                handler.postDelayed(this, 1000);
            } else {
                cancelSpeak(true);
            }
        }
    };

    /** Opens the book, at the bookmark when one is given; a reader already open below comes back with it. */
    public static void openBookActivity(Context context, Book book, Bookmark bookmark) {
        Intent intent = new Intent(context, FBReader.class);
        FBReaderIntents.putBookExtra(intent, book);
        if (bookmark != null) {
            intent.putExtra(FBReaderIntents.BOOKMARK_KEY, bookmark.Position);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        widget = new TextView(this);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        widget.setPadding(margin, margin, margin, margin);
        widget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View page, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                if (dialogManage.isShowMenu()) {
                    dialogManage.closeMenuBar(true);
                } else if (speaking) {
                    dialogManage.showSpeakerBar();
                } else if (Math.abs(event.getX() * 2 - page.getWidth()) < page.getWidth() / 3f
                        && Math.abs(event.getY() * 2 - page.getHeight()) < page.getHeight() / 3f) {
                    showMenu();
                }
                return true;
            }
        });
        setContentView(widget);
        systemScreenOff = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
        speakSpeed = AppPreferences.getSpeakSpeed();
        EventBus.getDefault().register(this);
        book = FBReaderIntents.getBookExtra(getIntent(), collection);
        app.Model = new BookModel(book);
        try {
            text = new String(java.nio.file.Files.readAllBytes(new java.io.File(book.getPath()).toPath()), "UTF-8");
        } catch (Exception e) {
            text = "";
        }
        for (Matcher heading = HEADING.matcher(text); heading.find(); ) {
            new TOCTree(app.Model.TOCTree).setText(heading.group().trim());
            chapterStarts.add(heading.start());
        }
        int start = book != null && book.getProgress() != null
                ? Math.round(book.getProgress().toFloat() * text.length()) : 0;
        moveTo(getIntent().getIntExtra(FBReaderIntents.BOOKMARK_KEY, start));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(FBReaderIntents.BOOKMARK_KEY)) {
            moveTo(intent.getIntExtra(FBReaderIntents.BOOKMARK_KEY, position));
        }
    }

    /** Back from the contents: an entry chosen there is where reading goes on. */
    @Override
    protected void onResume() {
        super.onResume();
        int chosen = app.Model.TOCTree.subtrees().indexOf(app.getCurrentTOCElement());
        if (chosen >= 0 && chosen != chapterIndex(position)) {
            moveTo(chapterStarts.get(chosen));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        applySettings();
    }

    /** The device's own screen-off time comes back while the reader is away. */
    @Override
    protected void onStop() {
        if (systemScreenOff > 0) {
            screenOff(systemScreenOff);
        }
        super.onStop();
    }

    /** Writes the device's screen-off time, which needs the settings permission that the settings page asks for. */
    private void screenOff(int millis) {
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, millis);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /** The app's home page was asked for: the reader closes; the settings page changed them: they are applied. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if ("event_fbreader_goto_home_page".equals(event)) {
            finish();
        } else if ("event_fbreader_repaint_Page".equals(event)) {
            applySettings();
        }
    }

    /** The status bar and screen-off time (minutes, 0 keeping the screen on) that the settings page keeps, as the book reader applies them. */
    private void applySettings() {
        statusBar = AppPreferences.isStatebarShown();
        switchFullScreen();
        int minutes = AppPreferences.getKeepScreenOnTime();
        if (minutes == 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            screenOff(minutes * 60 * 1000);
        }
    }

    /** Leaving the reader keeps the position as the book's progress. */
    @Override
    protected void onPause() {
        super.onPause();
        if (book != null) {
            book.setProgress(RationalNumber.create(position, text.length()));
        }
    }

    @Override
    protected void onDestroy() {
        cancelSpeak(true);
        dialogManage.closeMenuBar(false);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showMenu() {
        if (getSupportFragmentManager().findFragmentByTag("ReaderMenuDialog") == null) {
            ReaderMenuDialog.getInstance().show(getSupportFragmentManager(), "ReaderMenuDialog");
        }
    }

    /** Shows the text from the position on, in the page's size, spacing and colours. */
    private void showPage() {
        SpannableString page = new SpannableString(text.substring(position));
        if (speaking && speechAt >= position) {
            page.setSpan(new BackgroundColorSpan(isDayModel ? Color.rgb(255, 224, 130) : Color.rgb(70, 70, 40)),
                    speechAt - position, paragraphEnd(speechAt) - position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        widget.setText(page);
        widget.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        widget.setLineSpacing(lineSpace, 1f);
        widget.setTextColor(isDayModel ? Color.rgb(regularText.Red, regularText.Green, regularText.Blue) : Color.rgb(140, 140, 140));
        if (isDayModel && wallpaper != null) {
            widget.setBackground(wallpaper);
        } else {
            widget.setBackgroundColor(isDayModel ? Color.rgb(250, 246, 236) : Color.rgb(28, 28, 28));
        }
    }

    /** Marks the paragraph being read, turning the page when it starts below the page's last line, and reads on. */
    private void showSpeech() {
        Layout layout = widget.getLayout();
        int shown = layout == null ? text.length() - position
                : layout.getLineEnd(Math.max(0, layout.getLineForVertical(widget.getHeight() - widget.getTotalPaddingBottom()) - 1));
        if (speechAt < position || speechAt - position >= shown) {
            position = speechAt;
        }
        moveTo(position);
        handler.removeCallbacks(speakStep);
        if (!speakPaused) {
            // Characters a second: 2 at speed 0 up to 12 at the top speed (10).
            handler.postDelayed(speakStep, Math.max(500, (paragraphEnd(speechAt) - speechAt) * 1000L / (2 + speakSpeed)));
        }
    }

    /** Where the paragraph holding the character ends. */
    private int paragraphEnd(int at) {
        int end = text.indexOf('\n', at);
        return end < 0 ? text.length() : end;
    }

    /** Moves the position to the character and the contents entry with it. */
    private void moveTo(int at) {
        position = Math.max(0, Math.min(text.length(), at));
        int chapter = chapterIndex(position);
        app.setCurrentTOCElement(chapter < 0 ? null : app.Model.TOCTree.subtrees().get(chapter));
        showPage();
    }

    /** The entry whose heading comes last at or before the character; -1 before the first one. */
    private int chapterIndex(int at) {
        int index = -1;
        while (index + 1 < chapterStarts.size() && chapterStarts.get(index + 1) <= at) {
            index++;
        }
        return index;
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
        showPage();
    }

    public void changeFontSizeSmall() {
        fontSize = Math.max(MIN_FONT_SIZE, fontSize - 2);
        showPage();
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
        showPage();
    }

    /** Shows the wallpaper at the path in the assets. */
    public void changeWallPager(String path) {
        try (InputStream in = getAssets().open(path)) {
            wallpaper = new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in));
        } catch (java.io.IOException e) {
            wallpaper = null;
        }
        showPage();
    }

    public void changeRegularText(ZLColor color, boolean repaint) {
        regularText = color;
        showPage();
    }

    public void changeDayOrNight() {
        isDayModel = !isDayModel;
        showPage();
    }

    /** True when the book has more than one chapter to step through. */
    public boolean isVisible() {
        return chapterStarts.size() > 1;
    }

    /** The seek bar shows the reading position over the whole book, in hundredths of a percent. */
    public void setupNavigation(SeekBar seekBar) {
        seekBar.setMax(BOOK_STEPS);
        seekBar.setProgress(text.isEmpty() ? 0 : (int) ((long) position * BOOK_STEPS / text.length()));
    }

    /** Picks a page (1-based hundredths of a percent); jumpToChapter goes there. */
    public void gotoPage(int page) {
        pendingPage = page;
    }

    public void jumpToChapter() {
        if (pendingPage > 0) {
            moveTo(charAt(pendingPage));
            pendingPage = 0;
        }
    }

    /** The heading of the chapter holding the page, or the book's title before the first heading. */
    public String getTitleByPage(int page) {
        int chapter = chapterIndex(charAt(page));
        if (chapter < 0) {
            return book != null ? book.getTitle() : "";
        }
        return app.Model.TOCTree.subtrees().get(chapter).getText();
    }

    /** Moves to the heading of the previous chapter. */
    public void getPreChapter() {
        int chapter = chapterIndex(position);
        if (chapter > 0) {
            moveTo(chapterStarts.get(chapter - 1));
        }
    }

    /** Moves to the heading of the next chapter. */
    public void getNextChapter() {
        int chapter = chapterIndex(position);
        if (chapter + 1 < chapterStarts.size()) {
            moveTo(chapterStarts.get(chapter + 1));
        }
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
            String line = text.substring(position).trim().split("\n", 2)[0];
            collection.saveBookmark(new Bookmark(book.getId(), position, line.substring(0, Math.min(30, line.length()))));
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

    /** Starts reading aloud at the paragraph holding the current position. */
    public void prepareSpeak() {
        speaking = true;
        speakPaused = false;
        speechAt = text.lastIndexOf('\n', Math.max(0, position - 1)) + 1;
        showSpeech();
    }

    public void pauseSpeak() {
        if (speaking) {
            speakPaused = true;
            handler.removeCallbacks(speakStep);
        }
    }

    public void resumeSpeak() {
        if (speaking) {
            speakPaused = false;
            showSpeech();
        }
    }

    /** Stops reading aloud; with close it ends, the timer dropped, else it waits to resume. */
    public void cancelSpeak(boolean close) {
        handler.removeCallbacks(speakStep);
        speakPaused = !close && speaking;
        if (close) {
            speaking = false;
            speakeTime(0);
            showPage();
        }
    }

    /** The voice, kept for the read-aloud bar. */
    public void spearkerStyle(String speaker) {
        AppPreferences.setSpeakerType(speaker);
    }

    /** The speed, 0 to 10, kept for the read-aloud bar. */
    public void speakeSpeed(int speed) {
        speakSpeed = speed;
        AppPreferences.setSpeakSpeed(speed);
    }

    /** Stops reading aloud after the given seconds, counting them down on the read-aloud bar; 0 reads on with no limit. */
    public void speakeTime(int seconds) {
        handler.removeCallbacks(speakTimer);
        remainTime = seconds;
        dialogManage.setRemainTime(seconds);
        if (seconds > 0) {
            handler.postDelayed(speakTimer, 1000);
        }
    }

    private void openAppScreen(String className) {
        Intent intent = new Intent().setClassName(getPackageName(), className);
        intent.putExtra("isFromMyBookActivity", true);
        intent.putExtra("isDayModel", isDayModel);
        intent.putExtra("has_toc", !chapterStarts.isEmpty());
        if (book != null) {
            intent.putExtra("bookName", book.getTitle());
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

    /** Where the page is, as a share of the book in BOOK_STEPS, 1-based as the menu counts pages. */
    private int charAt(int page) {
        return (int) ((long) text.length() * Math.max(0, Math.min(BOOK_STEPS, page - 1)) / BOOK_STEPS);
    }
}
