package com.tallatix.android.common.serverip;

import android.text.TextUtils;

import com.tallatix.android.common.http.call.api.HttpDnsApi;
import com.tallatix.android.model.json.result.HttpDnsResult;

import f.b_2;
import f.v;
import f.w;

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
        String baseUrl = "http://203.107.1.1";

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        w retrofit = new w.a_2()
                .a(baseUrl)
                .a(f.b.a.a_2.a())
                .a(builder.build())
                .c();
        HttpDnsApi apiService = retrofit.a(HttpDnsApi.class);
        b_2<HttpDnsResult> call = apiService.queryHttpDns(host);

        v<HttpDnsResult> response;
        try {
            response = call.a();
            if (response.e()) {
                HttpDnsResult t = response.f();
                if (t != null) {
                    List<String> ips = t.getIps();
                    if (ips != null) {
                        StringBuffer str = new StringBuffer();
                        for (String ip : ips) {
                            str.append(ip);
                            str.append(";");
                        }
                        if (!TextUtils.isEmpty(str)) {
                            manager.cacheServerIps(host, manager.encrypt(str.toString()));
                        }
                    }
                }
            }
        } catch (IOException e) {
            manager.resolving = false;
        }
        manager.resolving = false;
    }
}
