/*
 * Shows one of four category groups, chosen by categoryType 0 to 3, as a two-column grid with
 * pull-to-refresh and a loading or error status view. Loading starts the first time the page
 * becomes visible, through LazyFragment's onLazyLoad, and again on each pull or error retry.
 * CategoryCallback then fills the per-type list and the displayed tags list. showCategory copies a
 * cached per-type list into tags, which CategoryAdapter reads directly, so every change to tags is
 * followed by notifyDataSetChanged. The host must be a CategoryActivity, whose mUserBehavior is
 * sent with the request.
 */
package com.tallatix.android.view.bookstore.fragment.category;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.CategoryApi;
import com.tallatix.android.model.json.TagBean;
import com.tallatix.android.view.bookstore.CategoryActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.pulltorefresh.PtrClassicFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrDefaultHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrHandler;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;

public class CategoryFragment extends LazyFragment implements PtrHandler {

    RecyclerView recyclerView;
    PtrClassicFrameLayout refreshLayout;
    TDStatusView statusView;
    CategoryAdapter adapter;
    CategoryActivity activity;
    /**
     * The list the grid actually shows; the four lists below cache each group as last loaded.
     */
    ArrayList<TagBean> tags = new ArrayList<>();
    ArrayList<TagBean> boyTags = new ArrayList<>();
    ArrayList<TagBean> girlTags = new ArrayList<>();
    ArrayList<TagBean> publishTags = new ArrayList<>();
    ArrayList<TagBean> erCiYuanTags = new ArrayList<>();
    /**
     * 0, 1, 2 and 3 select the groups from getMaleCategories, getFemaleCategories,
     * getPublishCategories and getQuadraticElement; getStatKeyFormat treats any other value like
     * 0, while loading and display show nothing for it.
     */
    int categoryType = 0;

    public static CategoryFragment newInstance(int categoryType) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.categoryType = categoryType;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a CategoryActivity.
        this.activity = (CategoryActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fgt_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        statusView = (TDStatusView) view.findViewById(R.id.tdsv);
        // Starts in the loading state; CategoryCallback hides it after the first successful load.
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        recyclerView.addItemDecoration(new GridSpacingDecoration(activity));
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        // Every item takes one of the two spans, so items fill left then right;
        // GridSpacingDecoration relies on this when it treats even positions as the left column.
        layoutManager.setSpanSizeLookup(new SingleSpanLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.lv_result);
        refreshLayout.setPtrHandler(this);
        // Tapping the error state triggers a reload through StatusRetryListener.
        statusView.setOnStatusListener(new StatusRetryListener(this));
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadCategories();
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds tags from the cached list for the current type each time the page resumes.
        showCategory(categoryType);
    }

    /**
     * Switching type only copies from the cached lists and sends no request, so a group that
     * CategoryCallback did not keep shows as empty.
     */
    public void showCategory(int categoryType) {
        this.categoryType = categoryType;
        tags.clear();
        if (this.categoryType == 0) {
            tags.addAll(boyTags);
        } else if (1 == this.categoryType) {
            tags.addAll(girlTags);
        } else if (2 == this.categoryType) {
            tags.addAll(publishTags);
        } else if (3 == this.categoryType) {
            tags.addAll(erCiYuanTags);
        }
        // adapter is null until initViews has run, so this may be called before the view exists.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is allowed only when the grid is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadCategories();
    }

    final void loadCategories() {
        // Each call sends a new request; CategoryCallback applies the result to this fragment.
        new LoginPromptHelper().buildRequest(null)
                .create(CategoryApi.class)
                .getFirstLevel(String.valueOf(0), activity.mUserBehavior)
                .enqueue(new CategoryCallback(this));
    }

