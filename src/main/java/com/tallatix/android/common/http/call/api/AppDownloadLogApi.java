/*
 * Declares one GET request that logs an app download and returns an untyped RetrofitResult.
 */
package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;

/**APP下载记录
 */

public interface AppDownloadLogApi {
    @GET("/ci/appDownload/log")
    Call<RetrofitResult<Object>> logAppDownload();
}
