/*
 * Shows the detail page for one book, identified by bookId, which comes from router injection or,
 * failing that, from plain intent extras. initViews wires every view, the two-tab pager and the
 * pull-to-refresh handler. Network responses are delivered on the main thread to callback objects
 * that receive this activity, and book data is applied through bindBookInfo. That method switches
 * between a full layout and a reduced preview layout. setStatusState drives the loading, error and
 * content overlay. A string event posted on EventBus re-requests the book info, and a
 * pull-to-refresh reloads whichever pager fragment is showing.
 */
package com.tallatix.android.view.bookstore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ormlite.dao.ReadingHistoryDao;
import com.tallatix.android.common.database.ormlite.table.ReadingHistoryModel;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.http.call.api.BookCommentApi;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.ad.sdk.view.TDBookInfoAdvertView;
import com.tallatix.android.component.ad.sdk.view.TDBookInfoExtraAdvertView;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.behavior2.FlipScreenBehavior;
import com.tallatix.android.component.router.RouteDispatcher;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.BookInfoData;
import com.tallatix.android.model.json.CommentInfo;
import com.tallatix.android.model.json.result.BookInfoDetail;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.bookstore.adapter.CommentListAdapter;
import com.tallatix.android.view.customControls.AutoScrollTextView;
import com.tallatix.android.view.customControls.NotScrollListView;
import com.tallatix.android.view.customControls.ScrollableLayout;
import com.tallatix.android.view.customControls.SharePopupWindow;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.TaduTabStrip;
import com.tallatix.android.view.customControls.pulltorefresh.PtrClassicFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrDefaultHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrHandler;
import com.tallatix.android.view.listPage.BatchDownloadActivity;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.reader.bookend.LazyLoadFragment;
import com.tallatix.android.view.reader.cache.BookDirectoryCache;
import com.tallatix.android.view.reader.view.fontdialog.SingleBookAdapter;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/activity/book_details")
public class BookInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PtrHandler {

    /**
     * BOOK_ID and DADIAN are the extra keys that onCreate reads directly when injection has left
     * bookId or dadianKey empty.
     */
    public static final String BOOK_ID = "bookId";
    public static final String INDEX = "index";
    public static final String DADIAN = "dadian";
    /**
     * These codes are the inputs to setStatusState. Each one maps to a TDStatusView status there,
     * except STATE_CONTENT, which hides the status view altogether.
     */
    public static final int STATE_EMPTY = 0;
    public static final int STATE_CONTENT = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_NETWORK_ERROR = 4;

    /**
     * Starts as the empty string. It is sent as an analytics event name in onCreate, passed to
     * getBookInfo, and handed to both BookEndFragment instances.
     */
    @com.alibaba.android.arouter.facade.annotation.Autowired
    public String dadianKey = "";
    @com.alibaba.android.arouter.facade.annotation.Autowired
    public String bookId;
    @com.alibaba.android.arouter.facade.annotation.Autowired
    public int sourceType;
    @com.alibaba.android.arouter.facade.annotation.Autowired
    public int sourcePosition;
    TextView titleView;
    View toolbarDivider;
    private View backView;
    private View rewardView;
    private View shareView;
    private PtrClassicFrameLayout ptrLayout;
    private TDStatusView statusView;
    private LinearLayout headerLayout;
    private View adView;
    private ImageView adImage;
    private TextView adTip;

    private ImageView coverView;
    private ImageView specialFreeView;
    TextView nameView;
    private TextView authorView;
    private LinearLayout messageLayout;

    private LinearLayout noticeLayout;
    private AutoScrollTextView noticeText;
    private View noticeDivider;

    private TextView wordsView;
    private TextView priceView;
    private LinearLayout categoryLayout;
    private TextView firstCategoryView;
    private TextView secondCategoryView;
    private View noDiscountView;
    private TextView wholeBuyView;
    private TextView popularityView;

    private RelativeLayout outOfDateLayout; // 过期
    private Button onlineNoticeButton;
    private LinearLayout readingLayout;
    private NotScrollListView readingList;
    private SingleBookAdapter readingAdapter;

    private TextView commentCountView; // 评论总数
    private LinearLayout aboutLayout;//关于这本书
    private TextView commentNumView;
    private LinearLayout commentNumLayout;
    private TextView readingRateView;

    RelativeLayout detailLayout;
    TextView detailText;
    ImageView detailExpandIcon;
    private View detailDivider;

    private LinearLayout dirLayout;//目录
    private TextView chapterNumView; //共xxx章
    private TextView statusText;
    private LinearLayout newChapterLayout;
    private TextView newChapterView;
    private ImageView chapterVipIcon;

    private TextView allCommentView;//所有评论
    private TextView commentCountLabel;
    private LinearLayout commentLayout; //评论
    private NotScrollListView commentList;
    private LinearLayout commentMoreLayout; // 更多评论...
    TextView commentMoreView;
    TextView commentAllView;
    View commentDivider;
    /**
     * The comment page last requested through the "more" link. It starts at 0 and is incremented
     * before each request, so the first click asks for page 1. resetAndStopRefresh sets it back to
     * 0.
     */
    int commentPage = 0;
    private LinearLayout noCommentLayout;
    private Button writeCommentButton;
    CommentListAdapter commentAdapter;

    private LinearLayout bottomLayout; //底部
    private LinearLayout downloadLayout;
    private TextView readView;
    TextView addBookstoreView;

    private ScrollableLayout scrollLayout;
    private TaduTabStrip tabStrip;
    private View tabDetailDivider;
    private ViewPager viewPager;
    /**
     * A fixed two-element list whose index equals the pager position. Index 0 is the similar-books
     * tab and index 1 is the book-list tab. The pager adapter, onPageSelected and the initial
     * scroll container all index into it.
     */
    private List<LazyLoadFragment> fragments;
    BookEndFragment firstFragment;
    private BookEndFragment secondFragment;
    /**
     * Stays null until bindBookInfo receives a response with a non-null getBookInfo. For that
     * reason, most click handlers check it before reading any fields.
     */
    private BookInfoDetail bookDetail;//总的model
    /**
     * The whole response from the latest bindBookInfo call. The notice click reads its notice
     * message.
     */
    BookInfoData bookInfoData;

