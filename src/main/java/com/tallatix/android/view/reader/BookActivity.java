/*
 * Runs the book reader screen. It opens a book and chapter from the launching intent, a saved
 * bundle or a later intent, and draws pages with a GL page view, a surface page view, or, when the
 * flip page model is 2, a scrolling up-and-down list. ReaderSession holds the current book,
 * chapter and neighbouring pages, which many methods here read and update. The screen also counts
 * reading time for reward requests, prefetches nearby chapters, drives text-to-speech with
 * paragraph highlighting and a sleep countdown, and shows bottom, chapter and screen adverts whose
 * flags can hold back page flips. onCreate builds views, controllers and settings before it opens
 * the book, and onDestroy undoes the receiver, observer, event bus and preference registrations
 * made there.
 */
package com.tallatix.android.view.reader;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.database.ormlite.dao.PopMessageDao;
import com.tallatix.android.common.database.ormlite.dao.ReadingHistoryDao;
import com.tallatix.android.common.database.ormlite.dao.RedPaperBitmapDao;
import com.tallatix.android.common.database.ormlite.table.PopMessageModel;
import com.tallatix.android.common.database.ormlite.table.RedPacketsIndexModel;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.common.events.UserAccountManager;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.RedPaperApi;
import com.tallatix.android.common.util.ActivityUtils;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PausableTimer;
import com.tallatix.android.common.util.ReadThemeConfig;
import com.tallatix.android.common.util.TtsPluginManager;
import com.tallatix.android.common.util.UserScopedPrefs;
import com.tallatix.android.component.ad.gdt.AdAction;
import com.tallatix.android.component.ad.gdt.ScreenFlipObserver;
import com.tallatix.android.component.ad.gdt.view.ScreenAdvertView;
import com.tallatix.android.component.ad.model.AdInfo;
import com.tallatix.android.component.ad.sdk.observer.TDReaderBottomAdvertObserver;
import com.tallatix.android.component.ad.sdk.observer.TDReaderChapterAdvertObserver;
import com.tallatix.android.component.ad.sdk.view.TDReaderBottomAdvertView;
import com.tallatix.android.component.ad.sdk.view.TDReaderChapterAdvertView;
import com.tallatix.android.component.ad.sdk.view.TDReaderScreenAdvertView;
import com.tallatix.android.component.popup.PopMessagePopup;
import com.tallatix.android.component.speech.IflytekSpeechEngine;
import com.tallatix.android.component.speech.SpeechEngine;
import com.tallatix.android.component.speech.SpeechEngineFactory;
import com.tallatix.android.component.speech.SpeechType;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.behavior.BehaviorSuffix;
import com.tallatix.android.component.behavior2.ReaderBehavior;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.CallBackBookOrder;
import com.tallatix.android.model.ChapterCanRead;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.GetTextInfo;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.model.TextResponseInfo;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.TDToolbarView;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.reader.cache.BookDirectoryCache;
import com.tallatix.android.view.reader.cache.RedPacketCache;
import com.tallatix.android.view.reader.draw.PageInfo;
import com.tallatix.android.view.reader.draw.ParaInfo;
import com.tallatix.android.view.reader.draw.TextLine;
import com.tallatix.android.view.reader.session.ReaderSession;
import com.tallatix.android.view.reader.view.BasePageView;
import com.tallatix.android.view.reader.view.GLPageView;
import com.tallatix.android.view.reader.view.PageSurfaceView;
import com.tallatix.android.view.reader.view.ReadMenuController;
import com.tallatix.android.view.reader.view.ReaderLayoutHelper;
import com.tallatix.android.view.reader.view.animation.upanddown.Line;
import com.tallatix.android.view.reader.view.animation.upanddown.UpAndDownView;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书籍显示Activity
 */
public class BookActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        UpAndDownView.UpAndDownHost {
    /**
     * Points at the most recently created reader so static callers can reach it through
     * getInstance. onDestroy clears it only when that instance is finishing, so a reader recreated
     * after a configuration change keeps its own reference.
     */
    static BookActivity instance;

    public static final String ACTION_OPEN_BOOK = "com.tallatix.android.OPEN_BOOK";
    public static final String KEY_BOOK_ID = "bookId";
    public static final String KEY_CHAPTER_NUM = "chapterNum";
    public static final String KEY_CHAPTER_ID = "chapterID";
    public static final String KEY_OFFSET = "offset";
    public static final String KEY_BUNDLE = "BookActivity";
    public static final String KEY_CHAPTER_TOTAL_SIZE = "chapterTotalSize";
    /**
     * Public static index with no reader logic here. Any other screen may write it, so treat its
     * value as shared across instances.
     */
    public static int sharedIndex;
    /**
     * Static flag cleared at the end of every onResume. Code outside this class can set it before
     * a resume, and it never survives past that resume.
     */
    public static boolean skipResumeLoad = false;

    ViewGroup rootLayout;
    private FrameLayout bookLayout;
    FrameLayout bookAdvertLayout;
    private ReadingHistoryDao readHistory;
    NetworkInfo networkInfo;
    /** 网络变化监听类 */
    private BroadcastReceiver systemEventReceiver;
    View outOfDateFrame;
    BookDirectoryList directoryList;
    TextView tipTextView;
    Button outOfDateButton;
    private ImageView outOfDateMonkey;
    private String todayDate;
    private long weekStartTime;
    TextView openDirectoryText;
    private TDReaderScreenAdvertView screenAdvertView;
    private View advertLayout;
    TDReaderChapterAdvertView chapterAdvertView;
    private TDReaderChapterAdvertObserver chapterAdvertObserver;
    private int currentChapterNum;
    private ScreenFlipObserver gdtAdvert;
    ScreenAdvertView screenAdvert;
    private int adStyle;
    private int spareIndexA;
    private int spareIndexB;
    private boolean keepRefreshFloat;
    private PausableTimer cacheManager;
    private boolean isSpeaking;
    // 用于存储上次屏幕睡眠时间，程序关闭后应恢复原来设置
    private int screenOffTimeout;
    UpAndDownView upAndDownView;
    /**
     * Read by the flip-mode page listener that startSpeaking installs. When it is true, the next
     * page change clears it and restarts speech through startTtsIfAllowed instead of reading the
     * page aloud.
     */
    private boolean pendingSpeakRetry;
    private PopMessageDao popMessageDao;
    private RedPacketCache bookLoader;
    RedPaperBitmapDao redPaperBitmapDao;
    List<RedPacketsIndexModel> redPacketIndexes;
    private Timer countdownTimer;
    SpeechEngine ttsPlayer;
    private int measuredHeight;
    BookDirectoryCache bookDirectoryLoader;
    Disposable ioTask;
    private TDReaderBottomAdvertView bottomAdvertView;
    private TDReaderBottomAdvertObserver bottomAdvertObserver;
    public FrameLayout contentContainer;
    public View outOfDateView;
    /**
     * The free-end page: continue reading or open another chapter; GONE until shown.
     */
    public View freeEndLayout;
    /**
     * Created with the activity and shared with callers through this public final field, so it
     * lasts as long as the activity does.
     */
    public final FreeEndHelper freeEndHelper = new FreeEndHelper();
    public View failRootView;
    private View dayNightView;
    private TDToolbarView toolbarView;
    private TDStatusView tdStatusView;
    private ChapterInfo currentChapter;
    BasePageView basePageView = null;
    /**
     * Guard for chapter prefetching. loadNextChapterAsync sets it before it queues
     * prefetchNextChapter, and prefetchNextChapter does nothing unless it is set. It is cleared
     * when no chapter in the caching window needs a download, or when a prefetch step throws.
     */
    boolean isPrefetching = false;
    ReaderLayoutHelper bookRenderer = null;
    public ReadMenuController readerMenuController = null;
    ReaderSession readerController = null;
    /**
     * 阅读设置
     */
    BookSettingInfo settings = null;
    private GetTextInfo textInfo = null;
    private View canvasView = null;
    private final int minLayoutWidth = 480;
    /**
     * Re-entry guard for openChapter. While it is true, later openChapter calls return at once.
     * openChapter clears it only when opening throws, so whatever finishes a successful open must
     * reset it before another chapter can be opened.
     */
    public boolean isOpening = false;
    /** The page view's own pull-down menu is open; page touches go to it. */
    public boolean menuOpen = false;
    /** Battery level in percent, kept by BatteryAndTimeReceiver for the page footer. */
    public static int batteryLevel = 100;
    public boolean isLoadingChapter = false;
    /** Chapter text is still loading (set through postLoadingVisibility). */
    public boolean loading = false;
    /** 屏幕常亮wakelock */
    private PowerManager.WakeLock wakeLock = null;
    public boolean isBookmarkAction = false;
    private boolean isPaused = false;
    /**
     * Set when showChapterAdvert stops speech to show a chapter advert. A forced stopSpeaking
     * clears it, so it marks only speech that the advert interrupted.
     */
    boolean ttsPausedByAd = false;
    private Handler mainHandler = new Handler();
    // 今日已阅读时间
    private long readSecondsToday = 0L;
    // 一周阅读时间
    private long readSecondsWeek = 0L;
    /**
     * Mirrors the per-user readTaskDialog preference loaded in onCreate. Once it is true, the
     * 30-minute reading dialog in accumulateReadTime is not shown again.
     */
    private boolean isReadTaskDialogShown = true;
    private UserActions chapterLoader = null;
    private boolean isAutoScrolling = false;
    /**
     * Session reading totals, in seconds, at which a read reward is requested: 10, 35 and 60
     * minutes. accumulateReadTime adds 60 each call, so the session total reaches each value
     * exactly.
     */
    private List<Long> readTaskThresholds = Arrays.asList(600L, 2100L, 3600L);
    // 本次阅读时长
    private long readSecondsSession = 0L;
    /**
     * A value of 0 stops accumulateReadTime from requesting rewards; any other value allows them.
     * It starts at 1.
     */
    int readTaskStage = 1;
    /**
     * When true, onPageScrolled remembers the chapter it just checked, so a second call for that
     * chapter returns early instead of asking for its red packet again.
     */
    boolean recordRedPacketChapter = false;
    /**
     * Last chapter checked for red packets. It starts at -2 so it cannot match a real chapter
     * number or the -1 that reloadCurrentChapter passes.
     */
    private int lastRedPacketChapter = -2;
    /**
     * Set by onNewIntent so the onResume that follows skips onFlipEnd. onResume then clears it.
     */
    private boolean isNewIntent = false;
    /**
     * Set by onSpeechCompleted when it flips past a page with no readable next page.
     * stopReadingSession uses it, in page mode, to decide whether to force speech off.
     */
    boolean needsRetryLoad = false;
    /**
     * Remaining seconds of the sleep countdown. CountdownTask decrements it on the Timer thread,
     * and getCountdownSeconds reads it.
     */
    private int countdownSeconds = 0;
    /**
     * Chapter number seen by the last prefetchAdjacentChapters call. A value of -1 means no
     * chapter yet, so both neighbours are fetched next time.
     */
    private long lastChapterNum = -1L;
    /**
     * Index of the paragraph being highlighted for speech, or -1 when none is. Speech completion
     * and stopSpeaking reset it.
     */
    private int highlightIndex = -1;
    private boolean isAdvertShowing = false;
    private boolean isChapterAdvertShown = false;
    /**
     * Chapter or page index the bottom advert was last shown for. setPageIndex compares it with
     * the new index to decide whether to reload the advert.
     */
    private int lastAdChapterNum = 0;
    /**
     * Maps a chapter number to TRUE once an advert for that chapter was closed. setPageIndex skips
     * loading a new bottom advert for a marked chapter, and drops the previous entry when the
     * index changes.
     */
    private SparseArray<Boolean> adShownByChapter = new SparseArray<>();
    /**
     * True while the screen advert is placed on top of the reader. isFlipBlocked returns this
     * value, which holds back speech and chapter adverts.
     */
    private boolean isScreenAdvertLocked = false;
    private AdInfo advertSettings = new AdInfo();
    /**
     * Kept in a field so onDestroy can remove the same listener object that registerLayoutListener
     * added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = this::onLayoutHeightChanged;
    private ContentObserver brightnessObserver = new BookContentObserver(this, new Handler());
    boolean isBookOpened = false;
    /**
     * Set at the start of exitReader so onPause does not save a bookshelf book's position a second
     * time while the screen closes.
     */
    private boolean isClosing = false;
    private CallBackBookOrder bookOrderCallback = new BookOrderCallBack(this);
    private boolean isTtsReady = false;

    /**
     * Order matters. initContentViews must run before loadSettings, which refreshes the page view,
     * and initControllers must run before openBook, which reads readerController. initDataAccess
     * creates bookLoader before loadBook uses it, and bookDirectoryLoader from initControllers
     * must exist before loadBookDirectory. The height check stores the activity height whenever it
     * differs from the saved value, so other code reads the current size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setDisableChangeStatusColor(true);
        setHasDayNightView(false);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);

        instance = this;
        EventBus.getDefault().register(this);
        AnalyticsEvents.reportEvent("reader_start");

        int savedHeight = AppPreferences.getAppFlagIntDefault("real_activity_height", 0);
        int height = AppUtils2.getActivityHeight(this);
        if (savedHeight != height) {
            AppPreferences.setAppFlagInt("real_activity_height", height);
        }

        // 获取系统屏幕睡眠时间
        try {
            // The system timeout is saved here so onStop can restore it through onChapterJump
            // after the reader changed it. If the setting is missing, the field stays 0, which
            // onChapterJump treats as keep-awake.
            screenOffTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            Log.d("timeScreenOnSystem", "" + screenOffTimeout);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // 获取当前阅读时间
        todayDate = AppPreferences.getTaduTaskString(AppPreferences.buildUserKey("totalTimeDate"), "");
        weekStartTime = AppPreferences.getTaduTaskLong(AppPreferences.buildUserKey("totalTimeWeekNew"), 0L);
        readSecondsToday = AppPreferences.getTaduTaskLong(AppPreferences.buildUserKey("totalForDate"), 0L);
        readSecondsWeek = AppPreferences.getTaduTaskLong(AppPreferences.buildUserKey("totalForWeek"), 0L);
        isReadTaskDialogShown = AppPreferences.getTaduTaskBoolean(AppPreferences.buildUserKey("readTaskDialog"), false);

        /** 获取网络状态 */
        networkInfo = AppUtils2.getNetworkInfo();
        systemEventReceiver = new BatteryAndTimeReceiver(this);

