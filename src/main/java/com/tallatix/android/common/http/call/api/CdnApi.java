package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.json.result.CdnBackUpResult;
import com.tallatix.android.network.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * CDN备份接口
 */

public interface CdnApi {

    /**
     * 获取CDN备份链接接口
     */
    @GET(value = "/ci/cdn/pool")
    Observable<BaseResponse<CdnBackUpResult.CdnUrls>> getCdnPool();
}
