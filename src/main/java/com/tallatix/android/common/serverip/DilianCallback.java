/*
 * Retrofit callback for the asynchronous Dilian lookup. It parses the typed response on an RxJava
 * io thread through the provider's parseMediaResult, which pings candidates and notifies the cache
 * on success. Failures and parse errors are only logged.
 */
package com.tallatix.android.common.serverip;

import io.reactivex.Observable;

import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.model.json.result.MediaHttpDnsResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DilianCallback implements Callback<MediaHttpDnsResult> {
    final DilianCdnProvider provider;
    final String host;

    DilianCallback(DilianCdnProvider g , String h){
        provider = g;
        host = h;
    }

    @Override
    public void onResponse(Call<MediaHttpDnsResult> call, final Response<MediaHttpDnsResult> response) {
        // Parsing is moved to the io scheduler because each candidate address is pinged.
        // Exceptions stay inside the lambda and are logged.
        Observable.just(response).observeOn(io.reactivex.schedulers.Schedulers.io()).doOnNext((io.reactivex.functions.Consumer<Response<MediaHttpDnsResult>>) result -> {
            try {
                provider.parseMediaResult(result, host);
            } catch (Exception e) {
                AppLogger.error("Dilian sync analysis media error, the message: " + e.getMessage());
            }
        }).subscribe();
    }

    @Override
    public void onFailure(Call<MediaHttpDnsResult> call, Throwable t) {
        // Logs the throwable's message; nothing is cached, so the previous entry stays.
        AppLogger.error("Dilian async analysis media failure, the message: " + t.getMessage());
    }
}
