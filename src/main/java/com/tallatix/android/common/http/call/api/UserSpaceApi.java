/*
 * Declares one GET that fetches the user's space data as UserSpaceData.
 */
package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserSpaceData;

import retrofit2.Call;
import retrofit2.http.GET;

/**用户中心接口
 */

public interface UserSpaceApi {
    @GET("/ci/userinfo/mySpace")
    Call<RetrofitResult<UserSpaceData>> getMySpace();
}
