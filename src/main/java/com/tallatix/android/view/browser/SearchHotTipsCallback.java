/*
 * Network callback for hot search words. On success it converts the data into tags, replaces the
 * contents of the activity's hotTags list, saves that list to the local database and then hands it
 * to the hot tag view.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.database.SearchHotDao;
import com.tallatix.android.common.events.DataInitializer;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SearchHotTips;
import com.tallatix.android.view.customControls.TagListView;

import java.util.List;

/**
 * 功能管理描述:搜索热词
 */
class SearchHotTipsCallback extends RetrofitCallback<SearchHotTips> {

    private final SearchBookActiviy activity;

    SearchHotTipsCallback(SearchBookActiviy activiy) {
        this.activity = activiy;
    }

    @Override
    public void onSuccess(RetrofitResult<SearchHotTips> result) {
        List<TagListView.Tag> list = DataInitializer.toTags(result.getData());
        // An empty tag list leaves the current hot tags, the saved copy and the view unchanged,
        // and errors are ignored, so the earlier tags stay shown.
        if (!AppUtils2.isListEmpty(list)) {
            activity.hotTags.clear();
            activity.hotTags.addAll(list);
            new SearchHotDao().saveHotTags(activity.hotTags);
            activity.hotTagView.setTags(activity.hotTags);
        }
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<SearchHotTips>> response) {
    }
}
