/*
 * Posts a JSON object to a URL and delivers the response text or an error to a StringCallback on
 * the main looper through a CallbackDispatcher. Headers are set first, including a Content-Length
 * counted in UTF-8 bytes when json is non-null. The JSON text is then written in a separate try,
 * and a failure there posts a NetworkErrorException and returns. On status 200 the full body is
 * read and posted; other statuses, a malformed URL or an IOException are posted as errors, and
 * finally closes the writer and disconnects.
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

final class JsonPostUtf8Task implements Runnable
{
    final String url;
    final StringBuffer requestBody;
    final JSONObject json;
    final StringCallback callback;
    final Context context;
    JsonPostUtf8Task(String url, StringBuffer requestBody, JSONObject json, StringCallback callback, Context context)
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
        PrintWriter writer=null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Content-type", "application/json;charset=utf-8");
            conn.setRequestProperty("api-version","1.0.1");
            conn.setRequestProperty("connection", "Keep-Alive");
            // With a null json the length header is skipped. json.toString() in the upload block
            // then throws NullPointerException, which that block's catch turns into an error
            // callback.
            if (json != null) {
                conn.setRequestProperty("Content-Length", String.valueOf(json.toString().getBytes("UTF-8").length));
            }
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(8000);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            writer=null;
            try {
                // Opening the output stream connects, so every request header has to be set above
                // this point.
                writer=new PrintWriter(conn.getOutputStream());
                writer.write(json.toString());
                writer.flush();
            } catch (Exception e) {
                // A failed upload is reported with the server's response code
                if (callback != null) {
                    CallbackDispatcher<String> dispatcher = new CallbackDispatcher<String>(this.context, callback);
                    Exception error=new NetworkErrorException("response err code:"+HttpRequester.getResponseCodeSafe(conn));
                    dispatcher.postError(error);
                }
                // Returning here still runs finally, which closes any writer and disconnects.
                return;
            }



            // Only exactly 200 is treated as success.
            int code=HttpRequester.getResponseCodeSafe(conn);
            if(code==200)
            {

                InputStream in = conn.getInputStream();


                BufferedInputStream bis = new BufferedInputStream(in);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;

                // Reads 1024 bytes at a time until -1; a 2500-byte body takes reads of 1024, 1024
                // and 452.
                while ((len = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }


                bis.close();
                in.close();
                if (callback != null) {
                    CallbackDispatcher<String> dispatcher = new CallbackDispatcher<String>(this.context, callback);
                    // The bytes are decoded with the platform default charset.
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
            // Close errors are swallowed so the disconnect below always runs.
            if(writer!=null)
            {
                try {
                    writer.close();
                }catch(Exception e)
                {
                    // Ignore
                }
            }

            if (conn != null)
                conn.disconnect();
        }
    }
}
