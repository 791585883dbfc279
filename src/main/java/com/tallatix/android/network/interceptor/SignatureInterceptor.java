/*
 * OkHttp interceptor that collects the request's parameters, from the URL query for GET and from a
 * form body otherwise, and passes them to RequestHeaderBuilder.buildClientInfo to build an
 * X-Client header. It also replaces the User-Agent and adds a session cookie taken from the
 * application's session helper.
 */
package com.tallatix.android.network.interceptor;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.network.header.RequestHeaderBuilder;
import com.tallatix.android.network.header.UserAgentUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignatureInterceptor implements Interceptor {
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        List<NameValuePair> params = new ArrayList<>();
        // The method match ignores case; OkHttp returns decoded query values, and repeated names
        // are kept as separate pairs in their original order.
        if (original.method().equalsIgnoreCase("get")) {
            for(int i = 0, count = original.url().querySize(); i < count; i++) {
                String key = original.url().queryParameterName(i);
                String val = original.url().queryParameterValue(i);
                params.add(new BasicNameValuePair(key, val));
            }
        } else {
            // Bodies that are not FormBody, such as JSON or multipart, contribute no parameters,
            // so the client info is built from an empty list.
            if (original.body() instanceof FormBody) {
                FormBody body = (FormBody) original.body();
                for(int i = 0; i < body.size(); i++) {
                    String key = body.name(i);
                    String val = body.value(i);
                    params.add(new BasicNameValuePair(key, val));
                }
            }
        }
        Request request = chain.request().newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", UserAgentUtil.getUserAgent())
                .addHeader("X-Client", RequestHeaderBuilder.buildClientInfo(params))
                .addHeader("COOKIE","sessionid=" + ApplicationData.instance.getSessionHelper().getSessionId())
                .build();
        return chain.proceed(request);
    }
}
