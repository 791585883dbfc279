/*
 * Runnable that turns a parameter map into a query string, sends it as a GET to a base URL and
 * passes the body text to a callback. run first builds the query, then opens the connection with a
 * 5 s connect and 8 s read timeout, and treats only status 200 as success. The body is decoded as
 * UTF-8 and posted through a CallbackDispatcher. Other statuses and I/O failures are posted as
 * errors, and a null callback drops the outcome.
 */
package com.dordevel.ffadsdk.Common.http;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.dordevel.ffadsdk.Common.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

final class HttpGetTask implements Runnable {
    final Map params;
    final String baseUrl;
    final StringCallback callback;
    final Context context;

    HttpGetTask(Map params, String baseUrl, StringCallback callback, Context context) {
        this.params = params;
        this.baseUrl = baseUrl;
        this.callback = callback;
        this.context = context;
    }

    public void run() {
        // Keys are cast to String and values turned into text with toString, so params must be
        // non-null with String keys and non-null values; neither is URL-encoded.
        StringBuilder query = new StringBuilder();
        Iterator iterator = this.params.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            query.append((String)entry.getKey());
            query.append("=");
            query.append(entry.getValue().toString());
            query.append("&");
        }

        // Drops the trailing separator: for a map yielding a=1 then b=x the builder holds a=1&b=x&
        // and becomes a=1&b=x. An empty map leaves the query empty, and no ? is added to the URL.
        if(query.length() > 0) {
            query.deleteCharAt(query.lastIndexOf("&"));
        }

        HttpURLConnection connection = null;

        try {
            URL url = new URL(this.baseUrl + (query.length() > 0?"?" + query.toString():""));
            Logger.debug("发送call上报" + url);
            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(8000);
            if(HttpRequester.getResponseCodeSafe(connection) == 200) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

                StringBuffer stringBuffer = new StringBuffer();
                String line = "";
                // readLine strips line breaks, so a body with the two lines foo and bar is
                // delivered as foobar.
                while ((line = buffer.readLine()) != null) {
                    stringBuffer.append(line);
                }
                buffer.close();
                inputStream.close();
                if(this.callback != null) {
                    new CallbackDispatcher(this.context, this.callback).postResult(stringBuffer.toString());
                }
            } else if(this.callback != null) {
                new CallbackDispatcher(this.context, this.callback).postError(new NetworkErrorException("response err code:" + HttpRequester.getResponseCodeSafe(connection)));
            }
        } catch (MalformedURLException e) {
            if(this.callback != null) {
                new CallbackDispatcher(this.context, this.callback).postError(e);
            }
        } catch (IOException e) {
            if(this.callback != null) {
                new CallbackDispatcher(this.context, this.callback).postError(e);
            }
        } finally {
            if(connection != null) {
                connection.disconnect();
            }

        }

    }
}
