/*
 * Declares one Retrofit GET call that fetches the search box's operation data as a RetrofitResult.
 */
package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.SearchOperate;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 搜索框运营数据
 */
public interface SearchOperateApi {

    @GET("/ci/search/operate")
    Call<RetrofitResult<SearchOperate>> getSearchOperate();
}
