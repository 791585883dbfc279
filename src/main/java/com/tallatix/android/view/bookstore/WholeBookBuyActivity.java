/*
 * Confirms the purchase of a whole book: it needs a book id in the intent, loads the order
 * confirmation through WholeBookBuyApi and shows a loading state until WholeBookBuyCallback
 * reports back. The buy button either starts the purchase through UserActions, whose result goes
 * to WholeBookBuyHandler, or opens a recharge dialog when buyInfo shows the balance is short.
 * Recharge and refresh events arriving over EventBus reload the confirmation, and at most one
 * recharge dialog is held, cancelled before each reload and on destroy.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.WholeBookBuyApi;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.WholeBookBuyInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.TDToolbarView;
import com.tallatix.android.view.dialog.RechargeMainDialog;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WholeBookBuyActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_BOOK_ID = "wholebookbuy_id";
    TDToolbarView toolbar;//头
    TextView bookNameView;//书名
    TextView sizeView;//大小
    TextView balanceView;//余额
    TextView priceView;//现价
    TextView originalPriceView;//原价
    TextView tadouView;//荅豆
    private TextView bottomView;//底下4句话
    Button doneButton;//buy
    LinearLayout repeatLayout;
    private Button readButton;//read
    TDStatusView statusView;
    String bookId;
    WholeBookBuyInfo buyInfo;
    private RechargeMainDialog dialog;
    /**
     * Receives the outcome of buyBook; bound to this activity when the activity is constructed.
     */
    private Handler handler = new WholeBookBuyHandler(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.wholebookbuy_activity);
        // Any exception while reading the extra closes the screen before views are set up.
        try {
            bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        } catch (Exception ex) {
            finish();
            return;
        }

        // A missing or empty id also closes the screen; the EventBus registration happens only
        // when an id is present.
        if (TextUtils.isEmpty(bookId)) {
            finish();
        } else {
            EventBus.getDefault().register(this);
            initViews();
            loadBuyInfo();
        }
    }

    private void initViews() {
        toolbar = (TDToolbarView) findViewById(R.id.toolbar);
        bookNameView = (TextView) findViewById(R.id.wholebookbuy_bookname_tv);
        sizeView = (TextView) findViewById(R.id.wholebookbuy_size_tv);
        balanceView = (TextView) findViewById(R.id.wholebookbuy_balance_tv);
        priceView = (TextView) findViewById(R.id.wholebookbuy_price_tv);
        originalPriceView = (TextView) findViewById(R.id.wholebookbuy_oriPrice_tv);
        tadouView = (TextView) findViewById(R.id.wholebookbuy_tadou_tv);
        doneButton = (Button) findViewById(R.id.wholebookbuy_done_btn);
        bottomView = (TextView) findViewById(R.id.wholebookbuy_bottom_tv);
        repeatLayout = (LinearLayout) findViewById(R.id.wholebookbuy_repeat);
        readButton = (Button) findViewById(R.id.wholebookbuy_read_btn);

        doneButton.setOnClickListener(this);
        readButton.setOnClickListener(this);

        statusView = (TDStatusView) findViewById(R.id.tdsv);
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        statusView.setOnStatusListener(new WholeBookBuyStatusListener(this));

        String bottomText = getString(R.string.wholebookbuy_bottom_text);
        SpannableString bottomSp = new SpannableString(bottomText);
        // The warning color runs from index 53 up to, but not including, the last character; the
        // resource string must be at least 54 characters long or setSpan throws.
        bottomSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.comm_warning_color)), 53, bottomText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomView.setText(bottomSp);
    }

    final void loadBuyInfo() {
        // An open recharge dialog is cancelled first, so a reload after a recharge event leaves no
        // dialog on top.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        // Each reload builds a new call for the same bookId and registers it with addCall before
        // enqueueing.
        retrofit2.Call<RetrofitResult<WholeBookBuyInfo>> call = new LoginPromptHelper().buildRequest(null).create(WholeBookBuyApi.class).getWholeBookOrderConfirm(bookId);
        addCall(call);
        call.enqueue(new WholeBookBuyCallback(this));
    }

    final void buyBook() {
        new UserActions().loadDataWithHandler(this, bookId, handler);
    }

    @Override
    public void onClickNoCombo(View v) {
        switch (v.getId()) {
            case R.id.wholebookbuy_done_btn:
                // A positive getIsEnoughTadou buys at once; zero or less opens the recharge dialog
                // instead. buyInfo must already be loaded when this button is tapped.
                if (buyInfo.getIsEnoughTadou() > 0) {
                    buyBook();
                } else {
                    if (dialog != null) {
                        dialog.cancel();
                        dialog = null;
                    }
                    // Any earlier dialog is cancelled first, so only one is held at a time.
                    dialog = new RechargeMainDialog(this, 4, new WholeBookBuyConfirmCallback(this));
                    dialog.show();
                }
                break;
            case R.id.wholebookbuy_read_btn:
                BookShelfDao bookShelfDao = new BookShelfDao();
                BookInfo info = bookShelfDao.queryBookById(bookId);
                // A book found on the shelf reopens at its stored chapter number, chapter id,
                // offset and total size; otherwise the reader starts at chapter 0 with an empty
                // chapter id, offset 0 and total size -1.
                if (info != null) {
                    AppDialogHelper.openBookReader(this, info.getBookId(), info.getChapterInfo().getChapterNum(), info.getChapterInfo().getChapterId(), info.getChapterInfo().getChapterOffset(), info.getChapterTotalSize(), false);

                } else {
                    AppDialogHelper.openBookReader(this, bookId, 0, "", 0, -1, false);
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String eventName) {
        // Either event name triggers a reload on the main thread; any other string posted on the
        // bus is ignored.
        if (TextUtils.equals("event_recharge_finish_h5", eventName) || TextUtils.equals("event_refresh_wholebookbuy", eventName)) {
            loadBuyInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the dialog from outliving the activity; unregistering from
        // EventBus happens before super.onDestroy.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
