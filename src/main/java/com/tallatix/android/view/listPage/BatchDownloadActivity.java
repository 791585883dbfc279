/*
 * Shows a book's chapters for batch download, prices the current selection and starts the
 * download. loadChapterList requests the list from BookApi, and PrepareChaptersTask checks which
 * chapters are already on the device, splits the list into pages of 20 and builds the
 * ChapterAdapter for the expandable list. refreshPrice totals the chapters with status -1, applies
 * a discount tier from discountList and compares the price, or a VIP threshold, with tadouBalance
 * plus tadouCouponBalance to pick the commit button mode. onClick acts on that mode by logging and
 * downloading free chapters, buying them, or opening a recharge dialog. DownloadReceiver is first
 * registered once a list has been prepared, and it updates per-chapter status from download
 * success, failure and connectivity broadcasts.
 */
package com.tallatix.android.view.listPage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.reactivex.CompletableOnSubscribe;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.json.BatchDownloadCheckPay;
import com.tallatix.android.model.json.result.BatchDownloadListResultDiscounts;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.android.model.json.result.CheckPayResult;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.network.api.BookApi;
import com.tallatix.android.service.DownloadServer;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.customControls.TDButton;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.TDToolbarView;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.dialog.ProgressDialog;
import com.tallatix.android.view.dialog.RechargeMainDialog;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.listPage.adapter.ChapterAdapter;
import com.tallatix.android.view.reader.cache.BookDirectoryCache;
import com.tallatix.mitaoread.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for clicks, list scrolling and group expand and collapse, so it
 * can record the scroll position and the set of expanded groups in its own fields.
 */
