/*
 * OkHttp interceptor that redirects a request to another server when it carries a baseUrl header,
 * taking scheme, host and port from the header's first value while keeping the request's own path
 * and query.
 */
package com.tallatix.android.network.interceptor;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 可以通过此拦截器，为特定的请求，指定不同的baseUrl
 */
public class BaseUrlInterceptor implements Interceptor {

    private String headerName = "baseUrl";

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        List<String> headers = request.headers(headerName);
        if (headers != null && !headers.isEmpty()) {
            HttpUrl originUrl = request.url();
            HttpUrl newBaseUrl = HttpUrl.parse(headers.get(0));
            // A header value that HttpUrl cannot parse leaves the request unchanged.
            if (newBaseUrl != null) {
                // Only scheme, host and port are replaced, so any path inside the header value is
                // dropped and the request keeps its own path.
                HttpUrl newFullUrl = originUrl
                        .newBuilder()
                        .scheme(newBaseUrl.scheme())
                        .host(newBaseUrl.host())
                        .port(newBaseUrl.port())
                        .build();
                request = request
                        .newBuilder()
                        .url(newFullUrl)
                        .build();
            }
        }
        return chain.proceed(request);
    }
}
