/*
 * Lazily loaded book-end tab that pages book data from the server into a list. newInstance stores
 * the book id, tab index and tracking key as arguments, and onCreateView reads them before
 * building views. Each request creates a new BookEndInfoCallback, which writes results straight
 * into this fragment's fields, adapters and header views. Two fields steer that callback: page,
 * and refreshing, which chooses between replacing and appending. onVisible restarts from page 1
 * with refreshing set, while onLoadMore moves to the next page with refreshing cleared. List
 * scroll positions, shifted by pageOffset, are passed on to FlipScreenBehavior.
 */
package com.tallatix.android.view.bookstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tallatix.android.common.http.call.api.BookCommentApi;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.behavior2.FlipScreenBehavior;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookInfoData;
import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.view.customControls.NotScrollListView;
import com.tallatix.android.view.customControls.ObservableListView;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreHandler;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreContainer;
import com.tallatix.android.view.reader.bookend.LazyLoadFragment;
import com.tallatix.android.view.reader.view.fontdialog.ShareBookListAdapter;
import com.tallatix.android.view.reader.view.fontdialog.SingleBookAdapter;
import com.tallatix.mitaoread.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import retrofit2.Call;

/**
 * Book end tab. tabIndex 0 lists similar books under a header holding the author's other books;
 * any other value lists related book lists. Results arrive page by page through BookEndInfoCallback.
 */
