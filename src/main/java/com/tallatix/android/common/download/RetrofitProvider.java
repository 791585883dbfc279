package com.tallatix.android.common.download;

import com.tallatix.android.model.json.BaseBeen;

import retrofit2.Retrofit;

/**
 * The Retrofit of the app server a screen's requests (BaseActivityRequest) are made with, with the
 * API headers taken from params (null for none).
 */
public class RetrofitProvider {

	public Retrofit create(BaseBeen params) {
		return new LoginPromptHelper().buildRequest(params);
	}
}
