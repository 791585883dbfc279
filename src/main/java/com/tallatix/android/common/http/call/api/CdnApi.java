package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.json.result.CdnBackUpResult;
import com.tallatix.android.network.BaseResponse;

import b.a.ab;
import f.c.GET;

/**
 * CDN备份接口
 */

public interface CdnApi {

    /**
     * 获取CDN备份链接接口
     */
    @GET(value = "/ci/cdn/pool")
    ab<BaseResponse<CdnBackUpResult.CdnUrls>> getCdnPool();
}
