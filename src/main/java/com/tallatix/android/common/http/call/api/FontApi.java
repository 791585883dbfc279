/*
 * Declares Retrofit calls to list fonts and to buy one by id, both parsed into
 * SettingFontListBean.
 */
package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SettingFontListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FontApi {

    /**
     * 查询字体列表
     */
    @GET("/ci/font/list")
    Call<RetrofitResult<SettingFontListBean>> getFontList();

    /**
     * 购买字体
     */
    @GET("/ci/font/pay")
    Call<RetrofitResult<SettingFontListBean>> payFont(@Query("font_id")String fontId);
}
