/*
 * Finishes checkLeastReport after a successful upload. It removes the reported oldest batch of
 * pre-deleted books and stores the request time, which the next check uses for its same-day and
 * four-hour tests.
 */
package com.tallatix.android.view.homepage.editor;

import android.content.Context;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.json.result.TaskTagResult;
import com.tallatix.android.network.ApiObserver;

class LeastReportCallback extends ApiObserver<TaskTagResult> {
    final HomePagePresenter presenter;
    final long timestamp;

    LeastReportCallback(HomePagePresenter presenter, Context context, long timestamp) {
        super(context);
        this.presenter = presenter;
        this.timestamp = timestamp;
    }

    @Override
    protected void onSuccess(TaskTagResult object) {
        // preDeleteBookDao is already set, because checkLeastReport creates it before the upload
        // starts.
        presenter.preDeleteBookDao.deleteOldestBatch();
        AppPreferences.setAppFlagLong("least_report_timestamp", timestamp);
    }
}