@SuppressLint("NewApi")
public class BatchDownloadActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {
    /**
     * These are what-codes for uiHandler. startDownload sends MSG_LIST_UPDATE with the chapters
     * list as obj and arg1 set to 0. PrepareChaptersTask sends MSG_PRICE_REFRESH after a reload
     * that a failed price check started.
     */
    public static final int MSG_LIST_UPDATE = 0x03E9;
    public static final int MSG_CHECK_PAY = 0x03EC;
    public static final int MSG_PRICE_REFRESH = 0x03ED;
    private static final String LOG_TAG = "tadu:BatchDownloadActivity";
    /**
     * onScroll updates these two fields only while firstVisibleItem is above 0. scrollOffset holds
     * the top pixel of the first visible child.
     */
    int scrollPosition;
    int scrollOffset;
    ChapterDao chapterDao;
    String bookId;
    String bookName;
    int tadouBalance;
    int tadouCouponBalance;
    BookInfo bookInfo;
    CheckPayResult checkPayResult;
    /**
     * showWifiDialog sets this to true before it builds the dialog.
     */
    boolean wifiTipShown;
    /**
     * onPriceInvalid sets this flag. The next PrepareChaptersTask.onPostExecute reads it and then
     * resets it to false.
     */
    boolean priceInvalid;
    /**
     * While this is true, getDiscount skips the tiers and returns 100, and updateDiscountTag can
     * show the sale tag in place of a discount tag.
     */
    boolean onSale;
    /**
     * updateCommitButton sets this, and onClick reads it. Value 1 means free download, 3 means
     * buy, 4 means recharge, and any other value means nothing is selected.
     */
    private int downloadMode;
    /**
     * updatePriceText stores its second argument here. For a non-VIP user that argument is the
     * floored discounted price, and for a VIP user it is vipThreshold or discountThreshold.
     * buyChapters sends this value as the payment.
     */
    private int totalPrice;
    View firstChargeView;
    TextView firstChargeText;
    private RechargeMainDialog payDialog;
    Integer selectedCountCache;
    /**
     * When userVipType is above 0, pricing and affordability use these thresholds instead of the
     * chapter sum. vipThreshold takes the place of discountThreshold whenever vipThreshold is
     * positive.
     */
    int userVipType;
    int discountThreshold;
    int fullPriceThreshold;
    int vipThreshold;
    TDToolbarView toolbar;
    TextView toolbarMenu;
    private TextView checkedCountView;
    private TextView checkedCountHint;
    private TextView priceView;
    private TextView discountView;
    private TextView balanceView;
    private TDButton commitButton;
    private ProgressBar progressBar;
    private TextView wifiAlertView;
    View bottomLayout;
    TDStatusView statusView;
    ExpandableListView chapterListView;
    private ProgressDialog loadingDialog = null;
    Dialog wifiDialog = null;
    ChapterAdapter chapterAdapter = null;
    private DownloadReceiver downloadReceiver = null;
    /**
     * Each entry is a subList view of at most 20 chapters, taken from the list handed to
     * PrepareChaptersTask. Each entry becomes one group of the expandable list.
     */
    private List<List<BatchDownloadListResultInfo>> chapterPages = null;
    List<BatchDownloadListResultInfo> chapters = null;
    List<BatchDownloadListResultInfo> selectedChapters = null;
    List<BatchDownloadListResultDiscounts> discountList = null;
    /**
     * onGroupExpand and onGroupCollapse keep this set of group positions up to date, and
     * expandGroups re-expands the groups it holds.
     */
    private HashSet<Integer> expandedGroups = new HashSet<>();
    /**
     * These are the chapter numbers the server rejected during a price check. PrepareChaptersTask
     * marks them with status 1 after the reload.
     */
    private Set<Integer> invalidChapterNums = null;
    boolean selectAll = false;
    /**
     * uiHandler carries list and price messages from this activity and from the adapter, which
     * receives it in its constructor. payHandler receives the VIP purchase result started in
     * buyChapters.
     */
    private Handler uiHandler = new BatchDownloadHandler(this);
    private Handler payHandler = new PurchaseStatusHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The EventBus registration delivers the refresh and recharge-finished strings to
        // onEventMainThread. onDestroy undoes it.
        EventBus.getDefault().register(this);
        setComeFromFullscreenTheme();
        setContentView(R.layout.batchdownload_layout);
        Intent intent = getIntent();
        if (intent != null) {
            // If there is no intent, bookId stays null and is still passed to the list request.
            bookId = intent.getStringExtra("bookId");
        }
        // initViews wires the listeners and also sends the first chapter-list request.
        initViews();
        chapterDao = new ChapterDao();
    }

    private void initViews() {
        toolbar = (TDToolbarView) findViewById(R.id.toolbar);
        statusView = (TDStatusView) findViewById(R.id.status_view);
        toolbarMenu = (TextView) findViewById(R.id.toolbar_menu);
        progressBar = (ProgressBar) findViewById(R.id.toolbar_progress);
        wifiAlertView = (TextView) findViewById(R.id.tv_wifi_alert);
        commitButton = (TDButton) findViewById(R.id.tv_commit);
        checkedCountView = (TextView) findViewById(R.id.tv_checked_count);
        checkedCountHint = (TextView) findViewById(R.id.tv_checked_count_hint);
        priceView = (TextView) findViewById(R.id.tv_price);
        discountView = (TextView) findViewById(R.id.tv_discount);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        bottomLayout = findViewById(R.id.batchdownload_bottom_rl);
        chapterListView = (ExpandableListView) findViewById(R.id.batchdownload_elv);
        firstChargeView = findViewById(R.id.batchdownload_bottom_firstcharge);
        firstChargeText = (TextView) findViewById(R.id.batchdownload_firstcharge_tv);
        toolbarMenu.setText("全选");
        commitButton.setOnClickListener(this);
        firstChargeText.setOnClickListener(this);
        chapterListView.setOnGroupExpandListener(this);
        chapterListView.setOnGroupCollapseListener(this);
        chapterListView.setOnScrollListener(this);
        // Only status code 32 from the status view is handled. It reloads the list with the
        // loading animation if the network is connected, and otherwise shows a toast.
        statusView.setOnStatusListener((statusCode, flag) -> {
            if (statusCode == 32) {
                if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                    loadChapterList(true);
                } else {
                    AppUtils2.showToast("网络异常，请检查网络！", false);
                }
            }
        });
        loadChapterList(true);
    }

    /**
     * The receiver object is created once and reused, but it is registered again on every call.
     * onResume calls this only after the receiver exists, and onPause unregisters it.
     */
    private void registerDownloadReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("com.tallatix.android.action.download.success");
        intentFilter.addAction("com.tallatix.android.action.download.fail");
        // Priority only affects the delivery order of ordered broadcasts to this receiver.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * This shows the toolbar spinner and returns true while the adapter reports a download in
     * progress. If there is no adapter yet, the spinner is left as it is and the method returns
     * false.
     */
    private boolean updateProgressVisibility() {
        boolean downloading = false;
        if (chapterAdapter != null) {
            if (chapterAdapter.isDownloading()) {
                progressBar.setVisibility(View.VISIBLE);
                downloading = true;
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
        return downloading;
    }

    /**
     * Losing the connection shows the alert and also hides the spinner. Regaining it only hides
     * the alert, so callers refresh the spinner separately.
     */
    private void updateNetworkAlert(boolean connected) {
        if (connected) {
            wifiAlertView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            wifiAlertView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fromUser flag separates a real toggle from a relabel. Only a toggle reports analytics
     * and changes the adapter's selection. A false call, as after the refresh event, only sets the
     * menu text to match selectAll.
     */
    void updateSelectAll(boolean fromUser) {
        if (selectAll) {
            if (fromUser) {
                AnalyticsEvents.reportEvent("bookdetail_BatchDownload_SelectAll");
                chapterAdapter.selectAllItems();
            }
            toolbarMenu.setText(R.string.cancel_all_selected);
        } else {
            if (fromUser) {
                AnalyticsEvents.reportEvent("bookdetail_BatchDownload_CancelSelectAll");
                chapterAdapter.deselectAllItems();
            }
            toolbarMenu.setText(R.string.select_all);
        }
    }

    /**
     * The select-all menu works only while the adapter has selectable chapters. Otherwise it is
     * greyed out and its click listener is removed, so onClick never sees toolbar_menu in that
     * state.
     */
    final void updateMenuState() {
        if (chapterAdapter.hasSelectableChapters()) {
            toolbarMenu.setTextColor(ContextCompat.getColor(ApplicationData.instance, R.color.comm_toolbar_menu_color));
            toolbarMenu.setOnClickListener(this);
        } else {
            toolbarMenu.setTextColor(ContextCompat.getColor(ApplicationData.instance,
                    R.color.comm_toolbar_menu_disable_color));
            toolbarMenu.setOnClickListener(null);
        }
    }

    void setBalances(int tadouBalance, int coupon) {
        tadouCouponBalance = coupon;
        this.tadouBalance = tadouBalance;
    }

    /**
     * onDownloadClick shows this dialog when the network type is not 1. The left and right buttons
     * hand the choice to the two listener classes, and dismissing the dialog goes to
     * DownloadDialogDismissListener.
     */
    private void showWifiDialog() {
        wifiTipShown = true;
        View dialogView = View.inflate(this, R.layout.dialog_batchdownload_nowifi, null);
        TextView dialogTextView = (TextView) dialogView.findViewById(R.id.tv_batchdownload_dialog_nomoney);
        Button retryButton = (Button) dialogView.findViewById(R.id.tv_batchdownload_dialog_left);
        Button payButton = (Button) dialogView.findViewById(R.id.tv_batchdownload_dialog_right);
        dialogTextView.setText(R.string.dialog_nowifi_tip);
        retryButton.setText(R.string.wifi_down);
        payButton.setText(R.string.all_net_down);
        retryButton.setOnClickListener(new DownloadDialogPositiveListener(this));
        payButton.setOnClickListener(new DownloadDialogNegativeListener(this));
        wifiDialog = null;
        // The field is pointed at a new BottomDialog on every call. Any earlier instance is not
        // dismissed here.
        wifiDialog = new BottomDialog(this, dialogView, true, true, false);
        wifiDialog.setOnDismissListener(new DownloadDialogDismissListener(this));
        wifiDialog.show();
    }

    /**
     * Any exception thrown while expanding ends the loop and is swallowed. Groups later in the
     * iteration order stay collapsed.
     */
    final void expandGroups() {
        try {
            for (int position : expandedGroups) {
                chapterListView.expandGroup(position);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Posting the runnable makes ScrollRestoreRunnable run later on the UI thread's queue, after
     * the current work finishes.
     */
    final void restoreExpandedGroups() {
        chapterListView.post(new ScrollRestoreRunnable(this));
    }

    /**
     * chargeCount is only displayed and passed on. The discount tier comes from chargeTadou, the
     * number of chapters in the list with status -1. For example, 30 such chapters at 10 each with
     * an 80 tier give price 300, an exact price of 240.0 and priceFloor 240. A non-VIP user can
     * buy if the balance plus coupons is at least 240.
     */
    final void refreshPrice(int freeFlag, int chargeCount) {
        boolean canBuy = true;
        int price = 0;
        int chargeTadou = 0;
        // Sum the price of the chapters that still have to be paid for
        for (BatchDownloadListResultInfo chapterInfo : chapters) {
            if (chapterInfo.getStatus() == -1) {
                chargeTadou++;
                price = chapterInfo.getPrice() + price;
            }
        }
        int currentDiscount = getDiscount(chargeTadou);
        // The exact discounted price is rounded down. For example, a price of 123 at discount 85
        // gives 104.55, which becomes 104. Note that price times discount is computed in int
        // before the division.
        double priceCeil = price * currentDiscount / 100.0f;
        int priceFloor = (int) Math.floor(priceCeil);
        if (userVipType > 0) {
            if (vipThreshold > 0) {
                canBuy = tadouBalance + tadouCouponBalance >= vipThreshold;
            } else {
                canBuy = tadouBalance + tadouCouponBalance >= discountThreshold;
            }
        } else {
            canBuy = tadouBalance + tadouCouponBalance >= priceFloor;
        }
        updateSummary(chargeCount, price, priceFloor, currentDiscount);
        updateDownloadMode(freeFlag, chargeCount, canBuy);
        AppUtils2.log(LOG_TAG, "收费章节数量：" + chargeTadou);
        AppUtils2.log(LOG_TAG, "当前折扣：" + currentDiscount);
        AppUtils2.log(LOG_TAG, "原价：" + price + ",折扣价：" + priceCeil + ",塔豆余额：" + tadouBalance + ",塔券余额：" + tadouCouponBalance);
    }

    // Returns the discount percentage for the given number of paid chapters; 100 means no discount
    private int getDiscount(int selectedCount) {
        int discount = 100;
        if (!onSale) {
            Collections.sort(discountList, new DiscountComparator(this));
            Iterator<BatchDownloadListResultDiscounts> iterator = discountList.iterator();
            BatchDownloadListResultDiscounts discountInfo;
            do {
                if (!iterator.hasNext()) {
                    return 100;
                }
                discountInfo = iterator.next();
            } while (selectedCount < discountInfo.getChapterCount());
            discount = discountInfo.getDiscountValue();
        }
        return discount <= 0 ? 100 : discount;
    }

    /**
     * Style type 1 is used for free download and for the disabled prompt, 3 for buy and 2 for
     * recharge. Only the default case leaves the button disabled.
     */
    private void updateCommitButton(int downloadMode) {
        int type = 1;
        String buttonText = "";
        boolean enabled = false;
        this.downloadMode = downloadMode;
        switch (this.downloadMode) {
            case 1:
                buttonText = "免费下载";
                enabled = true;
                break;
            case 3:
                buttonText = "购买并下载";
                type = 3;
                enabled = true;
                break;
            case 4:
                buttonText = "充值并购买";
                type = 2;
                enabled = true;
                break;
            default:
                buttonText = "请选择要下载的章节";
                break;
        }
        commitButton.setText(buttonText);
        commitButton.changeStyleWithType(type);
        commitButton.setEnabled(enabled);
    }

    /**
     * The checks run in a fixed order. An empty selection always gives the disabled prompt, even
     * when freeFlag is 1. A free flag wins over the balance check.
     */
    void updateDownloadMode(int freeFlag, int totalCount, boolean enoughBalance) {
        if (totalCount == 0) {
            updateCommitButton(-1);
        } else if (freeFlag == 1) {
            updateCommitButton(1);
        } else if (enoughBalance) {
            updateCommitButton(3);
        } else {
            updateCommitButton(4);
        }
    }

    /**
     * For non-VIP users, or when discount is not positive, the percentage becomes a rate out of
     * ten: 85 shows 8.5 on tag b, and 90 shows 9 on tag a. At 100 or below 1 the tag is hidden,
     * unless onSale is on and totalPrice is above 0. A VIP call with discount 1 only shows the VIP
     * drawable when vipThreshold is positive, and otherwise leaves the visibility unchanged.
     */
    private void updateDiscountTag(int discount) {
        if (userVipType <= 0 || discount <= 0) {
            float discountRate = ((float) discount) / 10.0f;
            if (discountRate >= 10.0f || discountRate <= 0.0f) {
                if (onSale && totalPrice > 0) {
                    discountView.setVisibility(View.VISIBLE);
                    discountView.setBackgroundResource(R.drawable.sale_price_tag);
                    discountView.setText(getString(R.string.sale_price_text));
                    return;
                }
                discountView.setVisibility(View.GONE);
                return;
            }
            discountView.setVisibility(View.VISIBLE);
            if (discountRate >= 9.0f) {
                discountView.setBackgroundResource(R.drawable.discount_tag_a);
            } else if (discountRate >= 8.5d) {
                discountView.setBackgroundResource(R.drawable.discount_tag_b);
            } else {
                discountView.setBackgroundResource(R.drawable.discount_tag_c);
            }
            // A whole-number rate is printed without a decimal, so 9.0 shows as 9 and 8.5 stays
            // 8.5.
            String discountStr = discountRate == ((float) ((int) discountRate)) ? String.valueOf((int) discountRate) : String.valueOf(discountRate);
            discountView.setText(getString(R.string.discount_value_text, String.valueOf(discountStr)));
            return;
        }
        if (vipThreshold > 0) {
            discountView.setVisibility(View.VISIBLE);
            discountView.setBackgroundResource(R.drawable.book_order_vip);
        }
    }

    /**
     * The chapter count is enlarged to 1.5 times inside the count text, and the end part of the
     * balance text is greyed. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. VIP users also see the
     * count hint.
     */
    private void updateSummary(int checkedCount, int totalPrice, int discountPrice, int discount) {
        String checkedCountText = String.valueOf(checkedCount);
        String checkedCountFirstPart = getString(R.string.checked_chapter_count_start_text);
        String checkedCountLastPart = getString(R.string.checked_chapter_count_end_text);
        checkedCountText = checkedCountFirstPart + checkedCountText + checkedCountLastPart;
        String balanceFirstPart = getString(R.string.user_balance_start_text, String.valueOf(tadouBalance), String.valueOf(tadouCouponBalance));
        String balanceLastPart = getString(R.string.user_balance_end_text);
        String balanceText = balanceFirstPart + balanceLastPart;
        SpannableString checkedCountSpannableString = new SpannableString(checkedCountText);
        RelativeSizeSpan checkedCountSize = new RelativeSizeSpan(1.5f);
        checkedCountSpannableString.setSpan(checkedCountSize, checkedCountFirstPart.length(), checkedCountFirstPart.length() + String.valueOf(checkedCount).length(), 33);
        checkedCountView.setText(checkedCountSpannableString);
        if (userVipType > 0) {
            checkedCountHint.setVisibility(View.VISIBLE);
        } else {
            checkedCountHint.setVisibility(View.GONE);
        }
        if (userVipType > 0) {
            if (vipThreshold > 0) {
                // For VIP users the two thresholds are shown in place of chapter prices. Passing 1
                // as the discount makes updatePriceText strike through the higher value, and -1
                // shows a single price.
                updatePriceText(discountThreshold, vipThreshold, discountThreshold > vipThreshold ? 1 : -1);
            } else {
                updatePriceText(fullPriceThreshold, discountThreshold, fullPriceThreshold > discountThreshold ? 1 : -1);
            }
        } else {
            updatePriceText(totalPrice, discountPrice, discount);
        }
        SpannableString balanceSpannableString = new SpannableString(balanceText);
        balanceSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#818181")), balanceFirstPart.length(), balanceFirstPart.length() + balanceLastPart.length(), 33);
        balanceView.setText(balanceSpannableString);
    }

    /**
     * The second argument is the highlighted main price and is stored in the field, while the
     * first argument is the struck-through one. For example, a non-VIP user with price 300, floor
     * 240 and discount 80 sees 240 in orange followed by the separator and a struck, grey 300. The
     * separator is File.separator, which is "/" on Android.
     */
    void updatePriceText(int totalPrice, int originalPrice, int discount) {
        this.totalPrice = originalPrice;
        boolean showDiscount = discount < 100 && discount > 0;
        String priceStartText = getString(R.string.chapter_price_start_text);
        String separator = File.separator;
        String priceEndText = getString(R.string.user_tadou_text);
        if (userVipType > 0) {
            priceEndText = priceEndText + "(全本)";
        }
        String originalPriceText = String.valueOf(originalPrice);
        String discountedPriceText = String.valueOf(totalPrice);
        String priceText = priceStartText + originalPriceText + priceEndText;
        // When discounted, the undiscounted price is appended and struck through
        String fullText = priceText + (showDiscount ? separator + discountedPriceText + "塔豆" : "");
        SpannableString priceTextSpannableString = new SpannableString(fullText);
        priceTextSpannableString.setSpan(new RelativeSizeSpan(1.5f), priceStartText.length(), priceStartText.length() + originalPriceText.length(), 33);
        priceTextSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FD8200")), priceStartText.length(), priceStartText.length() + originalPriceText.length(), 33);
        if (showDiscount) {
            priceTextSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#818181")), priceText.length(), fullText.length(), 33);
            priceTextSpannableString.setSpan(new StrikethroughSpan(), priceText.length() + separator.length(), fullText.length(), 33);
        }
        priceView.setText(priceTextSpannableString);
        updateDiscountTag(discount);
    }

    /**
     * This builds a dialog whose refresh button cancels it and calls loadBalance again, and whose
     * cancel button only cancels it.
     */
    final void showRefreshDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.setContentText("余额获取失败，点击“刷新”重试");
        dialog.setButton1(R.string.comment_refresh_label, view -> {
            dialog.cancel();
            loadBalance();
        });
        dialog.setButton2(R.string.cancel, view -> dialog.cancel());
    }

    /**
     * The old page list is cleared and the adapter notified, so the current list empties before a
     * new list of pages is created. Passing false, as onPriceInvalid does, keeps the status view
     * and the bottom bar as they are. The response is handled by BatchDownloadListCallback.
     */
    private void loadChapterList(boolean showLoadingAnimation) {
        if (chapterPages != null) {
            chapterPages.clear();
            if (chapterAdapter != null) {
                chapterAdapter.notifyDataSetChanged();
            }
            chapterPages = null;
        }
        chapterPages = new ArrayList<>();
        if (showLoadingAnimation) {
            statusView.setStatus(TDStatusView.STATUS_LOADING);
            bottomLayout.setVisibility(View.INVISIBLE);
        }
        ApiClient.getInstance().create(BookApi.class).fetchBatchList(bookId)
                .compose(RequestScheduler.applySchedulers()).subscribe(new BatchDownloadListCallback(this, this));
    }

    /**
     * This does nothing when no chapter is selected. Otherwise it sorts selectedChapters by their
     * natural order and joins the chapter ids with commas, dropping the trailing comma, so ids 11
     * and 12 become "11,12". The string is then sent to freeToLog.
     */
    private void checkPayment() {
        if (selectedChapters != null && selectedChapters.size() != 0) {
            StringBuilder chapterIdBuilder = new StringBuilder();
            Collections.sort(selectedChapters);
            for (BatchDownloadListResultInfo selectedChapter : selectedChapters) {
                chapterIdBuilder.append(selectedChapter.getChapterId()).append(",");
            }
            String chapterIds = chapterIdBuilder.toString().substring(0, chapterIdBuilder.length() - 1);
            BatchDownloadCheckPay checkPay = new BatchDownloadCheckPay();
            checkPay.setBook_id(bookId);
            checkPay.setChapterIds(chapterIds);
            ApiClient.getInstance().create(BookApi.class).freeToLog(bookId, chapterIds)
                    .compose(RequestScheduler.applySchedulers()).subscribe(new BatchDownloadEmptyCallback(this, this));
        }
    }

    /**
     * VIP users buy through UserActions, and the result comes back on payHandler. Other users send
     * the sorted, comma-joined ids with totalPrice as the payment. CheckPayCallback receives both
     * the id and chapter-number sets. selectedChapters must not be empty here, because an empty
     * builder makes substring(0, -1) throw.
     */
    final void buyChapters() {
        if (userVipType > 0) {
            new UserActions().loadDataWithHandler(this, bookId, payHandler);
        } else {
            Set selectedChapterIds = new HashSet<>();
            Set<Integer> selectedChapterNums = new HashSet<>();
            StringBuilder chapterIds_Builder = new StringBuilder();
            Collections.sort(selectedChapters);

            for (BatchDownloadListResultInfo info : selectedChapters) {
                selectedChapterIds.add(info.getChapterId());
                selectedChapterNums.add(info.getChapterNum());
                chapterIds_Builder.append(info.getChapterId()).append(",");
            }
            final String selectedChapterIds_String = chapterIds_Builder.toString().substring(0,
                    chapterIds_Builder.length() - 1);
            AppUtils2.showLoading(this, "购买中,请稍后...");
            AppUtils2.log(LOG_TAG, "书籍ID:" + bookId + "章节IDs:" + selectedChapterIds_String + "实际支付价格" + String.valueOf(totalPrice));
            BatchDownloadCheckPay request = new BatchDownloadCheckPay();
            request.setBook_id(bookId);
            request.setChapterIds(selectedChapterIds_String);
            request.setPayment(totalPrice);
            LoginPromptHelper loginPromptHelper = new LoginPromptHelper();
            loginPromptHelper.buildRequest(request).create(BookApi.class)
                    .checkPay(bookId, selectedChapterIds_String, totalPrice).enqueue(
                            new CheckPayCallback(this, selectedChapterIds, selectedChapterNums));
        }
    }

    /**
     * This keeps the server's rejected chapter numbers and result, raises priceInvalid, and
     * reloads the list without the status animation. PrepareChaptersTask then marks those chapters
     * and posts MSG_PRICE_REFRESH.
     */
    void onPriceInvalid(Set<Integer> invalidChapterNums, CheckPayResult result) {
        AppUtils2.log(LOG_TAG, "校验失败  服务器校验价格 折扣价：" + result.getDiscountTadou() + "，原价：" + result.getSum() + "，折扣：" + result.getDiscountValue());
        this.invalidChapterNums = invalidChapterNums;
        checkPayResult = result;
        priceInvalid = true;
        showLoading("价格已失效，重新计算");
        loadChapterList(false);
    }

    /**
     * The account request is handled by BatchDownloadBalanceCallback. showRefreshDialog calls this
     * method again to retry.
     */
    final void loadBalance() {
        AppUtils2.showLoading(this, "数据处理中...");
        ApiClient.getInstance().create(BookApi.class).fetchAccount()
                .compose(RequestScheduler.applySchedulers()).subscribe(new BatchDownloadBalanceCallback(this, this));
    }

    /**
     * If creating the dialog throws, the exception is printed and loadingDialog keeps its previous
     * value. Cancelling the dialog goes to BatchDownloadCancelListener.
     */
    private void showLoading(String message) {
        try {
            loadingDialog = new ProgressDialog(this, message, true, true);
            loadingDialog.setOnCancelListener(new BatchDownloadCancelListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field makes a second call do nothing. Any exception from dismissing is printed
     * rather than thrown.
     */
    final void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a connected network proceeds. Type 1 starts the download with a price check straight
     * away, and any other type goes through showWifiDialog first.
     */
    final void onDownloadClick() {
        if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            if (AppUtils2.getNetworkInfo().getType() != 1) {
                showWifiDialog();
            } else {
                startDownload(true);
            }
        } else {
            AppUtils2.showToast(R.string.no_net_tip, false);
        }
    }

    /**
     * Selected chapters get adapter status 3, the same status PrepareChaptersTask gives recorded
     * chapters whose files are missing. BatchDownloadTask then runs with the checkPrice flag.
     * Afterwards the selection is cleared, MSG_LIST_UPDATE is posted with the full chapters list,
     * and select-all is reset. selectedChapters must be non-null before this is called.
     */
    final void startDownload(boolean checkPrice) {
        Set<Integer> chapterNums = new HashSet<>();
        for (BatchDownloadListResultInfo selectedChapter : selectedChapters) {
            chapterNums.add(selectedChapter.getChapterNum());
        }
        chapterAdapter.setDownloadStatus(chapterNums, 3);
        chapterAdapter.notifyDataSetChanged();
        updateProgressVisibility();
        new BatchDownloadTask(this, checkPrice).execute();
        // Add the book to the shelf and cache its directory in the background
        io.reactivex.Completable.create((CompletableOnSubscribe) emitter -> {
            try {
                // The book is added only if it is not on the shelf (index -1) and bookInfo has
                // been loaded. Errors from the shelf steps are printed, so the directory fetch
                // still runs.
                if (BookshelfManager.getInstance().indexOfBook(bookId) == -1 && bookInfo != null) {
                    bookInfo.setTimeStamp(AppUtils2.getNowDateTimeSecond());
                    BookshelfManager.getInstance().addBook(bookInfo);
                    AppUtils2.downloadBook(this, bookId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            new BookDirectoryCache().fetchDirectory(this, bookId);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        Message msg = Message.obtain();
        msg.arg1 = 0;
        msg.obj = chapters;
        msg.what = MSG_LIST_UPDATE;
        if (chapterAdapter != null) {
            chapterAdapter.deselectAllItems();
        }
        uiHandler.sendMessage(msg);
        toolbarMenu.setText(R.string.select_all);
        selectAll = false;
    }

    /**
     * The receiver is registered here only once the list has been loaded. The first registration
     * happens in PrepareChaptersTask.onPostExecute.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (downloadReceiver != null) {
            registerDownloadReceiver();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver exists only after registerDownloadReceiver has run, so this pairs with the
        // registration done in onResume or PrepareChaptersTask.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Pending uiHandler messages are dropped so none are handled after the activity is
        // destroyed.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnalyticsEvents.reportEvent("bookdetail_BatchDownload_back");
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Group positions are autoboxed into the set. Removing a position that was never added has
        // no effect.
        expandedGroups.remove(groupPosition);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        expandedGroups.add(groupPosition);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * The top row (firstVisibleItem 0) leaves the previous position and offset unchanged. If there
     * is no first child, the offset is stored as 0.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int i = 0;
        if (firstVisibleItem > 0) {
            scrollPosition = firstVisibleItem;
            View firstChild = chapterListView.getChildAt(0);
            if (firstChild != null) {
                i = firstChild.getTop();
            }
            scrollOffset = i;
        }
    }

    @Override
    public void onClickBack(View v) {
        AnalyticsEvents.reportEvent("bookdetail_BatchDownload_back");
        super.onClickBack(v);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                // The per-user task flag is set on every commit click, before the mode is checked,
                // including the disabled-prompt mode.
                AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey("task_batch_download "), Boolean.valueOf(true));
                // Free mode copies the whole chapters list into selectedChapters, logs it with
                // checkPayment, then goes through the network checks in onDownloadClick.
                if (downloadMode == 1) {
                    if (selectedChapters != null) {
                        selectedChapters.clear();
                    } else {
                        selectedChapters = new ArrayList<>();
                    }
                    selectedChapters.addAll(chapters);
                    AnalyticsEvents.reportEvent("bookdetail_BatchDownload_ConfirmDownload");
                    checkPayment();
                    onDownloadClick();
                    return;
                } else if (downloadMode == 3) {
                    if (selectedChapters != null) {
                        selectedChapters.clear();
                    } else {
                        selectedChapters = new ArrayList<>();
                    }
                    selectedChapters.addAll(chapters);
                    AnalyticsEvents.reportEvent("bookdetail_BatchDownload_ConfirmPayment");
                    buyChapters();
                    return;
                } else if (downloadMode == 4) {
                    AnalyticsEvents.reportEvent("bookdetail_BatchDownload_Recharge");
                    if (payDialog != null) {
                        payDialog.cancel();
                        payDialog = null;
                    }
                    payDialog = new RechargeMainDialog(this, 2, new SelectedChaptersCallBack(this));
                    payDialog.show();
                    return;
                } else {
                    return;
                }
            // The first-charge banner opens the recharge dialog with an extra true argument and
            // RefreshCallBack, again replacing any open one.
            case R.id.batchdownload_firstcharge_tv:
                if (payDialog != null) {
                    payDialog.cancel();
                    payDialog = null;
                }
                payDialog = new RechargeMainDialog(this, 2, true, new RefreshCallBack(this));
                payDialog.show();
                return;
            // The adapter null check covers clicks that arrive before a list has been prepared.
            case R.id.toolbar_menu:
                if (chapterAdapter != null) {
                    selectAll = !selectAll;
                    updateSelectAll(true);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // A refresh event reloads the list with the animation and relabels the menu. Because
        // fromUser is false, the adapter's selection is not touched. A recharge finished from the
        // web page closes the recharge dialog and reloads the balance.
        if (TextUtils.equals("event_batchdownload_refresh", event)) {
            loadChapterList(true);
            selectAll = false;
            updateSelectAll(false);
        } else if (TextUtils.equals("event_recharge_finish_h5", event)) {
            if (payDialog != null) {
                payDialog.cancel();
                payDialog = null;
            }
            loadBalance();
        }
    }

    /**
     * The task is inner, so it reads and writes the activity's chapterPages, toolbar and adapter
     * fields. Its own loadingDialog shadows the activity's loadingDialog.
     */
    class PrepareChaptersTask extends AsyncTask<List<BatchDownloadListResultInfo>, Integer, Integer> {
        final BatchDownloadActivity activity = BatchDownloadActivity.this;
        ProgressDialog loadingDialog = null;
        Set<Integer> chapterNums = null;
        int chapterTotal = 0;

        PrepareChaptersTask() {
        }

        @Override
        protected void onPreExecute() {
            // Cancelling this dialog is handled by BatchDownloadDialogCancelListener, which
            // receives the task.
            loadingDialog = new ProgressDialog(BatchDownloadActivity.this, getString(R.string.batch_download_data_process), true, true);
            loadingDialog.setOnCancelListener(new BatchDownloadDialogCancelListener(this));
            loadingDialog.show();
        }

        @Override
        protected Integer doInBackground(List<BatchDownloadListResultInfo>... params) {
            int downloadChapterCount = 0;
            int i;
            List sectionInfoList = chapterDao.queryChapters(bookId);
            chapterNums = new HashSet<>();
            if (sectionInfoList != null) {
                Iterator it = sectionInfoList.iterator();
                while (it.hasNext()) {
                    chapterNums.add(((ChapterInfo) it.next()).getChapterNum());
                }
            }
            Set<String> fileNameSet = new HashSet<>();
            File dirOne = new File(AppConstants.bookDirPrimary + AppConstants.pathSeparator + bookId);
            File dirTwo = new File(AppConstants.bookDirSecondary + AppConstants.pathSeparator + bookId);
            if (dirOne.exists()) {
                File[] files = dirOne.listFiles();
                for (i = 0; i < files.length; i++) {
                    fileNameSet.add(files[i].getName());
                }
            }
            if (dirTwo.exists()) {
                File[] files = dirTwo.listFiles();

                for (i = 0; i < files.length; i++) {
                    fileNameSet.add(files[i].getName());
                }
            }
            List<BatchDownloadListResultInfo> chapters = params[0];
            chapterTotal = chapters.size();

            // A chapter recorded in the database counts as downloaded only if its file is on disk
            for (BatchDownloadListResultInfo info : chapters) {
                // For chapter 7 the expected names are bookId_7.TDZ and bookId_7.txt, and either
                // one is enough. Chapters with no database record keep their status from the
                // server.
                String tdz = bookId + "_" + info.getChapterNum() + ".TDZ";
                String txt = bookId + "_" + info.getChapterNum() + ".txt";
                if (chapterNums.contains(info.getChapterNum())) {
                    if (fileNameSet.contains(tdz) || fileNameSet.contains(txt)) {
                        info.setDownloadStatus(2);
                    } else {
                        info.setDownloadStatus(3);
                        downloadChapterCount++;
                    }
                }
            }

            // Split the chapters into groups of 20 for the expandable list
            for (i = 0; i <= chapters.size() / 20; i++) {
                List<BatchDownloadListResultInfo> tempList;
                if ((i + 1) * 20 - 1 >= chapters.size()) {
                    tempList = chapters.subList(i * 20, chapters.size());
                } else {
                    tempList = chapters.subList(i * 20, (i + 1) * 20);
                }
                if (tempList.size() > 0) {
                    chapterPages.add(tempList);
                }
            }
            return downloadChapterCount;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Select-all is enabled only while the database holds fewer recorded chapter numbers
            // than the list has chapters.
            if (chapterNums.size() < chapterTotal) {
                toolbarMenu.setTextColor(ContextCompat.getColor(ApplicationData.instance, R.color.comm_toolbar_menu_color));
                toolbarMenu.setOnClickListener(BatchDownloadActivity.this);
            } else {
                toolbarMenu.setTextColor(ContextCompat.getColor(ApplicationData.instance, R.color.comm_toolbar_menu_disable_color));
                toolbarMenu.setOnClickListener(null);
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                }
            }
            // This is the first place the download receiver is registered, so broadcasts arriving
            // before any list has been prepared are not received.
            registerDownloadReceiver();
            // The adapter receives the recorded chapter numbers and the count of recorded chapters
            // with missing files. With no pages, the status view and any earlier adapter are left
            // as they are.
            if (chapterPages.size() > 0) {
                chapterAdapter = new ChapterAdapter(BatchDownloadActivity.this, chapterPages, chapterNums, uiHandler, bookId, result);
                chapterListView.setAdapter(chapterAdapter);
                statusView.setStatus(TDStatusView.STATUS_HIDDEN);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
            updateProgressVisibility();
            // After a rejected price check, the rejected chapters get status 1 and
            // MSG_PRICE_REFRESH asks the handler to reprice.
            if (priceInvalid) {
                chapterAdapter.setDownloadStatus(invalidChapterNums, 1);
                chapterAdapter.refreshInvalidState();
                Message msg = Message.obtain();
                msg.what = BatchDownloadActivity.MSG_PRICE_REFRESH;
                uiHandler.sendMessage(msg);
            }
            priceInvalid = false;
        }
    }

    private class DownloadReceiver extends BroadcastReceiver {
        private DownloadReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Success broadcasts carry a list of finish records, and failure broadcasts carry a
            // single record. Each extra is cast to the matching type.
            String action = intent.getAction();
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                onConnectivityChanged();
            } else if ("com.tallatix.android.action.download.success".equals(action)) {
                onDownloadSuccess((ArrayList<DownloadServer.DownloadFinishInfo>) intent.getSerializableExtra("DOWNLOAD_FINISH_INFO_SUCCESS"));
            } else if ("com.tallatix.android.action.download.fail".equals(action)) {
                onDownloadFailed((DownloadServer.DownloadFinishInfo) intent.getSerializableExtra("DOWNLOAD_FINISH_INFO_FAILED"));
            }
        }

        /**
         * Only a failure for this book matters. That chapter goes back to status 0, and the
         * select-all state is re-evaluated through updateMenuState.
         */
        private void onDownloadFailed(DownloadServer.DownloadFinishInfo freePurchaseInfo) {
            String bid = freePurchaseInfo.bookId;
            if (bookId.equals(bid)) {
                Set<Integer> chapterNums = new HashSet<>();
                chapterNums.add(freePurchaseInfo.chapterNum);
                if (chapterAdapter != null) {
                    chapterAdapter.setDownloadStatus(chapterNums, 0);
                    chapterAdapter.notifyDataSetChanged();
                }
                updateProgressVisibility();
                updateMenuState();
            }
        }

        /**
         * Records for other books are filtered out. Matching chapters get status 2, the same
         * status PrepareChaptersTask gives chapters found on disk.
         */
        private void onDownloadSuccess(ArrayList<DownloadServer.DownloadFinishInfo> finishInfoArrayList) {
            Set<Integer> chapterNums = new HashSet<>();
            for (DownloadServer.DownloadFinishInfo freePurchaseInfo : finishInfoArrayList) {
                String bid = freePurchaseInfo.bookId;
                if (bookId.equals(bid)) {
                    chapterNums.add(freePurchaseInfo.chapterNum);
                }
            }
            if (chapterAdapter != null) {
                chapterAdapter.setDownloadStatus(chapterNums, 2);
                chapterNums.clear();
                chapterAdapter.notifyDataSetChanged();
            }
            updateProgressVisibility();
        }

        /**
         * When connected, this refreshes the spinner from the adapter and hides the alert. When
         * disconnected, it shows the alert, which also hides the spinner.
         */
        private void onConnectivityChanged() {
            if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                updateProgressVisibility();
                updateNetworkAlert(true);
                return;
            }
            updateNetworkAlert(false);
        }
    }
}
