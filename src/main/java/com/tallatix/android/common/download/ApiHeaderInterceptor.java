/*
 * Rewrites each outgoing API request before it is sent. It collects the request's parameters as
 * name/value pairs: from the URL query for GET, otherwise from the params object given to the
 * constructor. It then replaces the User-Agent and adds client-info and session cookie headers
 * built from those pairs. HttpClientFactory.withApiHeaders installs it as a network interceptor.
 */
package com.tallatix.android.common.download;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.HttpTools;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.network.header.RequestHeaderBuilder;
import com.tallatix.android.network.header.UserAgentUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.message.BasicNameValuePair;

final class ApiHeaderInterceptor implements Interceptor {

	/**
	 * Parameters used only for non-GET requests; when null, the client-info header is built from
	 * an empty list.
	 */
	final BaseBeen params;

	ApiHeaderInterceptor(BaseBeen params) {
		this.params = params;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();

		List values = new ArrayList<>();

		AppUtils2.log("tadu",""+request.url().url().toString());
		// The method check ignores case, so "GET" and "get" both read the URL query, while any
		// other method ignores the query and uses params instead.
		if(request.method().equalsIgnoreCase("get")){
			int size = request.url().querySize();
			for(int i=0;i<size;i++){
				String name = request.url().queryParameterName(i);
				String value = request.url().queryParameterValue(i);
				values.add(new BasicNameValuePair(name,value));
			}
		}else{
			if(params != null){
				values.addAll(HttpTools.getNameValuePair(params));
			}
		}

		AppUtils2.log("tadu",""+request.method()+""+values.toString());

		// removeHeader runs before addHeader so the request carries a single User-Agent; X-Client
		// and COOKIE are added, not replaced, so any values already present stay alongside them.
		request = request.newBuilder()
				.removeHeader("User-Agent")
				.addHeader("User-Agent",UserAgentUtil.getUserAgent())
				.addHeader("X-Client", RequestHeaderBuilder.buildClientInfo(values))
				.addHeader("COOKIE", "sessionid="+ApplicationData.instance.getSessionHelper().getSessionId())
				.build();

		Response response = chain.proceed(request);
		return response;
	}
}
