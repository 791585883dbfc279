/*
 * Bottom panel that sells chapters of the current book in batches. onCreate builds the views and
 * calls loadDialogInfo, and BulkBuyInfoCallback receives the result and fills dialogInfo and the
 * grid adapter. Picking a grid cell goes through GridItemListener, or through autoSelectRunnable
 * when there is a single cell, and calls requestCountPrice; its BulkBuyPriceCallback handles the
 * quote. The buy buttons then call buy, which sends either the quoted batch or the whole remaining
 * book. The helper classes read and write the package-private fields directly, so those fields
 * hold the state the flow shares, and refresh resets them.
 */
package com.tallatix.android.view.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.http.call.api.BookBulkBuyApi;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookBulkBuyCountPriceInfo;
import com.tallatix.android.model.json.BookBulkBuyDialogInfo;
import com.tallatix.android.model.json.BookBulkBuyInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.NoScrollGridView;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.adapter.BulkBuyButtonAdapter;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

import retrofit2.Call;

/**
 * 阅读中批量订阅面板
 * 
 */

public class BulkBuyDialog extends BaseDialog {
    private final String emptyType = "6,,";
    BookInfo bookInfo;
    ChapterInfo chapterInfo;
    BaseActivity activity;
    private View floatView;
    private ImageButton closeButton;
    private TextView titleView;

    TDStatusView statusView;
    NoScrollGridView gridView;
    TextView priceView;
    TextView priceTextView;
    TextView originalPriceView;
    TextView balanceView;
    Button doneButton;
    Button oneFastButton;
    ImageView vipIcon;
    BookBulkBuyDialogInfo dialogInfo;
    BookBulkBuyCountPriceInfo countPriceInfo;
    String buyTypeCode;

    BulkBuyButtonAdapter adapter;
    /**
     * Requests a price for the first grid cell as if it had been tapped, with selected index 0. It
     * is posted only when the list has exactly one cell, and dismiss removes it if it is still
     * pending.
     */
    Runnable autoSelectRunnable = () -> {
        requestCountPrice(adapter.getButtonInfo(0).getBuyType(), 0, adapter.getButtonInfo(0).getType());
    };

    /**
     * The recharge dialog that BuyButtonListener opens when the balance is short; it is kept so a
     * later one or a refresh can cancel it first.
     */
    RechargeMainDialog rechargeDialog;

    private CallBackInterface callback;

