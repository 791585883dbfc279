package com.tallatix.android.common.download;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.network.header.RequestHeaderBuilder;
import com.tallatix.android.network.header.UserAgentUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Headers of the app server on requests that carry no request parameters (uploads): the app's
 * User-Agent, the X-Client device info and the session cookie.
 */
final class DefaultHeaderInterceptor implements Interceptor {

	DefaultHeaderInterceptor() {
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request().newBuilder()
				.removeHeader("User-Agent")
				.addHeader("User-Agent", UserAgentUtil.getUserAgent())
				.addHeader("X-Client", RequestHeaderBuilder.getClientInfo())
				.addHeader("COOKIE", "sessionid=" + ApplicationData.instance.getSessionHelper().getSessionId())
				.build();
		return chain.proceed(request);
	}
}
