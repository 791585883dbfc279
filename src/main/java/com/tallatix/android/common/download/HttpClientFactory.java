/*
 * Creates OkHttpClient builders for three kinds of traffic, each with one network interceptor that
 * adds the matching headers. These cover resumable downloads for a task, plain requests through
 * DefaultHeaderInterceptor, and API calls with given parameters. Callers get a builder rather than
 * a client, so they can add settings before build().
 */
package com.tallatix.android.common.download;

import com.tallatix.android.model.json.BaseBeen;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientFactory {

	public static OkHttpClient.Builder withDownloadHeaders(DownloadTask task){
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// A new interceptor per builder, because it holds the task whose local file length sets
		// the Range header.
		builder.networkInterceptors().add(new DownloadHeaderInterceptor(task));
		return builder;
	}

	public static OkHttpClient.Builder withDefaultHeaders(){
		DefaultHeaderInterceptor headerInterceptor = new DefaultHeaderInterceptor();
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.networkInterceptors().add(headerInterceptor);
		return builder;
	}
	public static OkHttpClient.Builder withApiHeaders(BaseBeen params){
		OkHttpClient.Builder builder = new OkHttpClient.Builder();

		// Only API clients get 15-second read and connect timeouts; the other builders keep
		// OkHttp's defaults.
		builder.readTimeout(15, TimeUnit.SECONDS);
		builder.connectTimeout(15, TimeUnit.SECONDS);

		builder.networkInterceptors().add(new ApiHeaderInterceptor(params));
		return builder;
	}

}
