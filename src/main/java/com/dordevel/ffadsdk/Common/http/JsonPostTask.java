/*
 * Sends a JSON object as a UTF-8 POST body and delivers the response text or an error to a
 * StringCallback on the main looper through a CallbackDispatcher. Headers and timeouts are set
 * first. The body is then written inside its own try, so any failure there posts a
 * NetworkErrorException and returns early. On status 200 the whole response is read and posted;
 * other codes, a malformed URL or an IOException are posted as errors, and finally closes the
 * writer and disconnects.
 */
package com.dordevel.ffadsdk.Common.http;

import android.accounts.NetworkErrorException;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

final class JsonPostTask implements Runnable
{
    final String url;
    final StringBuffer requestBody;
    final JSONObject json;
    final StringCallback callback;
    final Context context;
    JsonPostTask(String url, StringBuffer requestBody, JSONObject json, StringCallback callback, Context context)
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
        // Declared outside the try so the finally block can close it; it stays null if the upload
        // never got a stream.
        PrintWriter writer=null;
        // Only MalformedURLException and IOException are caught below. Any other exception
        // leaves run without notifying callback.
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("api-version","1.0.1");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(8000);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            writer=null;
            try {
                String body = json.toString();
                // Counted in UTF-8 bytes, the same encoding the writer uses. For example,
                // {"a":"é"} has 9 chars but 10 bytes. It must be set before getOutputStream
                // connects, because request properties cannot change after that.
                conn.setRequestProperty("Content-Length", String.valueOf(body.getBytes("UTF-8").length));
                writer=new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                writer.write(body);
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
                    // The bytes are decoded with the platform default charset, not named as UTF-8.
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
            // Closing the writer also closes the connection's output stream. Exceptions from close
            // are swallowed so disconnect below still runs.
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
