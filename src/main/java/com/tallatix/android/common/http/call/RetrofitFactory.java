package com.tallatix.android.common.http.call;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.model.json.BaseBeen;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit of the app server for the Call interfaces in common.http.call.api, with the
 * API headers taken from params (null for none).
 */
public class RetrofitFactory {

    public Retrofit build(BaseBeen params) {
        return new LoginPromptHelper().buildRequest(params);
    }
}
