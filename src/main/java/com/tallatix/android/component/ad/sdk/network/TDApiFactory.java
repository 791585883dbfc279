/*
 * Builds one lazily created Retrofit instance for the advert API and hands out service proxies
 * from it. Its OkHttp client uses 15-second timeouts and an interceptor that stamps the user agent
 * and the controller's session id, user id and token on every request. A body-level logger then
 * records each exchange but skips the token and sessionid header lines. Responses are adapted to
 * RxJava 2 types and parsed with Gson, against the base address read from TDAdvertConfig.
 */
package com.tallatix.android.component.ad.sdk.network;

import com.tallatix.android.component.ad.sdk.config.TDAdvertConfig;
import com.tallatix.android.component.ad.sdk.controller.TDAdvertManagerController;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.network.header.UserAgentUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TDApiFactory {

    private static final int DEFAULT_TIME_OUT = 15;    //默认超时时间 ，单位为：秒
    private static final int DEFAULT_READ_TIME_OUT = 15;    //读取超时时间 ，单位为：秒
    /**
     * Set once in the constructor. The base URL is read at that moment, so a later change to the
     * advert address does not reach this instance.
     */
    public Retrofit mRetrofit;

    public static TDApiFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE on the first getInstance call under
     * class-initialization locking, with no explicit synchronization.
     */
    private static class SingletonHolder {
        private static final TDApiFactory INSTANCE = new TDApiFactory();
    }

    private TDApiFactory() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        // 请求的Header
        Interceptor headerInterceptor = chain -> {
            Request originalRequest = chain.request();
            Request newRequest = originalRequest.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", UserAgentUtil.getUserAgent())
                    .addHeader("sessionid", TDAdvertManagerController.getInstance().getSessionId())
                    .addHeader("userid", TDAdvertManagerController.getInstance().getUserId())
                    .addHeader("token", TDAdvertManagerController.getInstance().getToken())
                    .build();
            return chain.proceed(newRequest);
        };

        //应用拦截器，自定义Log拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
            // 不输出鉴权相关的请求头
            if (message.startsWith("token:") || message.startsWith("sessionid:")) {
                // The logger receives header lines as "name: value", so returning here drops the
                // token and sessionid headers from debug output while other headers and bodies are
                // still logged.
                return;
            }
            AppLogger.debug("TD body = " + message);
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The logger is added after the header interceptor, so it sees requests that already carry
        // the added auth headers, which is why it needs the filter above.
        builder.addInterceptor(headerInterceptor).addInterceptor(httpLoggingInterceptor);

        mRetrofit = new Retrofit.Builder().client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(TDAdvertConfig.getAdvertAddress())
                .build();

    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }


}
