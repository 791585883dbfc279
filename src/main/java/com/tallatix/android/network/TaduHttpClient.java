package com.tallatix.android.network;

import com.tallatix.android.common.download.HttpClientFactory;
import com.tallatix.android.common.util.AppUtils2;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Rx client of the book-bar (community) host, for CommentApi, whose replies come as ReplyResponse.
 * The address is read from AppUtils2.getBookBarAddress() on each create.
 */
public class TaduHttpClient {

    private static final TaduHttpClient INSTANCE = new TaduHttpClient();

    private TaduHttpClient() {
    }

    public static TaduHttpClient getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(AppUtils2.getBookBarAddress())
                .client(HttpClientFactory.withApiHeaders(null).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
