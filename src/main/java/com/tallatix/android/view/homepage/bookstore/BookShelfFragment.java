/*
 * Shows the user's bookshelf as a three-column grid, with an empty-state panel when there are no
 * items and a bobbing check-in icon. initViews casts the host to TDMainActivity and creates the
 * presenter before initShelfViews builds the adapter, grid and span lookup from them. dismissPopup
 * pushes the presenter's items into the adapter and toggles the empty panel, and refreshList runs
 * it before deciding the icon's state. Edit-mode and toolbar calls are forwarded to the main
 * activity, while tab hooks and EventBus string events start, stop or hide the icon.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.FeedBackTXActivity;
import com.tallatix.android.view.homepage.adapter.BookShelfAdapter;
import com.tallatix.android.view.homepage.bookshelf.BookshelfPresenter;
import com.tallatix.android.view.homepage.editor.BookShelfEditView;
import com.tallatix.android.view.homepage.widget.SpaceItemDecoration;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class BookShelfFragment extends BaseHomeFragment implements View.OnClickListener , BookShelfEditView {
    /**
     * Set only in initViews. Until then refreshList, onClick and the edit-mode methods would
     * dereference null.
     */
    private TDMainActivity activity2;
    public static final String TAB_TITLE = "书架";
    /**
     * Holds the shelf items, serves as the adapter's action listener, and receives this fragment
     * as its view.
     */
    private BookshelfPresenter presenter = null;
    private ImageView checkInIcon;
    /**
     * Built lazily by startCheckInAnimation and reset to null by stopCheckInAnimation, so a stop
     * followed by a start creates a fresh animator.
     */
    private ObjectAnimator checkInAnimator;
    /**
     * Written once by ShelfLayoutListener after the first layout pass, then handed to the adapter.
     */
    int recyclerHeight;
    RecyclerView recyclerView;
    /**
     * Milliseconds the root view waits before a runnable opens an import screen from the
     * empty-state buttons.
     */
    public static final int NAVIGATE_DELAY_MS = 300;
    /**
     * Inflated from its ViewStub the first time it is needed and reused after that.
     */
    private View emptyView;
    BookShelfAdapter adapter;

    public static Fragment newInstance(){
        return new BookShelfFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bookshelf_main_layout,container,false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
        // The host must be a TDMainActivity. The presenter has to exist before initShelfViews builds
        // the adapter from it.
        this.activity2 = (TDMainActivity) activity;
        presenter = new BookshelfPresenter(this);
        initShelfViews();
    }

    @Override
    public void onShow() {
        // Restarts the animation only when the icon is already visible. A hidden icon stays hidden
        // until refreshList or an event shows it.
        if (checkInIcon != null && checkInIcon.getVisibility() == View.VISIBLE) {
            startCheckInAnimation();
        }
    }

    private void initShelfViews() {
        adapter = new BookShelfAdapter<>(activity2, presenter);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        checkInIcon = (ImageView) rootView.findViewById(R.id.check_in);
        // Runs before the RecyclerView gets its layout manager or adapter. It only needs the
        // adapter and presenter created just above.
        refreshList();
        checkInIcon.setOnClickListener(this);
        final GridLayoutManager layoutManager = new GridLayoutManager(activity2, 3);
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // The RecyclerView's own size is declared independent of adapter content changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration(activity));
        adapter.setActionListener(presenter);
        recyclerView.setAdapter(adapter);
        // The lookup reads this fragment's adapter field on every call, so the adapter must be
        // assigned first, as it is above.
        layoutManager.setSpanSizeLookup(new BookShelfSpanSizeLookup(this, layoutManager));
        // Captures the RecyclerView's height once, after its first layout.
        addLayoutListener();
        // Pushes the items again now that the adapter is attached.
        dismissPopup();
    }

    private void addLayoutListener() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ShelfLayoutListener(this));
    }

    /**
     * Shows the shelf's items again. When offline, or when the user info state is non-zero, the
     * check-in icon is stopped and hidden. Only state 0 shows and animates it.
     */
    @Override
    public void refreshList() {
        dismissPopup();
        // Offline wins over user state, so the icon is hidden even when the state is 0.
        if(!AppUtils2.getNetworkInfo().isConnectToNetwork()){
            saveBookOrder();
            return;
        }
        if(activity2.getUserInfoState() == 0){
            showCheckInImage();
        }else{
            saveBookOrder();
        }
    }

    @Override
    public void dismissPopup() {
        // A null or empty list shows the empty panel. The adapter still receives the list either
        // way.
        List<BookShelfItemInfo> items = presenter.getItems();
        setEmptyViewVisible(items == null || items.isEmpty());
        adapter.setItems(presenter.getItems(), false, true, true, true);
    }

    public void setEmptyViewVisible(boolean visible) {
        if (visible) {
            // A ViewStub can be inflated only once because it removes itself from the layout, so
            // later calls just toggle the stored view.
            if (emptyView == null) {
                ViewStub viewStub = (ViewStub) findView(R.id.stub_empty_view);
                emptyView = viewStub.inflate();
                emptyView.findViewById(R.id.to_book_store).setOnClickListener(this);
                emptyView.findViewById(R.id.to_wifi).setOnClickListener(this);
                emptyView.findViewById(R.id.to_local).setOnClickListener(this);
                TextView feedback = (TextView) emptyView.findViewById(R.id.feed_back);
                feedback.setOnClickListener(this);
                // Underlines the feedback link text.
                feedback.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                feedback.setText(getString(R.string.book_shelf_feedback));
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // Hiding before the panel was ever inflated does nothing.
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public BookshelfPresenter getPresenter(){
        return presenter;
    }

    @Override
    public View getContentView() {
        return rootView;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.check_in:
                AnalyticsEvents.reportEvent("bookshelf_signIn");
                // Opens the check-in route with from=2 and a custom enter animation, and no exit
                // animation.
                ARouter.getInstance().build("/activity/predilection_check_in")
                        .withInt("from", 2)
                        .withTransition(R.anim.anim_checkin_activity_show, 0).navigation(activity2);
                break;
            case R.id.feed_back:
                // Offline shows a network toast and opens nothing.
                if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                    AppUtils2.showToast(AppUtils2.getString(R.string.network_exception), false);
                } else {
                    Intent intent = new Intent(activity, FeedBackTXActivity.class);
                    // A username that is empty after trimming counts as not logged in, which shows
                    // a confirm dialog instead of opening feedback.
                    if (ApplicationData.instance.getSessionHelper().getUserInfo().getUsername().trim().length()> 0) {
                        startActivity(intent);
                    } else {
                        AppDialogHelper.showConfirmDialog((Activity) activity, "您还没有登录哦~", "取消", "去登录");
                    }
                }
                break;
            case R.id.to_book_store:
                // Switches the main activity to tab index 1.
                activity2.selectTab(1);
                break;
            case R.id.to_wifi:
                // Both import buttons open their screen through a runnable posted
                // NAVIGATE_DELAY_MS (300 ms) later.
                rootView.postDelayed( new WifiImportRunnable(this), NAVIGATE_DELAY_MS);
                break;
            case R.id.to_local:
                rootView.postDelayed(new SearchFileRunnable(this), NAVIGATE_DELAY_MS);
                break;
        }
    }


    public void enterEditMode() {
        // When the presenter reports nothing editable, edit mode stays off and a toast explains
        // why.
        if (presenter.canEdit()) {
            AnalyticsEvents.reportEvent("bookshelf_suspend_edit");
            presenter.setEditMode(true);
            presenter.showMenu();
        } else {
            AppUtils2.showToast(activity.getString(R.string.book_shelf_no_book), false);
        }
    }

    @Override
    public void clearSelection() {

    }

    @Override
    public void updateTitle() {

    }

    @Override
    public void saveBookOrder() {
        // Does nothing until the icon view has been found in initShelfViews.
        if(checkInIcon != null){
            stopCheckInAnimation();
            checkInIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public TDMainActivity getMainActivity(){
        return activity2;
    }

    public void showCheckInImage() {
        if(checkInIcon != null){
            // Only a GONE icon is made visible. An INVISIBLE one stays invisible, but the
            // animation still starts.
            if(checkInIcon.getVisibility() == View.GONE) checkInIcon.setVisibility(View.VISIBLE);
            startCheckInAnimation();
        }
    }

    public void startCheckInAnimation(){
        if (checkInAnimator == null) {
            // Each 600 ms cycle moves the icon from +10 to -10 px, holds at -10, then returns to
            // +10, and repeats forever.
            checkInAnimator = ObjectAnimator.ofFloat(checkInIcon, "translationY", 10f, -10, -10f, 10f);
            checkInAnimator.setDuration(600);
            checkInAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // Calling start on an animator that is already running restarts it from the first
        // keyframe.
        checkInAnimator.start();
    }

    public void stopCheckInAnimation(){
        if(checkInAnimator != null){
            checkInIcon.clearAnimation();
            // Cancelling leaves the icon at whatever offset it reached.
            checkInAnimator.cancel();
            checkInAnimator = null;
        }
    }

    @Override
    public void setEditMode(boolean editing) {
        activity2.setEditMode(editing);
    }

    @Override
    public boolean isEditMode() {
        // Edit mode is reported as whether the main activity's initial tab is 0.
        return activity2.getInitialTab() == 0;
    }

    @Override
    public void resetEditState() {
        // Delegates to the activity's edit toolbar.
        activity2.showEditToolbar();
    }

    @Override
    public void refreshAdapter() {
        // Delegates to the activity's normal toolbar.
        activity2.showNormalToolbar();
    }

    @Override
    public void onHide() {
        stopCheckInAnimation();
    }

    @Override
    public void onTabPause() {
        stopCheckInAnimation();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void scrollToTop() {
        // The list exists only after initShelfViews.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Three string events map to hiding the icon, showing it, or rerunning refreshList. Any
        // other string is ignored.
        if (TextUtils.equals("event_hide_checkin_imgae", event)) {
            saveBookOrder();
        } else if (TextUtils.equals("event_show_checkin_imgae", event)) {
            showCheckInImage();
        } else if (TextUtils.equals("event_checkin_shelf_visiblity", event)) {
            refreshList();
        }
    }
}
