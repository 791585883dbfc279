/*
 * Hosts the scroll-mode reader: a background, a title, a progress label and an
 * UpAndDownExpandableListView fed by a ChapterListAdapter backed by a PageProvider. The Context
 * must implement UpAndDownHost, which supplies settings, flip speed and chapter navigation.
 * bindBook or openBook stores the book, chapter and callback and asks the provider to load. Load
 * failures thrown there, and PageStateEvent results received through EventBus, go to that
 * callback. UpAndDownPageListener reads and writes the package-visible tracking fields as lines
 * change; the constructor registers with EventBus and onDetach unregisters.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.font.PageLoadException;
import com.tallatix.android.view.reader.draw.PageInfo;
import com.tallatix.android.view.reader.draw.TextLine;
import com.tallatix.android.view.reader.draw.TextSegment;
import com.tallatix.mitaoread.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 上下翻view
 * </p>
 */
public class UpAndDownView extends RelativeLayout {

    /**
     * Preference flag set once the guide dialog has been shown, so it appears only on the first
     * successful load.
     */
    public static final String GUIDE_KEY = "guide.upanddown";
    private static final double PAGE_SCROLL_FACTOR = 1;
    /**
     * The last two entries are literal color values rather than drawable ids; night mode uses
     * index 6.
     */
    private static final int NIGHT_COLOR_INDEX = 6;
    private static final int[] THEME_COLORS = {R.drawable.book_theme_0, R.drawable.read_bg_y,
            R.drawable.read_bg_g_upanddown, R.drawable.read_bg_p_upanddown, R.drawable.book_theme_4, 0xEF282828, 0xFF181818};// 多了一个黑夜色
    /**
     * Themes 0 to 4 use the drawable at that index; theme 5 and above use the settings background
     * color.
     */
    private static final int THEME_COUNT = NIGHT_COLOR_INDEX - 1;
    /**
     * 数据加载结果，成功
     */
    public static final int STATE_OK = 0;
    /**
     * 数据加载结果，失败
     */
    public static final int STATE_FAILED = 1;
    /**
     * 整体背景
     */
    View bgView;
    /**
     * Concatenated chapter id and type of the last reported chapter; empty means none yet.
     */
    String lastChapterKey = "";
    /**
     * 顶部标题
     */
    TextView titleView;
    /**
     * 顶部页码
     */
    TextView progressView;
    /**
     * 滚动列表
     */
    UpAndDownExpandableListView listView;
    /**
     * 数据源
     */
    private ChapterListAdapter adapter;

    /**
     * With no book bound, applyBook and the line listener do nothing.
     */
    BookInfo bookInfo;
    ChapterInfo chapterInfo;
    boolean fromStart;
    CallBackInterface callback;
    boolean suppressGuide;
    UpAndDownHost host;
    private PageProvider lineProvider;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared by setAutoFlipEnabled; UpAndDownPageListener sets it back to true after each chapter
     * check, so false blocks only the next automatic jump.
     */
    boolean autoFlipEnabled = true;
    /**
     * Line height stored at the last tracking restart; a different current height restarts
     * tracking.
     */
    int sessionId = -1;
    /**
     * Rows to scroll before a page advance; negative until the first tracking restart computes it.
     */
    double pageThreshold = -1;
    /**
     * Visible row range saved at each tracking restart and each recordVisiblePosition call; scroll
     * distance is measured against it.
     */
    int firstVisibleRecord = -1;
    int lastVisibleRecord = -1;
    int chapterNumRecord = -1;
    float lastProgress = -1;
    /**
     * Source key of the book at the last restart; while it is empty, source changes do not restart
     * tracking.
     */
    String filterKey;
    /**
     * Chapter index seen by the last auto-jump check; a jump needs the new index to be exactly one
     * higher.
     */
    int lastPageIndex;

    /**
     * Chapter index of the last successful automatic jump.
     */
    int lastJumpIndex;

    public UpAndDownView(Context context) {
        super(context);
        adapter = new ChapterListAdapter(context);
        EventBus.getDefault().register(this);
        LayoutInflater.from(context).inflate(R.layout.book_upanddown, this, true);
        bgView = findViewById(R.id.bg);
        BookSettingInfo settings = AppPreferences.loadBookSettings();

        // 标题
        titleView = (TextView) findViewById(R.id.tv1);
        // 页码
        progressView = (TextView) findViewById(R.id.tv3);

        // Runs after titleView and progressView are found, because applySettings colors them and
        // bgView.
        applySettings(settings);

        progressView.setText("");

        listView = (UpAndDownExpandableListView) findViewById(R.id.upAndDownExpandableListView);
        lineProvider = new PageProvider();
        adapter.setLineProvider(lineProvider);

        // Any other Context is rejected with a RuntimeException.
        if (context instanceof UpAndDownHost) {
            host = (UpAndDownHost) context;
        } else {
            throw new RuntimeException("构造UpAndDown的Context必须实现BookActivityBean");
        }
        listView.setHost(host);
        listView.setLineChangeListener(new UpAndDownPageListener(this));
    }

