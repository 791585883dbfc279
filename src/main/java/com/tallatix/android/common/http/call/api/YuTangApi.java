/*
 * Declares the community requests: a qualification check, the Android url, the navigation bar,
 * saving personal settings, search, labels and hot words. Each returns a Call wrapping a
 * RetrofitResult.
 */
package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.ChoiceHobbyResult;
import com.tallatix.android.model.json.result.YuTangNativeBarResult;
import com.tallatix.android.model.json.result.YuTangOpenResult;
import com.tallatix.android.model.json.result.YuTangResult;
import com.tallatix.android.model.json.result.YuTangSearchHotWordResult;
import com.tallatix.android.model.json.result.YuTangSearchResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YuTangApi {
    @GET("/ci/community/qualified")
    Call<RetrofitResult<YuTangOpenResult>> checkQualified();

    @GET("/ci/community/getAndroidUrl")
    Call<RetrofitResult<YuTangResult>> getAndroidUrl(@Query("from") int from);

    /**
     * from is always sent as an int; dadian is left out when null.
     */
    @GET("/ci/community/getNavigationBar")
    Call<RetrofitResult<YuTangNativeBarResult>> getNavigationBar(@Query("from") int from
            ,@Query("dadian") String dadian);

    /**
     * The raw RetrofitResult has no type argument, so callers get the data untyped; the ids go in
     * a single query string.
     */
    @GET("/ci/community/userPersonalSet")
    Call<RetrofitResult> updatePersonalSet(@Query("ids") String ids);

    /**
     * count goes out as an int and is always sent, while a null keyword is left out of the query.
     */
    @GET("/ci/community/search")
    Call<RetrofitResult<YuTangSearchResult>> search(@Query("keyWord") String keyword
            , @Query("count") int count);

    @GET("/ci/community/getLabels")
    Call<RetrofitResult<ChoiceHobbyResult>> getLabels();

    @GET("/ci/community/getHotWords")
    Call<RetrofitResult<YuTangSearchHotWordResult>> getHotWords();
}
