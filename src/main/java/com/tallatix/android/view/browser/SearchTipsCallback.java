/*
 * Network callback for search suggestions. On success it appends the returned suggestions to the
 * activity's tipsData and passes the tag's name to the suggestion adapter as its keyword.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SearchTips;
import com.tallatix.android.view.customControls.TagListView;

/**
 * 功能描述:搜索联想
 */
class SearchTipsCallback extends RetrofitCallback<SearchTips> {
    private final SearchBookActiviy activity;
    private final TagListView.Tag tag;

    SearchTipsCallback(SearchBookActiviy activiy, TagListView.Tag tag) {
        this.activity = activiy;
        this.tag = tag;
    }

    @Override
    public void onSuccess(RetrofitResult<SearchTips> result) {
        // tipsData is appended to here, not cleared, and errors are ignored.
        activity.tipsData.addAll(result.getData().getSearchLeno());
        activity.tipsAdapter.setKeyword(tag.getName());
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<SearchTips>> response) {

    }
}
