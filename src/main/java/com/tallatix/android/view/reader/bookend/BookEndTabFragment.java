/*
 * Shows one tab of a book's end page as a paged list. Index 0 lists similar books through a
 * SingleBookAdapter, and any other index lists related book lists through a RelatedBooksAdapter.
 * onActivityCreated asks for the first page through LazyLoadFragment.loadIfNeeded, and onLoadMore
 * asks for the later pages. Each request goes to BookEndPageApi with the current page and a new
 * BookEndPageCallback, which fills the adapter and sets the status view, page counter and loading
 * flag directly. Tapping an item opens a book detail screen or a browser popup on the host
 * BookEndInfoActivity, and scrolling reports the absolute item position to FlipScreenBehavior.
 */
package com.tallatix.android.view.reader.bookend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tallatix.android.common.http.call.api.BookEndPageApi;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.behavior2.FlipScreenBehavior;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookEndPageData;
import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.customControls.ObservableListView;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreHandler;
import com.tallatix.android.view.reader.BookEndInfoActivity;
import com.tallatix.android.view.reader.view.fontdialog.RelatedBooksAdapter;
import com.tallatix.android.view.reader.view.fontdialog.SingleBookAdapter;
import com.tallatix.mitaoread.R;

public class BookEndTabFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener, ObservableListView.ScrollListener, LoadMoreHandler {

    /**
     * Set only in onAttach(Activity); the host must be a BookEndInfoActivity or the cast there
     * throws.
     */
    BookEndInfoActivity activity;

    /**
     * Added to firstVisibleItem in onScroll, so reported positions start counting at this offset
     * instead of at the top of this list.
     */
    private int positionOffset;

    public void setPositionOffset(int positionOffset) {
        this.positionOffset = positionOffset;
    }

    /**
     * The name argument is stored under chapterId. These keys must match the ones readArguments
     * reads back.
     */
    public static BookEndTabFragment newInstance(String ids,int index, String name){
        BookEndTabFragment detailFragment = new BookEndTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookId", ids);
        bundle.putInt("index", index);
        bundle.putString("chapterId", name);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BookEndInfoActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookend_tab_layout, container, false);
        // Must run before initViews, which chooses the adapter from index.
        readArguments();
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        statusView = (TDStatusView) view.findViewById(R.id.bookend_tab_status);
        // Retry asks for the same page again, because page is not changed here.
        statusView.setOnRetryListener(() -> {
            showState(STATE_LOADING);
            requestData();
        });
        statusView.setOffset(50);

        emptyView = view.findViewById(R.id.bookend_empty_view);

