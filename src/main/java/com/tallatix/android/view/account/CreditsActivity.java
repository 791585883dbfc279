/*
 * Shows the user's credits totals and a paged credits history. It also offers links to the points
 * mall, an explanation page, the task screen and a CD-key redemption dialog. Each onResume reloads
 * the totals and the first page of history. Scrolling to the end calls onLoadMore, which requests
 * the next page with the current pageNo. Network replies go to the callback classes, which receive
 * this activity.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.ViewUtil;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.CreditsDetail;
import com.tallatix.android.model.json.CreditsList;
import com.tallatix.android.model.json.CreditsUrl;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.adapter.CreditsAdapter;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreHandler;
import com.tallatix.android.view.dialog.EditTextDialog;
import com.tallatix.mitaoread.R;

/**
 * 积分兑换界面
 */
public class CreditsActivity extends BaseActivity implements View.OnClickListener, LoadMoreHandler {

    private static final int PAGE_SIZE = 2;
    UserActions httpTask = null;
    /**
     * Page number for the next history request. It resets to 1 and hasMore to true on every
     * non-load-more request.
     */
    int pageNo = 1;
    boolean hasMore = true;
    TextView usableText, expireText;
    LinearLayout listLayout;
    ProgressBar giftProgress;
    Button cancelButton, confirmButton;
    CreditsAdapter adapter;
    View loadingView, loadFailView;
    private ListView detailList;
    private LoadMoreListViewContainer loadMoreContainer;
    private TextView exchangeButton, explainButton, taskButton, cdKeyButton;
    /**
     * Absolute URL of the credits explanation page, opened in the pop-up browser.
     */
    private final String creditsUrl = AppUtils2.toAbsoluteUrl("/android/integration/info/");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credits_activity);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the front, such as coming back from the mall or
        // the task screen.
        refreshData();
    }

    private void initViews() {
        detailList = (ListView) findViewById(R.id.lv_credits_detail);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view);
        exchangeButton = (TextView) findViewById(R.id.credits_exchange_rl);
        explainButton = (TextView) findViewById(R.id.credits_explain_rl);
        taskButton = (TextView) findViewById(R.id.credits_task_rl);
        usableText = (TextView) findViewById(R.id.tv_credits_usable);
        expireText = (TextView) findViewById(R.id.tv_credits_expire);
        cdKeyButton = (TextView) findViewById(R.id.cd_key_exchange);
        loadingView = findViewById(R.id.credits_list_loding);
        loadFailView = findViewById(R.id.credits_list_loding_fial);
        listLayout = (LinearLayout) findViewById(R.id.credits_list_ll);
        adapter = new CreditsAdapter(this);
        detailList.setAdapter(adapter);
        explainButton.setOnClickListener(this);
        taskButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        cdKeyButton.setOnClickListener(this);
        loadFailView.setOnClickListener(this);
        loadMoreContainer.setLoadMoreHandler(this);
        // The screen starts in the loading state, with the failure view and the list hidden.
        loadingView.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);
    }

    final void refreshData() {
        // The totals and the first history page are requested separately, so their replies can
        // arrive in either order.
        requestCreditsDetail(false);
        requestCreditsList(false);
    }

    void requestCreditsDetail(boolean refresh) {
        CreditsDetail creditsDetail = new CreditsDetail();
        creditsDetail.setDadian(mUserBehavior);
        new UserActions().postBeen(new CreditsDetailCallBack(this), creditsDetail, this, "", false, true, false, true, true);
    }

    final void updateLoadMoreState() {
        // 判断是否有更多数据
        loadMoreContainer.loadMoreFinish(adapter.isEmpty(), hasMore);
    }

    private void requestCreditsList(boolean canContain) {
        //refresh为false，loadmore为true
        if (!canContain) {
            //初始情况
            pageNo = 1;
            hasMore = true;
            detailList.setSelection(0);
        }
        CreditsList creditsUrl = new CreditsList();
        creditsUrl.setPageno(pageNo);
        new UserActions().postBeen(new CreditsListCallBack(this, canContain), creditsUrl, this, "", false, true, false, true, true);
    }

    /**
     * 获取url地址
     */
    private String requestExchangeUrl() {
        CreditsUrl creditsUrl = new CreditsUrl();
        // The request shows a blocking "获取数据中，请稍后..." message while it runs. The returned string
        // is always empty, and the reply goes to CreditsUrlCallBack.
        new UserActions().postBeen(new CreditsUrlCallBack(this), creditsUrl, this, "获取数据中，请稍后...", true, true, false, true, true);
        return "";
    }

    /**
     * 进入兑吧商城界面
     */
    void openDuiBaMall(String autoLoginUrl) {
        Intent intent = new Intent();
        intent.setClass(this, CreditsDuiBaActivity.class);
        // The mall screen gets a dark navigation bar colour, a white title colour, and the given
        // auto-login URL.
        intent.putExtra("navColor", "#1e2a39");
        intent.putExtra("titleColor", "#ffffff");
        intent.putExtra("url", autoLoginUrl);
        startActivity(intent);
        // A static listener on CreditsDuiBaActivity is set so that screen can call back into this
        // activity.
        CreditsDuiBaActivity.creditsListener = new CreditsWebViewCallBack(this);
    }

    /**
     * 输入cd key兑换
     */
    private void showCdKeyDialog() {
        // Logged-out users get a prompt toast and no dialog.
        if (!ApplicationData.instance.getSessionHelper().isLoggedIn()) {
            AppUtils2.showToast(R.string.gift_prompt, false);
            return;
        }
        final EditTextDialog dialog = new EditTextDialog(this);
        /**
         * dialog中的弹出框按钮
         */
        giftProgress = dialog.getProgressBar();
        // The dialog's progress bar and buttons are kept in fields on this activity.
        cancelButton = dialog.getCancelButton();
        confirmButton = dialog.getConfirmButton();
        dialog.getEditText()
                .setOnFocusChangeListener(new SoftInputFocusListener(this, dialog));
        Display display = this.getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        // The dialog is stretched to the display width and pinned to the bottom, and the keyboard
        // opens for the key input.
        lp.width = display.getWidth();
        dialog.getWindow()
                .setAttributes(lp);
        dialog.getWindow()
                .setGravity(Gravity.BOTTOM);
        dialog.setTitle(getString(R.string.gift_title), 0);
        dialog.setHint(R.string.gift_edit_hint);
        // The tip visibility is set to 0, which equals View.VISIBLE.
        dialog.setTipVisibility(0);
        ViewUtil.showSoftInput(dialog.getEditText());
        cancelButton.setText(R.string.gift_dialog_cancel);
        confirmButton.setText(R.string.gift_dialog_certain);

        confirmButton.setOnClickListener(new GiftExchangeClickListener(this, dialog));
        cancelButton.setOnClickListener(new DialogDismissListener(this, dialog));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.credits_exchange_rl:
                AnalyticsEvents.reportEvent("Exchange_pointsmall");
                requestExchangeUrl();
                break;
            case R.id.credits_explain_rl:
                AnalyticsEvents.reportEvent("Exchange_introduction");
                openPopBrowser(creditsUrl);
                break;
            case R.id.credits_task_rl:
                AnalyticsEvents.reportEvent("Exchange_task");
                Intent task_intent = new Intent(this, TaskActivity.class);
                startActivity(task_intent);
                break;
            case R.id.credits_list_loding_fial:
                // Retrying after a failed load reloads both totals and history, but only when a
                // network connection is present.
                if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                    refreshData();
                } else {
                    AppUtils2.showToast("网络异常，请检查网络！", false);
                }
                break;
            case R.id.cd_key_exchange:
                AnalyticsEvents.reportEvent("Exchange_CdKey");
                showCdKeyDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onLoadMore(LoadMoreContainer loadMoreListener) {
        requestCreditsList(true);
    }
}
