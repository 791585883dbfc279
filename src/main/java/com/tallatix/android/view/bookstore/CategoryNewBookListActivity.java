/*
 * Shows a paged list of new books for one category, whose id and title arrive as intent extras.
 * onCreate asks the loader for the first data. Results come back through the CategoryDataListener
 * callbacks: showData replaces the adapter contents and appendData adds to them, and both update
 * the page counters and the load-more footer. Pull-to-refresh and the failure view restart from
 * page 1, the load-more handler asks for the page after currentPage, and showError swaps in the
 * failure view.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.result.CategoryListData;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.adapter.CategoryBookAdapter;
import com.tallatix.android.view.bookstore.category.CategoryDataListener;
import com.tallatix.android.view.bookstore.category.CategoryGeneLoader;
import com.tallatix.android.view.customControls.TDToolbarView;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrClassicFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrDefaultHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrHandler;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 分类新书列表
 */
public class CategoryNewBookListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CategoryDataListener, LoadMoreHandler, PtrHandler {

    /**
     * Intent extra keys read in initViews; a caller starting this screen supplies the category id
     * under the first key and the toolbar title under the second.
     */
    public static final String EXTRA_BOOK_LIST_ID = "category_new_book_list_id";
    public static final String EXTRA_BOOK_LIST_TITLE = "category_book_list_title";

    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private View loadFailView;
    private View loadingView;
    private ListView listView;

    private CategoryBookAdapter adapter;
    private CategoryGeneLoader presenter;
    /**
     * currentPage and totalPage are overwritten from every successful response in showBookList
     * rather than counted up locally, so a failed load leaves them at the last page shown.
     */
    private int currentPage = 1;
    private int totalPage;
    private String categoryId;
    /**
     * Time of the previous toolbar click in milliseconds since the epoch, used to detect a double
     * tap.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration needs at least one @Subscribe method, which the empty onEventMainThread
        // provides; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_category_new_book_list);
        initViews();
        // initViews must run first because it reads categoryId from the intent and creates the
        // loader used here.
        presenter.fetchGene(categoryId);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        categoryId = getIntent().getStringExtra(EXTRA_BOOK_LIST_ID);
        String title = getIntent().getStringExtra(EXTRA_BOOK_LIST_TITLE);
        presenter = new CategoryGeneLoader(this, this);
        adapter = new CategoryBookAdapter(this);

        loadFailView = findViewById(R.id.td_loading_fail_ll);
        loadingView = findViewById(R.id.td_loading_ll);
        TDToolbarView toolbar = (TDToolbarView) findViewById(R.id.toolbar);
        listView = (ListView) findViewById(R.id.category_details_listview);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh_layout);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view);

        loadFailView.setOnClickListener(this);
        toolbar.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        refreshLayout.setPtrHandler(this);
        loadMoreContainer.setLoadMoreHandler(this);
        listView.setAdapter(adapter);

        toolbar.setTitleText(title);
    }

    /**
     * The first argument tells whether the adapter is empty and the second whether more pages
     * remain; for page 3 of 5 the second is true, and for page 5 of 5 it is false.
     */
    private void updateLoadMoreState() {
        loadMoreContainer.loadMoreFinish(adapter.isEmpty(), currentPage < totalPage);
    }

    /**
     * Hides both the loading and failure views before filling the list; isAppend chooses between
     * adding to the adapter's books and replacing them.
     */
    private void showBookList(CategoryListData data, boolean isAppend) {
        loadingView.setVisibility(View.INVISIBLE);
        loadFailView.setVisibility(View.INVISIBLE);

        //刷新页数
        currentPage = data.getPage();
        totalPage = data.getSumPage();

        if (isAppend) {
            adapter.appendBooks(data.getBookList());
        } else {
            adapter.setBooks(data.getBookList());
        }

    }

    /**
     * Sends a synthetic ACTION_CANCEL stamped with the current uptime, so the list drops any touch
     * gesture in progress before its selection is moved.
     */
    private void scrollListToTop() {
        final long time = SystemClock.uptimeMillis();
        final MotionEvent cancelEvent = MotionEvent
                .obtain(time, time, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        listView.dispatchTouchEvent(cancelEvent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.td_loading_fail_ll: //刷新
                // A retry from the failure view reuses the pull-to-refresh path, so it also starts
                // again at page 1.
                onRefreshBegin(refreshLayout);
                break;
            case R.id.toolbar:
                long currentTime = System.currentTimeMillis();
                // Two toolbar clicks less than 300 ms apart count as a double tap. For example,
                // clicks at 1000 and 1250 ms are 250 ms apart and scroll to the top. lastClickTime
                // is updated on every click, so a third quick click triggers the scroll again.
                if (currentTime - lastClickTime < 300) {
                    scrollListToTop();
                    listView.setSelectionAfterHeaderView();
                }
                lastClickTime = currentTime;
                break;
            default:
                AppUtils2.log("tadu", "ID Missing");
                break;
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreListener) {
        // Requests the page after the last one received, e.g. page 3 when currentPage is 2;
        // currentPage itself changes only when the response arrives.
        presenter.fetchGeneList(categoryId, currentPage + 1, true);
    }

    /**
     * 分类下拉刷新
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks the list instead of the content view passed in, so a refresh may start only when
        // the list can be pulled down from its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resets paging to the first page before requesting it.
        currentPage = 1;
        presenter.fetchGeneList(categoryId, 1, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as the adapter index through getBook.
        openPopBrowser(adapter.getBook(position).getUrl());
    }

    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {
    }

    @Override
    public void showData(Object data) {
        if (data instanceof CategoryListData) {
            // Both success callbacks end the refresh animation, then render, then update the
            // footer, because updateLoadMoreState reads the adapter and page counts that
            // showBookList has just set.
            refreshLayout.refreshComplete();
            showBookList((CategoryListData) data, false);
            updateLoadMoreState();
        }
    }

    @Override
    public void appendData(Object data) {
        if (data instanceof CategoryListData) {
            refreshLayout.refreshComplete();
            showBookList((CategoryListData) data, true);
            updateLoadMoreState();
        }
    }

    @Override
    public void showError(int type) {
        // Ends any refresh animation and shows the failure view, whose click retries from page 1;
        // the page counters keep their last values.
        refreshLayout.refreshComplete();
        loadingView.setVisibility(View.INVISIBLE);
        loadFailView.setVisibility(View.VISIBLE);
    }
}
