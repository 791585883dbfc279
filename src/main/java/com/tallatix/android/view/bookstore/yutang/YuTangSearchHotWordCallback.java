/*
 * Fills the hot-word list on the search screen: the activity keeps the raw words and turns them
 * into tags shown in the hot-word view. Errors are ignored, so the view keeps whatever tags it
 * already had.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.YuTangSearchHotWordResult;
import com.tallatix.android.view.customControls.TagListView;

import retrofit2.Response;

import java.util.List;

class YuTangSearchHotWordCallback extends RetrofitCallback<YuTangSearchHotWordResult> {

    private final YuTangSearchActivity activity;

    YuTangSearchHotWordCallback(YuTangSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<YuTangSearchHotWordResult> result) {
        // The words are stored before buildTags runs, and both read the same list from the
        // response.
        activity.setHotWords(result.getData().getHotWords());
        List<TagListView.Tag> tags = activity.buildTags(result.getData().getHotWords());
        activity.hotWordView.setTags(tags);
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<YuTangSearchHotWordResult>> response) {
    }

}