    public BulkBuyDialog(BaseActivity activity, BookInfo bookInfo, ChapterInfo chapterInfo,
            CallBackInterface callback) {
        super(activity);
        this.activity = activity;
        this.bookInfo = bookInfo;
        this.chapterInfo = chapterInfo;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dialog_book_bulkbuy);
        applyWindowLayout(this, false);
        initViews();
        loadDialogInfo();
    }

    @Override
    public void show() {
        // Same show sequence as the reader menu dialogs: the window is added without taking focus,
        // then the flag is cleared so it can take focus and keys.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the reader activity has book settings. When its status bar option is off, this
        // dialog's window gets applySystemUiVisibility with false.
        if (activity != null && activity instanceof BookActivity) {
            if (!((BookActivity) activity).getBookSettings().isStatebar()) {
                AppUtils2.applySystemUiVisibility(getWindow(), false);
            }
        }
    }

    private void initViews() {

        closeButton = (ImageButton) findViewById(R.id.ibt_close);
        titleView = (TextView) findViewById(R.id.tv_tilte);
        floatView = findViewById(R.id.float_view);

        closeButton.setOnClickListener(v -> cancel());
        floatView.setOnClickListener(v -> cancel());

        statusView = (TDStatusView) findViewById(R.id.tdsv);
        gridView = (NoScrollGridView) findViewById(R.id.dialog_book_bulkbuy_num_gv);
        priceView = (TextView) findViewById(R.id.dialog_book_bulkbuy_price_tv);
        priceTextView = (TextView) findViewById(R.id.dialog_book_bulkbuy_price_text);
        originalPriceView = (TextView) findViewById(R.id.dialog_book_bulkbuy_originalprice_tv);
        balanceView = (TextView) findViewById(R.id.dialog_book_bulkbuy_balance_tv);
        doneButton = (Button) findViewById(R.id.dialog_book_bulkbuy_done_btn);
        oneFastButton = (Button) findViewById(R.id.dialog_book_bulkbuy_onefast_btn);
        vipIcon = (ImageView) findViewById(R.id.dialog_book_bulkbuy_vip_iv);
        titleView.setText(bookInfo.getBookName());

        // Starts in the loading state until the order-info callback hides the status view or sets
        // its error state.
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        statusView.setOnStatusListener(new StatusListener(this));
        doneButton.setOnClickListener(new BuyButtonListener(this));
        oneFastButton.setOnClickListener(new BuyAllListener(this));
        gridView.setOnItemClickListener(new GridItemListener(this));
    }

    final void loadDialogInfo() {
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        // The order is looked up by book id and chapter number, and the call is registered with
        // the activity before it is enqueued.
        Call<RetrofitResult<BookBulkBuyDialogInfo>> dialogCall = new LoginPromptHelper()
                .buildRequest(null)
                .create(BookBulkBuyApi.class)
                .getOrderConfirm(bookInfo.getBookId(), chapterInfo.getChapterNum());
        activity.addCall(dialogCall);
        dialogCall.enqueue(new BulkBuyInfoCallback(this));
    }

    /**
     * selectIndex and btType are not sent to the server; they ride in the callback so the quote
     * can be tied to the cell that was tapped.
     */
    final void requestCountPrice(int buyType, int selectIndex, String btType) {
        Call<RetrofitResult<BookBulkBuyCountPriceInfo>> countPriceCall = new LoginPromptHelper()
                .buildRequest(null)
                .create(BookBulkBuyApi.class)
                .getCountPriceInfo(bookInfo.getBookId(), chapterInfo.getChapterNum(), buyType);
        activity.addCall(countPriceCall);
        RetrofitCallback<BookBulkBuyCountPriceInfo> countPriceCallback = new BulkBuyPriceCallback(this, btType,
                selectIndex);
        countPriceCallback.setDialog(activity, countPriceCall, "计算中...", false);
        countPriceCall.enqueue(countPriceCallback);
    }

    /**
     * Sends nothing while buyTypeCode is null or empty. With wholeBook the price and count come
     * from dialogInfo, meaning the whole remaining book; otherwise they come from countPriceInfo,
     * the last quoted batch, so the matching one must already be loaded. The part id is the
     * chapter id, while the lookups above use the chapter number.
     */
    final void buy(boolean wholeBook) {
        if (!TextUtils.isEmpty(buyTypeCode)) {
            BookBulkBuyInfo buyInfo = new BookBulkBuyInfo();
            buyInfo.setBookId(bookInfo.getBookId());
            buyInfo.setPartId(chapterInfo.getChapterId());
            buyInfo.setType(buyTypeCode);
            if (!wholeBook) {
                buyInfo.setPrice(countPriceInfo.getPrice());
                buyInfo.setOrderCount(countPriceInfo.getOrderCount());
            } else {
                buyInfo.setPrice(dialogInfo.getPrice());
                buyInfo.setOrderCount(dialogInfo.getCanBuyNums());
            }
            Call<RetrofitResult<Object>> buyCall = new LoginPromptHelper()
                    .buildRequest(buyInfo)
                    .create(BookBulkBuyApi.class)
                    .subscribeChapter(buyInfo.getBookId(), buyInfo.getPartId(),
                            buyInfo.getType(), buyInfo.getPrice(), buyInfo.getOrderCount());
            activity.addCall(buyCall);
            RetrofitCallback<Object> buyCallback = new AddToShelfCallback(this);
            buyCallback.setDialog(activity, buyCall, "购买中...", false);
            buyCall.enqueue(buyCallback);
        }
    }

    /**
     * Acts only while showing. It closes any open recharge dialog and clears the chosen type and
     * both cached answers before reloading, so no buy can go out with a price from before the
     * refresh.
     */
    public void refresh() {
        if (isShowing()) {
            if (rechargeDialog != null) {
                rechargeDialog.cancel();
                rechargeDialog = null;
            }
            buyTypeCode = null;
            countPriceInfo = null;
            dialogInfo = null;
            loadDialogInfo();
        }
    }

    private void applyWindowLayout(BulkBuyDialog dialog, boolean fullscreen) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // When AppUtils2.isApiAbove27() holds, only the width is set, to the app screen width;
        // otherwise the window spans the width and wraps its height.
        if (AppUtils2.isApiAbove27()) {
            layoutParams.width = AppUtils2.getAppScreenWidth();
        } else {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.BookShelf_bottom_DialogAnimation);
    }

    @Override
    public void dismiss() {
        // gridView is null if the dialog is dismissed before onCreate has run. Removing the
        // pending auto-select keeps it from requesting a price after close.
        if (gridView != null) {
            gridView.removeCallbacks(autoSelectRunnable);
        }
        super.dismiss();
    }
}
