/*
 * Resolves one host on a background thread through an endpoint that returns JSON. Retrofit with
 * Gson and 5-second timeouts sends the host in plain form, and the returned IP list is joined into
 * one string. That string is encrypted with the manager's key and passed to
 * manager.cacheServerIps. parseIpList decrypts every stored string, so the list must be stored
 * encrypted. resolving is cleared at the end so the manager can start another lookup.
 */
package com.tallatix.android.common.serverip;

import android.text.TextUtils;

import com.tallatix.android.common.http.call.api.HttpDnsApi;
import com.tallatix.android.model.json.result.HttpDnsResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

class HttpDnsTask implements Runnable {
    final ServerIpManagerHttpDns manager;
    final String host;

    HttpDnsTask(ServerIpManagerHttpDns manager, String host) {
        this.manager = manager;
        this.host = host;
    }

    @Override
    public void run() {
        String baseUrl = com.tallatix.android.common.application.ApplicationData.instance.getHostConfig().resolveUrl("http://203.107.1.1");

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(builder.build())
                .build();
        HttpDnsApi apiService = retrofit.create(HttpDnsApi.class);
        Call<HttpDnsResult> call = apiService.queryHttpDns(host);

        Response<HttpDnsResult> response;
        try {
            response = call.execute();
            if (response.isSuccessful()) {
                HttpDnsResult t = response.body();
                if (t != null) {
                    List<String> ips = t.getIps();
                    if (ips != null) {
                        StringBuffer str = new StringBuffer();
                        for (String ip : ips) {
                            str.append(ip);
                            str.append(";");
                        }
                        // An empty ips list leaves the buffer empty, so nothing is cached and the
                        // stored list and time stay unchanged.
                        if (!TextUtils.isEmpty(str)) {
                            manager.cacheServerIps(host, manager.encrypt(str.toString()));
                        }
                    }
                }
            }
        } catch (IOException e) {
            manager.resolving = false;
        }
        // Reached after a success, a non-2xx reply or an IOException; an unchecked exception from
        // the call ends run before this line.
        manager.resolving = false;
    }
}
