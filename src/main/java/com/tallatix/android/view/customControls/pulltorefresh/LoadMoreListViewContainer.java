package com.tallatix.android.view.customControls.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Wraps a ListView and asks the handler for the next page once the list's last item is shown.
 * A load starts only after loadMoreFinish has said there is more, and only one at a time. A
 * footer at the list's end tells the user that a page is loading or that there is no more.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    /** Also told of the load states, to show them its own way. */
    public interface LoadMoreUIHandler {
        void onLoading(LoadMoreContainer container);

        void onLoadFinish(LoadMoreContainer container, boolean emptyResult, boolean hasMore);
    }

    private ListView listView;
    private TextView footerView;
    private LoadMoreHandler loadMoreHandler;
    private LoadMoreUIHandler uiHandler;
    private String noMoreText = "没有更多了";
    private boolean loading;
    private boolean hasMore;

    public LoadMoreListViewContainer(Context context) {
        this(context, null);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                setListView((ListView) getChildAt(i));
                break;
            }
        }
    }

    void setListView(ListView list) {
        listView = list;
        footerView = new TextView(getContext());
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setVisibility(GONE);
        // A GONE list row still takes its height, so the footer text sits in a frame that
        // shrinks to nothing while the text is hidden.
        FrameLayout footer = new FrameLayout(getContext());
        footer.addView(footerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footer, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    tryLoadMore();
                }
            }
        });
    }

    private void tryLoadMore() {
        if (loading || !hasMore || loadMoreHandler == null) {
            return;
        }
        loading = true;
        footerView.setText("正在加载…");
        footerView.setVisibility(VISIBLE);
        if (uiHandler != null) {
            uiHandler.onLoading(this);
        }
        loadMoreHandler.onLoadMore(this);
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        uiHandler = handler;
    }

    public void setNoMoreText(String text) {
        noMoreText = text;
    }

    public void showLoadMoreView() {
        if (footerView != null) {
            footerView.setVisibility(VISIBLE);
        }
    }

    public void hideLoadMoreView() {
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loading = false;
        this.hasMore = hasMore;
        if (footerView != null) {
            if (emptyResult) {
                footerView.setVisibility(GONE);
            } else if (!hasMore) {
                footerView.setText(noMoreText);
                footerView.setVisibility(VISIBLE);
            } else {
                footerView.setVisibility(GONE);
            }
        }
        if (uiHandler != null) {
            uiHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }
}
