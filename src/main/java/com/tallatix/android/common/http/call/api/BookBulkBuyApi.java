package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookBulkBuyCountPriceInfo;
import com.tallatix.android.model.json.BookBulkBuyDialogInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 批量订阅章节接口
 */

public interface BookBulkBuyApi {
    /**
     * @param bookId     书籍id
     * @param chapterNum 章节编号
     * @return 请求结果
     */
    @GET("/ci/chapters/getOrderConfirm/")
    Call<RetrofitResult<BookBulkBuyDialogInfo>> getOrderConfirm(
            @Query("bookId") String bookId, @Query("chapterNum") int chapterNum);

    /**
     * @param bookId     书籍id
     * @param chapterNum 章节编号
     * @param buyType    购买类型
     * @return 请求结果
     */
    @GET("/ci/chapters/getOrderConfirm/")
    Call<RetrofitResult<BookBulkBuyCountPriceInfo>> getCountPriceInfo(
            @Query("bookId") String bookId, @Query("chapterNum") int chapterNum,
            @Query("buyType") int buyType);

    /**
     * 订阅章节
     *
     * @param bookId     书籍id
     * @param partId     章节编号
     * @param type       订阅类型
     * @param price      价格
     * @param orderCount 购买数
     * @return 请求结果
     */
    @FormUrlEncoded
    @POST("/ci/subscribe/chapterSubscribe")
    Call<RetrofitResult<Object>> subscribeChapter(@Field("bookId") String bookId,
                                                          @Field("partId") String partId, @Field("type") String type,
                                                          @Field("price") String price, @Field("orderCount") String orderCount);
}
