/*
 * Reacts to adapter changes for HorizontalListView by flagging or resetting it, then asking for
 * redraw and a new layout.
 */
package com.tallatix.android.view.customControls;

import android.database.DataSetObserver;

/**
 * 数据监听
 */
class HorizontalListDataObserver extends DataSetObserver {

    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView listView){
        this.listView = listView;
    }

    @Override
    public void onChanged(){
        // dataChanged is written under the list's own monitor, the same lock the gesture listener
        // takes for nextX.
        synchronized (listView) {
            listView.dataChanged = true;
        }
        listView.invalidate();
        //主动提交重新布局请求
        listView.requestLayout();
    }

    @Override
    public void onInvalidated(){
        // Invalidation clears the list through reset rather than only flagging changed data.
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