    private ReadingHistoryDao readingHistoryDao;
    /**
     * Filled by loadReadChapter just before the reward URL is built. It then becomes the value
     * after "&chapterId=".
     */
    private String chapterId;
    /**
     * Guards saveBookInfo. It turns true only after saveBookInfoDetail returns inside the emitter,
     * so a save that throws leaves it false and a later bind will try again.
     */
    private boolean detailsSaved = false;
    /**
     * Set on every bindBookInfo call. setStatusState(STATE_CONTENT) reads it again, so the bottom
     * bar stays hidden for a preview book even after the overlay is cleared.
     */
    private boolean isPreview = false;
    /**
     * While this is true, clicks on the online notice button send no request and only show a
     * network-dependent toast.
     */
    boolean noticeSubmitted = false; // 有货通知是否点击过
    /**
     * Copied from the response in bindBookInfo and passed as the third argument of getCommentList.
     * It is 0 until the first bind.
     */
    int nextPageNo;

    private View newAdLayout;

    private ViewGroup adRootLayout;

    private ViewGroup extraAdRootLayout;

    float scrollStart, scrollEnd, scrollDistance;
    /**
     * When non-empty, collapsing the intro shows this text instead of the full intro from
     * bookDetail.
     */
    String cachedIntro;
    /**
     * The comment list from the latest bind. It may be null or empty, and either case switches the
     * page to its no-comment layout.
     */
    List<CommentInfo> comments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the fallbacks below, because they only fill bookId and dadianKey when
        // injection left them empty.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_book_info);
        FlipScreenBehavior.INSTANCE.add(this);
        // Paired with the unregister call in onDestroy. Without that call, EventBus would keep a
        // reference to this finished activity.
        EventBus.getDefault().register(this);

        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent. If neither injection nor the
            // extra supplies a value, dadianKey therefore ends up null instead of its empty
            // default.
            if (TextUtils.isEmpty(bookId)) {
                bookId = getIntent().getStringExtra(BOOK_ID);
            }
            if (TextUtils.isEmpty(dadianKey)) {
                dadianKey = getIntent().getStringExtra(DADIAN);
            }
        }

        AnalyticsEvents.reportFormattedEvent("bookdetail_%s", bookId);
        AnalyticsEvents.reportEvent(dadianKey);
        // initViews needs bookId already resolved, because it builds the two BookEndFragment
        // instances with it.
        initViews();
        // STATE_ERROR maps to TDStatusView.STATUS_LOADING, so the page opens behind a loading
        // overlay. In this class, requestBookInfo is called only from onEventMainThread.
        setStatusState(BookInfoActivity.STATE_ERROR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume. This activity is registered as well and receives it, but its
        // handler ignores every string except the refresh event.
        EventBus.getDefault().post("event_share_closspd");
        //设置添加状态
        if (getBookshelfStatus(bookId) == 1) {
            addBookstoreView.setText("已在书架");
            addBookstoreView.setTextColor(Color.parseColor("#80fa4855"));
        } else {
            addBookstoreView.setText("加入书架");
            addBookstoreView.setTextColor(Color.parseColor("#FFf04545"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlipScreenBehavior.INSTANCE.remove(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Only this exact string triggers a refresh. It re-runs the full book-info request, and
        // the response flows back through bindBookInfo.
        if (TextUtils.equals("event_refresh_book_info_data", event)) {
            requestBookInfo();
        }
    }

    /**
     * Removes the old ad views before adding new ones, so repeated binds after a refresh do not
     * stack ads. Each ad view gets a callback that hides its container when it reports true. Any
     * exception while building the views is caught and ignored, which can leave a container empty.
     */
    private void addAdViews() {
        try {
            adRootLayout.removeAllViews();
            adRootLayout.addView(new TDBookInfoAdvertView(BookInfoActivity.this,
                    bookEnd -> adRootLayout.setVisibility(bookEnd ? View.GONE : View.VISIBLE)));
            extraAdRootLayout.removeAllViews();
            extraAdRootLayout.addView(new TDBookInfoExtraAdvertView(BookInfoActivity.this,
                    bookEnd -> extraAdRootLayout.setVisibility(bookEnd ? View.GONE : View.VISIBLE)));
        } catch (Exception e) {

        }
    }

    private void requestBookInfo() {

        // Passes bookId, the fixed values 0 and 1, and dadianKey. observeOn moves delivery to the
        // main thread after applySchedulers, so BookInfoCallback can touch views.
        ApiClient.getInstance().create(BookCommentApi.class).getBookInfo(bookId, 0, 1, dadianKey)
                .compose(RequestScheduler.applySchedulers())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BookInfoCallback(this, this));
    }

    private void requestComments(int currentPage) {
        // The page number comes from commentPage via the "more" click, and the page size or offset
        // value comes from nextPageNo as set by the last bind.
        ApiClient.getInstance().create(BookCommentApi.class).getCommentList(bookId, currentPage, nextPageNo)
                .compose(RequestScheduler.applySchedulers())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BookCommentCallback(this, this));
    }

    private void saveBookInfo() {
        // The database write is wrapped in an Observable, and its body runs only when that
        // Observable is subscribed. The detailsSaved check keeps a refresh from writing the same
        // details again once a save has finished.
        if (!detailsSaved) {
            addDisposable(Observable.create((ObservableOnSubscribe<Object>) e -> {
                readingHistoryDao.saveBookInfoDetail(bookDetail);
                detailsSaved = true;
            }));
        }
    }

    /**
     * Applies a response to the page. isPreview selects between the full layout and the reduced
     * preview layout. A null bookInfoData changes nothing except isPreview. A null getBookInfo
     * also skips all view updates, although nextPageNo and bookInfoData are still stored.
     */
    public void bindBookInfo(BookInfoData bookInfoData, boolean isPreview) {
        // Assigned before the null checks, so even an empty response changes what
        // setStatusState(STATE_CONTENT) later does with the bottom bar.
        this.isPreview = isPreview;
        if (bookInfoData != null) {
            FlipScreenBehavior.INSTANCE.postFirstScreenBehavior("bookdetail_display_");
            nextPageNo = bookInfoData.getNextPageNO();
            bookDetail = bookInfoData.getBookInfo();
            this.bookInfoData = bookInfoData;
            if (bookDetail != null) {
                addAdViews();
                // Preview books are never written to reading history. Only full details go through
                // saveBookInfo.
                if (!isPreview) {
                    saveBookInfo();
                }

                com.bumptech.glide.Glide.with(this)
                        .load(bookDetail.getCoverImage())
                        .placeholder(R.drawable.default_book_cover)
                        .into(coverView);

                // In preview mode the cover is disabled, so its click handler, which opens the
                // reader, cannot fire.
                coverView.setEnabled(!isPreview);

                // When a book is both free and special, the special badge wins because it is set
                // second. When it is neither, the badge keeps whatever image it already had.
                if (bookDetail.isFree()) {
                    specialFreeView.setImageResource(R.drawable.book_info_free);
                }

                if (bookDetail.isSpecial()) {
                    specialFreeView.setImageResource(R.drawable.book_info_special);
                }

                // replace turns newlines into spaces, then replaceAll removes every whitespace
                // run, including those new spaces. For example, "A B\nC" becomes "ABC". The
                // toolbar title below still gets the raw title.
                String name = bookDetail.getTitle().replace('\n', ' ').replaceAll("\\s*", "");
                nameView.setText(name);
                titleView.setText(bookDetail.getTitle());
                // Deferred with post, so TitleTextSizeRunnable runs on a later main-thread pass,
                // after the new name has been set on the view.
                nameView.post(new TitleTextSizeRunnable(this));

                authorView.setText(bookDetail.getAuthors());
                authorView.setTextColor(isPreview ? getResources().getColor(R.color.book_info_author) : getResources().getColor(R.color.book_info_author_color));
                authorView.setEnabled(isPreview ? false : true);
                // From here through bottomLayout, every section is hidden in preview mode and
                // shown otherwise. The reward and share buttons use INVISIBLE so the toolbar keeps
                // its layout.
                categoryLayout.setVisibility(isPreview ? View.GONE : View.VISIBLE);

                rewardView.setVisibility(isPreview ? View.INVISIBLE : View.VISIBLE);
                shareView.setVisibility(isPreview ? View.INVISIBLE : View.VISIBLE);

                aboutLayout.setVisibility(isPreview ? View.GONE : View.VISIBLE);
                messageLayout.setVisibility(isPreview ? View.GONE : View.VISIBLE);
                detailLayout.setVisibility(isPreview ? View.GONE : View.VISIBLE);
                dirLayout.setVisibility(isPreview ? View.GONE : View.VISIBLE);
                newChapterLayout.setVisibility(isPreview ? View.GONE : View.VISIBLE);
                detailDivider.setVisibility(isPreview ? View.GONE : View.VISIBLE);
                tabStrip.setVisibility(isPreview ? View.GONE : View.VISIBLE);
                tabDetailDivider.setVisibility(isPreview ? View.GONE : View.VISIBLE);
                viewPager.setVisibility(isPreview ? View.GONE : View.VISIBLE);
                bottomLayout.setVisibility(isPreview ? View.GONE : View.VISIBLE);

                // These four views are the mirror image of the block above: they are visible only
                // in preview mode.
                outOfDateLayout.setVisibility(isPreview ? View.VISIBLE : View.GONE);
                onlineNoticeButton.setVisibility(isPreview ? View.VISIBLE : View.GONE);
                commentCountView.setVisibility(isPreview ? View.VISIBLE : View.GONE);
                readingLayout.setVisibility(isPreview ? View.VISIBLE : View.GONE);
                if (isPreview) {
                    // Preview mode uses spacing_normal on the left, right and bottom and
                    // gene_spacing on top. getDimension returns a float, which is truncated to
                    // whole pixels.
                    headerLayout.setPadding((int) getResources().getDimension(R.dimen.spacing_normal),
                            (int) getResources().getDimension(R.dimen.gene_spacing),
                            (int) getResources().getDimension(R.dimen.spacing_normal),
                            (int) getResources().getDimension(R.dimen.spacing_normal));
                    commentCountView.setText(bookDetail.getCommentCount() + "人发表过评论");
                    commentCountView.setOnClickListener(this);
                    onlineNoticeButton.setOnClickListener(this);
                    // The adapter is created once and reused. Later binds only swap its data with
                    // setData.
                    if (readingAdapter == null) {
                        readingAdapter = new SingleBookAdapter(this, 2);
                        readingList.setAdapter(readingAdapter);
                    }
                    readingAdapter.setData(bookInfoData.getSimilarBooks());
                    // Replaced on every bind, so the click listener always holds the latest
                    // bookInfoData.
                    readingList.setOnItemClickListener(new SimilarBookClickListener(this, bookInfoData));
                    // Caps scrolling at the screen height minus the toolbar and minus 40 dp. For
                    // example, a 1920 px screen with a 144 px toolbar, where dpToPx(40) gives 120
                    // px, yields 1656. requestLayout applies the new cap.
                    scrollLayout.setMaxScrollY(AppUtils2.getAppScreenHeight() - getResources().getDimensionPixelOffset(R.dimen.comm_toolbar_height) - AppUtils2.dpToPx(40.0F));
                    scrollLayout.requestLayout();
                } else {

                    // There are three cases. A serial book shows a per-thousand-character price. A
                    // whole book with getIsOnlyWhole above 0 shows the whole-book price. Any other
                    // book, such as a whole book without the only-whole flag, shows the whole
                    // marker with a per-thousand-character price.
                    String words = null;
                    String price = null;
                    if (bookDetail.isSerial()) {
                        words = bookDetail.getNumOfChars() + "（连载）";
                        price = bookDetail.getPrice() + "塔豆/千字";
                    } else if (bookDetail.isWhole() && bookInfoData.getIsOnlyWhole() > 0) {
                        words = bookDetail.getNumOfChars() + "（全本）";
                        price = bookDetail.getOnlyWholePrice() + "塔豆/全本";
                    } else {
                        words = bookDetail.getNumOfChars() + "（全本）";
                        price = bookDetail.getPrice() + "塔豆/千字";
                    }
                    wordsView.setText(words);
                    priceView.setText(price);

                    String firstCategoryName = bookDetail.getCategoryName();
                    firstCategoryView.setText(firstCategoryName);
                    String secondCategoryName = bookDetail.getCategoryNextName();
                    // An empty or null sub-category hides its view. Otherwise the sub-category
                    // name is shown.
                    if (TextUtils.isEmpty(secondCategoryName)) {
                        secondCategoryView.setVisibility(View.GONE);
                    } else {
                        secondCategoryView.setText(secondCategoryName);
                    }

                    // The struck-through offer appears only for whole books, and not when the book
                    // is only-whole and getWholePrice equals getOnlyWholePrice. Non-whole books
                    // always show the no-discount view.
                    if (bookDetail.isWhole()) {
                        if (bookInfoData.getIsOnlyWhole() > 0 && bookDetail.getWholePrice() == bookDetail.getOnlyWholePrice()) {
                            noDiscountView.setVisibility(View.VISIBLE);
                            wholeBuyView.setVisibility(View.GONE);
                        } else {
                            noDiscountView.setVisibility(View.GONE);
                            wholeBuyView.setVisibility(View.VISIBLE);
                            setWholeBuyPrice(bookDetail.getVipPrice(), bookDetail.getWholePrice());
                        }
                    } else {
                        noDiscountView.setVisibility(View.VISIBLE);
                        wholeBuyView.setVisibility(View.GONE);
                    }

                    popularityView.setText(bookDetail.getTotalView());

                    commentNumView.setText(bookDetail.getCommentCount());
                    // TextUtils.isEmpty covers both null and "", and either one shows "--" as the
                    // reading rate.
                    if (TextUtils.isEmpty(bookDetail.getReadingRate())) {
                        readingRateView.setText("--");
                    } else {
                        readingRateView.setText(bookDetail.getReadingRate());
                    }

                    // setIntro also schedules the truncation step, so the intro does not need to
                    // be shortened here.
                    setIntro(bookDetail.getIntro());

                    // A serial book shows its chapter count, update date and latest chapter row,
                    // with the charge icon only for a charged newest chapter. A finished book
                    // hides that row and shows its total chapter count.
                    if (bookDetail.isSerial()) {
                        newChapterLayout.setVisibility(View.VISIBLE);
                        newChapterLayout.setOnClickListener(this);
                        chapterNumView.setText("连载至" + bookDetail.getBookPartsCount() + "章");
                        statusText.setText("更新于" + bookDetail.getNewPartUpdateDate());
                        newChapterView.setText("最新章节：" + bookDetail.getNewPartTitle());
                        if (bookDetail.isNewPartIsCharge()) {
                            chapterVipIcon.setVisibility(View.VISIBLE);
                        } else {
                            chapterVipIcon.setVisibility(View.GONE);
                        }
                    } else {
                        newChapterLayout.setVisibility(View.GONE);
                        chapterNumView.setText("共" + bookDetail.getBookPartsCount() + "章");
                        statusText.setText("已完结");
                    }

                }

                // The scrolling notice appears only when the response carries a notice message.
                // init is called before startScroll, in that order, on the AutoScrollTextView.
                if (bookInfoData.getNoticeMessage() != null) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    noticeDivider.setVisibility(View.VISIBLE);
                    noticeText.setText(bookInfoData.getNoticeMessage().getMsTitle());
                    noticeText.init(getWindowManager());
                    noticeText.startScroll();
                }

                // An empty list is treated the same as null: both show the no-comment layout with
                // the write button.
                boolean commentHasData = false;
                comments = bookInfoData.getCommentList();
                if (comments != null && comments.size() > 0) {
                    commentHasData = true;
                }

                if (commentHasData) {
                    commentLayout.setVisibility(View.VISIBLE);
                    allCommentView.setVisibility(View.VISIBLE);
                    commentCountLabel.setVisibility(View.VISIBLE);
                    commentCountLabel.setText("\u00b7 " + bookDetail.getCommentCount() + "条评论");
                    noCommentLayout.setVisibility(View.GONE);

                    commentMoreLayout.setVisibility(View.VISIBLE);
                    // When more comments exist, the "more" link, which loads further pages through
                    // requestComments, is shown. Otherwise the "all comments" link and its divider
                    // are shown.
                    if (bookDetail.isCommentMore()) {
                        commentMoreView.setVisibility(View.VISIBLE);
                        commentDivider.setVisibility(View.GONE);
                        commentAllView.setVisibility(View.GONE);
                    } else {
                        commentMoreView.setVisibility(View.GONE);
                        commentDivider.setVisibility(View.VISIBLE);
                        commentAllView.setVisibility(View.VISIBLE);
                    }

                    if (commentAdapter == null) {
                        commentAdapter = new CommentListAdapter(this);
                        commentList.setAdapter(commentAdapter);
                    }
                    // Passes the comments, the more flag and the book id from bookDetail. The last
                    // item's divider is turned off.
                    commentAdapter.setComments(comments, bookDetail.isCommentMore(), bookDetail.getId());
                    commentAdapter.setShowLastDivider(false);
                    commentList.setOnItemClickListener(new CommentClickListener(this));
                } else {
                    commentLayout.setVisibility(View.GONE);
                    allCommentView.setVisibility(View.GONE);
                    commentCountLabel.setVisibility(View.GONE);
                    noCommentLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds the offer text, then applies spans to it. For example, with vipPrice 80 and
     * wholePrice 100, preStr is "全本特惠80塔豆/" (9 chars), and the full string adds "100塔豆 #" for 16
     * chars in total. With a null vipPrice, preStr already holds the whole price, and nothing
     * extra is appended before " #".
     */
    private void setWholeBuyPrice(Integer vipPrice, int wholePrice) {
        String preStr = "";
        if (vipPrice == null) {
            preStr = "全本特惠" + wholePrice + "塔豆";
        } else {
            preStr = "全本特惠" + vipPrice + "塔豆/";
        }
        String str = preStr + (vipPrice == null ? "" : (wholePrice + "塔豆")) + " #";
        SpannableString ss = new SpannableString(str);
        // Strikethrough and 0.8x size cover from the end of preStr up to just before " #". In the
        // 80/100 example that is chars 9 to 14, "100塔豆". With a null vipPrice the range is 9 to 9,
        // which is empty, so nothing is struck.
        ss.setSpan(new StrikethroughSpan(), preStr.length(), str.length() - "#".length() - " ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.8f), preStr.length(), str.length() - "#".length() - " ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Replaces the trailing "#" (the last char) with the discount drawable, aligned to the
        // text baseline. The space before it separates the icon from the price.
        ss.setSpan(new ImageSpan(this, R.drawable.book_info_discount, ImageSpan.ALIGN_BASELINE), str.length() - "#".length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        wholeBuyView.setText(ss);
    }

    private void setIntro(String intro) {
        detailText.setText(intro);
        // Posted so IntroTruncateRunnable runs on a later main-thread pass, after the new intro is
        // set on detailText.
        detailText.post(new IntroTruncateRunnable(this));
    }

    private void initScroll() {
        // Parks the toolbar title 1000 px above its layout position. The scroll listener attached
        // next is the only hook this method adds.
        titleView.setTranslationY(-1000);
        scrollLayout.setOnScrollListener(new BookInfoScrollListener(this));
    }

    /**
     * Finds and wires every view in one pass. addAdViews, bindBookInfo and setStatusState all
     * assume this has already run, because they use these fields without null checks.
     */
    private void initViews() {
        // Created first, because saveBookInfo and loadReadChapter both read it.
        readingHistoryDao = new ReadingHistoryDao();
        backView = findViewById(R.id.back_iv);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.book_info_title);
        rewardView = findViewById(R.id.book_info_reward);
        rewardView.setOnClickListener(this);
        shareView = findViewById(R.id.book_info_share);
        shareView.setOnClickListener(this);
        toolbarDivider = findViewById(R.id.toobar_divider);

        adView = findViewById(R.id.view_adview);
        // The ad image and tip are looked up inside adView, not the whole window.
        adImage = (ImageView) adView.findViewById(R.id.adview_iv);
        adTip = (TextView) adView.findViewById(R.id.adview_tip);

        headerLayout = (LinearLayout) findViewById(R.id.book_info_header);

        coverView = (ImageView) findViewById(R.id.book_info_cover);
        coverView.setOnClickListener(this);
        specialFreeView = (ImageView) findViewById(R.id.book_info_special_free);
        nameView = (TextView) findViewById(R.id.book_info_name);
        authorView = (TextView) findViewById(R.id.book_info_author);
        authorView.setOnClickListener(this);
        messageLayout = (LinearLayout) findViewById(R.id.book_info_mes);

        wordsView = (TextView) findViewById(R.id.book_info_words);
        priceView = (TextView) findViewById(R.id.book_info_price);
        categoryLayout = (LinearLayout) findViewById(R.id.book_info_category);
        firstCategoryView = (TextView) findViewById(R.id.book_info_first_category);
        firstCategoryView.setOnClickListener(this);
        secondCategoryView = (TextView) findViewById(R.id.book_info_second_category);
        secondCategoryView.setOnClickListener(this);
        noDiscountView = findViewById(R.id.book_info_nodiscount);
        wholeBuyView = (TextView) findViewById(R.id.book_info_whole_buy);
        wholeBuyView.setOnClickListener(this);
        popularityView = (TextView) findViewById(R.id.book_info_popularity);


        outOfDateLayout = (RelativeLayout) findViewById(R.id.out_of_date_view);
        onlineNoticeButton = (Button) findViewById(R.id.online_notice);
        readingLayout = (LinearLayout) findViewById(R.id.reading_view);
        readingList = (NotScrollListView) findViewById(R.id.reading_lv);
        commentCountView = (TextView) findViewById(R.id.comment_count);

        aboutLayout = (LinearLayout) findViewById(R.id.book_about_view);
        commentNumView = (TextView) findViewById(R.id.book_info_commentnum);
        commentNumLayout = (LinearLayout) findViewById(R.id.book_info_commentnum_ll);
        commentNumLayout.setOnClickListener(this);
        readingRateView = (TextView) findViewById(R.id.book_info_readingRate);

        detailLayout = (RelativeLayout) findViewById(R.id.book_info_detail_rl);
        detailLayout.setOnClickListener(this);
        detailText = (TextView) findViewById(R.id.book_info_detail_tv);
        detailExpandIcon = (ImageView) findViewById(R.id.book_info_detail_expand_iv);
        detailDivider = findViewById(R.id.divider_detail);
        dirLayout = (LinearLayout) findViewById(R.id.book_info_dir_ll);
        dirLayout.setOnClickListener(this);
        chapterNumView = (TextView) findViewById(R.id.book_info_chapternum);
        statusText = (TextView) findViewById(R.id.book_info_status);
        newChapterLayout = (LinearLayout) findViewById(R.id.book_info_newchapter_ll);
        newChapterView = (TextView) findViewById(R.id.book_info_new_chapter);
        chapterVipIcon = (ImageView) findViewById(R.id.book_info_chapter_vip);

        allCommentView = (TextView) findViewById(R.id.book_info_all_comment);
        allCommentView.setOnClickListener(this);
        commentCountLabel = (TextView) findViewById(R.id.book_info_comment_count);
        commentLayout = (LinearLayout) findViewById(R.id.book_info_comment_ll);
        commentList = (NotScrollListView) findViewById(R.id.book_info_comment_lv);
        commentMoreLayout = (LinearLayout) findViewById(R.id.book_info_comment_more);
        commentMoreView = (TextView) findViewById(R.id.comment_more);
        commentMoreView.setOnClickListener(this);
        commentAllView = (TextView) findViewById(R.id.comment_all);
        commentAllView.setOnClickListener(this);
        commentDivider = findViewById(R.id.book_info_comment_divider);
        noCommentLayout = (LinearLayout) findViewById(R.id.book_info_no_comment);
        writeCommentButton = (Button) findViewById(R.id.book_info_write_comment);
        writeCommentButton.setOnClickListener(this);

        bottomLayout = (LinearLayout) findViewById(R.id.book_info_bottom);
        downloadLayout = (LinearLayout) findViewById(R.id.book_info_download);
        downloadLayout.setOnClickListener(this);
        readView = (TextView) findViewById(R.id.book_info_read);
        readView.setOnClickListener(this);
        addBookstoreView = (TextView) findViewById(R.id.book_info_add_bookstore);
        addBookstoreView.setOnClickListener(this);


        noticeLayout = (LinearLayout) findViewById(R.id.notice);
        noticeText = (AutoScrollTextView) findViewById(R.id.book_info_notice);
        noticeDivider = findViewById(R.id.divider);
        noticeText.setOnClickListener(this);

        scrollLayout = (ScrollableLayout) findViewById(R.id.book_info_sl_root);
        statusView = (TDStatusView) findViewById(R.id.book_info_status_view);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.book_info_ptr);
        // Makes this activity decide, through checkCanDoRefresh and onRefreshBegin, when a pull
        // may start and what it reloads.
        ptrLayout.setPtrHandler(this);

        viewPager = (ViewPager) findViewById(R.id.book_info_vp);

        fragments = new ArrayList<>();
        // Both fragments get the same bookId and dadianKey. They differ only in the index
        // argument, 0 or 1, which matches their tab positions.
        firstFragment = BookEndFragment.newInstance(bookId, 0, dadianKey);
        secondFragment = BookEndFragment.newInstance(bookId, 1, dadianKey);
        fragments.add(firstFragment);
        fragments.add(secondFragment);

        BookInfoPagerAdapter adapter = new BookInfoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        tabStrip = (TaduTabStrip) findViewById(R.id.book_info_slidingtab);
        tabStrip.setViewPager(viewPager);
        // Page changes reach onPageSelected through the tab strip, which swaps the scroll
        // container and reports the tab event.
        tabStrip.setOnPageChangeListener(this);
        tabDetailDivider = findViewById(R.id.book_info_slidingtab_detail);

        statusView.setOnStatusListener(new BookInfoStatusListener(this));
        viewPager.setCurrentItem(0);
        // Matches setCurrentItem(0), so the outer ScrollableLayout first hands scrolling to the
        // first fragment. onPageSelected keeps this in step afterwards.
        scrollLayout.getHelper().setScrollableContainer(fragments.get(0));

        newAdLayout = findViewById(R.id.adview_ll_new);
        // addAdViews depends on these two containers being found here.
        adRootLayout = (ViewGroup) findViewById(R.id.layout_ad_root);
        extraAdRootLayout = (ViewGroup) findViewById(R.id.layout_ad_extra_root);
        // Runs last, because it needs titleView and scrollLayout already assigned.
        initScroll();
    }

    @Override
    public void onClickNoCombo(View v) {
        // The base class handles the click first. The switch below then dispatches on the clicked
        // view's id, and ids not listed are ignored.
        super.onClickNoCombo(v);
        switch (v.getId()) {
            case R.id.book_info_author:
                if (bookDetail != null) {
                    AnalyticsEvents.reportEventNoCallback("bookdetail_authorPage");
                    AnalyticsEvents.reportEvent("bookdetail_author");
                    openPopBrowser(AppUtils2.toAbsoluteUrl(bookDetail.getAuthorUrl()));
                }
                break;
            case R.id.book_info_cover:
                AnalyticsEvents.reportEventNoCallback("bookdetail_pic_reader");
                openReader();
                break;
            case R.id.book_info_dir_ll: {
                // Passes 6 in night mode and 0 otherwise as themeNum. Fetching the directory
                // starts before the directory screen opens.
                int themeNum = AppPreferences.isNightMode() ? 6 : 0;
                AnalyticsEvents.reportEvent("bookdetail_catalog");
                BookShelfDao dao = new BookShelfDao();
                BookDirectoryCache cache = new BookDirectoryCache();
                cache.fetchDirectory(this, bookId);
                Bundle bundle = new Bundle();
                String bookName = bookDetail.getTitle();
                bundle.putString("bookName", bookName);//设置书名
                bundle.putString("bookId", bookId);
                bundle.putInt("themeNum", themeNum);
                // queryBookById may return a book with no chapter info, or no book at all. Any
                // exception there is caught, and the bundle is simply sent without chapterNum.
                try {
                    bundle.putInt("chapterNum", dao.queryBookById(bookId).getChapterInfo().getChapterNum());
                } catch (Exception e) {
                }
                bundle.putBoolean("isFromBookActivity", false);

                Intent intent = new Intent(this, MyDirMarkActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.book_info_newchapter_ll:
                if (bookDetail != null) {
                    AnalyticsEvents.reportEvent("bookdetail_newestchapter");
                    // Opens the newest chapter by number and id, with offset 0 and total size -1.
                    AppDialogHelper.openBookReader(this,
                            bookId, bookDetail.getNewPartNum(), bookDetail.getNewPartId(), 0, -1, false);
                }
                break;
            case R.id.book_info_detail_rl:
                if (bookDetail != null) {
                    String intro = bookDetail.getIntro();
                    // The expand icon's visibility is the only state flag. GONE means the intro is
                    // expanded, so this branch collapses it to 4 lines and shows the icon.
                    // Otherwise the full intro is shown with no line limit and the icon is hidden.
                    if (detailExpandIcon.getVisibility() == View.GONE) {
                        if (!TextUtils.isEmpty(cachedIntro)) {
                            detailText.setText(cachedIntro);
                        } else {
                            detailText.setText(intro);
                        }
                        detailText.setMaxLines(4);
                        detailExpandIcon.setBackgroundResource(R.drawable.book_info_detail_expand);
                        detailExpandIcon.setVisibility(View.VISIBLE);
                    } else {
                        detailText.setMaxLines(Integer.MAX_VALUE);
                        detailText.setText(intro);
                        detailExpandIcon.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.book_info_first_category:
                if (bookDetail != null) {
                    AnalyticsEvents.reportEvent("bookdetail_category");
                    Intent i = new Intent(this, CategoryBookListActivity.class);
                    i.putExtra("mTitle", bookDetail.getCategoryName());
                    i.putExtra("id", bookDetail.getCategoryId());
                    startActivity(i);
                }
                break;
            // Unlike the first-category click, this also passes the sub-category title and id.
            case R.id.book_info_second_category:
                if (bookDetail != null) {
                    AnalyticsEvents.reportEvent("bookdetail_category");
                    Intent j = new Intent(this, CategoryBookListActivity.class);
                    j.putExtra("mTitle", bookDetail.getCategoryName());
                    j.putExtra("id", bookDetail.getCategoryId());
                    j.putExtra("mSubTitle", bookDetail.getCategoryNextName());
                    j.putExtra("subId", bookDetail.getCategoryNextId());
                    startActivity(j);
                }
                break;
            case R.id.book_info_whole_buy: {
                Intent intent = new Intent(this, WholeBookBuyActivity.class);
                intent.putExtra("wholebookbuy_id", bookId);
                startActivity(intent);
                break;
            }
            case R.id.book_info_add_bookstore:
                AnalyticsEvents.reportEventNoCallback("bookdetail_addtoBookshelf");
                // Only a book not on the shelf (status -1) is added. Any other status just shows
                // the repeat toast.
                if (getBookshelfStatus(bookId) == -1) {
                    new UserActions().addToBookshelf(this, bookId, true, new AddedToShelfCallback(this));
                } else {
                    AppUtils2.showToast(getString(R.string.book_add_bookshelf_repeat), false);
                }
                break;
            case R.id.book_info_download: {
                AnalyticsEvents.reportEventNoCallback("bookdetail_download");
                Intent downloadIntent = new Intent(this, BatchDownloadActivity.class);
                downloadIntent.putExtra("bookId", bookId);
                startActivity(downloadIntent);
                break;
            }
            case R.id.book_info_read:
                AnalyticsEvents.reportEventNoCallback("bookdetail_reader");
                openReader();
                break;
            case R.id.comment_more:
                AnalyticsEvents.reportEvent("bookdetail_morebookreview");
                // Increments before requesting, so the page numbers asked for are 1, 2, 3 and so
                // on, until resetAndStopRefresh sets the counter back to 0.
                commentPage++;
                requestComments(commentPage);
                break;
            case R.id.book_info_reward:
                if (bookDetail != null) {
                    // Runs first so chapterId is current when it is appended to the tip URL.
                    loadReadChapter(bookId);
                    AnalyticsEvents.reportEvent("bookdetail_reward");
                    openPopBrowser(AppUtils2.toAbsoluteUrl(bookDetail.getTipUrl() + "&chapterId=" + chapterId));
                }
                break;
            case R.id.book_info_all_comment:
                if (bookDetail != null) {
                    AnalyticsEvents.reportEventNoCallback("bookdetail_bookreview");
                    AnalyticsEvents.reportEvent("bookdetail_bookreview");
                    openPopBrowser(AppUtils2.toAbsoluteUrl(bookDetail.getCommentUrl()));
                }
                break;
            // Goes to the same comment URL and reports the same events as the all-comment header
            // and the comment-count row.
            case R.id.comment_all:
                if (bookDetail != null) {
                    AnalyticsEvents.reportEventNoCallback("bookdetail_bookreview");
                    AnalyticsEvents.reportEvent("bookdetail_bookreview");
                    openPopBrowser(AppUtils2.toAbsoluteUrl(bookDetail.getCommentUrl()));
                }
                break;
            case R.id.book_info_commentnum_ll:
                if (bookDetail != null) {
                    AnalyticsEvents.reportEventNoCallback("bookdetail_bookreview");
                    AnalyticsEvents.reportEvent("bookdetail_bookreview");
                    openPopBrowser(AppUtils2.toAbsoluteUrl(bookDetail.getCommentUrl()));
                }
                break;
            case R.id.book_info_write_comment: {
                AnalyticsEvents.reportEvent("bookdetail_writebookreview");
                Intent i = new Intent(BookInfoActivity.this, AddCommentActivity.class);
                // Uses the id from bookDetail, not the bookId field.
                i.putExtra("bookId", bookDetail.getId());
                i.putExtra("type", 1);
                startActivity(i);
                break;
            }
            case R.id.back_iv:
                AnalyticsEvents.reportEvent("bookdetail_return");
                finish();
                break;
            case R.id.comment_count:
                if (bookDetail != null) {
                    openPopBrowser(AppUtils2.toAbsoluteUrl(bookDetail.getCommentUrl()));
                }
                break;
            case R.id.book_info_share:
                if (bookDetail != null) {
                    AnalyticsEvents.reportEvent("bookdetail_share");
                    SharePopupWindow sharePopupWindow = new SharePopupWindow(this, bookDetail.getTitle(), bookDetail.getIntro(), bookDetail.getCoverImage(), bookDetail.getHbookDetailUrl(), "", 0, -3, 0);
                    sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;

            case R.id.book_info_notice:
                // Dispatches the notice URL through the router only when one is present.
                if (bookInfoData.getNoticeMessage().getMsUrl() != null) {
                    AnalyticsEvents.reportEvent("bookdetail_operation");
                    RouteDispatcher.dispatch(bookInfoData.getNoticeMessage().getMsUrl(), this);
                }
                break;

            case R.id.online_notice:
                if (noticeSubmitted) {
                    // Once a notice has been submitted, clicks only report the network state.
                    // Otherwise a new request is sent, and its result goes to BookNotifyCallback.
                    if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                        AppUtils2.showCenterToast("网络异常，请检查网络", false);
                    } else {
                        AppUtils2.showCenterToast("已通知小编", false);
                    }
                } else {
                    ApiClient.getInstance().create(BookCommentApi.class).addUserNotice(bookId)
                            .compose(RequestScheduler.applySchedulers())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new BookNotifyCallback(this, this));
                }
                break;

            default:
                break;
        }
    }

    // 1 when the book is on the bookshelf, otherwise -1
    public int getBookshelfStatus(String bookId) {
        // Collapses the index from BookshelfManager to 1 for any value other than -1. For example,
        // index 0 becomes 1. An exception from the manager leaves the status at -1, meaning not on
        // the shelf.
        int status = -1;
        try {
            status = BookshelfManager.getInstance().indexOf(bookId);
        } catch (Exception e) {

        }
        if (status != -1) {
            status = 1;
        }
        return status;
    }

    private void openReader() {
        // A shelf record opens at its saved chapter number, id, offset and total size. Otherwise
        // the reader opens at chapter 0 with an empty chapter id, offset 0 and total size -1.
        BookInfo bookInfo = new BookShelfDao().queryBookById(bookId);
        if (bookInfo != null) {
            AppDialogHelper.openBookReader(this, bookInfo.getBookId(),
                    bookInfo.getChapterInfo().getChapterNum(), bookInfo.getChapterInfo().getChapterId(),
                    bookInfo.getChapterInfo().getChapterOffset(), bookInfo.getChapterTotalSize(), false);

        } else {
            AppDialogHelper.openBookReader(this, bookId, 0, "", 0, -1, false);
        }
    }

    /**
     * First resets to the overlay state: status view visible, bottom bar gone, share and reward
     * buttons invisible. Only STATE_CONTENT reverses these changes. An unknown code keeps the
     * reset and leaves the status view's current status unchanged.
     */
    public void setStatusState(int state) {
        statusView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        shareView.setVisibility(View.INVISIBLE);
        rewardView.setVisibility(View.INVISIBLE);
        // STATE_EMPTY shows STATUS_ERROR, STATE_ERROR shows STATUS_LOADING, STATE_LOADING shows
        // STATUS_LOADING2, and STATE_NETWORK_ERROR shows STATUS_OFFLINE.
        switch (state) {
            case STATE_EMPTY:
                statusView.setStatus(TDStatusView.STATUS_ERROR);
                break;
            case STATE_CONTENT:
                shareView.setVisibility(View.VISIBLE);
                rewardView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                // Relies on isPreview from the last bindBookInfo call, so a bind should come
                // before this state for a preview book.
                bottomLayout.setVisibility(isPreview ? View.GONE : View.VISIBLE);
                break;
            case STATE_ERROR:
                statusView.setStatus(TDStatusView.STATUS_LOADING);
                break;
            case STATE_LOADING:
                statusView.setStatus(TDStatusView.STATUS_LOADING2);
                break;
            case STATE_NETWORK_ERROR:
                statusView.setStatus(TDStatusView.STATUS_OFFLINE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Hands the outer scroll to the newly visible fragment, then reports which tab was chosen.
        // Positions other than 0 and 1 are not reported.
        scrollLayout.getHelper().setScrollableContainer(fragments.get(position));
        if (position == 0) {
            AnalyticsEvents.reportEvent("bookdetail_relatedbook_tab");
        } else if (position == 1) {
            AnalyticsEvents.reportEvent("bookdetail_relatedbooklist_tab");
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void resetAndStopRefresh() {
        // Sets the comment paging back to 0 and ends the pull-to-refresh animation.
        commentPage = 0;
        ptrLayout.refreshComplete();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only when the outer ScrollableLayout is already at its top and the
        // default handler agrees that the content can be pulled down.
        return scrollLayout.isScrolledToTop() ? PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) : false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Reloads only the visible fragment by calling its onVisible. This does not request book
        // info itself.
        if (viewPager.getCurrentItem() == 0) {
            firstFragment.onVisible();
        } else if (viewPager.getCurrentItem() == 1) {
            secondFragment.onVisible();
        }
    }

    /**
     * Prefers the chapter id from reading history, where a null id becomes "". Without history, a
     * shelf book supplies its saved chapter id, and a book not on the shelf gets "".
     */
    private void loadReadChapter(String bookId) {
        ReadingHistoryModel readingModel = readingHistoryDao.findByBookId(bookId);
        if (readingModel != null) {
            chapterId = readingModel.getBookChapterId();
            if (chapterId == null) {
                chapterId = "";
            }
        } else {
            int status = getBookshelfStatus(bookId);
            if (status == 1) {
                List<BookInfo> bookInfoList = BookshelfManager.getInstance().getBooks();
                BookInfo info;
                // Linear scan for the matching bookId. If no entry matches, chapterId keeps its
                // previous value.
                for (int i = 0; i < bookInfoList.size(); i++) {
                    info = bookInfoList.get(i);
                    if (info.getBookId().equals(bookId)) {
                        chapterId = info.getChapterInfo().getChapterId();
                        break;
                    }
                }
            } else if (status == -1) {
                chapterId = "";
            }
        }
    }

    /**
     * Serves the two prebuilt fragments from the activity's list instead of creating new ones.
     * FragmentPagerAdapter calls getItem only for a fragment that is not already attached.
     */
    public class BookInfoPagerAdapter extends FragmentPagerAdapter {

        public BookInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for a position past the list's end.
            if (getCount() > position) {
                return (Fragment) fragments.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            // Reports 0 pages while the list is null.
            if (fragments == null)
                return 0;
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is the similar-books tab. Every other position gets the book-list title.
            return position == 0 ? "相似推荐" : "关联书单";
        }
    }
}
