/*
 * Declares one GET that fetches a ranking list page as RankingListResult.
 */
package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.RankingListResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 榜单数据接口
 */

public interface RankingApi {
    /**
     * The int parameters are always sent, so pageNo 0 goes out as pageNo=0. Any String parameter
     * passed as null is left out of the query. The dadian and readGnens values are sent exactly as
     * the caller passes them.
     */
    @GET("/ci/bookrank/list")
    Call<RetrofitResult<RankingListResult>> getRankingList(@Query("countType") String countType, @Query("timeType") String timeType,
                                                                   @Query("categoryId") String categoryId, @Query("categoryChannelId") int categoryChannelId,
                                                                   @Query("batchId") String batchId, @Query("readingAge") int readingAge,
                                                                   @Query("pageNo") int pageNo, @Query("dadian") String recomm,
                                                                   @Query("readGnens") String readGnens);
}
