/*
 * Shows a paged list of the user's book lists, fetched through SelectedBookApi.getMySelectedBooks,
 * and opens an entry's detail page when it is tapped. onCreate builds the views, shows the loading
 * status and requests page 1. Pull-to-refresh resets page to 1 and load-more advances it; each
 * sets refreshing and then calls loadData. Responses go to MyBookListLoadCallback, which is given
 * this activity. showState chooses which one of the status view, the empty view and the list is
 * visible.
 */
package com.tallatix.android.view.listPage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.SelectedBookApi;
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
import com.tallatix.android.view.reader.view.fontdialog.RelatedBooksAdapter;
import com.tallatix.mitaoread.R;

import retrofit2.Call;

/**
 * 我的书单
 *
 */
public class MyBookListActivity extends BaseActivity implements AdapterView.OnItemClickListener, LoadMoreHandler, PtrHandler {

    /**
     * One-based number of the next page to request. For example, after two load-mores it is 3, and
     * a refresh sets it back to 1.
     */
    private int page = 1;
    private ListView listView;
    private View emptyView;
    private TDStatusView statusView;
    PtrClassicFrameLayout refreshLayout;
    LoadMoreListViewContainer loadMoreContainer;
    RelatedBooksAdapter adapter;
    /**
     * True when the pending request came from pull-to-refresh, false when it came from load-more.
     */
    boolean refreshing = false;
    /**
     * Set in onCreate before any view is built.
     */
    public boolean created = false;

    /**
     * Values accepted by showState. Any other value leaves the status view showing its previous
     * status, with both the list and the empty view hidden.
     */
    public static final int STATE_ERROR = 0;
    public static final int STATE_CONTENT = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_EMPTY = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_booklist_layout);
        created = true;
        initViews();
        showState(STATE_LOADING);
        loadData();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.my_booklist_lv);
        adapter = new RelatedBooksAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.my_booklist_ptr);
        refreshLayout.setPtrHandler(this);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.my_booklist_loadmore);
        loadMoreContainer.setLoadMoreHandler(this);
        loadMoreContainer.setNoMoreText("没有更多了~");
        emptyView = findViewById(R.id.my_booklist_empty);
        statusView = (TDStatusView) findViewById(R.id.my_booklist_status);
        statusView.setOnStatusListener(new MyBookListStatusListener(this));
    }

    void showState(int state) {
        // Every call first shows the status view and hides the other two, then each case reveals
        // what it needs. For example, STATE_EMPTY ends with only emptyView visible. The refresh
        // and load-more containers are never changed here.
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

    /**
     * 获取服务端数据
     */
    final void loadData() {
        // page is read when the call is built, so callers update it before calling this.
        Call<RetrofitResult<ShareMyBookListData>> call = new LoginPromptHelper().buildRequest(null).create(SelectedBookApi.class).getMySelectedBooks(page);
        // The call is handed to BaseActivity's addCall before it is queued.
        addCall(call);
        call.enqueue(new MyBookListLoadCallback(this));
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout pf, View content, View header) {
        // The check uses listView rather than the content view passed in, so the list's own scroll
        // position decides whether a pull can start.
        return PtrDefaultHandler.checkContentCanBePulledDown(pf, listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout pf) {
        refreshing = true;
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadmorecontainer) {
        refreshing = false;
        // Incremented before the request, so loadData asks for the following page.
        page++;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped position is used directly as the adapter index. The analytics event is
        // reported even when getItemAt returns null, in which case nothing opens.
        if(adapter != null){
            AnalyticsEvents.reportEventNoCallback("gongXiangShuDan_woDeShuDan_shuDanDetail");
            BookEndRelatedBooksInfo bookEndRelatedBooksInfo = adapter.getItemAt(position);
            if(bookEndRelatedBooksInfo != null){
                openPopBrowser(bookEndRelatedBooksInfo.getDetailUrl());
            }
        }
    }

}
