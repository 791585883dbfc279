/*
 * Retrofit GETs for a user's space page, split into four parameterless endpoints named first to
 * fourth, each returning its own model in BaseResponse; nothing here orders the calls, so callers
 * may issue them independently.
 */
package com.tallatix.android.network.api;

import io.reactivex.Observable;

import com.tallatix.android.model.json.UserExtraInfoModel;
import com.tallatix.android.model.json.UserInfoFourthModel;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.model.json.UserInfoThirdModel;
import com.tallatix.android.network.BaseResponse;

import retrofit2.http.GET;

public interface UserSpaceApi {
    @GET("/ci/space/userSpace/first")
    Observable<BaseResponse<UserInfoModel>> fetchFirstInfo();
    @GET("/ci/space/userSpace/second")
    Observable<BaseResponse<UserExtraInfoModel>> fetchSecondInfo();
    @GET("/ci/space/userSpace/third")
    Observable<BaseResponse<UserInfoThirdModel>> fetchThirdInfo();
    @GET("/ci/space/userSpace/fourth")
    Observable<BaseResponse<UserInfoFourthModel>> fetchFourthInfo();
}
