/*
 * Font chooser for the reader. A header row offers the system font, and a FontDialog adapter lists
 * the other fonts. Results from FontListLoader arrive through the CategoryDataListener methods:
 * appendData hands the font list to FontManager and refreshes the adapter on the UI thread.
 * Pull-to-refresh and the error status view both retry through loadFonts, which checks the network
 * first. currentFontIndex tracks the chosen font, with -1 for the system font, and onPause asks
 * the open BookActivity to reload and redraw if it differs from the starting value.
 */
package com.tallatix.android.view.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.tallatix.android.common.download2.FontManager;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.StringUtils;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.SettingFontListBean;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.category.CategoryDataListener;
import com.tallatix.android.view.customControls.ProgressButton;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.pulltorefresh.PtrClassicFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrDefaultHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrHandler;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.reader.fontlist.FontListLoader;
import com.tallatix.android.view.reader.view.fontdialog.FontDialog;
import com.tallatix.mitaoread.R;

import java.lang.ref.WeakReference;

public class BookSettingFontActivity extends BaseActivity  implements View.OnClickListener, CategoryDataListener, TDStatusView.OnStatusListener, PtrHandler , FontDialog.OnFontListener {

    private View headerView;
    private ListView fontListView;
    private PtrClassicFrameLayout pullToRefreshLayout;

    private BookActivity bookActivity;

    FontDialog fontAdapter;
    TextDialog refreshDialog;
    private View maskView;
    TDStatusView statusView;
    ProgressButton actionButton;
    private FontListLoader fontLoader;
    private boolean dayMode;
    private boolean fromMyBook;

