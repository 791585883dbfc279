/*
 * Shows one category's books as a paged list with two linked filter bars, pull-to-refresh and
 * load-more. onCreate injects the route extras, builds the views and asks CategoryListLoader for
 * the filter tabs and page 1; the loader answers through showData, appendData or showError, which
 * update page, totalPages and the adapter. One filter bar scrolls as a list header, and a floating
 * copy sits in an expandable panel; each forwards tab clicks to the other. An EventBus message
 * carrying new CategoryListParams restarts loading from page 1. Scroll position drives the sticky
 * filter tip and is reported to FlipScreenBehavior, which the activity joins in onCreate and
 * leaves in onDestroy.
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
import com.tallatix.android.component.behavior2.FlipScreenBehavior;
import com.tallatix.android.model.json.CategoryBookBean;
import com.tallatix.android.model.json.CategoryListParams;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.result.CategoryFilterData;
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
 * 分类列表
 */
@Route(path = "/activity/book_category_list")
public class CategoryBookListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CategoryDataListener, ObservableListView.ScrollListener, LoadMoreHandler,
		PtrHandler {
	/**
	 * These keys match the Autowired names below, so a caller can put extras under these
	 * constants.
	 */
	public static final String TITLE_KEY = "mTitle";
	public static final String ID_KEY = "id";
	public static final String SUB_TITLE_KEY = "mSubTitle";
	public static final String SUB_ID_KEY = "subId";
	/**
	 * Page count from the last list response; together with page it decides whether load-more
	 * continues.
	 */
	private int totalPages;

	/**
	 * 主类型
	 */
	@Autowired(name = TITLE_KEY)
	public String title;
	/**
	 * 副类型
	 */
	@Autowired(name = SUB_TITLE_KEY)
	public String subTitle;
	/**
	 * 主类型id
	 */
	@Autowired(name = ID_KEY)
	public String categoryId;
	/**
	 * 副类型id
	 */
	@Autowired(name = SUB_ID_KEY)
	public String subCategoryId;
	/**
	 * 打点
	 */
	@Autowired(name = "dadian")
	public String analyticsTag;
	/**
	 * 默认筛选标签名
	 */
	public String defaultFilter = "全部";

	/**
	 * Last page number taken from a response in bindListData; starts at 1, is reset to 1 on every
	 * refresh, and load-more asks for page + 1.
	 */
	private int page = 1;
	/**
	 * Query used by refresh and load-more; built from the ids in initViews and replaced wholesale
	 * by an EventBus filter message.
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
	private View dividerView;
	/**
	 * Height of the list-header filter, read again on each scroll event.
	 */
	private int headerHeight;
	private ExtendedLayout extendedLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, which reads title, subTitle and both ids to build params and
		// the title text.
		ARouter.getInstance().inject(this);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_category_list);
		FlipScreenBehavior.INSTANCE.add(this);
		// Creates presenter and params, so the two fetches below must come after it.
		initViews();
		presenter.fetchFilter(categoryId);
		presenter.fetchDefaultList(categoryId, subCategoryId, page);
		AnalyticsEvents.reportEvent(analyticsTag);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		// Pairs with the add in onCreate so the behavior tracker drops this activity.
		FlipScreenBehavior.INSTANCE.remove(this);
	}

	private void initViews() {
		params = new CategoryListParams(categoryId, subCategoryId);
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
		dividerView = findViewById(R.id.view_divider);
		filterTipContainer.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		loadingFailView.setOnClickListener(this);
		title.setOnClickListener(this);
		listView.setScrollListener(this);
		listView.setOnItemClickListener(this);
		refreshLayout.setPtrHandler(this);
		loadMoreContainer.setLoadMoreHandler(this);
		// The header is added before setAdapter and is marked not selectable, so it is not offered
		// to onItemClick as a book.
		initHeaderFilter();
		listView.setAdapter(adapter);
		// A non-empty subTitle wins; with title "A" and an empty or missing subTitle the bar shows
		// "A".
		titleView.setText(TextUtils.isEmpty(subTitle) ? this.title : subTitle);
		filterTipView.setText(defaultFilter);
		// The header listener set earlier reads filterView only when a tab is chosen, so it relies
		// on this call having run before any header tab callback.
		initFilter();
	}

	private void initHeaderFilter() {
		headerFilterView = new FilterView(this);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		headerFilterView.setLayoutParams(layoutParams);
		listView.addHeaderView(headerFilterView, null, false);
		// Mirrors a header tab choice onto the floating filter by clicking its matching tab; a tab
		// the floating filter does not have is ignored.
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
		filterView.setEventsEnabled(false);
		filterView.setCallbackAlways(false);
		// A choice in the floating panel closes the panel, jumps the list back to its first row
		// and replays the choice on the header filter.
		filterView.setListener(tab -> {
			View v = headerFilterView.findTabView(tab);
			extendedLayout.close();
			listView.setSelection(0);
			if (v != null) {
				v.performClick();
			}
		});
		filterContainer.addView(filterView);
	}

	private void updateLoadMore() {
		// Example: page 2 of 5 keeps load-more on; page 5 of 5, or any page when totalPages is 0,
		// turns it off.
		loadMoreContainer.loadMoreFinish(adapter.isEmpty(), page < totalPages);
	}

	private void bindListData(CategoryListData data, boolean isFilter) {
		loadingView.setVisibility(View.INVISIBLE);
		loadingFailView.setVisibility(View.INVISIBLE);
		// The page number comes from the response rather than from the request, so onLoadMore
		// continues from what the server reported.
		page = data.getPage();
		totalPages = data.getSumPage();
		// Only an exact match sets the end text; a response with totalPages 0 and page 1 leaves
		// the text as it was.
		if (page == totalPages) {
			loadMoreContainer.setNoMoreText("没有更多了");
		}
		// true replaces the adapter contents and posts the first-screen behavior for this
		// category; false adds the books after those already shown.
		if (isFilter) {
			adapter.setBooks(data.getBookList());
			FlipScreenBehavior.INSTANCE.postFirstScreenBehavior(FlipScreenBehavior.INSTANCE.getCategoryListBehaviorName(categoryId));
		} else {
			adapter.appendBooks(data.getBookList());
		}
	}

	/**
	 * Shows the empty view, pushing it below the header filter by the header's height at run time
	 * plus the dimen margin.
	 */
	private Runnable hideEmptyRunnable = () -> {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
		params.topMargin = headerFilterView.getHeight() + getResources().getDimensionPixelOffset(R.dimen.empty_view_top_margin);
		emptyView.setLayoutParams(params);
		emptyView.setVisibility(View.VISIBLE);
	};

	private void showEmptyView(boolean flag) {
		if (flag) {
			// Runs 300 ms later; a showEmptyView(false) before then removes it so it never runs.
			headerFilterView.postDelayed(hideEmptyRunnable, 300);
		} else {
			// Cancels a pending show, so an empty result followed quickly by a non-empty one does
			// not reveal the empty view.
			headerFilterView.removeCallbacks(hideEmptyRunnable);
			emptyView.setVisibility(View.GONE);
		}
	}

	private void cancelListTouch() {
		// A synthetic ACTION_CANCEL ends any touch the list is tracking, so a press or drag in
		// progress does not carry on under the panel.
		listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_CANCEL, 0, 0, 0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.td_loading_fail_ll:
				// Retry uses the same path as pull-to-refresh, but only while the network is up;
				// otherwise a toast asks the user to check it.
				if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
					onRefreshBegin(refreshLayout);
				} else {
					AppUtils2.showToast("网络异常，请检查网络！", false);
				}
				break;
			// Title and menu clicks are consumed without any action.
			case R.id.layout_title:
			case R.id.tv_menu:
			case R.id.tv:
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.layout_filter_tip:
				// onScroll collapses an expanded panel, so the list's ongoing touch is cancelled
				// before expanding.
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
		// Reports the header-adjusted position under a key made from this activity and a name
		// built from categoryId.
		FlipScreenBehavior.INSTANCE.scroll(headerHeight + firstVisibleItem, FlipScreenBehavior.INSTANCE.createKey(this),
				FlipScreenBehavior.INSTANCE.getCategoryListBehaviorName(categoryId));

		// Alpha ramps over 100 units past the header height: with a header of 200, a value of 250
		// gives 0.5 and 300 or more gives 1; values at or below the header go to the hiding
		// branch, so a negative percent is never applied.
		float percent = Math.min((firstVisibleItem - headerHeight) / 100f, 1f);
		if (firstVisibleItem > headerHeight) {
			filterTipContainer.setAlpha(percent);
			filterTipContainer.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
		} else {
			filterTipContainer.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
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
		// Pull-to-refresh starts only when the list can be pulled down from its top and the filter
		// panel is fully collapsed.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header) && extendedLayout.isCollapsed();
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		page = 1;
		// While a header filter is active the tabs are left as they are; otherwise the filter data
		// is fetched again too. Both branches request page 1 with the current params.
		if (headerFilterView.isFiltering()) {
			presenter.fetchList(params, page, true);
		} else {
			presenter.fetchFilter(categoryId);
			presenter.fetchList(params, page, true);
		}
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreListener) {
		// page holds the last page received, so this asks for the next one; bindListData updates
		// page once it arrives.
		presenter.fetchList(params, page + 1, false);
	}

	@Override
	public void showData(Object object) {
		// Results of any other type are ignored here.
		if (object instanceof CategoryListData) {
			refreshLayout.refreshComplete();
			// Passing false adds this page's books after those already shown.
			bindListData((CategoryListData) object, false);
			updateLoadMore();
		}
	}

	@Override
	public void appendData(Object object) {
		if (object instanceof CategoryFilterData) {
			CategoryFilterData data = (CategoryFilterData) object;
			// Both filter bars get the same data and the route ids, so they are built from
			// identical input.
			headerFilterView.bindFilterData(data, categoryId, subCategoryId);
			filterView.bindFilterData(data, categoryId, subCategoryId);
		} else if (object instanceof CategoryListData) {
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
		// The error code is not used; the refresh animation stops and the failure view appears,
		// and clicking it retries through onClick.
		refreshLayout.refreshComplete();
		loadingView.setVisibility(View.INVISIBLE);
		loadingFailView.setVisibility(View.VISIBLE);
	}

	/**
	 * With no thread mode given, EventBus calls this on the thread that posts the event.
	 */
	@Subscribe
	public void onEventMainThread(EventMessage message) {
		// Only id 8193 addressed to this class by its simple name changes the query;
		// CategoryGeneBookListActivity listens for the same id under its own name.
		if (8193 == message.getId() && TextUtils.equals(message.getMsg(), getClass().getSimpleName())) {
			// The message object is cast to CategoryListParams and becomes the query for all later
			// refresh and load-more calls.
			params = (CategoryListParams) message.getObj();
			// The adapter's category id is taken from the new query's sort type.
			adapter.setCategoryId(params.sorttype);
			onRefreshBegin(refreshLayout);
			FilterView.FilterLabels filter = headerFilterView.getLabels();
			// Tip text is built from the header's current labels, with defaultFilter passed in.
			filterTipView.setText(filter.buildLabel(defaultFilter));
		} else if (8194 == message.getId()) {
			String title = message.getMsg();
			// An empty message falls back to the route title, not to subTitle.
			titleView.setText(TextUtils.isEmpty(title) ? this.title : title);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AnalyticsEvents.reportEvent("category_categorylist_bookdetail");
		AnalyticsEvents.reportFormattedEvent("fenLeiShuKu_%s_bookdetail", categoryId);
		// getAdapter returns the list's header-wrapping adapter, so a position that counts the
		// header row maps to the right book.
		CategoryBookBean book = (CategoryBookBean) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, BookInfoActivity.class);
		intent.putExtra("bookId", book.getBookId());

		startActivity(intent);
	}
}