    /**
     * Picks the analytics key format by type; 0 and unknown types use the boy key.
     */
    final String getStatKeyFormat() {
        String formatKey;
        switch (categoryType) {
            case 1:
                formatKey = "fenLeiShuKu_girl_%s";
                break;
            case 2:
                formatKey = "fenLeiShuKu_publish_%s";
                break;
            case 3:
                formatKey = "fenLeiShuKu_erCiYuan_%s";
                break;
            default:
                formatKey = "fenLeiShuKu_boy_%s";
                break;
        }
        return formatKey;
    }

    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public GridSpacingDecoration(Context context) {
            spacing = context.getResources().getDimensionPixelSize(R.dimen.book_list_space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // When this index is even, the item count is odd and the last row holds a single
            // left-column item.
            int lastRowIndex = state.getItemCount() - 1;//最后一条数据Index

            // A view being removed can report NO_POSITION (-1); since -1 % 2 is -1, it takes the
            // right-column offsets.
            int itemPosition = parent.getChildAdapterPosition(view);

            //add spacing
            outRect.top = spacing + 10;
            outRect.bottom = spacing + 10;
            // Outer edges get spacing + 5 and the inner edge between the columns gets 10. With
            // spacing 8, a left item gets left 13 and right 10, and a right item gets left 10 and
            // right 13.
            outRect.left = spacing + 5;
            outRect.right = spacing + 5;
            //左侧边距 右侧边距
            if (itemPosition % 2 == 0) {
                //如果是左边的项
                outRect.right = 10;
            } else {
                outRect.left = 10;
            }

            // The first row gets spacing + 25 on top, the last row spacing + 35 below, and edges
            // inside the grid 10 each. With 5 items only position 4 is the last row; with 6 items
            // positions 4 and 5 are. Because the first-row test runs first, a grid of one or two
            // items never gets the larger bottom offset.
            if (isLeftColumn(lastRowIndex)) {//最后一排从左边开始
                if (itemPosition == 0 || itemPosition == 1) {//第一排
                    //设置上边距25
                    outRect.top = spacing + 25;
                    outRect.bottom = 10;
                } else if (itemPosition == state.getItemCount() - 1) {//最后一排
                    //设置下边距35
                    outRect.bottom = spacing + 35;
                    outRect.top = 10;
                } else {
                    //设置上下边距10
                    outRect.top = 10;
                    outRect.bottom = 10;
                }
            } else {//最后一排从右侧开始
                if (itemPosition == 0 || itemPosition == 1) {//第一排
                    //设置上边距25
                    outRect.top = spacing + 25;
                    outRect.bottom = 10;
                } else if (itemPosition == state.getItemCount() - 1 || itemPosition == state.getItemCount() - 2) {//最后一排
                    //设置下边距35
                    outRect.bottom = spacing + 35;
                    outRect.top = 10;
                } else {
                    //设置上下边距10
                    outRect.top = 10;
                    outRect.bottom = 10;
                }
            }
        }

        public boolean isLeftColumn(int index) {
            // True for even indexes; here it tells whether the final row is half full.
            return index % 2 == 0;
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        ImageView coverView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            coverView = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }


    class CategoryAdapter extends RecyclerView.Adapter {
        /**
         * Lets CategoryClickListener reach the fragment's activity, its stat key format and
         * startActivity.
         */
        final CategoryFragment fragment = CategoryFragment.this;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CategoryViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItem(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // Reads tags live, so the count changes as soon as the list is cleared or refilled.
            return tags.size();
        }

        public void bindItem(CategoryViewHolder viewHolder, int position) {
            TagBean tagBean = tags.get(position);
            Glide.with(activity)
                    .load(tagBean.getImage())
                    .crossFade()
                    .placeholder(R.drawable.default_book_cover_category)
                    .into(viewHolder.coverView);
            viewHolder.titleView.setText(tagBean.getCategoryName());
            viewHolder.contentView.setText(tagBean.getInfo());
            // A new listener is set on each bind because a recycled holder may now show a
            // different tag.
            viewHolder.itemView.setOnClickListener(new CategoryClickListener(this, tagBean));
        }

        public CategoryViewHolder createItem(ViewGroup parent, int viewType) {
            // viewType is ignored; every item uses the item_category_1 layout.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_category_1, parent, false);
            return new CategoryViewHolder(view);
        }

    }
}
