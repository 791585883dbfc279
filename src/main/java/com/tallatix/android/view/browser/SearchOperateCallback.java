/*
 * Handles the search box's operate data from the network. It serializes the data to JSON and
 * compares it with lastJson. When they differ, it hides the operate image and has Glide download
 * the new picture into an OperatePictureTarget, which stores the new JSON once the file is saved.
 */
package com.tallatix.android.view.browser;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.SearchOperate;

/**
 * 功能描述:搜索框运营数据回调
 */
class SearchOperateCallback extends RetrofitCallback<SearchOperate> {
    private final String lastJson;
    private final SearchBookActiviy activity;
    private final Gson gson;

    SearchOperateCallback(SearchBookActiviy activiy, Gson gson, String lastJson) {
        this.activity = activiy;
        this.gson = gson;
        this.lastJson = lastJson;
    }

    @Override
    public void onSuccess(RetrofitResult<SearchOperate> result) {
        String json = gson.toJson(result.getData());
        // 运营数据有变化时才重新下载图片
        if (!TextUtils.equals(lastJson, json)) {
            activity.operateImage.setVisibility(View.GONE);
            Glide.with(activity)
                    .load(result.getData().getPicture())
                    .downloadOnly(new OperatePictureTarget(this, json));
        }
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<SearchOperate>> response) {

    }
}
