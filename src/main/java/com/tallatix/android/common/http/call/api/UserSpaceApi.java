package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserSpaceData;

import f.Call;
import f.c.GET;

/**用户中心接口
 */

public interface UserSpaceApi {
    /**
     * Takes no parameters; the reply is parsed into UserSpaceData.
     */
    @GET("/ci/userinfo/mySpace")
    Call<RetrofitResult<UserSpaceData>> getMySpace();
}
