/*
 * Builds the community screen from a navigation bar the server sends. onCreate reads the "from"
 * extra, wires the static buttons, shows a loading status and calls reloadContent. That method
 * passes "from" and mUserBehavior to getNavigationBar, and the answer goes to
 * YuTangNativeBarCallback. setButtons turns a button list into matching tabs and pager pages.
 * Asking and answering first store a target in pendingUrl, then run the qualification check.
 * openPopBrowser(int) later reads that stored URL, and showNotQualified is the dialog for users
 * who fail the check. nativeBarResult is not assigned in this class, and isReady stays false until
 * it is set.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.YuTangApi;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.YuTangNativeButton;
import com.tallatix.android.model.json.result.YuTangNativeBarResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 书友圈：顶部频道按钮（来自服务器的导航栏，本地 ButtonDao 缓存），每个频道一个 YuTangFragment 网页；
 * 书吧入口；"+" 弹出提问 / 回答。extra "from"：1 推送/动作，2 书末页，3 发现页。
 */
public class YuTangActivity extends BaseActivity implements YuTangFragment.YuTangFragmentListener {

    TDStatusView statusView;
    YuTangNativeBarResult nativeBarResult;
    String bookBarUrl;
    View bookBarView;
    YuTangPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private LinearLayout tabLayout;
    /**
     * 0 when the extra is missing; it is sent with every navigation-bar request.
     */
    private int from;
    /**
     * Set by setTouchLocked and checked on every touch event the activity dispatches.
     */
    private boolean touchLocked = false;
    /**
     * The page YuTangOpenCallback opens once the user is qualified.
     */
    private String pendingUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yutang);
        from = getIntent().getIntExtra("from", 0);
        statusView = (TDStatusView) findViewById(R.id.yutang_status);
        bookBarView = findViewById(R.id.yutang_book_bar);
        tabLayout = (LinearLayout) findViewById(R.id.yutang_tabs);
        viewPager = (ViewPager) findViewById(R.id.yutang_viewpager);
        pagerAdapter = new YuTangPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new YuTangPageChangeListener(this));
        statusView.setOnStatusListener(new YuTangStatusListener(this));
        bookBarView.setOnClickListener(this);
        findViewById(R.id.yutang_add).setOnClickListener(this);
        findViewById(R.id.yutang_search).setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        // An empty flag value hides the book bar in the next step; a non-empty one shows it.
        bookBarUrl = AppPreferences.getAppFlagString("yutang_book_bar_url", "");
        bookBarView.setVisibility(shouldShowBookBar() ? View.VISIBLE : View.GONE);
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        reloadContent();
    }

    final void reloadContent() {
        // Each call builds a new request and enqueues it; the result arrives later in
        // YuTangNativeBarCallback.
        new LoginPromptHelper().buildRequest(null).create(YuTangApi.class)
                .getNavigationBar(from, mUserBehavior).enqueue(new YuTangNativeBarCallback(this));
    }

    final boolean shouldShowBookBar() {
        return !TextUtils.isEmpty(bookBarUrl);
    }

    /**
     * One tab and one page per button; a button's type holds its page URL.
     */
    final void setButtons(List<YuTangNativeButton> buttons) {
        // A null list leaves the current tabs and pages as they are. An empty list clears all tabs
        // and leaves the pager with no pages.
        if (buttons == null) {
            return;
        }
        tabLayout.removeAllViews();
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < buttons.size(); i++) {
            // A final copy of the loop index, so each tab's listener jumps to its own page.
            final int index = i;
            YuTangNativeButton button = buttons.get(i);
            fragments.add(YuTangFragment.newInstance(button.getType(), button.getName()));
            TextView tab = new TextView(this);
            tab.setText(button.getName());
            // These padding values are raw pixels, not density-scaled.
            tab.setPadding(24, 12, 24, 12);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabLayout.addView(tab);
        }
        pagerAdapter.setFragments(fragments);
        // For 3 buttons the limit is 3, which keeps every page alive. For an empty list it is 1,
        // ViewPager's smallest allowed value.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
    }

    @Override
    public void onClickNoCombo(View v) {
        switch (v.getId()) {
            case R.id.yutang_book_bar:
                // The book bar opens its URL straight away, with no qualification check, unlike
                // asking and answering.
                openPopBrowser(bookBarUrl);
                break;
            case R.id.yutang_add:
                // A new popup is built on each tap; it is sized first, then shown anchored at the
                // "+" view.
                YuTangPopupWindow popupWindow = new YuTangPopupWindow(this);
                popupWindow.adjustSize();
                popupWindow.showPopup(v);
                break;
            case R.id.yutang_search:
                startActivity(new Intent(this, YuTangSearchActivity.class));
                break;
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Asking needs the community qualification; YuTangOpenCallback then opens the page.
     */
    final void showQuestion() {
        pendingUrl = bookBarUrl + "/communitytopic/addTopic";
        checkQualified();
    }

    final void showAnswer(int type) {
        // For example, showAnswer(3) stores bookBarUrl followed by "/communitytopic/index?pst=3".
        pendingUrl = bookBarUrl + "/communitytopic/index?pst=" + type;
        checkQualified();
    }

    private void checkQualified() {
        // Asynchronous: pendingUrl must already be set when the callback runs, which both callers
        // ensure by setting it first.
        new LoginPromptHelper().buildRequest(null).create(YuTangApi.class).checkQualified().enqueue(new YuTangOpenCallback(this));
    }

    final void openPopBrowser(int type) {
        // Does nothing until showQuestion or showAnswer has stored a URL. The value is not cleared
        // afterwards, so a later call reuses the last one.
        if (!TextUtils.isEmpty(pendingUrl)) {
            openPopBrowser(pendingUrl, type);
        }
    }

    final void showNotQualified() {
        View content = View.inflate(this, R.layout.dialog_yutang_not_qualified, null);
        BaseDialog dialog = new BaseDialog(this);
        dialog.setCustomView(content);
        content.findViewById(R.id.yutang_dialog_ok).setOnClickListener(new YuTangUserSpaceListener(this, dialog));
        content.findViewById(R.id.yutang_dialog_cancel).setOnClickListener(new YuTangDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Pages load their content once the navigation bar has arrived.
     */
    @Override
    public boolean isReady() {
        return nativeBarResult != null;
    }

    @Override
    public void onLoadFinished() {
        // Any page that finishes loading hides the shared status view for the whole screen.
        statusView.setVisibility(View.GONE);
    }

    @Override
    public void setScrollListener(com.tallatix.android.view.customControls.ObservableListView.ScrollInfo info) {
    }

    /**
     * While a page handles its own gestures (JS lockTouchEvent), the pager does not swipe.
     */
    final void setTouchLocked(boolean locked) {
        touchLocked = locked;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ViewGroup clears the disallow flag when a new gesture starts, so it is requested again
        // before every event while the lock holds.
        if (touchLocked && viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Serves whatever list setFragments last gave it; until then it has zero pages. Both getItem
     * and getFragmentAt throw for a position outside that list.
     */
    static final class YuTangPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        YuTangPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void setFragments(List<Fragment> list) {
            fragments = list;
            notifyDataSetChanged();
        }

        Fragment getFragmentAt(int position) {
            return fragments.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
