/*
 * Runnable that fetches one URL with a GET request and hands the whole response body, as bytes, to
 * a callback. run opens the connection with a 5 s connect and 8 s read timeout and treats only
 * status 200 as success. On success it reads the body into memory and posts it through a new
 * CallbackDispatcher. Any other status, an invalid URL or an I/O failure is posted as an error
 * instead. With a null callback the request still runs but its outcome is dropped, which is how
 * sendLog uses it for tracking pings.
 */
package com.dordevel.ffadsdk.Common.http;

import android.accounts.NetworkErrorException;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class HttpDownloadTask implements Runnable {
    final String url;
    final ResultCallback callback;
    final Context context;

    HttpDownloadTask(String url, ResultCallback callback, Context context) {
        this.url = url;
        this.callback = callback;
        this.context = context;
    }

    public void run() {
        HttpURLConnection connection = null;

        try {
            URL requestUrl = new URL(this.url);
            connection = (HttpURLConnection)requestUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(8000);
            // getResponseCodeSafe performs the request; it returns -2 or -3 instead of throwing,
            // and both values fall into the error branch.
            if(HttpRequester.getResponseCodeSafe(connection) == 200) {
                InputStream inputStream = connection.getInputStream();
                BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                int n;
                byte[] buffer = new byte[1024];
                // Copies the body 1024 bytes at a time until read returns -1 at end of stream; a
                // 3000-byte body takes three reads of 1024, 1024 and 952 bytes.
                while ( (n = bufferedStream.read(buffer)) != -1) {
                    stream.write(buffer, 0, n);
                }

                bufferedStream.close();
                inputStream.close();
                if(this.callback != null) {
                    new CallbackDispatcher<>(this.context, this.callback).postResult(stream.toByteArray());
                }
            } else if(this.callback != null) {
                new CallbackDispatcher<>(this.context, this.callback).postError(new NetworkErrorException("response err code:" + HttpRequester.getResponseCodeSafe(connection)));
            }
        } catch (MalformedURLException e) {
            if(this.callback != null) {
                new CallbackDispatcher<>(this.context, this.callback).postError(e);
            }
        } catch (IOException e) {
            if(this.callback != null) {
                new CallbackDispatcher<>(this.context, this.callback).postError(e);
            }
        } finally {
            if(connection != null) {
                // Runs on success and failure alike, so the connection is released whichever
                // branch was taken.
                connection.disconnect();
            }

        }

    }
}
