/*
 * Builds Retrofit service proxies that all share one OkHttp client with 15-second read and connect
 * timeouts and two interceptors. The singleton keeps the current Retrofit together with the
 * address it was built for, and getRetrofit compares and replaces the pair under the instance
 * lock.
 */
package com.tallatix.android.network;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.network.interceptor.BaseUrlInterceptor;
import com.tallatix.android.network.interceptor.SignatureInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Rx client of the app server (interfaces returning Observable&lt;BaseResponse&lt;T&gt;&gt;). The base
 * address is read from the host setting on each create, and the client is rebuilt when it changed.
 */
public class ApiClient {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ApiClient INSTANCE = new ApiClient();

    /**
     * Built once and reused by every Retrofit instance, so the connection pool and interceptors
     * carry over when the address changes.
     */
    private final OkHttpClient client;
    private Retrofit retrofit;
    private String baseUrl;

    private ApiClient() {
        // BaseUrlInterceptor is added before SignatureInterceptor, so it runs first on each
        // request.
        client = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new BaseUrlInterceptor())
                .addInterceptor(new SignatureInterceptor())
                .build();
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Proxies created earlier keep the Retrofit they came from, so they keep using the old address
     * after a change.
     */
    public <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    /**
     * Synchronized so that two threads seeing a new address cannot both rebuild and leave retrofit
     * and baseUrl out of step.
     */
    private synchronized Retrofit getRetrofit() {
        String url = AppUtils2.getServerAddress();
        // A null address would throw here. When the address changes from A to B, one new Retrofit
        // is built and later calls reuse it.
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // Recorded only after build succeeds, so an address the builder rejects is tried again
            // on the next call.
            baseUrl = url;
        }
        return retrofit;
    }
}