    /**
     * Adapter index of the selected font, -1 for the system font; initialFontIndex keeps the
     * starting value for the comparison in onPause.
     */
    private int currentFontIndex = -1;
    private int initialFontIndex;
    private boolean useDefaultFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setComeFromFullscreenTheme();
        setContentView(R.layout.activity_book_setting_font);
        // Sets up the FileDownloader library with this context before FontManager is registered
        // and the list loads.
        com.liulishuo.filedownloader.FileDownloader.setup(this);
        // A weak reference, so FontManager holding it does not keep a finished activity in memory;
        // release in onDestroy ends the link.
        FontManager.getInstance().registerActivity(new WeakReference<BookSettingFontActivity>(this));
        initState();
        initViews();
    }

    private void initState() {
        bookActivity = BookActivity.getInstance();
        fromMyBook = getIntent().getBooleanExtra(BookSettingActivity.EXTRA_IS_FROM_MY_BOOK, false);
        // Without an open book the day flag comes from the intent, defaulting to false; otherwise
        // it is the inverse of the reader's night mode.
        if (fromMyBook) {
            dayMode = getIntent().getBooleanExtra("isDayModel", false);
        } else {
            dayMode = !bookActivity.getSettings().isNightMode();
        }
        currentFontIndex = StringUtils.parseIndexAfterHash(AppPreferences.getTypeface());
        initialFontIndex = currentFontIndex;
        // True only when the parsed index is -1.
        useDefaultFont = !(currentFontIndex != -1);
    }

    /**
     * 初始化列表视图
     */
    private void initViews() {
        maskView = findViewById(R.id.mask);
        statusView = (TDStatusView) findViewById(R.id.status_view);
        fontListView = (ListView) findViewById(R.id.font_list_view);
        pullToRefreshLayout =  (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh_layout);
        fontLoader = new FontListLoader(this);

        fontAdapter = new FontDialog(this);
        fontAdapter.setSelectedIndex(currentFontIndex);
        // addHeaderItem must run before setAdapter, because older ListView versions reject headers
        // added afterwards.
        addHeaderItem();
        fontListView.setAdapter(fontAdapter);

        pullToRefreshLayout.setPtrHandler(this);
        statusView.setOnStatusListener(this);
        fontAdapter.setOnFontListener(this);
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        loadFonts(true);
    }

    private void addHeaderItem() {
        headerView = View.inflate(this, R.layout.item_setting_font, null);
        ImageView actionImage = (ImageView) headerView.findViewById(R.id.task_image);
        actionButton = (ProgressButton) headerView.findViewById(R.id.task_action_btn);
        // The state flag and label match: "使用中" while the system font is in use, "使用" otherwise.
        actionButton.setState(useDefaultFont, useDefaultFont ? "使用中" : "使用");
        com.bumptech.glide.Glide.with(this).load(R.drawable.system_font_version2).asBitmap().into(new FontPreviewTarget(this, actionImage));
        fontListView.addHeaderView(headerView);
        actionButton.setOnClickListener(new SystemFontClickListener(this));
    }

    /**
     * May be called from any thread: the refresh is posted with runOnUiThread, and it is skipped
     * once onDestroy has cleared fontAdapter.
     */
    public void notifyAdapterChanged() {
        if (fontAdapter != null) {
            runOnUiThread(new FontListRefresher(this));
        }
    }
    /**
     * 加载字体
     */
    void loadFonts(boolean showDialog) {
        // When online, the loader's callbacks end the refresh. When offline no request is made, so
        // the refresh is ended here.
        if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            fontLoader.loadFontList();
        } else {
            // Offline with rows already shown: keep the list and hide the status view. Offline
            // with nothing: show status 32, which onStatusChanged treats as retry.
            if (fontAdapter.getCount() > 0) {
                statusView.setVisibility(View.GONE);
                if (showDialog) {
                    showRefreshDialog();
                }
            } else {
                statusView.setStatus(TDStatusView.STATUS_ERROR);
            }
            pullToRefreshLayout.refreshComplete();
        }
    }
    private void showRefreshDialog() {
        if (refreshDialog == null){
            refreshDialog = new TextDialog(this);
        }
        // The dialog object is reused, and its buttons and texts are set again on every call.
        refreshDialog.setButton1("刷新", new DismissAndDelayListener(this));
        refreshDialog.setButton2("取消", new DismissClickListener(this));
        refreshDialog.setTitle("提示");
        refreshDialog.setMessage("网络异常，请检查网络后刷新");
        refreshDialog.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (!fromMyBook) {
            // Only a changed font index makes the reader reload its settings and redraw, and only
            // when a book is open.
            if (initialFontIndex != currentFontIndex) {//字体有变动
                bookActivity.loadSettings();
                bookActivity.refreshPage(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        FontManager.getInstance().release();
        fontAdapter.release();
        // Cleared so that a late notifyAdapterChanged does nothing after destruction.
        fontAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnalyticsEvents.reportEvent("reader_menu_type_changetype_return");
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The library helper decides from the list's scroll position whether a pull-down may start
        // a refresh.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fontListView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Passing false means a pull-to-refresh while offline does not open the refresh dialog.
        loadFonts(false);
    }

    @Override
    public void showData(Object target) {
        // Only ends the refresh; no data is taken from target here.
        pullToRefreshLayout.refreshComplete();
    }

    @Override
    public void appendData(Object target) {
        pullToRefreshLayout.refreshComplete();
        // Other target types only end the refresh.
        if (target instanceof SettingFontListBean) {
            SettingFontListBean fontListBean = (SettingFontListBean) target;
            FontManager.getInstance().setFontList(fontListBean.getFontList());
            notifyAdapterChanged();
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(int status) {
        pullToRefreshLayout.refreshComplete();
        // The status code is not used; the outcome depends only on whether rows are already shown.
        if (fontAdapter != null  && fontAdapter.getCount() > 0) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setStatus(TDStatusView.STATUS_ERROR);
        }
    }

    @Override
    public void onStatusChanged(int target, boolean v) {
        // A tap on the error status retries when online and otherwise only shows a toast.
        if (target == TDStatusView.STATUS_ERROR) {
            if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                loadFonts(false);
            } else {
                AppUtils2.showToast("网络异常，请检查网络！", false);
            }
        }
    }

    @Override
    public void onFontApplied(String typeface, String fontName) {
        // These stored values are what initState parses on the next open to find the selected
        // index.
        AppPreferences.setTypeface(typeface);
        AppPreferences.setFontName(fontName);
        AppUtils2.showToast("字体切换成功", false);
        AnalyticsEvents.reportEvent("reader_menu_type_changetype_use");
    }

    @Override
    public void onFontChanged(boolean b, int position) {
        // b true means the system font was chosen: the selection becomes -1 and the header shows
        // it in use. Otherwise the row at position is selected, and the header button returns to
        // "使用" with full progress.
        if (b) {
            fontAdapter.setSelectedIndex(currentFontIndex = -1);
            actionButton.setState(true, "使用中");
        } else {
            fontAdapter.setSelectedIndex(currentFontIndex = position);
            actionButton.setProgress(100);
            actionButton.setState(false, "使用");
        }
        notifyAdapterChanged();
    }
}
