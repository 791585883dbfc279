/*
 * Shows one ranking tab: a sidebar of categories in an ExpandableListView and a paged book list
 * with pull-to-refresh and load-more. onViewCreated reads the tab position, behavior, initial
 * section name and load flag from the arguments, builds the category tree for that position and
 * lets RankingExpandableAdapter pick the starting selection. Every fetch goes through
 * requestRanking, which cancels the previous call, asks the host activity for the current period
 * and enqueues a RankingListCallback for the page; refresh, pull-down, load-more and category taps
 * all feed it. The hosting activity must implement RankingListHost.
 */
package com.tallatix.android.view.bookstore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.events.GeneRepository;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.RankingApi;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.behavior2.FlipScreenBehavior;
import com.tallatix.android.component.behavior2.RankingBehavior;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RankingBeen;
import com.tallatix.android.model.json.result.RankingListResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.bookstore.adapter.RankingAdapter;
import com.tallatix.android.view.customControls.ObservableListView;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrClassicFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrDefaultHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrHandler;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;

public class RankingListFragment extends BaseFragment implements AdapterView.OnItemClickListener, ObservableListView.ScrollListener, LoadMoreHandler, PtrHandler {
    ExpandableListView categoryList;

    ObservableListView listView;

    TDStatusView statusView;

    ImageView shadow;

    LoadMoreListViewContainer loadMoreContainer;

    PtrClassicFrameLayout refreshLayout;

    private RankingExpandableAdapter adapter;

    RankingAdapter listAdapter;

    /**
     * Holder for the loaded rankings; listAdapter is built from its book list, and refresh clears
     * it and notifies the adapter before refetching page 1.
     */
    RankingListResult result;

    /**
     * Pager position of this tab, from the "key" argument; it selects the category tree, the
     * categoryIds entry and the analytics names.
     */
    int position;

    /**
     * Last page asked for by load-more; onLoadMore increments it before each request.
     */
    int page = 1;

    int bookAge;

    /**
     * Set when the user picks a new category; while true, onLoadMore sends nothing.
     */
    boolean categoryLocked = false;
    /**
     * Guards loadData: only the first call triggers a refresh, later calls only tell the host
     * about the selection.
     */
    boolean loading;
    private String behavior = "";
    boolean firstLoad = true;
    private String channel;

    /**
     * The single ranking call kept by this fragment; requestRanking cancels it before starting
     * another, so only the latest request stays active.
     */
    private retrofit2.Call<RetrofitResult<RankingListResult>> request;