    public void setAutoFlipEnabled(boolean autoFlipEnabled) {
        this.autoFlipEnabled = autoFlipEnabled;
    }

    /**
     * 设置是否显示新手指导
     */
    public void setSuppressGuide(boolean suppressGuide) {
        this.suppressGuide = suppressGuide;
    }

    private void showGuideDialog() {
        final View guideView = LayoutInflater.from(getContext()).inflate(R.layout.guide_upanddown, this, false);

        final BaseDialog guideDialog = new BaseDialog(getContext(), ApplicationData.sFlag ? R.style.dialog_full_notitle : R.style.dialog_full_title);
        guideDialog.setCustomView(guideView);

        guideView.setOnClickListener(new OuterViewDismissListener(this, guideDialog));

        guideDialog.show();
    }

    private void cancelTouch() {
        // A synthetic ACTION_CANCEL makes the list drop any gesture in progress before
        // syncToChapter moves it.
        final MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0);
        listView.dispatchTouchEvent(motionEvent);
    }

    public void syncToChapter() {
        this.cancelTouch();
        // Moving to the adapter's current group and re-recording visible rows makes scroll
        // tracking measure from the new chapter.
        listView.setSelectedGroup(adapter.getCurrentGroupPosition());
        recordVisiblePosition();
    }

    public void stopFlip() {
        // Clears the started flag through setAutoFlipStarted(false); startFlip instead uses
        // toggleAutoFlip(true).
        listView.setAutoFlipStarted(false);
    }

    public void recordVisiblePosition() {
        // Skipped while row 0 is visible, so the old records stay.
        if (isListVisible()) {
            firstVisibleRecord = listView.getFirstVisiblePosition();
            lastVisibleRecord = listView.getLastVisiblePosition();
        }
    }

    public final boolean isListVisible() {
        // Both positions must be above 0, so the list counts as not visible while row 0 is first.
        return listView.getFirstVisiblePosition() > 0 && listView.getLastVisiblePosition() > 0;
    }

    /**
     * 绑定书籍与章节
     */
    public void bindBook(BookInfo book, ChapterInfo chapter, boolean fromStart, CallBackInterface bc) {
        this.fromStart = fromStart;
        bookInfo = book;
        chapterInfo = chapter;
        callback = bc;
        applyBook();
    }

    /**
     * 应用book
     *
     */
    private void applyBook() {
        if (lineProvider == null || bookInfo == null) {
            return;
        }
        // Rebinding an equal book skips the adapter reset; for a new book after an old one, every
        // expanded group is collapsed before the data change is announced.
        if (!bookInfo.equals(adapter.getBookInfo())) {
            final BookInfo oldBookInfo = adapter.getBookInfo();
            adapter.setBookInfo(bookInfo);
            // The new book gets the host's settings before any data reset.
            adapter.applySettings(host.getBookSettings());
            if (oldBookInfo != null) {
                final int count = adapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (listView.isGroupExpanded(i)) {
                        listView.collapseGroup(i);
                    }
                }
                adapter.notifyDataSetChanged();

            }
        }
        host.onBookBound(bookInfo);
        // The adapter is attached only once; isListReady reports this.
        if (listView.getExpandableListAdapter() == null) {
            listView.setAdapter(adapter);
        }
        if (BookActivity.getInstance() != null)
            BookActivity.getInstance().getReaderController().setBookInfo(bookInfo);

        try {
            // For a book flagged isMaxChapter that opens a chapter of type 2, child views are
            // removed from layout before loading.
            if (bookInfo != null && bookInfo.isMaxChapter() && chapterInfo != null
                    && chapterInfo.getChapterType() == 2) {
                listView.removeAllViewsInLayout();
            }
            // Failures thrown by the load reach the callback as a PageLoadException.
            lineProvider.loadChapter(new Chapter(chapterInfo));
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.callBack(new PageLoadException("打开失败"));
            }
        }

    }

    public void setLastChapterKey(String lastChapterKey) {
        this.lastChapterKey = lastChapterKey;
    }

    /**
     * title truncate
     */
    void setTitleText(String text) {

        // Titles over 20 chars are cut, e.g. 25 chars show as the first 20 plus ..., 23 in all.
        if (!TextUtils.isEmpty(text) && text.length() > 20) {
            // 超过20个字符时截断显示
            final String newTitle = text.substring(0, 20) + "...";
            titleView.setText(newTitle);
        } else {
            titleView.setText(text);
        }
    }

    /**
     * 应用设置
     *
     * @param settings
     */
    public void applySettings(BookSettingInfo settings) {
        titleView.setTextColor(settings.getFontColor());
        progressView.setTextColor(settings.getFontColor());

        // Night mode ignores the theme and uses the fixed night color.
        if (settings.isNightMode()) {
            bgView.setBackgroundColor(THEME_COLORS[NIGHT_COLOR_INDEX]);

        } else {
            final int theme = settings.getTheme();
            if (theme < THEME_COUNT) {
                bgView.setBackgroundResource(THEME_COLORS[theme]);
            } else {
                bgView.setBackgroundColor(settings.getBgColor());
            }
        }

    }

    /**
     * 自动滑动是否已经开始
     */
    public boolean isFlipping() {
        return listView.isAutoFlipStarted();
    }

    public void startFlip() {
        listView.toggleAutoFlip(true);
    }

    public boolean isPaused() {
        return listView.isFlipSuspended();
    }

    public void setSettings(BookSettingInfo settings) {
        applySettings(settings);
        // Updates both this view's colors and the list's own settings.
        listView.applySettings(settings);
    }

    public List<Line> loadLines(Line line, boolean isUp) {
        try {
            // isUp false loads lines after the given one and true loads lines before it; on an
            // exception the list's current lines are returned instead.
            if (!isUp) {
                return lineProvider.getNextLines(line, false);
            } else {
                return lineProvider.getPreviousLines(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listView.lines;
    }

    /**
     * Closes the hold-down view and clears its focus line unless keep is set.
     */
    public void resetFocus(boolean keep) {
        // keep true leaves the hold-down view as it is.
        if (!keep) {
            listView.dismissHoldDown();
        }
    }

    /**
     * The listener runs each time the list settles on new lines (a page change in scroll mode).
     */
    public void setOnPageChangedListener(Runnable listener) {
        listView.pageChangedListener = listener;
    }

    /**
     * Moves the text on by one screen, as a tap on the lower third does.
     */
    public void scrollToNextChapter() {
        listView.flipPage(true);
    }

    public int getLastJumpIndex() {
        return lastJumpIndex;
    }

    public UpAndDownExpandableListView getListView() {
        return listView;
    }

    public void setFlipListener(UpAndDownExpandableListView.AutoFlipListener listener) {
        listView.setAutoFlipListener(listener);
    }

    public void setListFlipping(boolean flipping) {
        listView.setAutoFlipStarted(flipping);
    }

    /**
     * 按文件路径打开书籍
     *
     */
    public void openBook(final String tempPath, int fileoffset, final String bookAuthor, CallBackInterface _callback) {
        BookInfo fileBookInfo = new BookInfo();
        fileBookInfo.setBookPath(tempPath);
        fileBookInfo.setBookAuthor(bookAuthor);
        ChapterInfo fileChapter = new ChapterInfo();
        // The chapter number is the offset divided by 8192 with integer division, e.g. 20000 gives
        // 2; fromStart is false.
        fileChapter.setChapterNum(fileoffset / 8192);
        fileChapter.setChapterOffset(fileoffset);
        bindBook(fileBookInfo, fileChapter, false, _callback);
    }

    public BookInfo getCurrentBookInfo() {
        // Sets the bound book's chapter info from the first visible line's position; with no line
        // the book is returned unchanged.
        Line line = listView.getFirstVisibleLine();
        if (line != null) {
            ChapterInfo chapterInfo = buildChapterInfo(line);
            bookInfo.setChapterInfo(chapterInfo);
        }
        return bookInfo;
    }

    public Line getCurrentLine() {
        return listView.getFirstVisibleLine();
    }

    /**
     * 有行列表构建完整页
     *
     * @param lines
     * @return
     */
    public PageInfo buildBookContent(List<Line> lines) {
        if (AppUtils2.isListEmpty(lines)) {
            return null;
        }
        PageInfo pageInfo = new PageInfo(bookInfo.getBookId(), bookInfo.getBookName());

        int wordNum = 0;
        for (Line line : lines) {
            // Lines of type 1 or 2 and lines with no words are skipped; type 3 starts a new
            // paragraph.
            if (line.type == 1 || line.type == 2
                    || line.getWordCount() == 0) {
                continue;
            }
            TextLine textLine = new TextLine();
            textLine.setNewPara(line.type == 3);
            for (Word word : line.words) {
                TextSegment segment = new TextSegment();
                segment.setText(word.text);
                textLine.addElement(segment);
                wordNum++;
            }
            pageInfo.addLine(textLine);

        }
        // The start offset is set to the number of words added.
        pageInfo.setStartOffset(wordNum);
        // Chapter info comes from the first line even when that line was skipped above.
        ChapterInfo chapterInfo = buildChapterInfo(lines.get(0));
        pageInfo.setChapter(chapterInfo);
        pageInfo.checkCache();
        return pageInfo;

    }

    /**
     * Copies the line's chapter fields and uses the line's offset as the chapter offset.
     */
    private ChapterInfo buildChapterInfo(Line line) {
        ChapterInfo chapterInfo = new ChapterInfo();
        chapterInfo.setBookID(bookInfo.getBookId());
        chapterInfo.setChapterOffset(line.getOffset());
        chapterInfo.setChapterId(line.getChapter().getChapterId());
        chapterInfo.setChapterName(line.getChapter().getChapterName());
        chapterInfo.setChapterNum(line.getChapter().index);
        chapterInfo.setChapterType(line.getChapter().getChapterType());
        chapterInfo.setPrice(line.getChapter().getPrice());
        chapterInfo.setAccountTadou(line.getChapter().getAccountTadou());
        chapterInfo.setAccountTaquan(line.getChapter().getAccountTaquan());
        chapterInfo.setNeedRecharge(line.getChapter().getNeedRecharge());
        chapterInfo.setIsShowFreePeriodDialog(line.getChapter().getIsShowFreePeriodDialog());
        chapterInfo.setShowVipFlag(line.getChapter().getShowVipFlag());
        chapterInfo.setCostprice(line.getChapter().getCostprice());
        chapterInfo.setIsLastChapter(line.getChapter().getIsLastChapter());
        chapterInfo.setUserStatus(line.getChapter().getUserStatus());
        chapterInfo.setIsOnlyWhole(line.getChapter().getIsOnlyWhole());
        chapterInfo.setWholePrice(line.getChapter().getWholePrice());
        chapterInfo.setVipPrice(line.getChapter().getVipPrice());
        return chapterInfo;
    }

    public void onPauseView() {
        if (null != listView) {
            listView.pauseAdapter();
        }
    }

    public void onResumeView() {
        if (null != listView) {
            listView.resumeAdapter();
        }
    }

    public void onDetach() {
        // Release errors are only printed, so the EventBus unregister below still runs.
        try {
            TimeAndBatteryView batteryView = (TimeAndBatteryView) findViewById(R.id.battery);
            batteryView.release();
            mainHandler.removeCallbacksAndMessages(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    @Subscribe
    public void cancleAuto(String action) {
        if (TextUtils.equals("event_upanddown_cancleauto", action)) {
            if (listView.isAutoFlipping()) {
                listView.toggleAutoFlip(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PageStateEvent event) {
        // Without a callback the event is ignored entirely, including the list sync and the guide.
        if (callback == null)
            return;
        PageLoadException error = null;
        switch (event.state) {
            case STATE_OK:

                // If the book was opened from the start at offset 0, the offset is replaced by the
                // chapter size before the list syncs to it.
                if (fromStart && chapterInfo.getChapterOffset() == 0) {
                    // reset the startpoint
                    chapterInfo.setChapterOffset(chapterInfo.getSize());
                }

                listView.syncChapter(chapterInfo, true, false);

                if (!AppPreferences.getAppFlagBoolean(GUIDE_KEY, false) && !suppressGuide) {
                    showGuideDialog();
                    AppPreferences.setAppFlagBoolean(GUIDE_KEY, true);
                }
                break;
            case STATE_FAILED:
                error = new PageLoadException("打开失败");
                break;
            // Unknown states, like STATE_OK, reach the callback with a null error.
            default:
                break;
        }
        // Success passes a null error.
        callback.callBack(error);

    }

    public boolean isListReady() {
        return listView != null && listView.getExpandableListAdapter() != null;
    }


    /**
     * Callbacks the Context must provide: getFlipSpeed scales the page threshold, isFlipBlocked
     * and isFlipAllowed gate page advances, and canJumpTo and openChapterAt gate automatic chapter
     * jumps.
     */
    public interface UpAndDownHost {

        int getFlipSpeed();

        BookSettingInfo getBookSettings();

        boolean canAutoFlip();

        boolean isFlipAllowed();

        boolean canJumpTo(int chapter);

        void onBookBound(BookInfo info);

        boolean isScrollLocked();

        void onPageScrolled(int pageIndex);

        void onPageSelected(int index);

        void onFlipFinished();

        void onFlipStart();

        void onFlipEnd();

        boolean hasNextBook();

        boolean hasPreviousBook();


        void onLinesLoaded(List<Line> lines);

        void showChapter(int chapterNum, final String tempPath, final int fileoffset, final boolean
                isOnline, final boolean isForce);

        /**
         * _update is false only when the chapter index is 0.
         */
        void setPageIndex(int chapterNum, boolean _update);

        /**
         * A true result makes the view sync the list and record lastJumpIndex.
         */
        boolean openChapterAt(String chapterName, int pageIndex);

        void onChapterJump(int chapterIndex);

        void onPageStart();

        void onPageStop();

        boolean isFlipModeOn();

        boolean isChapterLoaded();

        boolean isFlipBlocked();
    }
}
