package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 手机绑定接口
 */
public interface PhoneBindApi {
    /**
     * 手机绑定接口
     *
     * @param telephone 手机号
     * @param userName  用户名
     * @param captcha   验证码
     */
    @FormUrlEncoded
    @POST("/ci/user/bind/userphone")
    Call<RetrofitResult<UserInfo>> bindPhone(@Field("phone_number") String telephone,
                                                     @Field("username") String userName,
                                                     @Field("captcha") String captcha);
}
