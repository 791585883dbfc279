/*
 * Retrofit endpoints for batch chapter downloads and the user account: listing a book's batch
 * options, logging free chapters, checking payment for chosen chapters and fetching the account.
 */
package com.tallatix.android.network.api;

import io.reactivex.Observable;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserAccount;
import com.tallatix.android.model.json.result.BatchDownloadListResult;
import com.tallatix.android.model.json.result.CheckPayResult;
import com.tallatix.android.network.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BookApi {

    @GET("/ci/book/batch/list")
    Observable<BaseResponse<BatchDownloadListResult>> fetchBatchList(@Query("book_id") String bookId);

    /**
     * Form-encoded POST, so both values travel as body fields rather than query parameters;
     * chapterIds is one string, not a list.
     */
    @FormUrlEncoded
    @POST("/ci/book/batch/freeToLog")
    Observable<BaseResponse<Object>> freeToLog(@Field("book_id") String bookId,
                                               @Field("chapterIds") String chapterIds);

    @FormUrlEncoded
    @POST("/ci/book/batch/checkPay")
    Call<RetrofitResult<CheckPayResult>> checkPay(@Field("book_id") String bookId,
                                                  @Field("chapterIds") String chapterIds,
                                                  @Field("payment") int payment);

    @GET("/ci/user/account/get")
    Observable<BaseResponse<UserAccount>> fetchAccount();
}
