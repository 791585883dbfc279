package com.tallatix.android.component.ad.sdk.interfaceservice;

import b.a.ab;

import com.tallatix.android.component.ad.sdk.model.TDAdvertStrategyRequest;
import com.tallatix.android.component.ad.sdk.model.TDAdvertStrategyResponse;
import com.tallatix.android.component.ad.sdk.model.TDAdvertTokenResponse;
import com.tallatix.android.component.ad.sdk.network.BaseAdvertResponse;

import f.c.a_2;
import f.c.f_2;
import f.c.o;
import f.c.t;

/**
 * Token and strategy calls; both responses come wrapped in BaseAdvertResponse.
 */
public interface TDAdvertStrategyService {

    @f_2(a = "/token")
    ab<BaseAdvertResponse<TDAdvertTokenResponse>> getAdvertToken(@t(a = "sessionid") String SessionId,
                                                                 @t(a = "userid") String userId);

    @o(a = "/eleven")
    ab<BaseAdvertResponse<TDAdvertStrategyResponse>> getAdvertStrategy(@a_2 TDAdvertStrategyRequest request);
}