        readHistory = new ReadingHistoryDao();

        // One receiver handles battery level, connectivity and the once-a-minute time tick.
        // onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(systemEventReceiver, filter);

        /* 初始化视图 */
        initContentViews();

        /* 初始化对象 */
        initControllers();

        /* 初始化阅读设置 */
        loadSettings();

        /* 初始化阅读内容 */
        openBook(savedInstanceState);

        initDataAccess();

        // Reads the book id straight from the launching intent's bundle, so an intent without the
        // KEY_BUNDLE extra throws here.
        loadBook(getIntent().getBundleExtra(KEY_BUNDLE).getString(KEY_BOOK_ID));

        showPopMessage();

        TtsPluginManager.getInstance().onWifiConnected();

        loadBookDirectory(getIntent().getBundleExtra(KEY_BUNDLE).getString(KEY_BOOK_ID));

        // Watches system brightness, including descendant URIs, through BookContentObserver.
        // onDestroy unregisters it.
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true,
                brightnessObserver);

        AppPreferences.getSettingPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Shows at most one stored pop message for the current user. It runs only when PopMessagePopup
     * has not already shown in the reader and a network is connected, and it looks up the message
     * at position 0 for that username.
     */
    private void showPopMessage() {
        if (!PopMessagePopup.shownInReader) {
            if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                popMessageDao = new PopMessageDao();
                String account = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
                PopMessageModel popMessage = popMessageDao.queryByPositionAndUser(0, account);
                if (null != popMessage) {
                    PopMessagePopup popup = new PopMessagePopup(BookActivity.this, popMessage);
                    popup.setEmptyListenerAndDoAction();
                }
            }
        }
    }

    /**
     * 保存红包图片，替换时删除旧图片
     */
    private void saveRedPaperBitmap(String bookId, RedPaperBitmapModel redPaperBitmapModel) {
        if (TextUtils.isEmpty(bookId) || redPaperBitmapModel == null) {
            return;
        }

        DownloadTask task1 = new DownloadTask();
        task1.setUrl(redPaperBitmapModel.getSealPic());

        DownloadTask task2 = new DownloadTask();
        task2.setUrl(redPaperBitmapModel.getOpenPic());

        DownloadManager.getInstance().fetch(task1);
        DownloadManager.getInstance().fetch(task2);

        RedPaperBitmapModel modelTmp = redPaperBitmapDao.findActivePaper(bookId);
        if (!redPaperBitmapModel.equals(modelTmp) && modelTmp != null) {
            DownloadTask task11 = new DownloadTask();
            task11.setUrl(modelTmp.getSealPic());
            task11.getLocalFile().delete();
            task11.setUrl(modelTmp.getOpenPic());
            task11.getLocalFile().delete();
        }

        redPaperBitmapModel.setBookId(bookId);
        redPaperBitmapDao.savePaper(redPaperBitmapModel);
    }

    /** 初始化数据库 */
    private void initDataAccess() {
        redPaperBitmapDao = new RedPaperBitmapDao();
        bookLoader = new RedPacketCache();
        bookLoader.fetchRedPackets(this);
    }

    /**
     * Fetches the red packet index for one book. RedPacketsLoadedListener receives the result, and
     * onPageScrolled later reads it through redPacketIndexes.
     */
    private void loadBook(String bookId) {
        bookLoader.fetchChapterRedPackets(this, bookId, new RedPacketsLoadedListener(this));
    }

    /**
     * For a different book id, the old book's history is recorded and its red packets are
     * requested before openBook replaces it. isBookOpened is cleared so reward requests wait for
     * the new book. The up-and-down list loses focus before the reopen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        isNewIntent = true;
        setIntent(intent);

        // 正在阅读的书籍与新打开的书籍不同时，先保存阅读历史
        if (readerController != null && readerController.getBookInfo() != null) {
            if (intent.getBundleExtra(KEY_BUNDLE) != null && !readerController.getBookInfo().getBookId()
                    .equals(intent.getBundleExtra(KEY_BUNDLE).getString(KEY_BOOK_ID))) {
                loadBook(intent.getBundleExtra(KEY_BUNDLE).getString(KEY_BOOK_ID));
                isBookOpened = false;
                readHistory.recordReading(readerController);
            }
        }

        if (upAndDownView != null) {
            upAndDownView.resetFocus(false);
        }

        openBook(intent.getBundleExtra(KEY_BUNDLE));

        super.onNewIntent(intent);
    }

    /**
     * Chooses the renderer from the smaller of activity height and screen width. For example, 1080
     * wide by 2000 high gives 1080, which is at least 480, so a GLPageView with a ReaderCanvasView
     * overlay is used. A 320-pixel result falls back to PageSurfaceView with no overlay.
     * contentContainer then stacks, bottom to top, the page view, the optional overlay, the error
     * view and the free-end page.
     */
    private void initContentViews() {
        int screenWidth = AppUtils2.getAppScreenWidth();

        boolean useGLAcceleration = false;
        int layoutWidth = AppUtils2.getActivityHeight(this) < screenWidth ? AppUtils2.getActivityHeight(this)
                : screenWidth;

        if (layoutWidth >= minLayoutWidth) {
            basePageView = new GLPageView(this);
            useGLAcceleration = true;
        } else {
            basePageView = new PageSurfaceView(this);
            useGLAcceleration = false;
        }

        // 阅读内容布局视图
        contentContainer = new FrameLayout(this);
        contentContainer.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer.addView(basePageView);

        if (useGLAcceleration) {
            canvasView = new ReaderCanvasView(this, this);
            contentContainer.addView(canvasView);
        }

        setContentView(R.layout.activity_book);

        rootLayout = findViewById(R.id.root_layout);
        bookLayout = findViewById(R.id.book_layout);
        bookAdvertLayout = findViewById(R.id.book_advert);
        tdStatusView = findViewById(R.id.status_view);
        toolbarView = findViewById(R.id.toolbar);
        dayNightView = findViewById(R.id.day_night_view);
        screenAdvertView = findViewById(R.id.view_screen_advert);
        advertLayout = findViewById(R.id.advert_layout);

        bookLayout.addView(contentContainer);

        bottomAdvertView = new TDReaderBottomAdvertView(this);
        screenAdvert = new ScreenAdvertView(this);
        chapterAdvertView = new TDReaderChapterAdvertView(this);

        // Advert style is read from user-scoped preferences before initAdverts, because
        // initAdverts builds the bottom advert only for style 2.
        adStyle = UserScopedPrefs.INSTANCE.getIntValue("read_ad_style", 1);
        initAdverts();
        bookAdvertLayout.addView(bottomAdvertView);
        registerLayoutListener();

        // 错误界面加载
        outOfDateView = View.inflate(this, R.layout.out_of_date, null);

        outOfDateMonkey = outOfDateView.findViewById(R.id.out_of_date_monkey);
        failRootView = outOfDateView.findViewById(R.id.fail_root);
        // The fail root, the tip text and the retry button all share RetryChapterClickListener, so
        // any of them retries the chapter. The underlined directory link uses ReloadClickListener
        // instead.
        failRootView.setOnClickListener(new RetryChapterClickListener(this));

        openDirectoryText = outOfDateView.findViewById(R.id.tv_open_directory);
        openDirectoryText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        openDirectoryText.setOnClickListener(new ReloadClickListener(this));

        tipTextView = outOfDateView.findViewById(R.id.tv);
        tipTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tipTextView.getPaint().setAntiAlias(true);
        tipTextView.setOnClickListener(new RetryChapterClickListener(this));

        outOfDateView.setVisibility(View.GONE);
        outOfDateFrame = outOfDateView.findViewById(R.id.out_of_date_fl);
        outOfDateButton = outOfDateView.findViewById(R.id.out_of_date_btn);
        outOfDateButton.setOnClickListener(new RetryChapterClickListener(this));
        // 显示错误内容
        contentContainer.addView(outOfDateView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        freeEndLayout = View.inflate(this, R.layout.book_free_end_layout, null);
        freeEndLayout.findViewById(R.id.book_free_end_continue).setOnClickListener(new FreeEndContinueClickListener(this));
        freeEndLayout.findViewById(R.id.book_free_end_other_chapter).setOnClickListener(new FreeEndOtherChapterClickListener(this));
        freeEndLayout.setVisibility(View.GONE);
        contentContainer.addView(freeEndLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Registered last, after every overlay exists, so chapter-load callbacks from the page
        // view can reach them. startSpeaking later replaces this callback in page mode.
        basePageView.setCallBackInterface(new ChapterLoadCallback(this));
    }

    private void registerLayoutListener() {
        basePageView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Runs on each global layout pass of the page view. It re-lays out pages only in page mode,
     * only when the status bar setting is on, and only when the height actually changed, so
     * repeated passes at the same height do nothing. Example: a height change from 1800 to 1750
     * stores 1750, applies settings with it and refreshes the page.
     */
    private void onLayoutHeightChanged() {
        if (basePageView != null && settings != null && bookRenderer != null && !isFlipModeOn()) {
            int height = basePageView.getHeight();
            if (settings.isStatebar() && height != measuredHeight) {
                measuredHeight = height;
                AppLogger.debug("BookView height has change: " + measuredHeight);
                bookRenderer.applySettings(settings, measuredHeight);
                refreshPage(false);
            }
        }
    }

    /**
     * 统计阅读时长
     */
    final void accumulateReadTime() {
        if (isPaused && !isTtsPlaying()) {
            return;
        }

        try {
            if (readerController.getCurrentPage().getChapter().getChapterType() == 2) {
                return;
            }
            if (readerController.getCurrentPage().getChapter().getChapterType() == 3) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        readSecondsSession += 60;
        if (readSecondsSession <= 3600 && readTaskThresholds.contains(readSecondsSession) && readTaskStage != 0) {
            requestReadReward();
        }

        readSecondsToday = readSecondsToday + 60;
        readSecondsWeek = readSecondsWeek + 60;

        // Same day: the day total is stored only while it is at most 3600, and the 30-minute
        // dialog is shown once when it reaches 1800. On a new day, the total restarts at 60,
        // counting the minute just read, and the new date is stored.
        if (AppUtils2.getTodayDateCompact().equals(todayDate)) {
            // 当日时长不超过1小时才写入
            if (readSecondsToday <= 3600) {
                AppPreferences.setTaduTaskLong(AppPreferences.buildUserKey("totalForDate"), readSecondsToday);
            }

            // 判断是否阅读30分钟，阅读则显示弹窗
            if (readSecondsToday >= 1800 && !isReadTaskDialogShown) {
                isReadTaskDialogShown = true;
                AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey("readTaskDialog"), true);
                // accumulateReadTime may run off the main thread, so the dialog is posted to the
                // UI thread of the static instance.
                instance.runOnUiThread(this::showReadingDialog);
            }
        } else { // 跨天了
            readSecondsToday = 60;
            todayDate = AppUtils2.getTodayDateCompact();
            AppPreferences.setTaduTaskLong(AppPreferences.buildUserKey("totalForDate"), readSecondsToday);
            AppPreferences.setTaduTaskString(AppPreferences.buildUserKey("totalTimeDate"), todayDate);
        }
        // The week total is stored only while it is at most 30000 seconds. When the stored week
        // start is no longer in the current week, the total restarts at 60 and the new week start
        // is saved.
        if (AppUtils2.isSameWeek(weekStartTime)) {
            if (readSecondsWeek <= 30000) {
                AppPreferences.setTaduTaskLong(AppPreferences.buildUserKey("totalForWeek"), readSecondsWeek);
            }
        } else {
            weekStartTime = AppUtils2.getWeekStart();
            readSecondsWeek = 60;
            AppPreferences.setTaduTaskLong(AppPreferences.buildUserKey("totalForWeek"), readSecondsWeek);
            AppPreferences.setTaduTaskLong(AppPreferences.buildUserKey("totalTimeWeekNew"), weekStartTime);
        }
    }

    /**
     * Switches the status view to offline, shows the toolbar with the offline title, and shows the
     * night overlay only in night mode.
     */
    public void showOfflineState() {
        // 显示断网状态
        tdStatusView.setStatus(TDStatusView.STATUS_OFFLINE);
        dayNightView.setVisibility(getSettings().isNightMode() ? View.VISIBLE : View.GONE);
        toolbarView.setVisibility(View.VISIBLE);
        toolbarView.setTitle(getResources().getString(R.string.book_offline));
    }

    /**
     * Deletes the current chapter's cached file and its chapter row, then closes the menu. In page
     * mode, speech is forced off first when needsRetryLoad is set. A failure while deleting is
     * logged and the menu still closes.
     */
    public void stopReadingSession() {
        if (!isFlipModeOn() && needsRetryLoad) {
            stopSpeaking(true);
        }
        try {
            FileUtil.clearChapter(readerController.getBookInfo().getBookId(),
                    readerController.getChapterInfo().getChapterNum());
            new ChapterDao().deleteChapter(readerController.getBookInfo().getBookId(),
                    readerController.getChapterInfo().getChapterNum());
        } catch (Exception e) {
            e.printStackTrace();
        }

        readerMenuController.dismissMenu(false);
    }

    /**
     * 设置错误提示界面是否显示
     */
    public void setOutOfDateVisible(final boolean visible) {
        mainHandler.post(() -> {
            if (visible) {
                readerMenuController.dismissMenu(false);

                try {
                    outOfDateView.setVisibility(View.VISIBLE);

                    if (readerController != null && readerController.getBookInfo() == null) {
                        openDirectoryText.setVisibility(View.GONE);
                    } else {
                        openDirectoryText.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (outOfDateView != null) {
                outOfDateView.setVisibility(View.GONE);
            }

            // 判断是否隐藏状态栏
            if (!settings.isStatebar() && !getReaderMenu().isAnyDialogShowing()) {
                AppUtils2.applyErrorStatusBar(this, outOfDateView.isShown());
            }
        });
    }

    /**
     * 设置加载中
     *
     * @param visible
     */
    public void postLoadingVisibility(final boolean visible) {
        // Posts LoadingVisibilityRunnable to the main handler so worker-thread callbacks can
        // change the loading state.
        mainHandler.post(new LoadingVisibilityRunnable(this, visible));
    }

    /**
     * Rebuilds settings from stored preferences and derives the text and background colours.
     * Themes 0 to 4 take row 1 and row 2 of ReadThemeConfig.themeColors, higher themes use the
     * custom colours, and night mode uses row 6. When the isOpenBookNightKey flag is set, night
     * mode is turned off and the theme colours apply. It then applies brightness, fixes portrait,
     * sets the screen timeout, and re-applies the flip mode through onFlipFinished. It is
     * synchronized because several paths reload settings.
     */
    public synchronized void loadSettings() {
        try {
            // 防止重复new BookRender
            if (bookRenderer == null) {
                bookRenderer = new ReaderLayoutHelper(this);
            }
            bookRenderer.density = getResources().getDisplayMetrics().density;// 保存手机分辨率密度
            settings = AppPreferences.loadBookSettings();
            if (AppPreferences.getAppFlagBoolean("isOpenBookNightKey", AppPreferences.pushMiscDefault.booleanValue())) {
                settings.setNightMode(false);
                int themeNum = settings.getTheme();

                if (themeNum < 5) {
                    settings.setFontColor(ReadThemeConfig.themeColors[themeNum][1]);
                    settings.setBgColor(ReadThemeConfig.themeColors[themeNum][2]);
                } else {
                    settings.setFontColor(settings.getCustomFontColor());
                    settings.setBgColor(settings.getCustomBgColor());
                }
            } else if (settings.isNightMode()) {
                // 设置夜间模式
                settings.setFontColor(ReadThemeConfig.themeColors[6][1]);
                settings.setBgColor(ReadThemeConfig.themeColors[6][2]);
            } else {
                int themeNum = settings.getTheme();

                if (themeNum < 5) {
                    settings.setFontColor(ReadThemeConfig.themeColors[themeNum][1]);
                    settings.setBgColor(ReadThemeConfig.themeColors[themeNum][2]);
                } else {
                    settings.setFontColor(settings.getCustomFontColor());
                    settings.setBgColor(settings.getCustomBgColor());
                }
            }

            // 是否隐藏状态栏
            if (settings.isStatebar()) {
                ApplicationData.sFlag = false;
            } else {
                ApplicationData.sFlag = true;
            }
            // 阅读器亮度
            applyBrightness();
            // 设置竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // keepScreenOnTime is in minutes. For example, 5 gives 5 × 60 × 1000 = 300000 ms as
            // the system timeout, and 0 takes the wake lock path in onChapterJump.
            onChapterJump(settings.getKeepScreenOnTime() * 60 * 1000);

            onFlipFinished();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFlipFinished() {
        setUpAndDownMode(false);
    }

    /**
     * Switches between page mode and the scrolling list for flip model 2. Entering list mode
     * creates the list once, forces advert style 2, pins the book layout above the advert bar,
     * hides the page view, and reopens the current chapter in the list. Leaving list mode
     * re-applies settings to the page view, reopens the list's current chapter there, detaches the
     * list and drops it. onRemove only sets whether the new list flips automatically.
     */
    public void setUpAndDownMode(boolean onRemove) {
        if (isFlipModeOn()) {
            AnalyticsEvents.reportEventNoCallback("reader_pageTurning_ShangXia");

            if (upAndDownView == null) {
                upAndDownView = new UpAndDownView(this);
                upAndDownView.setAutoFlipEnabled(onRemove);

                if (!isAdStyleTwo()) {
                    adStyle = 2;
                    initAdverts();
                }

                ((RelativeLayout.LayoutParams) bookLayout.getLayoutParams()).addRule(RelativeLayout.ABOVE,
                        R.id.book_advert);
                // Inserted at index childCount − 1 so the free-end page, the last child, stays
                // above the list.
                contentContainer.addView(upAndDownView, contentContainer.getChildCount() - 1);
                basePageView.setVisibility(View.GONE);

                if (readerController != null && readerController.getBookInfo() != null) {
                    try {
                        // The chapter id is passed as the last chapter key. If reading it throws,
                        // the key is skipped and the chapter is still reopened.
                        upAndDownView.setLastChapterKey(readerController.getChapterInfo().getChapterId() + 0);
                    } catch (Exception e) {
                    }

                    openChapterWithLoading(false, readerController.getBookInfo(), readerController.getChapterInfo());
                }
            }
        } else {
            bookRenderer.applySettings(settings);
            basePageView.applySettings();
            basePageView.setVisibility(View.VISIBLE);
            basePageView.notifyPageChange(false);

            // Advert style is re-read from preferences because entering list mode forced it to 2.
            // The bottom advert is disposed and hidden unless the user's style is 2.
            adStyle = UserScopedPrefs.INSTANCE.getIntValue("read_ad_style", 1);
            if (!isAdStyleTwo()) {
                bottomAdvertView.dispose();
                setBottomAdvertVisible(false);
            }

            ((RelativeLayout.LayoutParams) bookLayout.getLayoutParams()).addRule(RelativeLayout.ABOVE, 0);

            if (upAndDownView != null) {
                if (readerController != null && readerController.getBookInfo() != null) {
                    BookInfo bookInfo = upAndDownView.getCurrentBookInfo();
                    openChapterWithLoading(false, bookInfo, bookInfo.getChapterInfo());
                }

                upAndDownView.onDetach();

                contentContainer.removeView(upAndDownView);
                upAndDownView = null;
            }
        }
    }

    /**
     * Fetches the chapter directory only when the cache considers it stale. DirectoryLoadCallback
     * receives the result for this book id.
     */
    private void loadBookDirectory(String bookId) {
        bookDirectoryLoader.fetchDirectoryIfStale(bookId, new DirectoryLoadCallback(this, bookId));
    }

    /**
     * 设置阅读器屏幕亮度
     */
    final void applyBrightness() {
        if (settings.isNightMode()) {
            if (settings.isCheckFollowSystem()) {
                AppUtils2.setScreenBrightness(this, -1);
            } else {
                AppUtils2.setScreenBrightness(this, settings.getBrightnessNight());
            }
        } else {
            if (settings.isCheckFollowSystem()) {
                AppUtils2.setScreenBrightness(this, -1);
            } else {
                AppUtils2.setScreenBrightness(this, settings.getBrightness());
            }
        }
    }

    /**
     * Creates the menu and session controllers only once, so a repeated call keeps their state.
     * The directory cache is replaced on every call.
     */
    public void initControllers() {
        if (readerMenuController == null) {
            readerMenuController = new ReadMenuController(this);
        }
        if (readerController == null) {
            readerController = new ReaderSession(this);
        }
        bookDirectoryLoader = new BookDirectoryCache();
    }

    /**
     * 从不同的路径打开小说
     */
    private void openBook(Bundle bundle) {
        if (isBottomAdvertShowing()) {
            setBottomAdvertVisible(false);
        }
        removeAllAdverts();

        if (ACTION_OPEN_BOOK.equals(getIntent().getAction())) {
            BookInfo info = readerController.getBookInfo();
            // 如果不是此书籍，则加载此书籍
            if (info == null || !info.getBookId().equals(getIntent().getBundleExtra(KEY_BUNDLE).getString(KEY_BOOK_ID))) {
                try {
                    Bundle intentBundle = getIntent().getBundleExtra(KEY_BUNDLE);
                    if (intentBundle != null) {
                        String bookId = intentBundle.getString(KEY_BOOK_ID);
                        BookInfo bookInfo = new BookShelfDao().queryBookById(bookId);
                        if (bookInfo != null) {
                            // The offset written for the task is half the chapter offset stored on
                            // the shelf record.
                            intentBundle.putInt(KEY_OFFSET, bookInfo.getChapterInfo().getChapterOffset() / 2);
                            intentBundle.putInt(KEY_CHAPTER_NUM, bookInfo.getChapterInfo().getChapterNum());
                            intentBundle.putString(KEY_CHAPTER_ID, bookInfo.getChapterInfo().getChapterId());
                            intentBundle.putInt(KEY_CHAPTER_TOTAL_SIZE, bookInfo.getChapterTotalSize());
                        }
                        new BookCollectTask(BookActivity.this, BookActivity.this, "载入中...", false, intentBundle,
                                bundle).execute();
                    } else {
                        readerMenuController.showReadFailDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    readerMenuController.showReadFailDialog();
                }
            }
        } else if (bundle == null) {
            openFromIntent();
        } else {
            // 从bundle加载小说
            restoreFromBundle(bundle);
        }
    }

    /**
     * 从Extra中加载小说
     */
    final void openFromIntent() {
        boolean startsChapter = true;// 章节起始标记
        try {
            Bundle bundle = getIntent().getBundleExtra(KEY_BUNDLE);
            if (bundle != null) {
                String bookId = bundle.getString(KEY_BOOK_ID);
                currentChapterNum = bundle.getInt(KEY_CHAPTER_NUM);
                String chapterId = bundle.getString(KEY_CHAPTER_ID);

                if (currentChapterNum < 1) {
                    currentChapterNum = 0;
                }

                int offset = bundle.getInt(KEY_OFFSET);
                int totalChapterSize = bundle.getInt(KEY_CHAPTER_TOTAL_SIZE);

                // 如果加载是书架的书籍，那么直接打开
                BookShelfDao shelfManager = new BookShelfDao();
                BookInfo bookInfo = shelfManager.queryBookById(bookId);
                if (bookInfo != null) {
                    if (FileUtil.isChapterCached(bookId, currentChapterNum)) {
                        // A positive total from the launching screen updates the shelf record's
                        // chapter count before the chapter is opened.
                        if (totalChapterSize > 0) { // 有服务器最新章节目录数
                            bookInfo.setChapterTotalSize(totalChapterSize);
                        }
                        ChapterDao chapterManage = new ChapterDao();
                        ChapterInfo current = chapterManage.getChapter(bookId, currentChapterNum);

                        if (offset < 0) {
                            current.setChapterOffset(0);
                        } else {
                            current.setChapterOffset(offset);
                            startsChapter = false;
                        }
                        openChapterWithLoading(startsChapter, bookInfo, current);
                    } else {
                        ChapterInfo current = new ChapterInfo();
                        current.setChapterNum(currentChapterNum);
                        current.setChapterId(chapterId);

                        if (offset < 0) {
                            current.setChapterOffset(0);
                        } else {
                            current.setChapterOffset(offset);
                            startsChapter = false;
                        }

                        UserActions manager = new UserActions();
                        manager.addReadingRecord(this, bookInfo, current, readerMenuController.nightMode, true,
                                startsChapter, AppPreferences.getAutoPayBoolean(bookId));
                    }
                } else {
                    // 加载不是书架内的小说
                    bookInfo = new BookInfo();
                    bookInfo.setBookId(bookId);

                    ChapterInfo current = new ChapterInfo();
                    current.setChapterNum(currentChapterNum);
                    current.setChapterId(chapterId);

                    if (offset < 0) {
                        current.setChapterOffset(0);
                    } else {
                        current.setChapterOffset(offset);
                        startsChapter = false;
                    }

                    UserActions manager = new UserActions();
                    manager.addReadingRecord(this, bookInfo, current, readerMenuController.nightMode, true,
                            startsChapter, AppPreferences.getAutoPayBoolean(bookId));
                }
            } else {
                readerMenuController.showReadFailDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            readerMenuController.showReadFailDialog();
        }
    }

    /**
     * Saves the current page's book id, chapter number and id, and an offset. Type 0 chapters save
     * their real offset, type -1 saves 0, and any other type saves -1, which restoreFromBundle
     * treats as the chapter start. Settings are persisted too. Exceptions are logged, and in that
     * case super.onSaveInstanceState is skipped.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        try {
            Log.i("BookActivity", "onSaveInstanceState");

            BookInfo bookInfo = readerController.getBookInfo();
            if (readerController.getCurrentPage() != null) {
                ChapterInfo currentChapterInfo = readerController.getCurrentPage().getChapter();

                bundle.putString(KEY_BOOK_ID, bookInfo.getBookId());
                bundle.putInt(KEY_CHAPTER_NUM, currentChapterInfo.getChapterNum());
                bundle.putString(KEY_CHAPTER_ID, currentChapterInfo.getChapterId());

                if (currentChapterInfo.getChapterType() == 0) {
                    bundle.putInt(KEY_OFFSET, currentChapterInfo.getChapterOffset());
                } else if (-1 == currentChapterInfo.getChapterType()) {
                    bundle.putInt(KEY_OFFSET, 0);
                } else {
                    bundle.putInt(KEY_OFFSET, -1);
                }
            }

            if (settings != null) {
                AppPreferences.saveBookSettings(settings);
            }
            super.onSaveInstanceState(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从bundle中恢复小说阅读信息
     *
     * @param bundle
     */
    private void restoreFromBundle(Bundle bundle) {
        try {
            boolean startsChapter = true;
            if (bundle != null) {
                String bookId = bundle.getString(KEY_BOOK_ID);

                BookInfo currentBookInfo = readerController.getBookInfo();
                if (currentBookInfo != null && !currentBookInfo.getBookId().equals(bookId)) {
                    try {
                        saveReadingProgress(false, false, true, false, "");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                currentChapterNum = bundle.getInt(KEY_CHAPTER_NUM);
                String chapterId = bundle.getString(KEY_CHAPTER_ID);
                int offset = bundle.getInt(KEY_OFFSET);

                BookShelfDao shelfManager = new BookShelfDao();
                BookInfo bookInfo = shelfManager.queryBookById(bookId);
                ChapterInfo current;
                if (bookInfo != null) {
                    if (FileUtil.isChapterCached(bookId, currentChapterNum)) {
                        ChapterDao chapterManage = new ChapterDao();
                        current = chapterManage.getChapter(bookId, currentChapterNum);

                        if (offset < 0) {
                            current.setChapterOffset(0);
                        } else {
                            startsChapter = false;
                            current.setChapterOffset(offset);
                        }

                        openChapterWithLoading(startsChapter, bookInfo, current);
                    } else {
                        current = new ChapterInfo();
                        current.setChapterNum(currentChapterNum);
                        current.setChapterId(chapterId);

                        if (offset < 0) {
                            current.setChapterOffset(0);
                        } else {
                            startsChapter = false;
                            current.setChapterOffset(offset);
                        }

                        UserActions manager = new UserActions();
                        manager.addReadingRecord(this, bookInfo, current, readerMenuController.nightMode, true,
                                startsChapter, AppPreferences.getAutoPayBoolean(bookId));
                    }
                } else {
                    bookInfo = new BookInfo();
                    bookInfo.setBookId(bookId);

                    current = new ChapterInfo();
                    current.setChapterNum(currentChapterNum);
                    current.setChapterId(chapterId);

                    if (offset < 0) {
                        current.setChapterOffset(0);
                    } else {
                        startsChapter = false;
                        current.setChapterOffset(offset);
                    }

                    UserActions manager = new UserActions();
                    manager.addReadingRecord(this, bookInfo, current, readerMenuController.nightMode, true,
                            startsChapter, AppPreferences.getAutoPayBoolean(bookId));
                }

                lastChapterNum = -1L;
                prefetchAdjacentChapters(bookInfo, current, readerController.getBookInfo().getChapterTotalSize(),
                        true);
            } else {
                readerMenuController.showReadFailDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            readerMenuController.showReadFailDialog();
        }
    }

    /**
     * Opens a chapter with the loading dialog shown.
     */
    public void openChapterWithLoading(boolean startsChapter, BookInfo bookInfo, ChapterInfo chapterInfo) {
        openChapter(startsChapter, bookInfo, chapterInfo, true);
    }

    /**
     * Chapter type 2 goes to openPaidChapter and type 3 to openFreeTypeChapter, each closing the
     * loading dialog at once. Other chapters are handed to the list view in flip mode or to the
     * session otherwise, with BookInfoCallBack carrying the result. If the book is not downloaded
     * serially and the chapter's isFree is 1, the chapter text is also loaded through
     * ChapterReadCallBack and isLoadingChapter is set; otherwise the loading state is cleared.
     */
    public void openChapter(final boolean startsChapter, final BookInfo bookInfo, final ChapterInfo chapterInfo,
            boolean showLoading) {
        if (!isOpening) {
            isOpening = true;
            currentChapter = chapterInfo;
            try {
                // 显示阅读器开启界面
                if (showLoading) {
                    AppUtils2.showLoading(this, getString(R.string.book_activity_opening));
                }
                setOutOfDateVisible(false);

                if (chapterInfo.getChapterType() == 2) {
                    openPaidChapter(bookInfo, chapterInfo);
                    AppUtils2.dismissLoading();
                } else if (chapterInfo.getChapterType() == 3) {
                    openFreeTypeChapter(bookInfo, chapterInfo);
                    AppUtils2.dismissLoading();
                } else {
                    if (!bookInfo.getSerialDownloadFlag() && chapterInfo.getIsFree() == 1) {
                        isLoadingChapter = true;
                        new UserActions().loadChapterWithHandler(this, bookInfo, chapterInfo, mainHandler,
                                new ChapterReadCallBack(this, chapterInfo));
                    } else {
                        postLoadingVisibility(false);
                    }

                    BookInfoCallBack callback = new BookInfoCallBack(this, bookInfo, chapterInfo,
                            startsChapter);
                    // The previous type is captured before the session opens the new chapter. This
                    // lets the analytics event fire when reading moves from a type 2 chapter to a
                    // type 0 one.
                    int prevChapterType = readerController.getChapterInfo().getChapterType();

                    if (isFlipModeOn() && upAndDownView != null) {
                        upAndDownView.bindBook(bookInfo, chapterInfo, startsChapter, callback);
                    } else {
                        readerController.openChapter(bookInfo, chapterInfo, startsChapter, callback);

                        try {
                            int chapterTypeNow = chapterInfo.getChapterType();
                            if (prevChapterType == 2 && chapterTypeNow == 0) {
                                AnalyticsEvents.reportEventWithValue("read_bid_chapterid",
                                        BehaviorSuffix.Companion.create1(readerController.getBookInfo().getBookId(),
                                                readerController.getChapterInfo().getChapterId()));
                            }
                        } catch (Exception e) {
                            AppLogger.debug("跨章节打点错误");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                isBookOpened = false;
                AppUtils2.dismissLoading();
                readerMenuController.showLoadFailDialog(startsChapter, bookInfo, chapterInfo);
                isOpening = false;
            }
        }
    }

    /**
     * 请求阅读奖励
     */
    private void requestReadReward() {
        if (isBookOpened) {
            new LoginPromptHelper().buildRequest(null).create(RedPaperApi.class).getReadReward()
                    .enqueue(new ReadRedPaperCallBack(this));
        }
    }

    /**
     * Passes -1 so onPageScrolled checks the current page's chapter for red packets.
     */
    public final void reloadCurrentChapter() {
        onPageScrolled(-1);
    }

    /**
     * Checks one chapter for red packets. It returns early for the chapter already checked, for an
     * empty index, and for chapter types 2 and 3. For each index entry of this chapter, a valid
     * entry requests that chapter's red paper, and an invalid entry is removed through the
     * iterator so the list is not changed mid-loop. Synchronized because page callbacks can arrive
     * from several places.
     */
    @Override
    public synchronized void onPageScrolled(int chapterNum) {
        if (chapterNum == lastRedPacketChapter || AppUtils2.isListEmpty(redPacketIndexes)) {
            return;
        }
        final ChapterInfo current = readerController.getCurrentPage().getChapter();
        if (current == null || current.getChapterType() == 2 || current.getChapterType() == 3) {
            return;
        }

        if (chapterNum == -1) {
            chapterNum = readerController.getCurrentPage().getChapter().getChapterNum();
        }
        if (chapterNum != lastRedPacketChapter) {
            if (recordRedPacketChapter) {
                lastRedPacketChapter = chapterNum;
            }
            Iterator<RedPacketsIndexModel> iterator = redPacketIndexes.iterator();
            while (iterator.hasNext()) {
                RedPacketsIndexModel model = iterator.next();
                if (model.getChapterNum() != chapterNum) {
                    continue;
                }

                if (model.isValid()) {
                    new LoginPromptHelper().buildRequest(null).create(RedPaperApi.class)
                            .getChapterRedPaper(readerController.getBookInfo().getBookId(), chapterNum)
                            .enqueue(new ReadRedPaperShowCallBack(this));
                } else {
                    iterator.remove();
                }
            }
        }
    }

    public boolean isOutOfDateShown() {
        return outOfDateView != null && outOfDateView.getVisibility() != View.VISIBLE;
    }

    public boolean isUpAndDownShowing() {
        return upAndDownView != null && upAndDownView.isListVisible();
    }

    /**
     * The second null check runs on the UI thread because another posted call may have removed the
     * overlay already.
     */
    public void removeOverlay() {
        if (canvasView != null) {
            runOnUiThread(() -> {
                if (canvasView != null) {
                    contentContainer.removeView(canvasView);
                    canvasView = null;
                }
            });
        }
    }

    private void refreshStatusBar() {
        if (isOutOfDateShown()) {
            if (!isUpAndDownShowing()) {
                AppUtils2.applyStatusBar(this, settings.isStatebar());
            }
        }
    }

    /**
     * Re-applies the screen timeout from settings, resumes the page view and, when style and
     * permissions allow adverts, resumes the advert views. onFlipEnd runs only when this resume
     * does not follow onNewIntent. isPaused is cleared last, so reading-time counting resumes
     * after everything else is back.
     */
    @Override
    protected void onResume() {
        refreshStatusBar();
        ReaderBehavior.INSTANCE.readStart(1);
        EventBus.getDefault().post("event_share_closspd");

        if (settings != null) {
            onChapterJump(settings.getKeepScreenOnTime() * 60 * 1000);
        }

        if (basePageView != null) {
            basePageView.onResume();
        }

        if (!isNewIntent) {
            onFlipEnd();
        }

        isNewIntent = false;
        skipResumeLoad = false;

        if (canAutoFlip()) {
            if (screenAdvertView != null && isAdStyleOne()) {
                screenAdvertView.onResume();
            }
            if (bottomAdvertView != null && isAdStyleTwo()) {
                bottomAdvertView.resume();
            }
            if (chapterAdvertView != null) {
                chapterAdvertView.resume();
            }
        }

        isPaused = false;
        super.onResume();
    }

    /**
     * Records whether speech is still playing before pausing. A shelf book saves history and
     * position unless exitReader is already closing. A book off the shelf saves only when the menu
     * marked it keepBook. Exceptions are logged so super.onPause always runs.
     */
    @Override
    protected void onPause() {
        ReaderBehavior.INSTANCE.readPreEnd(ttsPlayer != null && ttsPlayer.isSpeaking());
        isPaused = true;
        readerMenuController.dismissMenu(false);
        try {
            if (basePageView != null) {
                basePageView.onPause();
            }
            if (isInBookshelf()) {
                if (!isClosing) {
                    readHistory.recordReading(readerController);
                    saveReadingProgress(false, false, false, false, "");
                }
            } else if (readerMenuController.keepBook) {
                readHistory.recordReading(readerController);
                saveReadingProgress(false, false, false, false, "");
            }

            if (canAutoFlip() && bottomAdvertView != null && isAdStyleTwo()) {
                bottomAdvertView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Restores the system timeout saved in onCreate, and releases any keep-awake wake lock.
     */
    @Override
    protected void onStop() {
        /* 恢复系统默认锁屏时间 */
        onChapterJump(screenOffTimeout);
        super.onStop();
    }

    /**
     * Stops speech, records history for an opened book and posts a history refresh, then releases
     * the receiver, timer, wake lock, layout listener, page view, list view, event bus, brightness
     * observer, speech engine, downloads, pending handler messages, the IO disposable, the
     * directory loader and the advert observers and views. The static instance is cleared only if
     * it is this finishing activity.
     */
    @Override
    protected void onDestroy() {
        ReaderBehavior.INSTANCE.readEnd();
        stopSpeaking(true);
        if (isBookOpened) {
            readHistory.recordReading(readerController);
            EventBus.getDefault().post("event_refresh_readhistory");
        }
        directoryList = null;
        // 注销网络和时间变化监听器
        if (systemEventReceiver != null) {
            unregisterReceiver(systemEventReceiver);
        }

        if (settings != null) {
            AppPreferences.saveBookSettings(settings);
        }

        AppUtils2.dismissLoading();

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        try {
            if (wakeLock != null) {
                wakeLock.release();
            }

            if (basePageView != null) {
                if (AppUtils2.isJellyBeanOrAbove()) {
                    basePageView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                }
                basePageView.releaseResources();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (upAndDownView != null) {
            upAndDownView.onDetach();
            upAndDownView = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (instance != null && instance.isFinishing()) {
            instance = null;
        }
        if (brightnessObserver != null) {
            getContentResolver().unregisterContentObserver(brightnessObserver);
        }
        if (ttsPlayer != null) {
            ttsPlayer.release();
        }
        if (chapterLoader != null) {
            chapterLoader.cancelChapterDownload();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (ioTask != null && !ioTask.isDisposed()) {
            ioTask.dispose();
        }
        if (bookDirectoryLoader != null) {
            bookDirectoryLoader.cancel();
        }
        if (bottomAdvertObserver != null) {
            bottomAdvertObserver.unRegisterAdvertObserver();
        }
        if (chapterAdvertObserver != null) {
            chapterAdvertObserver.unRegisterAdvertObserver();
        }
        if (gdtAdvert != null) {
            gdtAdvert.unregister();
        }

        if (bottomAdvertView != null) {
            bookAdvertLayout.removeView(bottomAdvertView);
            bottomAdvertView.onDestroy();
        }

        if (screenAdvert != null) {
            bookAdvertLayout.removeView(screenAdvert);
            screenAdvert.destroyAd();
        }

        if (chapterAdvertView != null) {
            bookAdvertLayout.removeView(chapterAdvertView);
            chapterAdvertView.onDestroy();
        }

        if (screenAdvertView != null) {
            screenAdvertView.onDestroy();
        }
        if (readerMenuController != null) {
            readerMenuController.clearMessages();
        }
        AppPreferences.getSettingPrefs().unregisterOnSharedPreferenceChangeListener(this);
        ActivityUtils.onActivityDestroyed(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
    }

    /**
     * The recharge-finished event resyncs the chapter in the list or tells the page view; the
     * order-reload event reruns onFlipEnd; the advert-removal event removes every advert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (TextUtils.equals("event_recharge_finish_h5", event)) { // 充值完成后重新加载
            if (isFlipModeOn()) {
                if (upAndDownView != null) {
                    upAndDownView.syncToChapter();
                }
            } else {
                if (basePageView != null) {
                    basePageView.onRechargeFinished();
                }
            }
        } else if (TextUtils.equals("event_book_order_reload", event)) {
            onFlipEnd();
        } else if (TextUtils.equals("gone_book_ad", event)) {
            // 去除书籍内广告
            removeAllAdverts();
        }
    }

    /**
     * True when the session's book is found in BookshelfManager. A missing book, or any exception,
     * counts as not on the shelf.
     */
    public boolean isInBookshelf() {
        int position;
        try {
            BookInfo info = readerController.getBookInfo();

            if (info != null) {
                position = BookshelfManager.getInstance().indexOf(info.getBookId());
            } else {
                position = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            position = -1;
        }

        return position != -1;
    }

    /**
     * 设置屏幕常亮时间
     *
     * @param screenOnMillis 毫秒数，0为保持常亮
     */
    @Override
    public void onChapterJump(int screenOnMillis) {
        try {
            Log.d("keepScreenOnTime", "" + screenOnMillis);
            // 释放掉原来的wakelock
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }

            if (screenOnMillis != 0) {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenOnMillis);
            } else {
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bookapp");
                wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Jumps within the same book when the ids match, and otherwise loads the new book. A cached
     * chapter opens straight from ChapterDao. An uncached one goes through addReadingRecord,
     * marked as not starting at the chapter beginning. A book off the shelf also loads its
     * directory. A null bundle does nothing, and an exception shows the read-fail dialog.
     */
    public void openFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        try {
            removeAllAdverts();
            String bookId = bundle.getString(KEY_BOOK_ID);
            int chapterNum = bundle.getInt(KEY_CHAPTER_NUM);
            String chapterId = bundle.getString(KEY_CHAPTER_ID);
            int chapterOffset = bundle.getInt(KEY_OFFSET);
            int totalChapterSize = bundle.getInt(KEY_CHAPTER_TOTAL_SIZE);

            BookInfo bookInfo = readerController.getBookInfo();
            // 如果为同一本书籍，那么只是跳转阅读位置
            if (bookInfo != null && bookId.equals(bookInfo.getBookId())) {
                if (FileUtil.isChapterCached(bookId, chapterNum)) {
                    ChapterDao chapterManage = new ChapterDao();
                    ChapterInfo current = chapterManage.getChapter(bookId, chapterNum);
                    current.setChapterOffset(chapterOffset);
                    openChapterWithLoading(false, bookInfo, current);
                } else {
                    ChapterInfo current = new ChapterInfo();
                    current.setChapterNum(chapterNum);
                    current.setChapterId(chapterId);
                    current.setChapterOffset(chapterOffset);

                    UserActions manager = new UserActions();
                    manager.addReadingRecord(this, bookInfo, current, readerMenuController.nightMode, true, false,
                            AppPreferences.getAutoPayBoolean(bookId));
                }
            } else {
                // 如果此开启的书籍不同，那么加载此书籍
                setBottomAdvertVisible(false);

                BookInfo shelfBook = new BookShelfDao().queryBookById(bookId);
                if (shelfBook != null) {
                    if (FileUtil.isChapterCached(bookId, chapterNum)) {
                        if (totalChapterSize > 0) { // 有服务器最新章节目录数
                            shelfBook.setChapterTotalSize(totalChapterSize);
                        }
                        ChapterDao chapterManage = new ChapterDao();
                        ChapterInfo current = chapterManage.getChapter(bookId, chapterNum);
                        current.setChapterOffset(chapterOffset);

                        openChapterWithLoading(false, shelfBook, current);
                    } else {
                        ChapterInfo current = new ChapterInfo();
                        current.setChapterNum(chapterNum);
                        current.setChapterId(chapterId);
                        current.setChapterOffset(chapterOffset);

                        UserActions manager = new UserActions();
                        manager.addReadingRecord(this, shelfBook, current, readerMenuController.nightMode, true,
                                false, AppPreferences.getAutoPayBoolean(bookId));
                    }
                } else {
                    BookInfo newBook = new BookInfo();
                    newBook.setBookId(bookId);
                    ChapterInfo current = new ChapterInfo();
                    current.setChapterNum(chapterNum);
                    current.setChapterId(chapterId);
                    current.setChapterOffset(chapterOffset);

                    new UserActions().loadBookDirectory(this, false, bookId, true, null, bookDirectoryLoader);
                    new UserActions().addReadingRecord(this, newBook, current, readerMenuController.nightMode, true,
                            false, AppPreferences.getAutoPayBoolean(bookId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            readerMenuController.showReadFailDialog();
        }
    }

    /**
     * While any menu dialog is open, keys are consumed and nothing else sees them. In flip mode
     * the list view gets the first chance, then the page view.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (readerMenuController.isAnyDialogShowing()) {
            return true;
        }
        if (isFlipModeOn() && upAndDownView.getListView().onKeyDown(keyCode, event)) {
            return true;
        }
        return basePageView.handleKeyEvent(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isFlipModeOn() && upAndDownView.getListView().onKeyUp(keyCode, event)) {
            return true;
        }
        return basePageView.handleKeyEvent(keyCode, event);
    }

    /**
     * Saves the current page's position to the shelf, skipping chapter types 2 and 3. Chapter 0
     * saves an empty line at offset 0 with the cover chapter. Type -1 and type 1 pages reload the
     * chapter row and save a fixed resume text; type 1 saves offset -1, type -1 saves 0, and other
     * types save the page offset. A page offset of -1 saves nothing. Exceptions are logged.
     */
    public void saveReadingProgress(boolean showTip, boolean newlyAdded, boolean viaShelfManager, boolean addIfAbsent,
            String bookId) {
        try {
            int offsetToSave = 0;
            PageInfo currentPageInfo = readerController.getCurrentPage();

            if (currentPageInfo.getChapter() != null
                    && currentPageInfo.getChapter().getChapterType() != 2
                    && currentPageInfo.getChapter().getChapterType() != 3) {
                if (addIfAbsent && currentPageInfo == null && !isInBookshelf()) {
                    new UserActions().addToBookshelf(this, bookId, false, null);
                }

                if (currentPageInfo != null) {
                    if (currentPageInfo.getChapter().getChapterNum() == 0) {
                        saveBookToShelf(showTip, newlyAdded, viaShelfManager, "", 0, new BookShelfDao(),
                                readerController.getBookInfo(), ChapterInfo.getBookCover());
                    } else {
                        // 取当前页第一行文本
                        String firstLine = currentPageInfo.getLine(0).toString();
                        int offset = currentPageInfo.getChapter().getChapterOffset();
                        if (firstLine != null && offset != -1) {
                            BookShelfDao manager = new BookShelfDao();
                            BookInfo bookInfo = new BookInfo(readerController.getBookInfo());
                            ChapterInfo info = new ChapterInfo(currentPageInfo.getChapter());
                            if (-1 == info.getChapterType()) {
                                firstLine = "继续阅读精彩内容";
                                info = new ChapterDao().getChapter(bookInfo.getBookId(), info.getChapterNum());
                                if (info == null) {
                                    return;
                                }
                            } else if (1 == info.getChapterType()) {
                                firstLine = "继续阅读精彩内容";
                                info = new ChapterDao().getChapter(bookInfo.getBookId(), info.getChapterNum());
                                if (info == null) {
                                    return;
                                }
                                offsetToSave = -1;
                            } else {
                                offsetToSave = offset;
                            }
                            saveBookToShelf(showTip, newlyAdded, viaShelfManager, firstLine, offsetToSave, manager,
                                    bookInfo, info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the download fields from the stored shelf record so the update keeps them. It then
     * sets the line text, offset and current timestamp, and writes through BookshelfManager or
     * straight through the DAO. The toast appears only when both showTip and newlyAdded are true.
     */
    private void saveBookToShelf(boolean showTip, boolean newlyAdded, boolean viaShelfManager, String firstLine,
            int offset, BookShelfDao manager, BookInfo bookInfo, ChapterInfo info) {
        BookInfo tempBook = manager.queryBookById(bookInfo.getBookId());
        if (null != tempBook) {
            bookInfo.setBookDownloadUrl(tempBook.getBookDownloadUrl());
            bookInfo.setBookDownloadSize(tempBook.getBookDownloadSize());
            bookInfo.setDownloadFinishFlag(tempBook.getDownloadFinishFlag());
            bookInfo.setSerialDownloadFlag(tempBook.getSerialDownloadFlag());
            bookInfo.setBookDownloadPercent(tempBook.getBookDownloadPercent());
        }
        bookInfo.setLineText(firstLine);
        info.setChapterOffset(offset);
        bookInfo.setTimeStamp(AppUtils2.getNowDateTimeSecond());
        bookInfo.setChapterInfo(info);

        if (viaShelfManager) {
            BookshelfManager.getInstance().update(bookInfo);
        } else {
            List<BookInfo> books = new ArrayList<BookInfo>();
            books.add(bookInfo);
            manager.upsertBooks(books, true);
        }
        if (showTip && newlyAdded) {
            AppUtils2.showToast("《" + bookInfo.getBookName() + "》" + getString(R.string.book_shelf_add_success),
                    false);
        }
    }

    @Override
    public void onClickBack(View v) {
        exitReader();
    }

    /**
     * isClosing is set first so onPause does not save the position again. With keepBook, or for a
     * book on the shelf, the position is saved with a tip, and newlyAdded is true when the book is
     * not yet on the shelf. Otherwise the book and its cache are removed from the shelf. finish()
     * runs even if a step fails.
     */
    public void exitReader() {
        try {
            isClosing = true;
            if (readerMenuController.keepBook || isInBookshelf()) {
                if (isInBookshelf()) {
                    saveReadingProgress(true, false, true, false, "");
                } else {
                    saveReadingProgress(true, true, true, false, "");
                }
            } else if (readerController != null) {
                BookInfo info = readerController.getBookInfo();
                if (info != null) {
                    BookShelfDao bookShelfManager = new BookShelfDao();
                    List<BookInfo> bookInfoList = bookShelfManager.queryBooksByPosition();
                    if (bookInfoList != null && bookInfoList.size() > 0 && bookInfoList.contains(info)) {
                        FileUtil.deleteBookCache(info.getBookId());
                        bookInfoList.remove(info);

                        // Positions are renumbered 0 to n−1 after the book is removed. For
                        // example, removing the second of four books gives the others positions 0,
                        // 1 and 2.
                        for (int i = 0; i < bookInfoList.size(); i++) {
                            bookInfoList.get(i).setPosition(i);
                        }

                        bookShelfManager.deleteBookById(info.getBookId());
                        bookShelfManager.upsertBooks(bookInfoList, true);
                    }
                }
            }

            ApplicationData.sFlag = false;

            if (basePageView != null) {
                basePageView.releaseResources();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    /**
     * Persists and reloads settings, then re-lays out pages. The refresh waits 200 ms when
     * style-one adverts may show and runs at once otherwise.
     */
    public void onSettingsChanged() {
        AppPreferences.saveBookSettings(settings);

        loadSettings();// 重新配置

        int delay = (canAutoFlip() && isAdStyleOne()) ? 200 : 0;

        basePageView.postDelayed(() -> {
            try {
                basePageView.refreshPages(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, delay);

        AppUtils2.showToast(getString(R.string.menu_book_setting_change_successful), false);
    }

    /**
     * When add is true and the current page reports isCached, the bookmark is updated with true;
     * otherwise it is updated with false. In both branches the page is refreshed and
     * isBookmarkAction is cleared. When add is false, the page is only refreshed.
     */
    public void toggleBookmark(boolean add) {
        if (add) {
            basePageView.bookmarkPulled = true;
            if (readerController.getCurrentPage().isCached()) {
                AnalyticsEvents.reportEvent("reader_menu_PullDeletelBookmark");
                readerController.updateBookmark(true);
                isBookmarkAction = false;
            } else {
                AnalyticsEvents.reportEvent("reader_menu_pulladdbookmark");
                readerController.updateBookmark(false);
                isBookmarkAction = false;
            }
            refreshPage(false);
        } else {
            basePageView.bookmarkPulled = true;
            refreshPage(false);
            isBookmarkAction = false;
        }
    }

    /**
     * Opens the directory and bookmark screen for the current book and chapter. Night mode passes
     * theme 6, and day themes of 6 or above pass 0. A failure reading the chapter still opens the
     * screen without chapter extras.
     */
    public void openMarkDirectory() {
        // 点击阅读器书签进入目录
        Bundle data = new Bundle();
        data.putString("bookName", readerController.getBookInfo().getBookName());
        data.putString("bookId", readerController.getBookInfo().getBookId());

        if (readerController.getCurrentPage() != null) {
            try {
                data.putInt("chapterNum", readerController.getCurrentPage().getChapter().getChapterNum());
                data.putString("chapterName", readerController.getCurrentPage().getChapter().getChapterName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int themeNum = 6;
        if (!settings.isNightMode()) {
            themeNum = settings.getTheme();
            if (themeNum >= 6) {
                themeNum = 0;
            }
        }
        data.putInt("themeNum", themeNum);
        data.putBoolean("isFromBookActivity", true);

        Intent intent = new Intent(this, MyDirMarkActivity.class);
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * 换章节
     */
    public void openChapterByNum(int chapterNum, String chapterKey, int offset, boolean updateProgress,
            boolean fromOpen) {
        if (chapterNum < 1) {
            if (chapterNum == 0) {
                openChapterWithLoading(fromOpen, readerController.getBookInfo(), ChapterInfo.getBookCover());
            } else {
                AppUtils2.showToast(getString(R.string.book_activity_first_page), false);
            }
            return;
        }
        BookInfo bookInfo = readerController.getBookInfo();
        if (bookInfo == null) {
            AppLogger.error("Book info is null, this is illegal operation, so return.");
            return;
        }

        if (FileUtil.isChapterCached(bookInfo.getBookId(), chapterNum)) {
            // 读取本地章节
            ChapterDao chapterManage = new ChapterDao();
            ChapterInfo current = chapterManage.getChapter(bookInfo.getBookId(), chapterNum);

            openChapterWithLoading(fromOpen, bookInfo, current);
        } else {
            if (basePageView != null && basePageView instanceof GLPageView) {
                ((GLPageView) basePageView).formatWordCount(chapterNum);
            }
            ChapterInfo current = new ChapterInfo();
            current.setChapterNum(chapterNum);
            current.setChapterId(chapterKey);
            current.setFlipAdvert(basePageView.shouldShowAd());
            new UserActions().addReadingRecord(this, bookInfo, current, readerMenuController.nightMode,
                    updateProgress, fromOpen, AppPreferences.getAutoPayBoolean(bookInfo.getBookId()));
        }
    }

    /**
     * Dispatches a chapter text response. A missing status opens the chapter as type 3. Status 100
     * may first show a chapter advert and then opens the chapter, without the loading dialog when
     * an advert was shown. 104 and 188 show the offline state. 120 clears the book's cover, cache
     * and chapter rows and re-records the chapter at the book's chapter total. 121 opens the book
     * end page, unless speech is playing, in which case speech only stops. 140 shows the connect
     * dialog. 149 opens the paid-chapter flow.
     */
    public void handleTextResponse(TextResponseInfo response, boolean fromOpen) {
        ResponseInfo responseInfo = response.getResponseInfo();
        if (responseInfo == null) {
            openFreeTypeChapter(response.getBookInfo(), response.getChapterInfo());
            return;
        }
        switch (responseInfo.getStatus()) {
            case 100: {
                boolean needAd = false;
                // An advert is needed only for opens that come from a direct open, and only for a
                // chapter that canJumpTo places on the advert interval.
                if (fromOpen) {
                    if (canJumpTo(response.getChapterInfo().getChapterNum())) {
                        needAd = true;
                    }
                }
                if (needAd) {
                    openChapterAt(response.getChapterInfo().getChapterName(),
                            response.getChapterInfo().getChapterNum());
                }

                openChapter(textInfo.getComposeDir(), response.getBookInfo(), response.getChapterInfo(), !needAd);
                break;
            }
            case 104:
            case 188: // 服务器繁忙
                EventBus.getDefault().post("event_upanddown_cancleauto");
                showOfflineState();
                readerMenuController.showOfflineDialog();
                break;
            case 120:
                try {
                    FileUtil.deleteFile(
                            AppConstants.coverDir + AppConstants.pathSeparator + response.getBookInfo().getBookId());
                    FileUtil.deleteFile(AppConstants.bookCacheDir + AppConstants.pathSeparator
                            + response.getBookInfo().getBookId());
                    new ChapterDao().deleteChapters(response.getBookInfo().getBookId());
                    ChapterInfo info = new ChapterInfo();
                    info.setChapterNum(response.getBookInfo().getChapterTotalSize());

                    new UserActions().addReadingRecord(this, response.getBookInfo(), info,
                            readerMenuController.nightMode, true, textInfo.getComposeDir(),
                            AppPreferences.getAutoPayBoolean(readerController.getBookInfo().getBookId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 121: // 展示书籍结束页面
                if (isTtsPlaying()) {
                    stopSpeaking(true);
                    break;
                }
                openBookEndPage(response);
                EventBus.getDefault().post("event_upanddown_cancleauto");
                break;
            case 140:
                readerMenuController.showConnectDialog(responseInfo.getMessage(), response.getBookInfo(),
                        response.getChapterInfo(), textInfo.getIsNextChapter(), textInfo.getComposeDir());
                break;
            case 149: // 付费章节
                if (!isPaused && isTtsPlaying()) {
                    stopSpeaking(true);
                }
                openPaidChapter(response.getBookInfo(), response.getChapterInfo());
                break;
            default:
                break;
        }
    }

    /**
     * 付费章节
     */
    private void openPaidChapter(BookInfo bookInfo, ChapterInfo chapterInfo) {
        postLoadingVisibility(false);
        bookOrderCallback.setChapterInfo(chapterInfo);

        if (readerController.getBookInfo() != null) {
            saveReadingProgress(false, false, true, false, readerController.getBookInfo().getBookId());
        }
        if (isFlipModeOn()) {
            if (isAutoScrolling) {
                upAndDownView.getListView().setAutoFlipStarted(false);
            }

            if (upAndDownView != null) {
                upAndDownView.bindBook(bookInfo, chapterInfo, false, bookOrderCallback);
            } else {
                readerController.openChapter(bookInfo, chapterInfo, false, bookOrderCallback);
            }
        } else {
            readerController.openChapter(bookInfo, chapterInfo, false, bookOrderCallback);
        }
    }

    /**
     * 章节类型为3或无响应信息时打开章节
     */
    private void openFreeTypeChapter(BookInfo bookInfo, ChapterInfo chapterInfo) {
        postLoadingVisibility(false);
        bookOrderCallback.setChapterInfo(chapterInfo);
        if (readerController.getBookInfo() != null) {
            saveReadingProgress(false, false, true, false, readerController.getBookInfo().getBookId());
        }
        if (isFlipModeOn()) {
            if (isAutoScrolling) {
                upAndDownView.getListView().setAutoFlipStarted(false);
            } else {
                upAndDownView.bindBook(bookInfo, chapterInfo, false, bookOrderCallback);
            }
        } else {
            readerController.openChapter(bookInfo, chapterInfo, false, bookOrderCallback);
        }
    }

    /**
     * 进入书籍结束页面
     */
    private void openBookEndPage(TextResponseInfo response) {
        Intent intent = new Intent(this, BookEndInfoActivity.class);
        intent.putExtra("bookEndInfo", response.getBookEndInfo());
        intent.putExtra("bookId", readerController.getBookInfo().getBookId());
        intent.putExtra("bookCover", readerController.getBookInfo().getBookCoverPicUrl());
        intent.putExtra("chapterId", currentChapter.getChapterId());
        intent.putExtra("bookName", readerController.getBookInfo().getBookName());
        startActivity(intent);
    }

    /**
     * 已登录时直接打开链接，否则先登录
     */
    public void openUrlOrLogin(final String url) {
        if (ApplicationData.instance.getSessionHelper().isLoggedIn()) {
            openPopBrowser(url, readerMenuController.nightMode ? 2 : 0);
        } else {
            new UserActions().loadUserPrivilege(this, new PopBrowserCallBack(this, url));
        }
    }

    /**
     * 异步预加载章节
     */
    public void loadNextChapterAsync() {
        try {
            if (!isPrefetching) {
                isPrefetching = true;
                addDisposable(Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    prefetchNextChapter(null);
                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
            isPrefetching = false;
        }
    }

    /**
     * Walks forward from the next chapter through the configured caching count. It stops if the
     * setting allows only Wi-Fi and the network is not Wi-Fi, or once past the last chapter, and
     * downloads the first uncached chapter it finds. Example: current 10, total 12, caching 5
     * checks 11 and 12, then stops at 13. When no chapter needs a download, the flag is cleared
     * and the neighbour prefetch runs.
     */
    public void prefetchNextChapter(final BookInfo receivedBookInfo) {
        boolean getNextChapter = false;
        if (isPrefetching) {
            syncBookInfo(receivedBookInfo);
            try {
                int currentChapterNum = readerController.getCurrentPage().getChapter().getChapterNum();
                int totalChapterSize = readerController.getBookInfo().getChapterTotalSize();

                for (int i = 0; i < settings.getCachingChapterNum(); i++) {
                    if (settings.isWifiSaveChapters() && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                        // 仅Wifi缓存且当前不是Wifi时不预加载
                        break;
                    }
                    if ((currentChapterNum + 1 + i) > totalChapterSize) {
                        break;
                    }
                    // 如果章节没有下载
                    if (!FileUtil.isChapterCached(readerController.getBookInfo().getBookId(),
                            currentChapterNum + 1 + i)) {
                        ChapterInfo chapterInfo = new ChapterInfo();
                        chapterInfo.setChapterNum(currentChapterNum + 1 + i);

                        getNextChapter = true;

                        new UserActions().loadChapterIfAlive(this, readerController.getBookInfo(), chapterInfo,
                                new BookInfoCallback(this));
                        break;
                    }
                }

                if (!getNextChapter) {
                    isPrefetching = false;
                    prefetchAdjacentChapters(readerController.getBookInfo(),
                            readerController.getCurrentPage().getChapter(), totalChapterSize, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                isPrefetching = false;
            }
        }
    }

    /**
     * 同步书籍信息到readerController
     *
     * @param receivedBookInfo
     */
    private void syncBookInfo(BookInfo receivedBookInfo) {
        // Copies the fields only when both books exist and the ids match, so a late reply for
        // another book cannot overwrite the open one. The merged info is then persisted through
        // the session.
        if (receivedBookInfo != null && receivedBookInfo.getBookId() != null
                && readerController.getBookInfo() != null
                && receivedBookInfo.getBookId().equals(readerController.getBookInfo().getBookId())) {
            readerController.getBookInfo().setSerial(receivedBookInfo.isSerial());
            readerController.getBookInfo().setCanRead(receivedBookInfo.getCanRead());
            readerController.getBookInfo().setBookTotalSize(receivedBookInfo.getBookTotalSize());
            readerController.getBookInfo().setChapterTotalSize(receivedBookInfo.getChapterTotalSize());
            readerController.getBookInfo().setADType1(receivedBookInfo.getADType1());
            readerController.getBookInfo().setADType2(receivedBookInfo.getADType2());
            readerController.getBookInfo().setNum(receivedBookInfo.getNum());

            readerController.saveBookInfo();
        }
    }

    /**
     * Loads the chapter only to refresh the book metadata. A non-null reply is merged through
     * syncBookInfo.
     */
    final void refreshBookInfo(BookInfo bookInfo, ChapterInfo chapterInfo) {
        new UserActions().loadChapter(this, bookInfo, chapterInfo, o -> {
            if (o != null) {
                syncBookInfo((BookInfo) o);
            }
            return null;
        });
    }

    public BookDirectoryList getDirectoryList() {
        return directoryList;
    }

    public void setDirectoryList(BookDirectoryList list) {
        directoryList = list;
    }

    /**
     * Chooses neighbours from the reading direction. Chapter 0 fetches 1 and 2. A first call, with
     * lastChapterNum -1, fetches both sides: for current 5, that is 4 and 6. Moving forward from 4
     * to 5 fetches only 6, moving back from 6 to 5 fetches only 4, and staying on the same chapter
     * fetches none. A next chapter beyond totalChapterSize is skipped. A free chapter that is not
     * readable or not cached is fetched again itself.
     */
    private void prefetchAdjacentChapters(BookInfo receivedBookInfo, ChapterInfo chapterInfo, int totalChapterSize,
            boolean onChanged) {
        if (chapterInfo == null || receivedBookInfo == null) {
            AppLogger.error("bookapp-reader",
                    "Handle chapter can read error, because chapter info or book info is null.");
            return;
        }

        int curChapterNum = chapterInfo.getChapterNum();
        int previousChapterNum;
        int nextChapterNum;

        if (curChapterNum == 0) {
            previousChapterNum = 1;
            nextChapterNum = 2;
        } else if (lastChapterNum == -1) {
            previousChapterNum = curChapterNum - 1;
            nextChapterNum = curChapterNum + 1;
        } else if (curChapterNum > lastChapterNum) {
            previousChapterNum = 0;
            nextChapterNum = curChapterNum + 1;
        } else if (curChapterNum < lastChapterNum) {
            previousChapterNum = curChapterNum - 1;
            nextChapterNum = 0;
        } else {
            previousChapterNum = 0;
            nextChapterNum = 0;
        }

        lastChapterNum = curChapterNum;

        if (previousChapterNum > 0) {
            prefetchChapter(receivedBookInfo, previousChapterNum, false);
        }

        if (nextChapterNum > 0 && nextChapterNum <= totalChapterSize) {
            prefetchChapter(receivedBookInfo, nextChapterNum, false);
        }

        if (chapterInfo.isFree() && (!chapterInfo.isCanRead()
                || !FileUtil.isChapterCached(receivedBookInfo.getBookId(), curChapterNum))) {
            prefetchChapter(receivedBookInfo, curChapterNum, false);
        }
    }

    /**
     * Each call replaces chapterLoader, so onDestroy can cancel only the most recent download. The
     * reply sets bit 1 of the chapter flag from the server's canRead. For example, flags 6 with
     * canRead become 7, and flags 7 without it become 6. The changed flag is applied only if the
     * DAO update succeeds; when both server and chapter report readable, the flag is applied as
     * sent.
     */
    private void prefetchChapter(BookInfo receivedBookInfo, int chapterNum, boolean shouldCancel) {
        if (chapterLoader != null && shouldCancel) {
            chapterLoader.cancelChapterDownload();
        }
        chapterLoader = new UserActions();

        chapterLoader.startChapterDownload(receivedBookInfo, chapterNum, mainHandler, false, o -> {
            if (o != null) {
                ChapterCanRead canRead = (ChapterCanRead) o;
                if (canRead.isCanRead() && canRead.getChapterInfo().isCanRead()) {
                    updateChapterFlag(canRead.getChapterInfo(), canRead.getChapterInfo().getFlag());
                } else {
                    int flags = canRead.getChapterInfo().getFlag();
                    if (canRead.isCanRead()) {
                        flags = flags | 1;
                    } else {
                        flags = flags & ~1;
                    }
                    ChapterDao chapterManage = new ChapterDao();
                    if (chapterManage.updateFlag(receivedBookInfo.getBookId(), chapterNum, flags)) {
                        updateChapterFlag(canRead.getChapterInfo(), flags);
                    }
                }
            }
            return o;
        });
    }

    /**
     * Applies the flag both to the current page's chapter and through the session, so the open
     * page matches the stored chapter.
     */
    private void updateChapterFlag(ChapterInfo chapterInfo, int flag) {
        if (readerController != null) {
            readerController.getCurrentPage().getChapter().setFlag(flag);
            readerController.updateChapterFlag(chapterInfo, flag);
        }
    }

    /**
     * In list mode, settings are re-applied unless the activity is finishing or speech is playing,
     * which would disturb the spoken page. In page mode, the page view re-lays out its pages;
     * passive is passed through and exceptions are logged.
     */
    public void refreshPage(boolean passive) {
        if (isFlipModeOn() && upAndDownView != null) {
            if (!isFinishing() && !isTtsPlaying()) {
                upAndDownView.applySettings(settings);
            }
        } else if (basePageView != null) {
            try {
                basePageView.refreshPages(passive);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pages between two in-page adverts: the account's advert interval. With no interval set, no
     * page number is a multiple of the returned value, so no page gets one.
     */
    public int getAdInterval() {
        int interval = ApplicationData.instance.getSessionHelper().getBookAdStyle();
        return interval > 0 ? interval : Integer.MAX_VALUE;
    }

    /**
     * Read-aloud is on: a tap on the page opens its speed and voice settings.
     */
    public boolean isAutoRead() {
        return isSpeaking;
    }

    /**
     * The title bar (toolbar) shows above the page.
     */
    public boolean isTitleBarShown() {
        return toolbarView != null && toolbarView.getVisibility() == View.VISIBLE;
    }

    /**
     * The canvas overlay added over the page view is present.
     */
    public boolean hasOverlay() {
        return canvasView != null;
    }

    public ReaderSession getReaderController() {
        return readerController;
    }

    public ReadMenuController getReaderMenu() {
        return readerMenuController;
    }

    /**
     * The reading guide appears once, the first time the window gains focus after a book opens,
     * and then the preference is cleared. Auto flipping in the list pauses while the window lacks
     * focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && isBookOpened && AppPreferences.getAppFlagBoolean("show_book_guide", true)) {
            readerMenuController.showGuidePopup(this);
            AppPreferences.setAppFlagBoolean("show_book_guide", false);
        }
        try {
            if (isFlipModeOn()) {
                upAndDownView.getListView().setFlipSuspended(!hasFocus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public void showMenu() {
        if (readerMenuController != null) {
            readerMenuController.showMenu(true);
        }
    }

    public ReaderLayoutHelper getBookRenderer() {
        return bookRenderer;
    }

    public BasePageView getPageView() {
        return basePageView;
    }

    public BookSettingInfo getSettings() {
        return settings;
    }

    /**
     * Resets stored settings and reloads them, without re-applying colours or brightness as
     * loadSettings does.
     */
    public void reloadSettings() {
        AppPreferences.resetBookSettings(false);
        settings = AppPreferences.loadBookSettings();
    }

    public GetTextInfo getTextInfo() {
        return textInfo;
    }

    public void setTextInfo(GetTextInfo textInfo) {
        this.textInfo = textInfo;
    }

    public static BookActivity getInstance() {
        return instance;
    }

    private void showReadingDialog() {
        AnalyticsEvents.reportEvent("reader_Reading30M_dialog");
        AppDialogHelper.showReadTaskDialog(this);
    }

    /**
     * 开始朗读
     */
    public void startTtsIfAllowed() {
        if (getReaderController().getBookInfo().getCanRead() == 1) {
            if (!IflytekSpeechEngine.isResourcesReady()) {
                TtsPluginManager.getInstance().startDownload(this);
            } else {
                startSpeaking(true);
            }
        }
    }

    /**
     * 创建播放器朗读并关联翻页监听
     *
     * @param isCanRead
     */
    public void startSpeaking(boolean isCanRead) {
        if (!isCanRead) {
            AppUtils2.showToast("亲，本书暂时不支持听书哦！", false);
        } else {
            isSpeaking = true;
            if (!isFlipModeOn()) {
                if (readerController.getCurrentPage().isImagePage()) {
                    basePageView.flipPage(true);
                } else if (readerController.getNextPage() != null && readerController.getNextPage().isImagePage()) {
                    refreshPage(true);
                }
            } else {
                upAndDownView.getListView().setExpandEnabled(false);
            }

            if (ttsPlayer != null) {
                ttsPlayer.release();
            }
            ttsPlayer = SpeechEngineFactory.create().getEngine(SpeechType.IFLYTEK);

            ttsPlayer.setSpeed(settings.getSpeakeSpeed() * 10);
            ttsPlayer.setListener(new ReaderCallbackAdapter(this));
            String speakerStyle;
            if (TextUtils.isEmpty(settings.getSpearkerStyle())) {
                speakerStyle = "1";
            } else {
                speakerStyle = settings.getSpearkerStyle();
            }
            AppLogger.info("spearkerStyle=" + speakerStyle);
            changeSpeaker(speakerStyle);

            if (isFlipModeOn()) {
                upAndDownView.setOnPageChangedListener(() -> {
                    if (pendingSpeakRetry) {
                        pendingSpeakRetry = false;
                        startTtsIfAllowed();
                    } else if (isTtsPlaying() && !isFlipBlocked()) {
                        speakCurrentPage();
                    }
                });
            } else {
                basePageView.setCallBackInterface(o -> {
                    reloadCurrentChapter();
                    if (isTtsPlaying() && !isFlipBlocked() && !isChapterAdvertShown()) {
                        speakCurrentPage();
                    }
                    return null;
                });
            }
        }
    }

    /**
     * Looks for the paragraph whose first and end index hold the speech offset, and highlights it
     * in the list or in the page view. It returns early while the offset is still inside the
     * paragraph already highlighted, so per-word progress does not redraw. Example: with
     * paragraphs 0–40 and 41–90, offset 50 highlights index 1 once, and offsets up to 90 then
     * return at once.
     */
    void highlightParagraph(int speechOffset) {
        List<ParaInfo> paras = readerController.getCurrentPage().getParagraphs();
        if (paras == null || paras.isEmpty()
                || highlightIndex > -1 && speechOffset >= paras.get(highlightIndex).getFirstIndex()
                && speechOffset <= paras.get(highlightIndex).getEndIndex()) {
            return;
        }

        for (int i = 0; i < paras.size(); i++) {
            if (speechOffset >= paras.get(i).getFirstIndex() && speechOffset <= paras.get(i).getEndIndex()) {
                AppLogger.debug("高亮段落=" + i);
                highlightIndex = i;
                if (isFlipModeOn()) {
                    upAndDownView.getListView().syncLineStates(paras.get(highlightIndex));
                    return;
                }
                basePageView.showSearchResult(paras.get(highlightIndex));
                return;
            }
        }
    }

    /**
     * 朗读完成的回调
     */
    final void onSpeechCompleted(boolean isError) {
        AppLogger.info("onCompleted()");

        highlightIndex = -1;

        if (isError) {
            AppUtils2.dismissLoading();
            AppUtils2.showToast("插件加载失败", false);
            return;
        }

        try {
            if (readerController.getNextPage() != null && readerController.getNextPage().getLineCount() != 0) {
                needsRetryLoad = false;
                if (isFlipModeOn()) {
                    upAndDownView.scrollToNextChapter();
                } else {
                    hideAdvertRoot();
                    if (isPaused) {
                        readerController.moveToNextPage();
                        speakCurrentPage();
                        basePageView.refreshPages(false);
                    } else {
                        basePageView.flipPage(true);
                    }
                }
            } else if (isFlipModeOn()) {
                stopSpeaking(true);
            } else {
                needsRetryLoad = true;
                basePageView.flipPage(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络变化处理
     */
    public void onNetworkChanged() {
        if (isTtsPlaying()) {
            NetworkInfo currentNetwork = AppUtils2.getNetworkInfo();
            if (currentNetwork.isConnectToNetwork()) {
                if (currentNetwork.getType() != ConnectivityManager.TYPE_WIFI
                        && !IflytekSpeechEngine.isResourcesReady()) {
                    stopSpeaking(true);
                    AppUtils2.showToast("网络不稳定，请稍后再试...", true);
                }
            } else if (!IflytekSpeechEngine.isResourcesReady()) {
                stopSpeaking(true);
                AppUtils2.showToast("网络不稳定，请稍后再试...", true);
            }
        }
    }

    /**
     * @param content 合成目标文本
     */
    private void startSynthesize(String content) {
        settings.setFilpVolume(false);
        if (ttsPlayer != null) {
            AppLogger.info("startSynthesize->content=" + content);
            ttsPlayer.speak(content);
        } else {
            startTtsIfAllowed();
        }
    }

    /**
     * 朗读当前页
     */
    public void speakCurrentPage() {
        if (readerController == null || readerController.getCurrentPage() == null) {
            AppUtils2.dismissLoading();
            stopSpeaking(true);
            return;
        }
        ArrayList<TextLine> textLines = readerController.getCurrentPage().getLines();
        if (textLines != null && textLines.size() > 0) {
            readerController.getCurrentPage().buildParagraphs();
            StringBuffer contentBuffer = new StringBuffer();
            for (TextLine temp : textLines) {
                contentBuffer.append(temp.toString());
            }
            if (contentBuffer != null && contentBuffer.length() > 0) {
                startSynthesize(contentBuffer.toString());
            }
        } else {
            AppUtils2.dismissLoading();
            AppUtils2.showToast("本页无可阅读内容", false);
            stopSpeaking(true);
        }
    }

    /**
     * 暂停朗读
     */
    public void pauseSpeaking() {
        if (ttsPlayer != null) {
            ttsPlayer.pause();
        }
    }

    /**
     * 暂停后重新开始朗读
     */
    public void resumeSpeaking() {
        if (ttsPlayer != null) {
            ttsPlayer.resume();
        }
    }

    /**
     * 停止朗读
     */
    public void stopSpeaking(boolean force) {
        if (ttsPlayer != null) {
            highlightIndex = -1;
            needsRetryLoad = false;
            ttsPlayer.stop();
            if (force) {
                ttsPausedByAd = false;
                ttsPlayer.setSpeaking(false);
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                readerMenuController.updateBrightness(0);
                isSpeaking = false;
                if (isFlipModeOn()) {
                    upAndDownView.getListView().setExpandEnabled(true);
                } else if (readerController.getNextPage() != null
                        && readerController.getNextPage().getChapter().getChapterNum() == readerController
                                .getCurrentPage().getChapter().getChapterNum()) {
                    refreshPage(false);
                }
            }
            ttsPlayer.setSpeaking(false);
        }
    }

    /**
     * 修改朗读者
     */
    public void changeSpeaker(String speaker) {
        if (ttsPlayer != null) {
            AppUtils2.showLoading(this, "正在合成语音，请稍候...");
            ttsPlayer.setVoice(speaker);
            settings.setSpearkerStyle(speaker);
            AppPreferences.saveBookSettings(settings);
            speakCurrentPage();
        } else {
            startTtsIfAllowed();
        }
    }

    /**
     * 修改朗读速度
     *
     * @param speed
     */
    public void changeSpeechSpeed(int speed) {
        if (ttsPlayer != null) {
            AppUtils2.showLoading(this, "正在合成语音，请稍候...");
            Log.v("speech", "修改朗读速度-speed=" + speed);
            ttsPlayer.setSpeed(speed * 10);
            settings.setSpeakeSpeed(speed);
            AppPreferences.setSpeakSpeed(speed);
            AppPreferences.saveBookSettings(settings);
            speakCurrentPage();
        } else {
            startTtsIfAllowed();
        }
    }

    /**
     * 朗读倒计时
     *
     * @param sleepTime 秒数
     */
    public void startCountdown(int sleepTime) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (sleepTime > 0) {
            countdownSeconds = sleepTime;
            countdownTimer = new Timer();
            // 每秒执行一次
            countdownTimer.schedule(new CountdownTask(), 1000, 1000);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (!TextUtils.isEmpty(key) && (key.equals("isNightMode") || key.equals("theme"))) {
            if (readerMenuController.isMenuShowing()) {
                AppLogger.debug("bookapp-reader", "BookActivity sharePreference change key: " + key);
                AppUtils2.applyWindowTheme(readerMenuController.getMenuDialog().getWindow());
            }

            if (bottomAdvertView != null && canAutoFlip() && isAdStyleTwo()) {
                bottomAdvertView.setWidgetResource();
            }
        }
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public boolean isSpeakingFlag() {
        return isSpeaking;
    }

    /**
     * True only while an engine exists and reports speaking.
     */
    public boolean isTtsPlaying() {
        return ttsPlayer != null && ttsPlayer.isSpeaking();
    }

    public boolean isTtsPaused() {
        return ttsPlayer != null && ttsPlayer.isPaused();
    }

    @Override
    public boolean isFlipModeOn() {
        return settings != null && settings.getFlipPageModel() == 2;
    }

    @Override
    public void onBookBound(BookInfo bookInfo) {
        readerController.setBookInfo(bookInfo);
    }

    @Override
    public void onLinesLoaded(List<Line> list) {
        PageInfo nextPageInfo = null;
        if (!AppUtils2.isListEmpty(list)) {
            Line line = list.get(0);
            ChapterInfo chapterInfo = new ChapterInfo();
            chapterInfo.setChapterId(line.getChapter().getChapterId());
            chapterInfo.setChapterNum(line.getChapter().getChapterNum());
            chapterInfo.setChapterName(line.getChapter().getChapterName());
            chapterInfo.setChapterOffset(line.getOffset());
            chapterInfo.setChapterType(line.getChapter().getChapterType());
            if (line.getChapter().getChapterType() == 2) {
                chapterInfo.setPrice(line.getChapter().getPrice());
                chapterInfo.setAccountTadou(line.getChapter().getAccountTadou());
                chapterInfo.setAccountTaquan(line.getChapter().getAccountTaquan());
                chapterInfo.setNeedRecharge(line.getChapter().getNeedRecharge());
                chapterInfo.setIsShowFreePeriodDialog(line.getChapter().getIsShowFreePeriodDialog());
                chapterInfo.setShowVipFlag(line.getChapter().getShowVipFlag());
                chapterInfo.setCostprice(line.getChapter().getCostprice());
                chapterInfo.setIsLastChapter(line.getChapter().getIsLastChapter());
            }
            readerController.setChapterInfo(chapterInfo);
            readerController.setCurrentPage(upAndDownView.buildBookContent(list));

            PageInfo prevPageInfo;
            if (!AppUtils2.isListEmpty(list)) {
                nextPageInfo = upAndDownView.buildBookContent(upAndDownView.loadLines(list.get(list.size() - 1), false));
                prevPageInfo = upAndDownView.buildBookContent(upAndDownView.loadLines(list.get(0), true));
            } else {
                prevPageInfo = null;
            }
            readerController.setNextPage(nextPageInfo);
            readerController.setPrevPage(prevPageInfo);
        }
    }

    @Override
    public void onFlipStart() {
        if (readerMenuController.isMenuShowing()) {
            readerMenuController.dismissMenu(true);
        } else if (isTtsPlaying()) {
            readerMenuController.showSpeakerSettings();
        } else {
            readerMenuController.showMenu(false);
        }
    }

    @Override
    public void showChapter(int chapterNum, String chapterKey, int offset, boolean updateProgress, boolean fromOpen) {
        openChapterByNum(chapterNum, chapterKey, offset, updateProgress, fromOpen);
    }

    @Override
    public void onFlipEnd() {
        ChapterInfo chapterInfo = readerController.getChapterInfo();
        if (chapterInfo != null && chapterInfo.getChapterType() == 2) {
            openChapterByNum(chapterInfo.getChapterNum(), chapterInfo.getChapterId(), 0, true, false);
            if (isFlipModeOn()) {
                if (upAndDownView != null) {
                    upAndDownView.syncToChapter();
                }
            } else if (basePageView != null) {
                basePageView.notifyPageChange(false);
            }
        }
    }

    @Override
    public BookSettingInfo getBookSettings() {
        return settings;
    }

    @Override
    public void onPageStart() {
        loadNextChapterAsync();
    }

    /**
     * The host's auto-scroll start (nothing in the list calls it; the menu calls startAutoScroll).
     */
    @Override
    public void onPageStop() {
        startAutoScroll();
    }

    /**
     * Starts auto scrolling in the list. From page mode, it first switches the flip model to 2 and
     * builds the list in auto-flip mode. The model value from before the switch is passed on.
     */
    public void startAutoScroll() {
        isAutoScrolling = true;
        int flipPageModel = settings.getFlipPageModel();
        if (isFlipModeOn()) {
            upAndDownView.getListView().startAutoFlip(true, flipPageModel);
        } else {
            settings.setFlipPageModel(2);
            setUpAndDownMode(true);
            upAndDownView.getListView().startAutoFlip(true, flipPageModel);
        }
    }

    @Override
    public void onPageSelected(int flipPageModel) {
        isAutoScrolling = false;
        settings.setFlipPageModel(flipPageModel);
        onFlipFinished();
    }

    @Override
    public boolean isScrollLocked() {
        return readerMenuController.isMenuShowing();
    }

    /**
     * 是否允许显示广告
     */
    @Override
    public boolean canAutoFlip() {
        UserAccountManager userAccountManager = ApplicationData.instance.getSessionHelper();
        if (ApplicationData.instance != null && userAccountManager != null) {
            return AppUtils2.isAdOpen(1) && userAccountManager.isAdEnabled() && userAccountManager.isVipAdEnabled();
        }
        return false;
    }

    public boolean isAdAllowed() {
        return canAutoFlip() && isAdStyleOne();
    }

    /**
     * 按广告章节间隔判断该章节是否显示章节广告
     */
    @Override
    public boolean canJumpTo(int chapterNum) {
        if (chapterNum > 1 && canAutoFlip() && ApplicationData.instance != null
                && ApplicationData.instance.getSessionHelper() != null) {
            int interval = ApplicationData.instance.getSessionHelper().getBookAdStyle();
            if (interval > 0) {
                return Math.abs(chapterNum - currentChapterNum) % interval == 0;
            }
        }
        return false;
    }

    public boolean isAdvertVisibleForChapter() {
        return canAutoFlip() && isAdStyleOne();
    }

    @Override
    public boolean hasNextBook() {
        return isAdvertVisibleForChapter();
    }

    @Override
    public boolean hasPreviousBook() {
        return isBottomAdvertShowing();
    }

    @Override
    public boolean isChapterLoaded() {
        return isAdvertVisibleForChapter();
    }

    public boolean isAdStyleOne() {
        return 1 == adStyle;
    }

    private boolean isAdStyleTwo() {
        return 2 == adStyle;
    }

    public TDReaderScreenAdvertView getScreenAdvertView() {
        return screenAdvertView;
    }

    public View getAdvertLayout() {
        return advertLayout;
    }

    public AdInfo getAdvertConfig() {
        return advertSettings;
    }

    /**
     * Builds the chapter advert when its observer is missing, or when style 2 lacks its bottom
     * observer, and builds the bottom advert only for style 2. Skipped when adverts are not
     * allowed. Errors are logged.
     */
    final void initAdverts() {
        try {
            if (canAutoFlip() && (chapterAdvertObserver == null || isAdStyleTwo() && bottomAdvertObserver == null)) {
                initChapterAdvert();
                if (isAdStyleTwo()) {
                    initBottomAdvert();
                }
            }
        } catch (Exception e) {
            AppLogger.error("Init advert error, the message is: " + e.getMessage());
        }
    }

    public void initScreenAdvert() {
        gdtAdvert = new AdvertScreenListener(this);
        screenAdvert.bindAdapter(gdtAdvert);
    }

    /**
     * 翻页前显示插屏广告
     */
    @Override
    public boolean isFlipAllowed() {
        try {
            initAdverts();
            if (isChapterAdvertShown()) {
                return false;
            }

            if (!screenAdvert.hasAd()) {
                screenAdvert.refreshAd();
                return false;
            }

            if (isTtsPlaying()) {
                ttsPlayer.pause();
            }

            if (isFlipModeOn() && upAndDownView != null && upAndDownView.isFlipping()) {
                upAndDownView.getListView().setAutoFlipStarted(false);
            }

            setScreenAdvertLocked(true);
            rootLayout.removeView(screenAdvert);
            rootLayout.addView(screenAdvert);
            screenAdvert.showAd(settings.isNightMode() ? 6 : settings.getTheme());
        } catch (Exception e) {
        }

        return true;
    }

    public void setScreenAdvertLocked(boolean locked) {
        isScreenAdvertLocked = locked;
    }

    @Override
    public boolean isFlipBlocked() {
        return isScreenAdvertLocked;
    }

    public boolean isScreenAdvertVisible() {
        return screenAdvert.hasAd();
    }

    public boolean isAdLocked() {
        return isScreenAdvertLocked || isChapterAdvertShown;
    }

    /**
     * Adverts may show except while speech is playing with the activity paused.
     */
    public boolean canShowAd() {
        return !isTtsPlaying() || !isPaused;
    }

    public void initChapterAdvert() {
        chapterAdvertObserver = new ChapterAdvertObserver(this);
        chapterAdvertView.initialize(chapterAdvertObserver);
    }

    private void setChapterAdvertVisible(boolean visible, boolean chapterUpdate) {
        try {
            if (!visible) {
                chapterAdvertView.onDestroy();
                rootLayout.removeView(chapterAdvertView);

                if (!isFlipModeOn()) {
                    basePageView.notifyPageChange(false);
                } else if (!chapterUpdate) {
                    upAndDownView.syncToChapter();
                }

                if (isTtsPaused()) {
                    ttsPlayer.resume();
                }
            } else {
                if (isTtsPlaying()) {
                    ttsPlayer.pause();
                }

                rootLayout.addView(chapterAdvertView);
            }
            setChapterAdvertShown(visible);
        } catch (Exception e) {
        }
    }

    /**
     * Clears the shown flag and takes the chapter advert out of the root layout, only when adverts
     * are allowed.
     */
    private void removeChapterAdvert() {
        if (chapterAdvertView != null && canAutoFlip() && rootLayout != null) {
            setChapterAdvertShown(false);
            rootLayout.removeView(chapterAdvertView);
        }
    }

    /**
     * Unlocks page flips and takes the screen advert out of the root layout, only when adverts are
     * allowed.
     */
    private void removeScreenAdvert() {
        if (screenAdvert != null && canAutoFlip() && rootLayout != null) {
            setScreenAdvertLocked(false);
            rootLayout.removeView(screenAdvert);
        }
    }

    /**
     * Disposes the bottom advert and hides its bar.
     */
    private void removeBottomAdvert() {
        if (bottomAdvertView != null && bookAdvertLayout != null) {
            bottomAdvertView.dispose();
            setBottomAdvertVisible(false);
        }
    }

    /**
     * 插屏广告事件回调
     *
     * @param action
     */
    private void onScreenAdvertEvent(AdAction action) {
        boolean visible = action == AdAction.SHOW;
        if (!visible || isFlipModeOn() || getReaderController() == null
                || getReaderController().getChapterInfo() == null
                || getReaderController().getChapterInfo().getChapterNum() != 0) {
            if (visible != isAdvertShowing) {
                setBottomAdvertVisible(visible && canAutoFlip());
            }

            if (action == AdAction.CLOSE) {
                lastAdChapterNum = readerController.getCurrentPage().getChapter().getChapterNum();
                adShownByChapter.put(lastAdChapterNum, Boolean.TRUE);
            }
        }
    }

    /**
     * In page mode, the renderer re-lays out pages for the changed height. In list mode, the book
     * layout is pinned above the advert bar only while it shows. Exceptions are ignored.
     */
    private void setBottomAdvertVisible(boolean visible) {
        try {
            bookAdvertLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            setAdvertShowing(visible);

            if (!isFlipModeOn()) {
                bookRenderer.applySettings(settings);
                refreshPage(true);
            } else {
                ((RelativeLayout.LayoutParams) bookLayout.getLayoutParams()).addRule(RelativeLayout.ABOVE,
                        visible ? R.id.book_advert : 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载底部广告，注册监听
     */
    public void initBottomAdvert() {
        bottomAdvertObserver = new BottomAdvertObserver(this);
        if (currentChapter != null) {
            lastAdChapterNum = currentChapter.getChapterNum();
        }
        if (bottomAdvertView != null) {
            bottomAdvertView.initialize(bottomAdvertObserver,
                    currentChapter != null && currentChapter.getChapterNum() != 0);
        }
    }

    /**
     * 底部广告事件回调
     *
     * @param action
     */
    void onBottomAdvertEvent(Integer action) {
        boolean visible = action.intValue() == 1;
        if (!visible || isFlipModeOn() || getReaderController() == null
                || getReaderController().getChapterInfo() == null
                || getReaderController().getChapterInfo().getChapterNum() != 0) {
            if (visible != isAdvertShowing) {
                if (!isAdStyleTwo()) {
                    bottomAdvertView.dispose();
                }
                setBottomAdvertVisible(visible && canAutoFlip());
            }

            if (action.intValue() == 2) {
                lastAdChapterNum = readerController.getCurrentPage().getChapter().getChapterNum();
                adShownByChapter.put(lastAdChapterNum, Boolean.TRUE);
            }
        }
    }

    /**
     * The chapter advert between chapters (the end page of a chapter) is used with adverts of
     * style one.
     */
    public boolean isEndPageEnabled() {
        return isAdvertVisibleForChapter();
    }

    /**
     * Whether, in the open book, the chapter after the current page gets the chapter advert
     * (canJumpTo counts the chapter interval).
     */
    public boolean shouldShowEndPage(String bookId) {
        PageInfo next = readerController.getNextPage();
        return readerController.getBookInfo() != null
                && TextUtils.equals(bookId, readerController.getBookInfo().getBookId())
                && next != null && next.getChapter() != null
                && canJumpTo(next.getChapter().getChapterNum());
    }

    /**
     * Shows the chapter advert for the chapter of the next page, using its name and number.
     */
    public void refreshChapterTitleAd() {
        openChapterAt(getReaderController().getNextPage().getChapter().getChapterName(),
                getReaderController().getNextPage().getChapter().getChapterNum());
    }

    @Override
    public boolean openChapterAt(String chapterName, int chapterNum) {
        initAdverts();
        return isFlipBlocked() && isFlipModeOn() ? false : showChapterAdvert(chapterName, chapterNum);
    }

    /**
     * Returns false while flips are locked, and also when no advert is ready, after starting a
     * preload. Otherwise it stops speech, remembering that the advert did so, marks the advert
     * shown and places it on top with the current theme. It returns true even when showing fails.
     */
    public boolean showChapterAdvert(String chapterName, int chapterNum) {
        try {
            initAdverts();

            if (isFlipBlocked()) {
                return false;
            }

            if (!chapterAdvertView.hasAdvert()) {
                chapterAdvertView.preload();
                return false;
            }

            if (isTtsPlaying()) {
                ttsPausedByAd = true;
                ttsPlayer.stop();
            }
            setChapterAdvertShown(true);
            rootLayout.removeView(chapterAdvertView);
            rootLayout.addView(chapterAdvertView);
            int theme = settings.isNightMode() ? 6 : settings.getTheme();
            chapterAdvertView.show(theme, chapterName, chapterNum,
                    upAndDownView != null && upAndDownView.isFlipping());
        } catch (Exception ex) {
        }

        return true;
    }

    @Override
    public int getFlipSpeed() {
        int flipSpeed = -1;
        if (ApplicationData.instance != null && ApplicationData.instance.getSessionHelper() != null) {
            flipSpeed = ApplicationData.instance.getSessionHelper().getChapterAdSwitch();
        }

        return flipSpeed != -1 ? flipSpeed : 2;
    }

    public boolean isBottomAdvertShowing() {
        return isAdvertShowing;
    }

    public void setAdvertShowing(boolean showing) {
        isAdvertShowing = showing;
    }

    public boolean isChapterAdvertShown() {
        return isChapterAdvertShown;
    }

    public void setChapterAdvertShown(boolean chapterAdvertShown) {
        isChapterAdvertShown = chapterAdvertShown;
    }

    /**
     * 移除所有广告
     */
    private void removeAllAdverts() {
        removeBottomAdvert();
        removeChapterAdvert();
        removeScreenAdvert();
    }

    /**
     * Posted to the advert view so it runs on its thread. Image pages render an advert keyed by
     * page and paragraph start when adverts may show and no menu popup is open; other pages hide
     * the advert root.
     */
    public synchronized void refreshScreenAdvert() {
        screenAdvertView.post(() -> {
            if (canAutoFlip() && screenAdvertView != null && getReaderController() != null
                    && getReaderController().getCurrentPage() != null) {
                if (getReaderController().getCurrentPage().isImagePage() && canShowAd()
                        && !readerMenuController.isMenuPopupShowing()) {
                    screenAdvertView.renderAdvert(getReaderController().getCurrentPage().getPageKey(),
                            String.valueOf(getReaderController().getCurrentPage().paraStart), true, true);
                } else {
                    hideAdvertRoot();
                }
            }
        });
    }

    /**
     * Hides the advert by making it fully transparent, leaving the view in place, and skips the
     * change when it is already transparent.
     */
    public void hideAdvertRoot() {
        if (canAutoFlip()) {
            View advertView = getScreenAdvertView().findViewById(R.id.advert_root);
            if (advertView != null && advertView.getAlpha() != 0.0F) {
                advertView.setAlpha(0.0F);
            }
        }
    }

    /**
     * While a chapter advert shows, its load state is set to 2 and true tells the caller the
     * advert took over.
     */
    public boolean loadChapterAdvertIfShown() {
        if (canAutoFlip() && isChapterAdvertShown()) {
            chapterAdvertView.setLoad(2);
            return true;
        }

        return false;
    }

    public void checkTtsReady() {
        if (!isTtsReady && AppUtils2.isTtsAvailable()) {
            isTtsReady = true;
        }
    }

    /**
     * Refreshes the screen advert, then, for style two, reloads the bottom advert when visibility
     * or index changed and the new index has no closed advert. Hiding sends 3 to the observer.
     * Moving to another index forgets the closed mark of the previous one.
     */
    @Override
    public void setPageIndex(int pageIndex, boolean visible) {
        refreshScreenAdvert();

        if (canAutoFlip() && bookAdvertLayout != null && bottomAdvertView != null && isAdStyleTwo()) {
            initAdverts();
            bookAdvertLayout.post(() -> {
                try {
                    if (visible != isAdvertShowing || lastAdChapterNum != pageIndex) {
                        if (lastAdChapterNum != pageIndex) {
                            adShownByChapter.remove(lastAdChapterNum);
                        }
                        lastAdChapterNum = pageIndex;
                        if (visible) {
                            if (adShownByChapter.get(pageIndex) == null) {
                                bottomAdvertView.loadAd();
                            }
                        } else {
                            bottomAdvertObserver.onChanged(Integer.valueOf(3));
                        }
                    }
                } catch (Exception ex) {
                }
            });
        }
    }

    /**
     * Sleep countdown task scheduled by startCountdown. ReaderHandler on the main looper receives
     * each remaining-seconds value as the message what.
     */
    class CountdownTask extends TimerTask {
        final BookActivity bookActivity = BookActivity.this;
        private Handler uiHandler = new ReaderHandler(this, Looper.getMainLooper());

        private CountdownTask() {
        }

        @Override
        public void run() {
            // Runs once a second on the Timer thread. It decrements the remaining seconds and
            // sends the new value to the main looper, and stops speech on the main thread once
            // the count is 0.
            // Example: 3 sends 2, 1 and 0, and the stop happens on the tick after 0.
            if (countdownSeconds > 0) {
                countdownSeconds--;
                uiHandler.sendEmptyMessage(countdownSeconds);
            } else {
                mainHandler.post(() -> stopSpeaking(true));
            }
        }
    }
}
