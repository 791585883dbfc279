/*
 * Declares one GET that fetches the pop-up message list as PopMassageListModel.
 */
package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.PopMassageListModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PopMessageApi {

    @GET("/ci/tableScreen/getTableScreens")
    Call<RetrofitResult<PopMassageListModel>> getPopMessages();
}