public class BookEndFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener, ObservableListView.ScrollListener, LoadMoreHandler {
    // 关联书籍 and 相似推荐
    public static final int STATUS_ERROR = 0;
    /**
     * These codes belong to showStatus and are separate from TDStatusView's own constants;
     * showStatus maps each one to a TDStatusView state or to the empty view.
     */
    public static final int STATUS_HIDDEN = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_EMPTY = 3;
    ObservableListView listView;
    LoadMoreListViewContainer loadMoreContainer;
    View copyrightFooterView; // listview结尾处展示该书版权了
    View tabHeaderView;// 作者的其它书
    View similarHeaderView;// 相似推荐的header
    TextView copyrightTv;
    /**
     * Added to the list's scroll y in onScroll, so the reported position counts from the page
     * content above this list.
     */
    public int pageOffset;
    SingleBookAdapter similarBooksAdapter;
    ShareBookListAdapter relatedBooksAdapter;
    SingleBookAdapter authorBooksAdapter;
    NotScrollListView authorBooksListView;
    int tabIndex; // 0 是相似推荐 1是关联书单
    private String bookId;
    private TDStatusView statusView;
    private View emptyView;
    private Call<RetrofitResult<BookInfoData>> bookInfoCall;
    BookInfoActivity activity;
    /**
     * Replaced in readArguments by the "dadian" argument, and sent with every book info request.
     */
    private String trackingKey = "";
    /**
     * One-based page number sent with each request; the callback fills the author header only when
     * it is 1.
     */
    int page = 1;
    boolean refreshing = true;
    /**
     * Set by the callback for failure statuses 177 and 178; while true, onLoadMore sends no
     * further requests.
     */
    public boolean loadingDisabled = false;

    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    /**
     * The argument keys written here must match those in readArguments.
     */
    public static BookEndFragment newInstance(String param1, int param2, String trackingK) {
        BookEndFragment fragment = new BookEndFragment();
        Bundle args = new Bundle();
        args.putString("bookId", param1);
        args.putString("dadian", trackingK);
        args.putInt("index", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BookInfoActivity, or this cast throws ClassCastException.
        this.activity = (BookInfoActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookend_tab_layout, container, false);
        // Arguments are read first because initViews branches on tabIndex, and the header must be
        // inflated before initViews adds it to the list.
        readArguments();
        initHeaderView();
        initCopyrightFooter();
        initViews(view);
        return view;
    }

    private void initCopyrightFooter() {
        copyrightFooterView = LayoutInflater.from(activity).inflate(R.layout.book_info_copyright_footerview, null);
        copyrightTv = (TextView) copyrightFooterView.findViewById(R.id.book_info_copyright_tv);
    }

    private void initHeaderView() {
        tabHeaderView = LayoutInflater.from(activity).inflate(R.layout.book_info_tab_header_view, null);
        authorBooksListView = (NotScrollListView) tabHeaderView.findViewById(R.id.book_info_author_other_books_lv);
        similarHeaderView = tabHeaderView.findViewById(R.id.book_info_tan_header_similar);
    }

    private void initViews(View parent) {
        statusView = (TDStatusView) parent.findViewById(R.id.bookend_tab_status);
        statusView.setOnRetryListener(new TDStatusView.OnRetryListener() {
            @Override
            public void onRetry() {
                requestBookInfo();
            }

            @Override
            public void onClick() {

            }
        });

        statusView.setOffset(50);

        emptyView = parent.findViewById(R.id.bookend_empty_view);
        listView = (ObservableListView) parent.findViewById(R.id.bookend_tab_lv);
        listView.setOnItemClickListener(this);
        listView.setScrollListener(this);
        loadMoreContainer = (LoadMoreListViewContainer) parent.findViewById(R.id.bookend_tab_loadmore);
        loadMoreContainer.setLoadMoreHandler(this);
        loadMoreContainer.setNoMoreText("没有更多了~");
        // Only tab 0 gets the header holding the author's books and the similar section, so only
        // its click positions need a header offset.
        if (tabIndex == 0) {
            similarBooksAdapter = new SingleBookAdapter(activity, 2);
            listView.setAdapter(similarBooksAdapter);
            listView.addHeaderView(tabHeaderView);
        } else {
            relatedBooksAdapter = new ShareBookListAdapter(activity);
            listView.setAdapter(relatedBooksAdapter);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        // Only tab 0 shows the loading state before its first response.
        if (tabIndex == 0) {
            showStatus(STATUS_LOADING);
        }
        loadIfNeeded(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bookInfoCall != null) {
            bookInfoCall.cancel();
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        bookId = bundle.getString("bookId");
        tabIndex = bundle.getInt("index");
        trackingKey = bundle.getString("dadian");
    }

    public void showStatus(int status) {
        // Every call first shows the status view and hides the empty view, and then each case
        // adjusts that. STATUS_EMPTY therefore leaves the status view visible in its earlier
        // state, and STATUS_HIDDEN hides both views.
        statusView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        switch (status) {
            case STATUS_ERROR: // 错误页
                statusView.setStatus(TDStatusView.STATUS_ERROR);
                break;
            case STATUS_HIDDEN: // 隐藏
                statusView.setVisibility(View.GONE);
                break;
            case STATUS_LOADING: // 读取数据中
                statusView.setStatus(TDStatusView.STATUS_LOADING);
                break;
            case STATUS_EMPTY: // 空页面
                emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void loadData() {
        requestBookInfo();
    }

    private void requestBookInfo() {
        // page, refreshing and tabIndex must already hold their intended values here, because the
        // request and its new callback read them. Results are observed on the main thread so the
        // callback can touch views.
        ApiClient.getInstance().create(BookCommentApi.class).getBookInfo(bookId, tabIndex, page, trackingKey)
                .compose(RequestScheduler.applySchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BookEndInfoCallback(this, getContext()));
    }

    @Override
    public View getListView() {
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (tabIndex == 0) {
            // List positions include header rows. With one header, position 3 maps to adapter item
            // 2. Positions past the adapter, such as footer rows, are ignored.
            int offset = listView.getHeaderViewsCount();
            if (position < offset + similarBooksAdapter.getCount()) {
                BookEndPageBooksInfo ituemData = similarBooksAdapter.getBookItem(position - offset);
                if (ituemData != null) {
                    AnalyticsEvents.reportEventNoCallback("bookdetail_guessLike_bookdetail");
                    AnalyticsEvents.reportEvent("bookdetail_relatedbook_similarbook");
                    Intent intent = new Intent(activity, BookInfoActivity.class);
                    intent.putExtra("bookId", ituemData.getBookId());
                    activity.startActivity(intent);
                }
            }
        } else {
            // This tab adds no header, so the position indexes the adapter directly.
            BookEndRelatedBooksInfo itemData = relatedBooksAdapter.getBookItem(position);
            if (itemData != null) {
                AnalyticsEvents.reportFormattedEvent("bookdetail_shuDan_%s", itemData.getId());
                AnalyticsEvents.reportEvent("bookdetail_relatedbooklist_booklist");
                activity.openPopBrowser(itemData.getDetailUrl());
            }
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer frame) {
        // Cleared even when loading is disabled, so any later response in this state is appended
        // rather than replacing the list.
        refreshing = false;
        if (!loadingDisabled) {
            // For example, page 1 becomes 2, and the request asks for the second page.
            page++;
            requestBookInfo();
        }
    }

    public void onVisible() {
        if (tabIndex == 0) {
            listView.removeFooterView(copyrightFooterView);
            loadMoreContainer.showLoadMoreView();
        }
        refreshing = true;
        page = 1;
        requestBookInfo();
    }


    public void onInvisible() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ObservableListView.ScrollInfo scrollInfo) {

    }

    @Override
    public void onScroll(int y, boolean isBottom, boolean isUser, ObservableListView.ScrollInfo scrollInfo) {
        // For example, y 120 with pageOffset 300 reports 420.
        int x = y + pageOffset;
        String key = FlipScreenBehavior.INSTANCE.createKey(getActivity());
        FlipScreenBehavior.INSTANCE.scroll(x, key, "bookdetail_display_");
    }
}
