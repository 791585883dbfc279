/*
 * Sends a GET request whose query string is built from a parameter map, then posts the UTF-8
 * response text or an error to a StringCallback on the main looper through a CallbackDispatcher.
 * Keys and values are joined as key=value pairs separated by &, with no URL encoding. A ? and the
 * query are appended only when the map produced something. Status 200 yields the body; other
 * statuses, a malformed URL or an IOException yield errors, and the connection is disconnected in
 * finally.
 */
package com.dordevel.ffadsdk.Common.http;

import android.accounts.NetworkErrorException;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

final class ParamsGetTask implements Runnable {

    final String baseUrl;
    final Map params;
    final StringCallback callback;
    final Context context;

    ParamsGetTask(Map params, String url,  StringCallback callback, Context context) {
        this.params=params;
        this.baseUrl=url;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            StringBuilder sb = new StringBuilder();
            if(params!=null) {
                Iterator it = params.entrySet().iterator();
                while (it.hasNext()) {
                    // The cast is unchecked, and values are used only through toString, so
                    // non-string values still work. A null value makes value.toString() throw
                    // NullPointerException, which is not caught here.
                    Map.Entry<String, String> entry = (Map.Entry< String, String >)it.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    sb.append(key);
                    sb.append("=");
                    sb.append(value.toString());
                    sb.append("&");
                }
            }
            // Removes the trailing &. With params a=1 and b=2 the builder holds a=1&b=2& and
            // becomes a=1&b=2, in the map's iteration order.
            if(sb.length()>0) sb.deleteCharAt(sb.lastIndexOf("&"));

            // A null or empty map yields the bare baseUrl with no ?.
            conn = (HttpURLConnection) new URL(baseUrl+(sb.length()>0?"?"+sb.toString():"")).openConnection();

            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(8000);
            // Reading the response code sends the request; only 200 counts as success.
            int code=HttpRequester.getResponseCodeSafe(conn);
            if(code==200)
            {

                InputStream in = conn.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(in,"UTF-8"));
                StringBuffer resultBuffer = new StringBuffer();
                String tmp = "";

                // readLine drops line terminators, so a multi-line body arrives joined; for
                // example, a, newline, b becomes ab.
                while((tmp = reader.readLine())!=null){
                    resultBuffer.append(tmp);
                }
                reader.close();
                in.close();

                if (callback != null) {
                    CallbackDispatcher<String> dispatcher = new CallbackDispatcher<String>(this.context, callback);
                    dispatcher.postResult(resultBuffer.toString());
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
            // Runs on every path out of the try, so an opened connection is released.
            if (conn != null)
                conn.disconnect();
        }
    }
}
