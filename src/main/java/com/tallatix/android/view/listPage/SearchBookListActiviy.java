/*
 * A keyword search runs through three entry points, the search button, the keyboard's search
 * action and the two list gestures, and all of them end in search(), which records the request as
 * searchMode and enqueues a Retrofit call. Typed searches and pull-to-refresh always start at page
 * 1, while load-more asks for the page after the last one requested. The load callback and status
 * listener receive this activity, and showEmptyView and showResultCount are the views they can
 * switch to. Pull-to-refresh and load-more both do nothing useful until searchMode has been set by
 * a first search.
 */
package com.tallatix.android.view.listPage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.util.AppUtils;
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
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Searches the shared book lists by keyword; the keyword is highlighted in the results. Results
 * load a page at a time with pull-to-refresh and load-more; a tap opens the list's page.
 */
public class SearchBookListActiviy extends BaseActivity implements AdapterView.OnItemClickListener, LoadMoreHandler,
        PtrHandler {

    /** One search request: the keyword and the 1-based page. */
    static class SearchMode {
        /**
         * Fixed per request; refresh and load-more build a new SearchMode rather than changing
         * this one.
         */
        final String keyword;
        int page;

        SearchMode(String keyword, int page) {
            this.keyword = keyword;
            this.page = page;
        }
    }

    /**
     * The book list search. Unverified: no source names this request; the path and parameters
     * follow mySelectedBooks (keyword, page).
     */
    interface SearchBookListApi {
        @GET("/ci/selectedBook/search")
        Call<RetrofitResult<ShareMyBookListData>> searchSelectedBooks(@Query("keyword") String keyword,
                                                                      @Query("pageNo") int pageNo);
    }

    private EditText searchEdit;
    private ListView listView;
    private View emptyView;
    private TextView countView;
    TDStatusView statusView;
    /** The prompt shown before the first search. */
    TextView hintView;
    /** The tip under the prompt, hidden once results show. */
    TextView tipView;
    PtrClassicFrameLayout refreshLayout;
    LoadMoreListViewContainer loadMoreContainer;
    RelatedBooksAdapter adapter;
    /** The request last sent; a retry repeats it. */
    SearchMode searchMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_booklist);
        initViews();
    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.search_booklist_edit);
        listView = (ListView) findViewById(R.id.search_booklist_lv);
        emptyView = findViewById(R.id.search_booklist_empty);
        countView = (TextView) findViewById(R.id.search_booklist_count);
        hintView = (TextView) findViewById(R.id.search_booklist_hint);
        tipView = (TextView) findViewById(R.id.search_booklist_tip);
        adapter = new RelatedBooksAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.search_booklist_ptr);
        refreshLayout.setPtrHandler(this);
        // The refresh layout and the status view both start hidden, so before a search neither a
        // list nor a loading state is on screen.
        refreshLayout.setVisibility(View.GONE);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.search_booklist_loadmore);
        loadMoreContainer.setLoadMoreHandler(this);
        // Footer text meaning "nothing more", shown once the container is told no pages remain.
        loadMoreContainer.setNoMoreText("没有更多了~");
        statusView = (TDStatusView) findViewById(R.id.search_booklist_status);
        statusView.setVisibility(View.GONE);
        statusView.setOnStatusListener(new SearchBookListStatusListener(this));
        // The button and the keyboard's search action both lead to startSearch, so the same
        // empty-keyword check applies to both.
        findViewById(R.id.search_booklist_button).setOnClickListener(v -> startSearch());
        searchEdit.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Only the search action is consumed; returning false for any other action leaves it
            // to the default editor handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearch();
                return true;
            }
            return false;
        });
    }

    /** Searches the typed keyword from the first page. */
    private void startSearch() {
        // Trimming makes a whitespace-only entry count as empty: "  " becomes "", a toast asks for
        // input, and no request is sent and searchMode stays as it was.
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            AppUtils.showToast("请输入搜索内容", false);
            return;
        }
        emptyView.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        search(new SearchMode(keyword, 1));
    }

    /** Sends the request for this keyword and page. */
    final void search(SearchMode mode) {
        // Replaced before the request goes out, so refresh, load-more and retry work from the page
        // last requested, even while its response is still pending.
        searchMode = mode;
        // Only a first page covers the screen with the loading state; later pages load while the
        // list stays visible.
        if (mode.page == 1) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setStatus(TDStatusView.STATUS_LOADING);
        }
        Call<RetrofitResult<ShareMyBookListData>> call = new LoginPromptHelper().buildRequest(null)
                .create(SearchBookListApi.class).searchSelectedBooks(mode.keyword, mode.page);
        addCall(call);
        // The callback gets the mode it was sent with, so a response can be matched to its keyword
        // and page.
        call.enqueue(new SearchBookListLoadCallback(this, mode));
    }

    void showEmptyView() {
        statusView.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);
        // An empty list clears the rows left from an earlier search.
        adapter.setBooks(new java.util.ArrayList<BookEndRelatedBooksInfo>());
        emptyView.setVisibility(View.VISIBLE);
    }

    void showResultCount(SearchMode mode, int count) {
        emptyView.setVisibility(View.GONE);
        countView.setVisibility(View.VISIBLE);
        // Builds "Found N book lists related to “keyword”"; for a count of 12 and keyword 三体 it
        // reads 找到12个与“三体”相关的书单.
        countView.setText("找到" + count + "个与“" + mode.keyword + "”相关的书单");
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout pf, View content, View header) {
        // Before the first search searchMode is null and the pull is refused; after it, a pull is
        // allowed only when the list is scrolled to its top.
        return searchMode != null && PtrDefaultHandler.checkContentCanBePulledDown(pf, listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout pf) {
        // Repeats the current keyword from page 1; searchMode is non-null here because
        // checkCanDoRefresh only allows a pull once it is set.
        search(new SearchMode(searchMode.keyword, 1));
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadmorecontainer) {
        if (searchMode != null) {
            // Requests the next page of the same keyword: after page 2 was requested this asks for
            // page 3.
            search(new SearchMode(searchMode.keyword, searchMode.page + 1));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A null item, such as a row with no book behind it, is ignored.
        BookEndRelatedBooksInfo info = adapter.getItemAt(position);
        if (info != null) {
            openPopBrowser(info.getDetailUrl());
        }
    }
}
