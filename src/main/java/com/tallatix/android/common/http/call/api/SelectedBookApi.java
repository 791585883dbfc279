/*
 * Declares a GET that fetches one page of the user's selected books, parsed into
 * ShareMyBookListData.
 */
package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ShareMyBookListData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SelectedBookApi {

    /**
     * 获取我的精选书架书籍列表
     *
     * @param pageNo 页码
     */
    @GET("/ci/selectedBook/mySelectedBooks")
    Call<RetrofitResult<ShareMyBookListData>> getMySelectedBooks(@Query("pageNo") int pageNo);

}
