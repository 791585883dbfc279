/*
 * Retrofit callback for the asynchronous Baishan lookup. It parses the response body on an RxJava
 * io thread through the provider's parseIps, which may ping candidate addresses and notify the
 * cache. Failures are logged and also reported to the analytics agent.
 */
package com.tallatix.android.common.serverip;

import android.text.TextUtils;

import io.reactivex.Observable;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.log.core.AppLogger;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BaishanCallback implements Callback<String> {
    final BaishanCdnProvider provider;
    final String host;
    BaishanCallback(BaishanCdnProvider g, String h){
        provider = g;
        host = h;
    }
    @Override
    public void onResponse(Call<String> call, final Response<String> response) {
        // Moves parsing off the callback thread, because parseIps pings each candidate. A null
        // body or missing JSON keys throw inside the try and are only logged.
        Observable.just(response).observeOn(io.reactivex.schedulers.Schedulers.io()).doOnNext((io.reactivex.functions.Consumer<Response<String>>) result -> {
            try {
                provider.parseIps(result.body(),host);
            } catch (Exception e) {
                AppLogger.error("Baishan async analysis media error, the message: " + e.getMessage());
            }
        }).subscribe();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Nothing is logged when the throwable or its message is empty. The report is sent only
        // when the application instance exists, because it needs that context.
        if (t != null && (!TextUtils.isEmpty(t.getMessage()))) {
            String msg = "Baishan async analysis media failure, the message: " + t.getMessage();
            AppLogger.error(msg);
            if (ApplicationData.instance != null)
                MobclickAgent.reportError(ApplicationData.instance, msg);
        }
    }
}
