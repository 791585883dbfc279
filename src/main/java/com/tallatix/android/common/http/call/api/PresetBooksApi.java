package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.json.result.PresetResult;
import com.tallatix.android.network.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * 预置书籍
 */

public interface PresetBooksApi {

    /**
     * 获取预置发行图书信息
     *
     * @return 结果
     */
    @GET("/ci/presetBooks")
    Observable<BaseResponse<PresetResult>> getPresetBooks();
}
