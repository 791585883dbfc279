/*
 * Declares calls that read the user's profile and edit it.
 */
package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserProfileData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserProfileApi {
    @GET("/ci/userinfo/myinfo")
    Call<RetrofitResult<UserProfileData>> getMyProfile();
    /**
     * The four fields go as a form-encoded POST body rather than query parameters; each is a
     * String.
     */
    @FormUrlEncoded
    @POST("/ci/userinfo/editinfo")
    Call<RetrofitResult<Object>> editProfile(@Field("gender")String gender, @Field("nickname")String nickname,
                                                   @Field("email")String email, @Field("birthday")String birthday);
}
