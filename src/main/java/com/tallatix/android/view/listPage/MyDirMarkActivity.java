/*
 * Shows a book's directory and bookmarks as two swipeable pages under a tab strip, with a back
 * button, a sort-order toggle and an ad WebView that loads a local asset page. onCreate reads the
 * Intent extras into fields, and initViews then copies them into each fragment's arguments and
 * sets the title. The toggle stores a per-book "asc" or "desc" preference and makes the directory
 * fragment reload. It does this from the network when connected, and by calling populateDirectory
 * with null when offline. The order controls appear only on the directory page and stay hidden
 * entirely when fromMyBookActivity is set. The enter and exit transitions depend on which screen
 * opened this one.
 */
package com.tallatix.android.view.listPage;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.TaduTabStrip;
import com.tallatix.android.view.listPage.adapter.DirMarkPagerAdapter;
import com.tallatix.android.view.listPage.catalog.BookmarkFragment;
import com.tallatix.android.view.listPage.catalog.DirectoryFragment;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;

/**
 * 目录书签活动
 *
 */
@SuppressLint("NewApi")
public class MyDirMarkActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * These keys serve both for the incoming extras and for the fragment argument bundles.
     */
    public static final String KEY_BOOK_NAME = "bookName";

    public static final String KEY_BOOK_ID = "bookId";

    public static final String KEY_CHAPTER_NUM = "chapterNum";

    public static final String KEY_CHAPTER_NAME = "chapterName";

    public static final String KEY_THEME_NUM = "themeNum";

    public static final String KEY_FROM_BOOK_ACTIVITY = "isFromBookActivity";

    public static final String KEY_FROM_MY_BOOK_ACTIVITY = "isFromMyBookActivity";

    public static final String KEY_BOOK_PATH = "bookPath";

    public static final String KEY_HAS_TOC = "has_toc";

    private boolean fromMyBookActivity = false;
    private String bookPath = "";
    private String bookId = "";
    private String bookName = "";
    private String chapterName = "";
    /**
     * One-based. readArguments turns a missing or zero value into 1.
     */
    private int chapterNum = 1;
    private boolean fromBookActivity = false;
    private int themeNum = 0;
    private boolean hasToc;// 是否有目录
    private ViewPager viewPager;

    private TaduTabStrip tabStrip;

    private ImageView backIcon;

    private TextView bookNameText;

    /**
     * Index 0 holds the directory fragment and index 1 the bookmark fragment; onPageSelected
     * relies on this order.
     */
    private ArrayList<Fragment> fragments;

    private BookmarkFragment bookmarkFragment;

    private DirectoryFragment catalogFragment;

    private TextView orderText;

    private ImageView orderIcon;

    private Bundle arguments;

    WebView adWebView;

    private TDStatusView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setEnableStartMultiPageWithShortTime(false);

        setSwipeBackEnable(false);

        setComeFromFullscreenTheme();

        setContentView(R.layout.activity_dirmark_layout);

        // The extras must be read before initViews, which copies them into the fragments and the
        // title.
        arguments = getIntent().getExtras();

        readArguments(arguments);

        initViews();

        // finish applies a matching exit animation only for these same two sources.
        if (fromBookActivity || fromMyBookActivity) {
            overridePendingTransition(R.anim.anim_mylist_enter, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
        }

        AnalyticsEvents.reportEventNoCallback("catalogue_display");
        // Starts on the directory page.
        viewPager.setCurrentItem(0);
    }

    private void readArguments(Bundle arguments) {
        // With no extras, every field keeps its default. Bundle.getString returns null for a
        // missing key, so an unsent string extra replaces the empty-string default with null.
        if (arguments != null) {
            bookName = arguments.getString(KEY_BOOK_NAME);
            bookId = arguments.getString(KEY_BOOK_ID);
            chapterNum = arguments.getInt(KEY_CHAPTER_NUM);
            // getInt yields 0 for a missing key, so an absent value and an explicit 0 both become
            // chapter 1.
            if (chapterNum == 0) {
                chapterNum = 1;
            }
            chapterName = arguments.getString(KEY_CHAPTER_NAME);
            themeNum = arguments.getInt(KEY_THEME_NUM);
            fromBookActivity = arguments.getBoolean(KEY_FROM_BOOK_ACTIVITY);
            fromMyBookActivity = arguments.getBoolean(KEY_FROM_MY_BOOK_ACTIVITY);
            bookPath = arguments.getString(KEY_BOOK_PATH);
            hasToc = arguments.getBoolean(KEY_HAS_TOC, false);
        }
    }

    private void initViews() {
        statusView = (TDStatusView) findViewById(R.id.status_view);
        viewPager = (ViewPager) findViewById(R.id.mydirectorymark_layout_viewpager);
        adWebView = (WebView) findViewById(R.id.mydirectorymark_layout_ad_wv);

        // The transparent background lets the activity show through wherever the page draws
        // nothing.
        adWebView.setBackgroundColor(Color.TRANSPARENT);
        initWebView();

        fragments = new ArrayList<Fragment>();
        // The directory fragment gets the chapter name, chapter number and table-of-contents flag;
        // the bookmark bundle below omits those three.
        Bundle catalogArgs = new Bundle();
        catalogArgs.putString(KEY_BOOK_ID, bookId);
        catalogArgs.putBoolean(KEY_FROM_BOOK_ACTIVITY, fromBookActivity);
        catalogArgs.putBoolean(KEY_HAS_TOC, hasToc);
        catalogArgs.putString(KEY_CHAPTER_NAME, chapterName);
        catalogArgs.putInt(KEY_CHAPTER_NUM, chapterNum);
        catalogArgs.putInt(KEY_THEME_NUM, themeNum);
        catalogArgs.putBoolean(KEY_FROM_MY_BOOK_ACTIVITY, fromMyBookActivity);
        catalogArgs.putString(KEY_BOOK_PATH, bookPath);

        catalogFragment = DirectoryFragment.newInstance(catalogArgs);
        bookmarkFragment = new BookmarkFragment();
        Bundle bookmarkArgs = new Bundle();
        bookmarkArgs.putString(KEY_BOOK_ID, bookId);
        bookmarkArgs.putBoolean(KEY_FROM_BOOK_ACTIVITY, fromBookActivity);
        bookmarkArgs.putInt(KEY_THEME_NUM, themeNum);
        bookmarkArgs.putBoolean(KEY_FROM_MY_BOOK_ACTIVITY, fromMyBookActivity);
        bookmarkArgs.putString(KEY_BOOK_PATH, bookPath);

        bookmarkFragment.setArguments(bookmarkArgs);
        fragments.add(catalogFragment);
        fragments.add(bookmarkFragment);

        viewPager.setAdapter(new DirMarkPagerAdapter(getSupportFragmentManager(), fragments));

        tabStrip = (TaduTabStrip) findViewById(R.id.tab_strip);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);

        backIcon = (ImageView) findViewById(R.id.mydirectorymark_title_back_iv);
        backIcon.setOnClickListener(this);
        bookNameText = (TextView) findViewById(R.id.mydirectorymark_bookname_tv);
        bookNameText.setText(bookName);
        orderText = (TextView) findViewById(R.id.mydirectorymark_title_order);
        orderIcon = (ImageView) findViewById(R.id.mydirectorymark_order_iv);

        // The label names the order a tap switches to. Under "asc" it reads 倒序 (reverse order)
        // with the matching icon. A stored value other than "asc" or "desc" leaves the layout's
        // own label and icon. When fromMyBookActivity is set, both controls are hidden and get no
        // click listener.
        if (!fromMyBookActivity) {
            String order = AppPreferences.getDirOrder(bookId, "asc");
            orderText.setOnClickListener(this);
            if ("asc".equals(order)) {
                orderText.setText("倒序");
                orderIcon.setImageResource(R.drawable.dir_dao_icon);
            } else if ("desc".equals(order)) {
                orderText.setText("正序");
                orderIcon.setImageResource(R.drawable.dir_zheng_icon);
            }
        } else {
            orderText.setVisibility(View.GONE);
            orderIcon.setVisibility(View.GONE);
        }
    }

    private void initWebView() {

        // JavaScript and DOM storage are enabled for the local page loaded below; form data is not
        // saved and no zoom controls are shown.
        adWebView.getSettings().setJavaScriptEnabled(true);
        adWebView.getSettings().setSaveFormData(false);
        adWebView.getSettings().setBuiltInZoomControls(false);
        adWebView.requestFocusFromTouch();
        adWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        adWebView.getSettings().setDomStorageEnabled(true);
        adWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        adWebView.setVerticalScrollBarEnabled(false);
        adWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        adWebView.setWebViewClient(new MyDirMarkWebViewClient(this));
        adWebView.loadUrl("file:///android_asset/ad/advertising.html");
    }

    /**
     * 显示状态视图
     */
    public void showStatus(int status) {
        // Status 80 also replaces the title with the book_offline string before the status is
        // passed on.
        if (status == 80) {
            bookNameText.setText(getResources().getString(R.string.book_offline));
        }
        statusView.setStatus(status);
    }

    /**
     * 设置是否显示正倒序
     */
    public void setOrderVisible(boolean orderVisible) {
        // INVISIBLE, unlike GONE, keeps the views' layout space, so the surrounding layout does
        // not shift between pages.
        orderText.setVisibility(orderVisible ? View.VISIBLE : View.INVISIBLE);
        orderIcon.setVisibility(orderVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mydirectorymark_title_back_iv:
            finish();
            break;
        case R.id.mydirectorymark_title_order:
            // Flips the stored order, and the label then names the new opposite order. For
            // example, "asc" becomes "desc" and the label reads 正序.
            if (!fromMyBookActivity) {
                String order = AppPreferences.getDirOrder(bookId, "asc");
                if ("asc".equals(order)) {
                    AnalyticsEvents.reportEvent("catalog_invertedorder");
                    orderText.setText("正序");
                    orderIcon.setImageResource(R.drawable.dir_zheng_icon);
                    AppPreferences.setDirOrder(bookId, "desc");
                } else if ("desc".equals(order)) {
                    AnalyticsEvents.reportEvent("catalog_positiveorder");
                    orderText.setText("倒序");
                    orderIcon.setImageResource(R.drawable.dir_dao_icon);
                    AppPreferences.setDirOrder(bookId, "asc");
                }
                // When offline, the cast on null picks the populateDirectory overload that takes a
                // BookDirectoryList.
                if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                    catalogFragment.refreshList();
                } else {
                    catalogFragment.populateDirectory((BookDirectoryList) null);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish, so the override sets the closing animation. Other sources
        // keep the default transition.
        if ((fromBookActivity || fromMyBookActivity)) {
            overridePendingTransition(R.anim.slide_out_left, R.anim.anim_mylist_exit);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Only page 0 shows the order controls, and page 1 makes them INVISIBLE. When
        // fromMyBookActivity is set they are not touched, so they stay GONE as initViews left
        // them.
        boolean orderVisible = (arg0 == 0);
        if (!fromMyBookActivity) {
            setOrderVisible(orderVisible);
        }
        if (arg0 == 0) {
            AnalyticsEvents.reportEvent("catalog_catalog");
        } else {
            AnalyticsEvents.reportEvent("catalog_bookmark");
        }
    }
}
