/*
 * Declares Observable GETs for the splash logo list, the loading picture list, and a signed
 * download record call.
 */
package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.json.result.AdvertResult;
import com.tallatix.android.model.json.result.SplashCmsAdList;
import com.tallatix.android.network.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取闪屏广告数据
 */

public interface SplashAdApi {

    /**
     * 获取闪屏广告数据列表
     */
    @GET(value = "/ci/LoadingLogo/list")
    Observable<BaseResponse<AdvertResult.AdvertList>> getLoadingLogoList();

    /**
     * 获取华为广告渠道数据
     */
    @GET(value = "/ci/huawei/download/record")
    Observable<BaseResponse<SplashCmsAdList>> recordHuaweiDownload(@Query("sign") String sign);

    /**
     * Shares the SplashCmsAdList result type with recordHuaweiDownload, while getLoadingLogoList
     * parses into AdvertResult.AdvertList.
     */
    @GET(value = "/ci/loadingPic/list")
    Observable<BaseResponse<SplashCmsAdList>>  getLoadingPicList();
}
