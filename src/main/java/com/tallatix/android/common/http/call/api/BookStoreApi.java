package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.BookStoreOperationData;
import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;

/**书城接口
 */

public interface BookStoreApi {
    /**
     * 获取书城运营位数据
     */
    @GET("/ci/operate/book_index")
    Call<RetrofitResult<BookStoreOperationData>> getBookIndex();
}
