/*
 * Resolves one host on a background thread and passes the reply to the manager. It builds a
 * Retrofit client with 5-second timeouts, using a base URL run through the host config, and sends
 * the host encrypted with the manager's key. A non-empty reply string goes to
 * manager.cacheServerIps, which stores it, decodes it and probes the IPs. The manager's resolving
 * flag is cleared when run ends, so a later analysisHost call can start a new task.
 */
package com.tallatix.android.common.serverip;

import android.text.TextUtils;

import com.tallatix.android.common.http.call.api.DnsApi;
import com.tallatix.android.common.http.call.converter.StringConverterFactory;
import com.tallatix.android.common.util.AppUtils2;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

class DnsPodTask implements Runnable {
    final ServerIpManagerDnsPod manager;
    final String host;

    DnsPodTask(ServerIpManagerDnsPod manager, String host) {
        this.manager = manager;
        this.host = host;
    }

    @Override
    public void run() {
        String baseUrl = com.tallatix.android.common.application.ApplicationData.instance.getHostConfig().resolveUrl("http://119.29.29.29");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(StringConverterFactory.create())
                .client(builder.build())
                .build();
        DnsApi apiService = retrofit.create(DnsApi.class);
        // The reply body is passed on still encrypted: cacheServerIps stores it as is, and
        // parseIpList decrypts it.
        Call<String> call = apiService.queryHostWithId(manager.encrypt(host), "YOUR_DNSPOD_ID");

        Response<String> response;
        try {
            response = call.execute();
            if (response.isSuccessful()) {
                String t = response.body();
                AppUtils2.log("DNSPOD", "ip : " + t);
                // Empty bodies and this one fixed reply string are not cached, so the previous
                // list and time stay in place and the host stays expired.
                if (!TextUtils.isEmpty(t) && !"2377D0BD6D266CB7".equalsIgnoreCase(t)) {
                    manager.cacheServerIps(host, t);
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
