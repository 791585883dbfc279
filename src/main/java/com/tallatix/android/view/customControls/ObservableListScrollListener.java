/*
 * Forwards list scroll callbacks to the ObservableListView's onScrollListener when one is set, and
 * after each scroll calls onListScrolled so the view reacts even with no listener.
 */
package com.tallatix.android.view.customControls;

import android.widget.AbsListView;

class ObservableListScrollListener implements AbsListView.OnScrollListener {

    final ObservableListView listView;

    ObservableListScrollListener(ObservableListView listView){
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState){
        if (listView.onScrollListener != null)
            listView.onScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
        if (listView.onScrollListener != null)
            listView.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Runs after the forwarded call, whether or not a listener exists.
        listView.onListScrolled();
    }
}