    RankingListHost host;
    /**
     * Period last read from the host in requestRanking and reused by loadData on later calls;
     * onSelect also sets it directly.
     */
    String period;
    /**
     * Group to expand once the adapter is attached; set by findInitialCategory, and -1 means none.
     */
    private int pendingGroup = -1;
    private String initialName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rankinglist, container, false);
    }

    private void initChannel() {
        channel = GeneRepository.getInstance().getSavedGeneString();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initChannel();
        categoryList = (ExpandableListView) view.findViewById(R.id.elv);
        listView = (ObservableListView) view.findViewById(R.id.lv);
        listView.setScrollListener(this);
        statusView = (TDStatusView) view.findViewById(R.id.tdsv);
        shadow = (ImageView) view.findViewById(R.id.ranking_shadow);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view);
        loadMoreContainer.setLoadMoreHandler(this);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.lv_search_result);
        refreshLayout.setPtrHandler(this);
        result = new RankingListResult();
        listAdapter = new RankingAdapter((BaseActivity) getActivity(), result.getBookList());

        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        loadMoreContainer.setLoadMoreUIHandler(new RankingLoadMoreUIHandler(this));
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        bookAge = AppPreferences.getAppFlagIntAlt("bookAgeParamKey", 0);
        position = getArguments().getInt("key");
        behavior = getArguments().getString("behavior");
        // initialName must be read before the adapter is built, because the adapter constructor
        // uses it to choose the starting selection.
        initialName = getArguments().getString("name");
        adapter = new RankingExpandableAdapter(RankingCategory.RankingCategoryProvider.createCategory(position));
        categoryList.setAdapter(adapter);
        // findInitialCategory ran inside the constructor above and may have set pendingGroup; a
        // group can only be expanded after setAdapter, so the value is consumed here and reset.
        if (pendingGroup >= 0) {
            categoryList.expandGroup(pendingGroup);
            pendingGroup = -1;
        }
        statusView.setOnStatusListener(new RankingStatusListener(this));
        boolean load = getArguments().getBoolean("load");
        // Puts the starting selection's key on the list adapter before any data arrives.
        listAdapter.setRankType(adapter.selectedCategory.getKey());
        // With load false nothing is fetched here; the status view stays on loading until loadData
        // or refresh is called later.
        if (load) {
            loadData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the activity implements RankingListHost.
        host = (RankingListHost) activity;
    }

    /**
     * Resets to a loading state, empties the list, reports an analytics event built from the tab
     * and the current category title, then fetches page 1.
     */
    public void refresh() {
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        result.clear();
        listAdapter.notifyDataSetChanged();
        AnalyticsEvents.reportEventNoCallback(RankingBehavior.INSTANCE.getRankingBehaviorName(position, adapter.selectedCategory.getTitle()));
        requestRanking(1);
    }

    /**
     * The first call reports the selection with period "week" and refreshes; later calls only
     * re-report the selection with the stored period and fetch nothing. Either way the sidebar is
     * redrawn so the highlight matches.
     */
    public void loadData() {
        if (!loading) {
            loading = true;
            host.onCategorySelected(adapter.selectedCategory, "week");
            refresh();
        } else {
            host.onCategorySelected(adapter.selectedCategory, period);
        }
        adapter.notifyDataSetChanged();
    }

    private void requestRanking(final int page) {
        if (request != null && !request.isCanceled()) {
            request.cancel();
            request = null;
        }

        // The period is read from the host on every request, so a changed period applies to the
        // next refresh or page.
        period = host.getPeriod();
        // categoryIds is indexed by position, so position must be 0 to 3; the other parameters
        // come from the selected category, the arguments, the stored book age and the saved
        // channel.
        request = new LoginPromptHelper().buildRequest(null).create(RankingApi.class).getRankingList(adapter.selectedCategory.getKey(), period, adapter.selectedCategory.getLoad(), RankingCategory.RankingCategoryProvider.categoryIds[position], adapter.selectedCategory.getBehavior(), bookAge, page, behavior, channel);
        ((BaseActivity) getActivity()).addCall(request);
        request.enqueue(new RankingListCallback(this, page));
    }

    /**
     * The parameter position is the tapped row and shadows the field, so this.position is used for
     * the tab's analytics name; the row item is cast to RankingBeen and its id is passed to
     * BookInfoActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnalyticsEvents.reportEventNoCallback(RankingBehavior.INSTANCE.getRankingBehaviorName(this.position, adapter.selectedCategory.getTitle(), true));
        AnalyticsEvents.reportEvent("rankinglist_bookdetail");
        Intent intent = new Intent(getContext(), BookInfoActivity.class);
        intent.putExtra("bookId", ((RankingBeen) parent.getItemAtPosition(position)).getId());
        startActivity(intent);
    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * Forwards each scroll offset to FlipScreenBehavior under a key made from the activity and
     * this fragment; onDestroy removes that key.
     */
    @Override
    public void onScroll(int scrollY, boolean isFirstScroll, boolean dragging, ObservableListView.ScrollInfo scrollInfo) {
        FlipScreenBehavior.INSTANCE.scroll(scrollY, FlipScreenBehavior.INSTANCE.createKey(getActivity(), this), FlipScreenBehavior.INSTANCE.getRankListBehaviorName(position));
    }

    @Override
    public void onUpOrCancelMotionEvent(ObservableListView.ScrollInfo scrollInfo) {
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreListener) {
        // Ignored while categoryLocked is set; otherwise page is incremented first, so after page
        // 1 the next request asks for page 2.
        if (!categoryLocked) {
            requestRanking(++page);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down starts only when listView can no longer scroll up; listView is checked rather
        // than the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Unlike refresh(), this skips the status view reset and the analytics report.
        result.clear();
        listAdapter.notifyDataSetChanged();
        requestRanking(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FlipScreenBehavior.INSTANCE.remove(getActivity(), this);
    }

    /**
     * Adapter for the sidebar: groups are the root's children and each group's children are its
     * sub-items. It also owns selectedCategory, which requestRanking, refresh, loadData and the
     * analytics calls read.
     */
    class RankingExpandableAdapter extends BaseExpandableListAdapter {

        final RankingListFragment fragment = RankingListFragment.this;

        RankingCategory rootCategory;

        RankingCategory selectedCategory;

        public RankingExpandableAdapter(RankingCategory rootCategory) {
            this.rootCategory = rootCategory;
            // The chosen category is marked selected here; findInitialCategory needs the root to
            // have at least one child, which every provider tree has.
            selectedCategory = findInitialCategory(rootCategory, initialName);
            selectedCategory.setSelected(true);
        }

        /**
         * With sectionName matching group 2 that has children, pendingGroup becomes 2 and that
         * group's first child is chosen; a matching group without children is chosen itself; an
         * empty or unmatched name falls back to the first group. Only the first match counts.
         */
        private RankingCategory findInitialCategory(RankingCategory rootCategory, String sectionName) {
            RankingCategory initialCategory = null;
            if (!TextUtils.isEmpty(sectionName)) {
                ArrayList<RankingCategory> sections = rootCategory.getChildren();
                for (int i = 0; i < sections.size(); i++) {
                    RankingCategory section = sections.get(i);
                    if (TextUtils.equals(section.getTitle(), sectionName)) {
                        initialCategory = section;
                        if (section.getChildren() != null && !section.getChildren().isEmpty()) {
                            pendingGroup = i;
                            initialCategory = section.getChildren().get(0);
                        }
                        break;
                    }
                }
            }
            return initialCategory == null ? rootCategory.getChildren().get(0) : initialCategory;
        }

        @Override
        public int getGroupCount() {
            return rootCategory.getChildren().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return rootCategory.getChildren().get(groupPosition).getChildren().size();
        }

        public RankingCategory getGroupCategory(int groupPosition) {
            return rootCategory.getChildren().get(groupPosition);
        }

        public RankingCategory getChildCategory(int groupPosition, int childPosition) {
            return rootCategory.getChildren().get(groupPosition).getChildren().get(childPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupCategory(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getChildCategory(groupPosition, childPosition);
        }

        /**
         * Ids are plain positions, and hasStableIds reports false to match.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * A group without children is selectable itself, so its label gets a click listener and no
         * arrow; a group with children shows an up or down arrow by expansion state and its label
         * is made non-clickable so the tap reaches the row to expand or collapse. Rows are reused
         * through the tagged holder.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            RankingViewHolder holder;
            if (convertView == null) {
                holder = new RankingViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_group, parent, false);
                holder.label = (TextView) convertView.findViewById(R.id.tv);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(holder);
            } else {
                holder = (RankingViewHolder) convertView.getTag();
            }

            RankingCategory group = getGroupCategory(groupPosition);
            holder.label.setText(group.getTitle());
            if (group.getChildren().size() == 0) {
                holder.label.setOnClickListener(new EnableClickListener(this, holder, group));
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                if (isExpanded) {
                    holder.icon.setImageResource(R.drawable.ranking_up);
                } else {
                    holder.icon.setImageResource(R.drawable.ranking_down);
                }
                holder.label.setClickable(false);
            }
            // bind runs on every redraw and, for the selected node, also re-points
            // selectedCategory and the list adapter's rank type.
            holder.bind(group, true);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            RankingViewHolder holder;
            if (convertView == null) {
                holder = new RankingViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_child, parent, false);
                holder.label = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (RankingViewHolder) convertView.getTag();
            }

            RankingCategory item = getChildCategory(groupPosition, childPosition);
            holder.label.setText(item.getTitle());
            holder.bind(item, false);
            // A new DisableClickListener is set on each bind, so a reused row always acts on the
            // item it now shows.
            holder.label.setOnClickListener(new DisableClickListener(this, holder, item));
            return convertView;
        }

        /**
         * Child rows are not selectable by the list itself; taps are handled by the label listener
         * set in getChildView.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        class RankingViewHolder {
            TextView label;

            ImageView icon;

            /**
             * A selected node gets a white background and the accent text color, and becomes
             * selectedCategory with its key sent to listAdapter; an unselected node gets the
             * selector background, with group and child rows in different text colors.
             */
            void bind(RankingCategory category, boolean isGroup) {
                if (category.isSelected()) {
                    label.setBackgroundColor(Color.WHITE);
                    label.setTextColor(getActivity().getResources().getColor(R.color.comm_color));
                    selectedCategory = category;
                    listAdapter.setRankType(selectedCategory.getKey());
                } else {
                    label.setBackgroundResource(R.drawable.selector_ranking_item);
                    if (isGroup) {
                        label.setTextColor(getActivity().getResources().getColor(R.color.comm_text_h1_color));
                    } else {
                        label.setTextColor(getActivity().getResources().getColor(R.color.comm_text_h2_color));
                    }
                }
            }

            /**
             * Does nothing if the category is already selected. Otherwise order matters: the old
             * node is cleared before the new one is marked, bind then makes the new node
             * selectedCategory, and only after that is the host told, the sidebar redrawn,
             * load-more locked and page 1 fetched for it.
             */
            void onSelect(RankingCategory category) {
                if (!category.isSelected()) {
                    selectedCategory.setSelected(false);
                    category.setSelected(true);
                    bind(category, true);
                    period = "周榜";
                    host.onCategorySelected(selectedCategory, "week");
                    notifyDataSetChanged();
                    categoryLocked = true;
                    refresh();
                }
            }
        }
    }

    /**
     * Implemented by the hosting activity: it is told about each selection along with a period,
     * and getPeriod supplies the period for every request.
     */
    public interface RankingListHost {

        void onCategorySelected(RankingCategory category, String period);

        String getPeriod();
    }
}