        listView = (ObservableListView) view.findViewById(R.id.bookend_tab_lv);
        listView.setOnItemClickListener(this);
        listView.setScrollListener(this);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.bookend_tab_loadmore);
        loadMoreContainer.setLoadMoreHandler(this);
        loadMoreContainer.setNoMoreText("没有更多了~");
        // Only the adapter for this tab's index is created and the other stays null. Every use of
        // bookAdapter or relatedAdapter must therefore branch on index the same way.
        if(index == 0){
            bookAdapter = new SingleBookAdapter(activity,2);
            listView.setAdapter(bookAdapter);
        }else{
            relatedAdapter = new RelatedBooksAdapter(activity);
            listView.setAdapter(relatedAdapter);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setting viewCreated before loadIfNeeded lets a visibility hint that arrived earlier
        // trigger the load now. loading = true marks this request as the first-page load for
        // BookEndPageCallback.
        viewCreated = true;
        loading = true;
        showState(STATE_LOADING);
        loadIfNeeded(false);
    }

    @Override
    public void loadData() {
        requestData();
    }

    private String bookId;
    /**
     * Selects the tab: 0 for similar books, anything else for related lists. BookEndPageCallback
     * reads it as well.
     */
    int index;
    private String chapterId;

    private void readArguments() {
        Bundle b = getArguments();
        bookId = b.getString("bookId");
        index = b.getInt("index");
        chapterId = b.getString("chapterId");
    }

    private ObservableListView listView;
    /**
     * These are package-private so BookEndPageCallback can append results and finish the load-more
     * directly.
     */
    LoadMoreListViewContainer loadMoreContainer;
    SingleBookAdapter bookAdapter;
    RelatedBooksAdapter relatedAdapter;
    private TDStatusView statusView;
    private View emptyView;
    /**
     * These are the values showState accepts. Any other value leaves the status view visible with
     * its previous status and hides the empty view.
     */
    public static final int STATE_ERROR = 0;
    public static final int STATE_HIDDEN = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_EMPTY = 3;
    private retrofit2.Call<RetrofitResult<BookEndPageData>> request;

    public void showState(int state){
        // Both views are reset first, so every state starts with the status view visible and the
        // empty view hidden before its case is applied.
        statusView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        switch (state){
            case STATE_ERROR:
                statusView.setStatus(TDStatusView.STATUS_ERROR);
                break;
            case STATE_HIDDEN:
                statusView.setVisibility(View.GONE);
                break;
            case STATE_LOADING:
                statusView.setStatus(TDStatusView.STATUS_LOADING);
                break;
            case STATE_EMPTY:
                emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The 1-based page to request. onLoadMore increments it before requesting, and
     * BookEndPageCallback decrements it when a load-more fails.
     */
    int page = 1;
    /**
     * True only during the first-page load, from onActivityCreated until a successful response.
     * BookEndPageCallback uses it to decide page binding, how errors are shown and whether to roll
     * back the page.
     */
    public boolean loading = false;
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(request != null){
            request.cancel();
        }
    }

    private void requestData() {
        // The stored bookAgeParamKey preference, with 0 as the default argument, is sent along
        // with the request. Each call builds a new callback and delivers the result on the main
        // thread, because the callback updates views.
        int bookAge = AppPreferences.getAppFlagIntAlt("bookAgeParamKey", 0);
        ApiClient.getInstance().create(BookEndPageApi.class)
                .getEndPage(bookId,index,page,bookAge,chapterId)
                .compose(RequestScheduler.applySchedulers())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BookEndPageCallback(this,getContext()));
    }


    @Override
    public View getListView() {
        return listView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both analytics events are reported before the null check, so they fire even when the
        // position has no item.
        if(index == 0){
            AnalyticsEvents.reportEventNoCallback("shuJiWeiYe_guessLike_bookdetail");
            AnalyticsEvents.reportEvent("EndPage_similarbook");
            BookEndPageBooksInfo item = bookAdapter.getItemInfo(position);
            if(item != null){
                Intent intent = new Intent(activity,BookInfoActivity.class);
                intent.putExtra("bookId",item.getBookId());
                activity.startActivity(intent);
            }
        }else{
            AnalyticsEvents.reportEvent("EndPage_booklist");
            BookEndRelatedBooksInfo item = relatedAdapter.getItemAt(position);
            if(item != null){
                AnalyticsEvents.reportFormattedEvent("shuJiWeiYe_shuDan_%s", item.getId());
                activity.openPopBrowser(item.getDetailUrl());
            }
        }
    }

    @Override
    public void onUpOrCancelMotionEvent(ObservableListView.ScrollInfo scrollInfo) {

    }

    @Override
    public void onScroll(int firstVisibleItem, boolean firstViewVisible, boolean topPosition, ObservableListView.ScrollInfo scrollInfo) {
        int position = positionOffset + firstVisibleItem;
        // Example: with positionOffset 3 and firstVisibleItem 2, position 5 is reported under a
        // key built from the host activity.
        FlipScreenBehavior.INSTANCE.scroll(position, FlipScreenBehavior.INSTANCE.createKey(getActivity()),"shuJiWeiYe_display_");
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreHandler) {
        // Incremented before the request so the callback sees the new page. loading is false by
        // now, so a failure rolls it back.
        page++;
        requestData();
    }
}
