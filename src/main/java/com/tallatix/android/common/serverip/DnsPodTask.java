package com.tallatix.android.common.serverip;

import android.text.TextUtils;

import com.tallatix.android.common.http.call.api.DnsApi;
import com.tallatix.android.common.http.call.converter.StringConverterFactory;
import com.tallatix.android.common.util.AppUtils2;

import f.b_2;
import f.v;
import f.w;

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
        String baseUrl = "http://119.29.29.29";
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        w retrofit = new w.a_2()
                .a(baseUrl)
                .a(StringConverterFactory.create())
                .a(builder.build())
                .c();
        DnsApi apiService = retrofit.a(DnsApi.class);
        b_2<String> call = apiService.queryHostWithId(manager.encrypt(host), "YOUR_DNSPOD_ID");

        v<String> response;
        try {
            response = call.a();
            if (response.e()) {
                String t = response.f();
                AppUtils2.logWithTag("DNSPOD", "ip : " + t);
                if (!TextUtils.isEmpty(t) && !"2377D0BD6D266CB7".equalsIgnoreCase(t)) {
                    manager.cacheServerIps(host, t);
                }
            }
        } catch (IOException e) {
            manager.resolving = false;
        }
        manager.resolving = false;
    }
}
