/*
 * Lists locally stored recent reads through ReadingHistoryAdapter, filled from ReadingHistoryDao
 * when the screen is created. A data-set observer that receives this activity is attached to the
 * adapter before the first fill. Tapping a row opens the reader at that record's book, chapter
 * number, chapter id and offset. The right toolbar button wipes both the stored history and the
 * adapter.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallatix.android.common.database.ormlite.dao.ReadingHistoryDao;
import com.tallatix.android.common.database.ormlite.table.ReadingHistoryModel;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.adapter.ReadingHistoryAdapter;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.TDToolbarView;
import com.tallatix.mitaoread.R;

/**
 * 阅读历史：本地记录的最近阅读，列表为空时显示空状态并隐藏标题栏右侧按钮。
 */
public class ReadingHistoryActivity extends BaseActivity {

    TDStatusView statusView;
    TDToolbarView titleBar;
    ReadingHistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_history);
        titleBar = (TDToolbarView) findViewById(R.id.reading_history_toolbar);
        statusView = (TDStatusView) findViewById(R.id.reading_history_status);
        ListView listView = (ListView) findViewById(R.id.reading_history_list);
        titleBar.setTitle("阅读历史");
        adapter = new ReadingHistoryAdapter(this);
        // The observer is registered before replaceItems so any change notification from the first
        // fill already reaches it.
        adapter.registerDataSetObserver(new ReadingHistoryDataObserver(this));
        listView.setAdapter(adapter);
        titleBar.setRightButton("清空", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The table is cleared before the adapter, so the rows do not come back the next
                // time the screen opens.
                new ReadingHistoryDao().clearHistory();
                adapter.clearItems();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReadingHistoryModel item = adapter.getHistoryItem(position);
                // No header rows are added to this list, so the click position indexes the adapter
                // directly.
                AppDialogHelper.openBookReader(ReadingHistoryActivity.this, item.getBookId(), item.getBookChapterNumber(),
                        item.getBookChapterId(), item.getBookChapterOffset(), -1, false);
            }
        });
        // Loading is shown first. The DAO read returns its list directly on this thread, so any
        // later status change comes through the adapter's observer after replaceItems.
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        adapter.replaceItems(new ReadingHistoryDao().getRecentHistory());
    }
}
