/*
 * Prepares each download request so it continues from what is already on disk. It requests the
 * bytes from the local file's current length onward and adds client-info and session cookie
 * headers. It also wraps the response body in a ProgressResponseBody tied to the task, so reads
 * from it can report progress. HttpClientFactory.withDownloadHeaders installs it as a network
 * interceptor.
 */
package com.tallatix.android.common.download;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.network.header.RequestHeaderBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.message.BasicNameValuePair;

final class DownloadHeaderInterceptor implements Interceptor {

	final DownloadTask task;

	DownloadHeaderInterceptor(DownloadTask task) {
		this.task = task;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();

		List params = new ArrayList<>();
		// Any failure while reading the query is swallowed, so the client-info header is then
		// built from whatever pairs were collected before it.
		try {
			int size = request.url().querySize();
			for (int i = 0; i < size; i++) {
				String name = request.url().queryParameterName(i);
				String value = request.url().queryParameterValue(i);
				params.add(new BasicNameValuePair(name, value));
			}
		} catch (Exception e) {}
		// The range starts at the local file length; for example, a 2048-byte partial file gives
		// bytes=2048-. Without a session helper, the cookie is sent with nothing after sessionid=.
		request = request.newBuilder()
				.addHeader("RANGE", "bytes=" + task.getLocalFile().length() + "-")
				.addHeader("X-Client", RequestHeaderBuilder.buildClientInfo(params))
				.addHeader("COOKIE", "sessionid=" + (ApplicationData.instance.getSessionHelper() == null ? "" : ApplicationData.instance.getSessionHelper().getSessionId()))
				.build();

		Response response = chain.proceed(request);
		return response.newBuilder().body(new ProgressResponseBody(response.body(), task)).build();
	}
}
