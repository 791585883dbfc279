/*
 * Posts a JSON object to a URL on whatever thread runs it and reports the outcome to a
 * StringCallback on the main looper through a CallbackDispatcher. run opens the connection, sets
 * headers and timeouts, and writes the JSON text. On status 200 it reads the whole body and posts
 * it as a string. Any other status, a malformed URL or an IOException is posted as an error, and
 * nothing is posted when callback is null.
 */
package com.dordevel.ffadsdk.Common.http;

import android.accounts.NetworkErrorException;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

final class JsonPostSimpleTask implements Runnable
{
    final String url;
    final StringBuffer requestBody;
    final JSONObject json;
    final StringCallback callback;
    final Context context;
    JsonPostSimpleTask(String url, StringBuffer requestBody, JSONObject json, StringCallback callback, Context context)
    {
        this.url = url;
        this.requestBody = requestBody;
        this.json = json;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("api-version","1.0.1");
            conn.setRequestProperty("connection", "Keep-Alive");
            String body = json.toString();
            // Content-Length counts bytes in the platform default charset, which is also what the
            // PrintWriter over the raw stream uses. For non-ASCII text this byte count differs
            // from body.length().
            conn.setRequestProperty("Content-Length", String.valueOf(body.getBytes().length));
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(8000);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            PrintWriter writer=new PrintWriter(conn.getOutputStream());
            writer.write(body);
            writer.flush();
            writer.close();

            // Only exactly 200 counts as success; codes such as 201 or 204 take the error branch.
            int code=HttpRequester.getResponseCodeSafe(conn);
            if(code==200)
            {

                InputStream in = conn.getInputStream();


                BufferedInputStream bis = new BufferedInputStream(in);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;

                // Copies the body in 1024-byte chunks until read returns -1 at end of stream; a
                // 2500-byte body takes reads of 1024, 1024 and 452.
                while ((len = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }


                bis.close();
                in.close();
                if (callback != null) {
                    CallbackDispatcher<String> dispatcher = new CallbackDispatcher<String>(this.context, callback);
                    // bos.toString decodes the collected bytes with the platform default charset.
                    dispatcher.postResult(bos.toString());
                }
            }
            else
            {
                if (callback != null) {
                    CallbackDispatcher<String> dispatcher = new CallbackDispatcher<String>(this.context, callback);
                    Exception error=new NetworkErrorException("response err code:"+HttpRequester.getResponseCodeSafe(conn));
                    dispatcher.postError(error);
                }
            }
        } catch (MalformedURLException e) {
            if (callback != null) {
                CallbackDispatcher<String> dispatcher = new CallbackDispatcher<String>(this.context, callback);
                dispatcher.postError(e);
            }
        } catch (IOException e) {
            if (callback != null) {
                CallbackDispatcher<String> dispatcher = new CallbackDispatcher<String>(this.context, callback);
                dispatcher.postError(e);
            }
        } finally {

            // Runs after success and after any exception, caught or not, so an opened connection
            // is always released.
            if (conn != null) conn.disconnect();
        }
    }
}
