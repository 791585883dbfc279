package com.tallatix.android.view.listPage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ShareMyBookListData;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrClassicFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrDefaultHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrHandler;
import com.tallatix.android.view.reader.view.fontdialog.ShareBookListAdapter;
import com.tallatix.mitaoread.R;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 共享书单: the book lists readers share, in the order the user picks (recommended, newest,
 * hottest), a page at a time with pull-to-refresh and load-more. A tap opens the list's page.
 * Started from the discover tab.
 */
public class ShareBookListActivity extends BaseActivity implements AdapterView.OnItemClickListener, LoadMoreHandler,
        PtrHandler, RadioGroup.OnCheckedChangeListener {

    /**
     * The orders of the list; the value is the sort id the server takes.
     */
    public enum SortItem {
        RECOMMEND(3), NEWEST(1), HOTTEST(2);

        private final int value;

        SortItem(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The shared book lists. Unverified: no source names this request; the path and parameters
     * follow mySelectedBooks and ShareListParams (sort id, reading preference, page).
     */
    interface ShareBookListApi {
        @GET("/ci/selectedBook/list")
        Call<RetrofitResult<ShareMyBookListData>> getSelectedBooks(@Query("sortType") int sortType,
                                                                   @Query("readLike") int readLike,
                                                                   @Query("pageNo") int pageNo);
    }

    /**
     * States accepted by showState(). Any other value leaves only the status view shown.
     */
    public static final int STATE_ERROR = 0;
    public static final int STATE_CONTENT = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_EMPTY = 3;
    /** Reading preference sent with every request (the default of ShareListParams). */
    private static final int READ_LIKE = 98;

    private int page = 1;
    private ListView listView;
    private View emptyView;
    private TDStatusView statusView;
    private RadioGroup sortGroup;
    PtrClassicFrameLayout refreshLayout;
    LoadMoreListViewContainer loadMoreContainer;
    ShareBookListAdapter adapter;
    /** The order shown; set before each load of a new order. */
    SortItem selectedItem = SortItem.RECOMMEND;
    /** Number of book lists the server reports for the current order. */
    int bookCount;
    /** True while the pending load came from pull-to-refresh. */
    boolean refreshing = false;
    /** True after the order changed, so the next page replaces the list. */
    boolean resetList = false;
    /** True until the first page arrives; a failure before it shows the error state. */
    public boolean created = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_booklist);
        created = true;
        initViews();
        showState(STATE_LOADING);
        loadBooks(selectedItem.getValue());
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.share_booklist_lv);
        adapter = new ShareBookListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.share_booklist_ptr);
        refreshLayout.setPtrHandler(this);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.share_booklist_loadmore);
        loadMoreContainer.setLoadMoreHandler(this);
        loadMoreContainer.setNoMoreText("没有更多了~");
        emptyView = findViewById(R.id.share_booklist_empty);
        statusView = (TDStatusView) findViewById(R.id.share_booklist_status);
        statusView.setOnStatusListener(new ShareBookListStatusListener(this));
        sortGroup = (RadioGroup) findViewById(R.id.share_booklist_sort);
        updateSelection(selectedItem);
        sortGroup.setOnCheckedChangeListener(this);
    }

    /**
     * First resets to "status view only", then each case shows the view it needs.
     */
    void showState(int state) {
        statusView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        switch (state) {
            case STATE_ERROR:
                statusView.setStatus(TDStatusView.STATUS_ERROR);
                break;
            case STATE_CONTENT:
                statusView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            case STATE_LOADING:
                statusView.setStatus(TDStatusView.STATUS_LOADING);
                break;
            case STATE_EMPTY:
                statusView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /** Checks the order's button without loading again. */
    void updateSelection(SortItem item) {
        int id;
        switch (item) {
            case NEWEST:
                id = R.id.share_booklist_sort_newest;
                break;
            case HOTTEST:
                id = R.id.share_booklist_sort_hottest;
                break;
            default:
                id = R.id.share_booklist_sort_recommend;
                break;
        }
        sortGroup.setOnCheckedChangeListener(null);
        sortGroup.check(id);
        sortGroup.setOnCheckedChangeListener(this);
    }

    /** Requests the current page of the lists in this order. */
    final void loadBooks(int sortType) {
        Call<RetrofitResult<ShareMyBookListData>> call = new LoginPromptHelper().buildRequest(null)
                .create(ShareBookListApi.class).getSelectedBooks(sortType, READ_LIKE, page);
        addCall(call);
        call.enqueue(new ShareBookListLoadCallback(this));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.share_booklist_sort_newest) {
            selectedItem = SortItem.NEWEST;
            AnalyticsEvents.reportEvent("booklist_newest");
        } else if (checkedId == R.id.share_booklist_sort_hottest) {
            selectedItem = SortItem.HOTTEST;
            AnalyticsEvents.reportEvent("booklist_hottest");
        } else {
            selectedItem = SortItem.RECOMMEND;
            AnalyticsEvents.reportEvent("booklist_recommend");
        }
        page = 1;
        refreshing = false;
        resetList = true;
        loadBooks(selectedItem.getValue());
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout pf, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(pf, listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout pf) {
        refreshing = true;
        page = 1;
        loadBooks(selectedItem.getValue());
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadmorecontainer) {
        refreshing = false;
        page++;
        loadBooks(selectedItem.getValue());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BookEndRelatedBooksInfo info = adapter.getBookItem(position);
        if (info != null) {
            AnalyticsEvents.reportEventNoCallback("gongXiangShuDan_shuDanDetail");
            openPopBrowser(info.getDetailUrl());
        }
    }
}
