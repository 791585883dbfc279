/*
 * Receives the preset book list. On success it marks the shelf as initialised and, if the list is
 * non-empty, starts BatchDownloadTask to save it and reload the shelf. On failure, after the base
 * handling, it schedules another loadPresetBooks five minutes later while the presenter's
 * retryCount is below 2.
 */
package com.tallatix.android.view.homepage.editor;

import android.content.Context;
import android.os.Handler;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.result.PresetResult;
import com.tallatix.android.network.ApiObserver;

import java.util.List;

class PresetDataCallback extends ApiObserver<PresetResult> {
    final HomePagePresenter presenter;

    PresetDataCallback(HomePagePresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    protected void onSuccess(PresetResult object) {
        AppPreferences.setAppFlagBoolean("isInitBookShelf", true);
        List<BookInfo> booksInfo = object.getBooksInfo();
        if (booksInfo != null && booksInfo.size() > 0) {
            presenter.downloadPresetBooks(object.getBooksInfo());
        }
    }

    @Override
    public void onFailure(Throwable e, String code, int httpCode, PresetResult presetResult) {
        super.onFailure(e, code, httpCode, presetResult);
        if (presenter.retryCount < 2) {
            // new Handler() binds to the Looper of the thread running onFailure, and 300000 ms is
            // five minutes.
            new Handler().postDelayed(new PresetRetryRunnable(this), 300000);
        }
    }
}
