/*
 * Shows the books of one gene category as a paged list, with the same layout, loader, adapter and
 * two-filter setup as the category list but with gene queries. onCreate injects the route fields,
 * builds the views and a gene query in initViews, and requests page 1 through
 * CategoryListLoader.fetchListByGene; results come back through showData, appendData or showError.
 * Both filter bars are bound to the gene id locally rather than from server filter data, and each
 * forwards tab clicks to the other. An EventBus message addressed to this class swaps the query
 * and reloads from page 1.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.CategoryBookBean;
import com.tallatix.android.model.json.CategoryListParams;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.result.CategoryListData;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.adapter.SimilarBookAdapter;
import com.tallatix.android.view.bookstore.category.CategoryDataListener;
import com.tallatix.android.view.bookstore.category.CategoryListLoader;
import com.tallatix.android.view.bookstore.widget.FilterView;
import com.tallatix.android.view.customControls.ExtendedLayout;
import com.tallatix.android.view.customControls.ObservableListView;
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

import java.util.List;

/**
 * 基因列表
 */
@Route(path = "/activity/gene_book_category_list")
public class CategoryGeneBookListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CategoryDataListener, ObservableListView.ScrollListener, LoadMoreHandler,
		PtrHandler {
	/**
	 * The Autowired fields below carry no name, so ARouter reads extras keyed by the field names
	 * themselves, not by these constants.
	 */
	public static final String TITLE_KEY = "category_book_list_title";
	public static final String ID_KEY = "category_book_list_id";
	/**
	 * 基因大类名
	 */
	@Autowired
	public String title;
	/**
	 * 基因大类id
	 */
	@Autowired
	public String categoryId;
	@Autowired
	public int listType;
	/**
	 * 打点
	 */
	@Autowired
	public String subTitle;
	/**
	 * 默认筛选标签名
	 */
	public String defaultFilter = "全部";

	/**
	 * Last page number taken from a response; reset to 1 on refresh, and load-more asks for page +
	 * 1.
	 */
	private int page = 1;
	/**
	 * Gene query built in initViews and replaced wholesale by an EventBus filter message.
	 */
	private CategoryListParams params;
	private CategoryListLoader presenter;
	private SimilarBookAdapter adapter;

	private TextView titleView;
	private View loadingFailView;
	private View loadingView;
	private View emptyView;
	private ObservableListView listView;
	private PtrClassicFrameLayout refreshLayout;
	private LoadMoreListViewContainer loadMoreContainer;
	private FrameLayout filterContainer;
	private FilterView headerFilterView;
	private FilterView filterView;
	private FrameLayout filterTipContainer;
	private TextView filterTipView;
	private int headerHeight;
	private ExtendedLayout extendedLayout;
	private int totalPages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, which reads categoryId and title.
		ARouter.getInstance().inject(this);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_category_list);
		initViews();
		// Comes after initViews, which creates presenter and params; no separate filter fetch is
		// made here.
		presenter.fetchListByGene(params, page, true);
		// The injected subTitle serves only as this event name; the title bar shows title.
		AnalyticsEvents.reportEvent(subTitle);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initViews() {
		// Starts from an empty query that initByGene fills from the gene id.
		params = new CategoryListParams();
		params.initByGene(categoryId);
		presenter = new CategoryListLoader(this, this);
		adapter = new SimilarBookAdapter(this);
		loadingFailView = findViewById(R.id.td_loading_fail_ll);
		loadingView = findViewById(R.id.td_loading_ll);
		emptyView = findViewById(R.id.empty_layout);
		titleView = findViewById(R.id.tv_title);
		View title = findViewById(R.id.layout_title);
		listView = findViewById(R.id.category_details_listview);
		extendedLayout = findViewById(R.id.extended_layout);
		refreshLayout = findViewById(R.id.pull_to_refresh_layout);
		loadMoreContainer = findViewById(R.id.load_more_list_view);
		filterContainer = findViewById(R.id.filter_view);
		filterTipContainer = findViewById(R.id.layout_filter_tip);
		filterTipView = findViewById(R.id.filter_tip);
		filterTipContainer.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		loadingFailView.setOnClickListener(this);
		title.setOnClickListener(this);
		listView.setScrollListener(this);
		listView.setOnItemClickListener(this);
		refreshLayout.setPtrHandler(this);
		loadMoreContainer.setLoadMoreHandler(this);
		initHeaderFilter();
		listView.setAdapter(adapter);
		// Shows title as is; only an 8194 event replaces it.
		titleView.setText(this.title);
		filterTipView.setText(defaultFilter);
		initFilter();
	}

	private void initHeaderFilter() {
		headerFilterView = new FilterView(this);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		headerFilterView.setLayoutParams(layoutParams);
		listView.addHeaderView(headerFilterView, null, false);
		// Tabs come from the gene id right away, where the category list waits for server filter
		// data.
		headerFilterView.bindGene(categoryId);
		// Mirrors a header tab choice onto the floating filter by clicking its matching tab; a tab
		// it does not have is ignored.
		headerFilterView.setListener(tab -> {
			View v = filterView.findTabView(tab);
			if (v != null) {
				v.performClick();
			}
		});
	}

	private void initFilter() {
		filterView = new FilterView(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		filterView.setLayoutParams(layoutParams);
		filterContainer.addView(filterView);
		filterView.setEventsEnabled(false);
		filterView.setCallbackAlways(false);
		filterView.bindGene(categoryId);
		// A choice in the floating panel closes it, jumps to the first row and replays the choice
		// on the header filter.
		filterView.setListener(tab -> {
			View v = headerFilterView.findTabView(tab);
			extendedLayout.close();
			listView.setSelection(0);
			if (v != null) {
				v.performClick();
			}
		});
	}

	private void updateLoadMore() {
		// Example: page 3 of 4 keeps load-more on; page 4 of 4 turns it off.
		loadMoreContainer.loadMoreFinish(adapter.isEmpty(), page < totalPages);
	}

	private void bindListData(CategoryListData data, boolean isFilter) {
		loadingView.setVisibility(View.INVISIBLE);
		loadingFailView.setVisibility(View.INVISIBLE);
		// The page number comes from the response, so load-more continues from what the server
		// reported.
		page = data.getPage();
		totalPages = data.getSumPage();
		if (page == totalPages) {
			loadMoreContainer.setNoMoreText("没有更多了");
		}
		// true replaces the adapter contents; false adds the books after those already shown.
		if (isFilter) {
			adapter.setBooks(data.getBookList());
		} else {
			adapter.appendBooks(data.getBookList());
		}
	}

	/**
	 * Shows the empty view below the header filter, offset by the header's height at run time plus
	 * the dimen margin.
	 */
	private Runnable hideEmptyRunnable = () -> {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
		params.topMargin = headerFilterView.getHeight() + getResources().getDimensionPixelOffset(R.dimen.empty_view_top_margin);
		emptyView.setLayoutParams(params);
		emptyView.setVisibility(View.VISIBLE);
	};

	private void showEmptyView(boolean flag) {
		if (flag) {
			// Runs 300 ms later unless showEmptyView(false) removes it first.
			headerFilterView.postDelayed(hideEmptyRunnable, 300);
		} else {
			// Cancels a pending show so a quick non-empty result does not reveal the empty view.
			headerFilterView.removeCallbacks(hideEmptyRunnable);
			emptyView.setVisibility(View.GONE);
		}
	}

	private void cancelListTouch() {
		// A synthetic ACTION_CANCEL ends any touch the list is tracking before the panel expands.
		listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_CANCEL, 0, 0, 0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.td_loading_fail_ll:
				// Retry uses the pull-to-refresh path only while the network is up; otherwise a
				// toast asks the user to check it.
				if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
					onRefreshBegin(refreshLayout);
				} else {
					AppUtils2.showToast("网络异常，请检查网络！", false);
				}
				break;
			case R.id.layout_title:
				break;
			// Menu clicks cancel the list's current touch and jump back to the first row.
			case R.id.tv_menu:
			case R.id.tv:
				listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
						MotionEvent.ACTION_CANCEL, 0, 0, 0));
				listView.setSelection(0);
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.layout_filter_tip:
				cancelListTouch();
				extendedLayout.expand();
				break;
			default:
				AppUtils2.log("tadu", "ID Missing");
				break;
		}
	}

	@Override
	public void onScroll(int firstVisibleItem, boolean dragging, boolean up, ObservableListView.ScrollInfo scrollInfo) {
		// Any scroll while the panel is open closes it.
		if (extendedLayout.isExpanded()) {
			extendedLayout.collapse();
		}
		headerHeight = headerFilterView.getHeight();
		// With a header of 150, a value of 200 gives alpha 0.5 and 250 or more gives 1; at or
		// below 150 the tip is hidden instead.
		float percent = Math.min((firstVisibleItem - headerHeight) / 100f, 1f);
		if (firstVisibleItem > headerHeight) {
			filterTipContainer.setAlpha(percent);
			filterTipContainer.setVisibility(View.VISIBLE);
		} else {
			filterTipContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ObservableListView.ScrollInfo scrollInfo) {
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Pull-to-refresh starts only when the list is at its top and the filter panel is fully
		// collapsed.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header) && extendedLayout.isCollapsed();
	}

	private boolean isListAtTop() {
		return listView.getChildCount() > 0 && listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		page = 1;
		// page is reset to 1 and page 1 is requested with the current params whether or not the
		// header is filtering.
		if (headerFilterView.isFiltering()) {
			presenter.fetchListByGene(params, page, true);
		} else {
			presenter.fetchListByGene(params, page, true);
		}
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreListener) {
		// Asks for the page after the last one received; bindListData updates page when it
		// arrives.
		presenter.fetchListByGene(params, page + 1, false);
	}


	@Override
	public void showData(Object object) {
		if (object instanceof CategoryListData) {
			refreshLayout.refreshComplete();
			// Passing false adds this page's books after those already shown.
			bindListData((CategoryListData) object, false);
			updateLoadMore();
		}
	}

	@Override
	public void appendData(Object object) {
		// Only list results are handled, since gene filters are bound locally.
		if (object instanceof CategoryListData) {
			refreshLayout.refreshComplete();
			CategoryListData listData = (CategoryListData) object;
			List<CategoryBookBean> bookList = listData.getBookList();
			// Passing true replaces the list contents.
			bindListData(listData, true);
			updateLoadMore();
			// An empty or missing list disables pull-to-refresh and schedules the empty view; a
			// non-empty list undoes both.
			if (bookList == null || bookList.size() == 0) {
				refreshLayout.setEnabled(false);
				showEmptyView(true);
			} else {
				showEmptyView(false);
				refreshLayout.setEnabled(true);
			}
		}
	}

	@Override
	public void showError(int errorCode) {
		// The error code is not used; the failure view appears and clicking it retries through
		// onClick.
		refreshLayout.refreshComplete();
		loadingView.setVisibility(View.INVISIBLE);
		loadingFailView.setVisibility(View.VISIBLE);
	}

	@Subscribe
	public void onEventMainThread(EventMessage message) {
		// Same id 8193 as the category list, told apart by this class's simple name in the message
		// text.
		if (8193 == message.getId() && TextUtils.equals(message.getMsg(), getClass().getSimpleName())) {
			// The message object is cast to CategoryListParams and becomes the query for later
			// refresh and load-more calls.
			params = (CategoryListParams) message.getObj();
			onRefreshBegin(refreshLayout);
			FilterView.FilterLabels labels = headerFilterView.getLabels();
			// The tip uses the short label form built from the header's current labels.
			filterTipView.setText(labels.buildShortLabel(defaultFilter));
		} else if (8194 == message.getId()) {
			String title = message.getMsg();
			// An empty message falls back to the route title.
			titleView.setText(TextUtils.isEmpty(title) ? this.title : title);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AnalyticsEvents.reportEvent("category_categorylist_bookdetail");
		// getAdapter returns the header-wrapping adapter, so the position, which counts the header
		// row, maps to the right book.
		CategoryBookBean book = (CategoryBookBean) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, BookInfoActivity.class);
		intent.putExtra("bookId", book.getBookId());
		// Reported under a different event pattern from the category list, keyed by the gene id.
		AnalyticsEvents.reportFormattedEvent("shuKu_%s_bookdetail", categoryId);
		startActivity(intent);
	}
}
