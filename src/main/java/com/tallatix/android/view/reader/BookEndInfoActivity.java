/*
 * Book end page: onCreate sets the layout, registers with FlipScreenBehavior, reports a show
 * event, wires all views, shows the loading status and inserts an ad view, in that order. Two tab
 * fragments, similar books and book lists, sit in a ViewPager inside a ScrollableLayout, and the
 * selected page decides which fragment the root scroll drives. bindPageData fills the header
 * sections (serial state, operation text, comments, community questions, author's other books)
 * from a BookEndPageData. Until that data arrives, taps on the operation text do nothing. Back and
 * destroy may also close the reader through BookActivity's static instance.
 */
package com.tallatix.android.view.reader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.ad.sdk.view.TDBookEndAdvertView;
import com.tallatix.android.component.router.RouteDispatcher;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.behavior2.FlipScreenBehavior;
import com.tallatix.android.model.json.BookEndPageData;
import com.tallatix.android.model.json.CommentInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.AddCommentActivity;
import com.tallatix.android.view.bookstore.adapter.BookendCommentAdapter;
import com.tallatix.android.view.bookstore.yutang.YuTangActivity;
import com.tallatix.android.view.customControls.AutoScrollTextView;
import com.tallatix.android.view.customControls.HorizontalListView;
import com.tallatix.android.view.customControls.ScrollableLayout;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.TaduTabStrip;
import com.tallatix.android.view.customControls.TransparentImageView;
import com.tallatix.android.view.reader.bookend.BookEndTabFragment;
import com.tallatix.android.view.reader.bookend.LazyLoadFragment;
import com.tallatix.android.view.reader.view.fontdialog.BookListAdapter;
import com.tallatix.android.view.reader.view.fontdialog.CommunityAdapter;
import com.tallatix.android.view.reader.view.fontdialog.SingleBookAdapter;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BookEndInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ScrollableLayout.OnScrollListener {

    public static final String EXTRA_BOOK_ID = "bookId";
    public static final String EXTRA_CHAPTER_ID = "chapterId";
    public static final String EXTRA_BOOK_END_INFO = "bookEndInfo";
    public static final String EXTRA_INDEX = "index";
    /**
     * Uses the same key string as EXTRA_BOOK_ID, so both constants read and write the same intent
     * extra.
     */
    public static final String EXTRA_BOOK_ID_COPY = "bookId";
    public static final String EXTRA_BOOK_NAME = "bookName";
    public static final String EXTRA_BOOK_COVER = "bookCover";

    /**
     * Codes for setStatus: STATE_SMALL shows the error status, STATE_HIDDEN hides the view and
     * STATE_LARGE shows loading.
     */
    public static final int STATE_SMALL = 0;    //显示小图标
    public static final int STATE_HIDDEN = 1;   //隐藏
    public static final int STATE_LARGE = 2;    //显示大图标

    String bookId;
    String chapterId;

    private TDStatusView statusView;
    /**
     * Set true in onCreate and not reset anywhere in this class.
     */
    public boolean created = false;

    private View adviewLayout;  //广告区所在布局
    private View adview;        //为广告区
    private ImageView adImage;
    private TextView adTip;

    private View adviewLayoutNew;
    private ViewGroup adRoot;
    private ImageView headerTipImage;
    private Button writeButton;
    private TransparentImageView rewardImage;
    private LinearLayout operationLayout;
    private AutoScrollTextView operationText;
    private RelativeLayout commentLayout;
    private TextView headerCommentText;
    private RecyclerView commentRecycler;
    private LinearLayout noQuestionLayout;
    private LinearLayout yutangHeaderLayout;
    private ListView yutangListView;
    private LinearLayout yutangMoreLayout;
    private View authorOtherBooksLayout;
    private HorizontalListView authorBooksList;

    private CommunityAdapter communityAdapter;
    private BookListAdapter authorBooksAdapter;
    /**
     * Used only when the author has exactly one other book; two or more use authorBooksAdapter.
     */
    private SingleBookAdapter singleBookAdapter;// 单行的作者其他小说适配器


    private TaduTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * List order is the pager order: index 0 similar books, index 1 book lists; getPageTitle,
     * onPageSelected and the initial scroll container all rely on it.
     */
    private List<LazyLoadFragment> pageFragments;
    /**
     * Kept package-visible; onScroll passes root scroll offsets to this fragment.
     */
    BookEndTabFragment similarBookFragment;
    private BookEndTabFragment bookListFragment;

    List<CommentInfo> commentList;

    private ScrollableLayout rootScrollLayout;

    /**
     * Null until bindPageData is called, and set back to null if it is called with null.
     */
    private BookEndPageData pageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is turned off before the content view is set.
        setSwipeBackEnable(false);
        setComeFromFullscreenTheme();
        setContentView(R.layout.chapter_end_layout);
        // 添加行为统计
        FlipScreenBehavior.INSTANCE.add(this);
        AnalyticsEvents.reportEvent("EndPage_show");
        created = true;
        // initViews must run before setStatus and initAdView, because they use statusView and
        // adRoot, which it looks up.
        initViews();
        setStatus(STATE_LARGE);
        initAdView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A plain String event is posted on every resume, so String subscribers on the default bus
        // hear it each time this page comes back to the front.
        EventBus.getDefault().post("event_share_closspd");
    }

    private void initViews() {
        // Either extra may be missing and give null; bookId then goes on, null, to the fragments
        // and to AddCommentActivity.
        this.bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        this.chapterId = getIntent().getStringExtra(EXTRA_CHAPTER_ID);

        this.headerTipImage = (ImageView) findViewById(R.id.bookend_header_tip);
        this.writeButton = (Button) findViewById(R.id.bookend_write);
        // The activity is the click listener; this id is handled in the switch of onClickCombo,
        // and the share and community ids in onClickNoCombo.
        this.writeButton.setOnClickListener(this);
        this.rewardImage = (TransparentImageView) findViewById(R.id.bookend_header_reward);
        this.operationLayout = (LinearLayout) findViewById(R.id.bookend_operation_layout);
        this.operationText = (AutoScrollTextView) findViewById(R.id.bookend_operation);
        this.operationText.setOnClickListener(this);
        // shareImage is declared lower down, next to onClickNoCombo.
        this.shareImage = (TransparentImageView) findViewById(R.id.bookend_header_share);
        this.shareImage.setOnClickListener(this);
        this.commentLayout = (RelativeLayout) findViewById(R.id.bookend_comment);
        this.headerCommentText = (TextView) findViewById(R.id.bookend_header_comment);
        commentRecycler = (RecyclerView) findViewById(R.id.bookend_comment_lv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Comments scroll sideways in a single row.
        commentRecycler.setLayoutManager(linearLayoutManager);
        commentRecycler.addItemDecoration(new SpacingItemDecoration(this));

        rootScrollLayout = (ScrollableLayout) findViewById(R.id.chapter_end_sl_root);  //设置滑动监听
        // Root scroll movement is passed to onScroll below.
        rootScrollLayout.setOnScrollListener(this);

        statusView = (TDStatusView) findViewById(R.id.chapter_end_status);
        statusView.setOnStatusListener(new EndPageStatusListener(this));
        adviewLayout = findViewById(R.id.adview_ll);
        adview = findViewById(R.id.view_adview);
        adImage = (ImageView) adview.findViewById(R.id.adview_iv);
        adTip = (TextView) adview.findViewById(R.id.adview_tip);
        noQuestionLayout = (LinearLayout) findViewById(R.id.chapter_end_yutang_noquestion);
        noQuestionLayout.setOnClickListener(this);
        yutangHeaderLayout = (LinearLayout) findViewById(R.id.chapter_header_yutang_ll);
        yutangListView = (ListView) findViewById(R.id.bookend_header_yutang_lv);
        yutangMoreLayout = (LinearLayout) findViewById(R.id.chapter_end_yutang_more);
        yutangMoreLayout.setOnClickListener(this);
        authorOtherBooksLayout = findViewById(R.id.bookend_author_other_books_ll);
        authorBooksList = (HorizontalListView) findViewById(R.id.bookend_header_bookinfo_lv);
        viewPager = (ViewPager) findViewById(R.id.chapter_end_vp);
        pageFragments = new ArrayList<LazyLoadFragment>();
        similarBookFragment = BookEndTabFragment.newInstance(bookId, 0, chapterId); //0为相似书籍
        bookListFragment = BookEndTabFragment.newInstance(bookId, 1, chapterId); //1为推荐书单
        pageFragments.add(similarBookFragment);
        pageFragments.add(bookListFragment);
        BookEndPagerAdapter pagerAdapter = new BookEndPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(pagerAdapter);
        tabStrip = (TaduTabStrip) findViewById(R.id.chapter_end_slidingtab);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
        // onPageSelected only moves the scroll container when the page changes, so the container
        // for page 0 is set here directly.
        this.viewPager.setCurrentItem(0);
        rootScrollLayout.getHelper().setCurrentScrollableContainer(pageFragments.get(0));
        adviewLayoutNew = findViewById(R.id.adview_ll_new);
        adRoot = (ViewGroup) findViewById(R.id.layout_ad_root);
    }

    public void setStatus(int status) {
        // The view is made visible first; a code other than the three constants leaves it visible
        // with its previous status.
        statusView.setVisibility(View.VISIBLE);
        switch (status) {
            case STATE_SMALL:
                statusView.setStatus(TDStatusView.STATUS_ERROR);
                break;
            case STATE_HIDDEN:
                statusView.setVisibility(View.GONE);
                break;
            case STATE_LARGE:
                statusView.setStatus(TDStatusView.STATUS_LOADING);
                break;
        }
    }

    @Override
    public void onClickCombo(View v) {
        super.onClickCombo(v);
        switch (v.getId()) {
            case R.id.bookend_operation:
                // Does nothing until bindPageData has run with a non-null getMs().
                if (pageData != null && pageData.getMs() != null && pageData.getMs().getMsUrl() != null) {
                    AnalyticsEvents.reportEvent("EndPage_operation");
                    RouteDispatcher.dispatch(pageData.getMs().getMsUrl(), this);
                }
                break;
            case R.id.bookend_write:
                AnalyticsEvents.reportEvent("EndPage_writebookreview");
                // bookId may be null if the launching intent did not carry it.
                Intent addCommentIntent = new Intent(BookEndInfoActivity.this, AddCommentActivity.class);
                addCommentIntent.putExtra("bookId", bookId);
                addCommentIntent.putExtra("type", 2);
                BookEndInfoActivity.this.startActivity(addCommentIntent);
                break;
        }
    }

    /**
     * Reads pageFragments from the enclosing activity, so it must be created after that list is
     * filled, as initViews does.
     */
    public class BookEndPagerAdapter extends FragmentPagerAdapter {
        public BookEndPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // Returns null for an index at or past the fragment count.
            return getCount() > index ? (Fragment) pageFragments.get(index) : null;
        }

        @Override
        public int getCount() {
            return pageFragments == null ? 0 : pageFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int index) {
            // Every index other than 0 gets the second title.
            return index == 0 ? "相似书籍" : "推荐书单";
        }
    }

    /**
     * 安全的初始化广告视图
     */
    final void initAdView() {
        try {
            // Clearing first means a second call replaces the ad instead of stacking another one;
            // the callback hides the root on failure and shows it otherwise.
            adRoot.removeAllViews();
            TDBookEndAdvertView adView = new TDBookEndAdvertView(
                    this, isFail -> adRoot.setVisibility(isFail ? View.GONE : View.VISIBLE));
            adRoot.addView(adView);
        } catch (Exception ignored) {
        }
    }

    //服务器端数据结构
    public void bindPageData(BookEndPageData pageData) {
        // Stored before the null check, so a null argument disables operation taps while the views
        // keep what an earlier bind showed.
        this.pageData = pageData;
        if (pageData != null) {
            //数据返回后发送首屏展示数据
            FlipScreenBehavior.INSTANCE.postFirstScreenBehavior("shuJiWeiYe_display_");
            if (pageData.isSerial()) {
                headerTipImage.setBackgroundResource(R.drawable.book_end_info_wait);
            } else {
                headerTipImage.setBackgroundResource(R.drawable.book_end_info_finish);
            }
            // The listener captures this pageData; a later bind replaces it with one holding the
            // new data.
            this.rewardImage.setOnClickListener(new EndPageRewardClickListener(this, pageData));
            if (pageData.getMs() != null) {
                operationLayout.setVisibility(View.VISIBLE);
                this.operationText.setText(pageData.getMs().getMsTitle());
                // init runs before startScroll each time a title is set.
                this.operationText.init(this.getWindowManager());
                this.operationText.startScroll();
            } else {
                operationLayout.setVisibility(View.GONE);
            }

            // The comment section needs at least two comments; with fewer it is not touched here
            // and keeps whatever visibility it already had. A new adapter is made on every bind.
            if (pageData.getCommentInfo() != null && pageData.getCommentInfo().getCommentList() != null
                    && pageData.getCommentInfo().getCommentList().size() >= 2) {
                this.commentLayout.setVisibility(View.VISIBLE);
                headerCommentText.setOnClickListener(new EndPageReviewClickListener(this, pageData));
                BookendCommentAdapter commentAdapter = new BookendCommentAdapter(this);
                commentRecycler.setAdapter(commentAdapter);
                commentAdapter.loadComments(pageData.getCommentInfo().getCommentList(), bookId);
                commentAdapter.setItemClickListener(new EndPageCommentClickListener(this, pageData));
                commentAdapter.setHasMore(false);
            }

            // The community adapter is made once and reused; with no questions the placeholder
            // layout shows instead, and it also opens YuTangActivity.
            if (pageData.getCommunityInfo() != null && pageData.getCommunityInfo().size() > 0) {
                yutangHeaderLayout.setVisibility(View.VISIBLE);
                noQuestionLayout.setVisibility(View.GONE);
                if (communityAdapter == null) {
                    communityAdapter = new CommunityAdapter(this);
                    yutangListView.setAdapter(communityAdapter);
                }
                communityAdapter.setData(pageData.getCommunityInfo());
                communityAdapter.setHasMore(false);
                yutangListView.setOnItemClickListener(new EndPageCommunityItemClickListener(this, pageData));
            } else {
                yutangHeaderLayout.setVisibility(View.GONE);
                noQuestionLayout.setVisibility(View.VISIBLE);
            }
            if (pageData.getAuthorOtherBooks() != null && pageData.getAuthorOtherBooks().size() > 0) {
                authorOtherBooksLayout.setVisibility(View.VISIBLE);
                // Both book adapters are created lazily and reused, and the list is switched to
                // the right one on every bind, since the count can change between binds.
                if (pageData.getAuthorOtherBooks().size() == 1) {// 只有一本其他小说,用单行布局
                    if (singleBookAdapter == null) {
                        singleBookAdapter = new SingleBookAdapter(this, 1);
                    }
                    authorBooksList.setAdapter(singleBookAdapter);
                    singleBookAdapter.setBooks(pageData.getAuthorOtherBooks());
                } else {
                    if (authorBooksAdapter == null) {// 多本其他小说
                        authorBooksAdapter = new BookListAdapter(this);
                    }
                    authorBooksList.setAdapter(authorBooksAdapter);
                    authorBooksAdapter.setBooks(pageData.getAuthorOtherBooks());
                }
                // The click listener is replaced on every bind so it holds the latest pageData.
                authorBooksList.setOnItemClickListener(new EndPageAuthorBookClickListener(this, pageData));
            } else {
                authorOtherBooksLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Assigned in initViews.
     */
    private TransparentImageView shareImage;

    @Override
    public void onClickNoCombo(View v) {
        super.onClickNoCombo(v);
        switch (v.getId()) {
            case R.id.bookend_header_share:
                AnalyticsEvents.reportEvent("EndPage_share");
                try {
                    // Any exception, including a null BookActivity instance, is caught, so the tap
                    // then shows no popup.
                    AppUtils2.showBookOptionsPopup(BookActivity.getInstance().getReaderController().getBookInfo(), this, null, null, 3);
                } catch (Exception e) {
                    // 防止获取数据时Activity已经销毁
                }
                break;
            case R.id.chapter_end_yutang_noquestion:
            // Both community entries open the same page with the same from value.
            case R.id.chapter_end_yutang_more:
                AnalyticsEvents.reportEvent("EndPage_shuhuangshenqi_mainpage");
                Intent intent = new Intent(BookEndInfoActivity.this, YuTangActivity.class);
                intent.putExtra("from", 2);
                BookEndInfoActivity.this.startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnalyticsEvents.reportEvent("EndPage_back");
        // exitReader is called only when the reader activity still has an instance.
        if (BookActivity.getInstance() != null)
            BookActivity.getInstance().exitReader();
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlipScreenBehavior.INSTANCE.remove(this);
        try {
            // The reader is closed only when its menu controller's isExit flag is set; if the
            // instance or controller is null, the exception is caught and printed.
            if (BookActivity.getInstance().readerMenuController.isExit) {
                BookActivity.getInstance().exitReader();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // arg0 is the new page index into pageFragments, so root scrolling now drives that tab's
        // content.
        rootScrollLayout.getHelper().setCurrentScrollableContainer(pageFragments.get(arg0));
        if (arg0 == 0) {
            AnalyticsEvents.reportEvent("EndPage_similarbook_tab");
        } else if (arg0 == 1) {
            AnalyticsEvents.reportEvent("EndPage_booklist_tab");
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    // 根布局滚动时上报行为并同步相似书籍页的偏移
    @Override
    public void onScroll(int y, int timeGap) {
        // The key comes from this activity and uses the same prefix as the first-screen post in
        // bindPageData.
        FlipScreenBehavior.INSTANCE.scroll(y, FlipScreenBehavior.INSTANCE.createKey(this), "shuJiWeiYe_display_");
        // Only the similar-books fragment gets the offset, even while the book-list tab is shown.
        similarBookFragment.setPositionOffset(y);
    }
}
