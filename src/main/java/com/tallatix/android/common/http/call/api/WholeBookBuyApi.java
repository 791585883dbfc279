package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.WholeBookBuyInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 整书购买
 */

public interface WholeBookBuyApi {

    /**
     * 获取书籍购买信息状态
     *
     * @return 结果
     */
    @GET("/ci/wholeBookPay/getOrderConfirm/")
    Call<RetrofitResult<WholeBookBuyInfo>> getWholeBookOrderConfirm(@Query("bookid") String bookId);
}
