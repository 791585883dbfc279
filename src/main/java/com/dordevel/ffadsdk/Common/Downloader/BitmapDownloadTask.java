/*
 * Downloads one image off the UI thread and hands it to a callback. The URL comes from the
 * constructor, not from the execute arguments. doInBackground runs loadBitmap, which calls
 * downloadBitmap up to three times until a decode succeeds. onPostExecute then passes the result,
 * which may be null, to the listener on the main thread.
 */
package com.dordevel.ffadsdk.Common.Downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;


import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapDownloadTask extends AsyncTask<String, Integer, Bitmap> {
    public Context context;
    private String url;
    /**
     * Remaining attempts. It starts at 3 and is only ever decremented, so after a run that fails
     * every time it is left at 0.
     */
    private int retryCount;
    private BitmapCallback listener;
    private static final String TAG = BitmapDownloadTask.class.getSimpleName();

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public BitmapDownloadTask(Context context, String url, BitmapCallback listener) {
        super();
        this.context = context;
        this.url = url;
        this.listener = listener;
        retryCount = 3;
    }

    /**
     * The params are ignored. Each null result, from an I/O error or from bytes that are not an
     * image, costs one attempt: 3, 2, 1, then null is returned.
     */
    protected Bitmap loadBitmap(String... params) {
        while (retryCount > 0) {
            Bitmap bitmap = downloadBitmap();
            if (bitmap != null) {
                return bitmap;
            }
            --retryCount;
        }
        return null;
    }

    private Bitmap downloadBitmap() {
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            URL urlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            inputStream = connection.getInputStream();
            bufferedInputStream = new BufferedInputStream(inputStream);
            // decodeStream returns null when the bytes cannot be decoded, and loadBitmap counts
            // that as a failed attempt and tries again.
            Bitmap result = BitmapFactory.decodeStream(bufferedInputStream);
            return result;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Each stream is closed in its own try, so a failing close neither hides the returned
            // value nor skips the other close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Nothing is delivered when no listener was given. Otherwise a null bitmap is passed through
     * as is, so callbacks must handle null.
     */
    protected void deliverBitmap(Bitmap bitmap) {
        if (listener != null) {
            listener.onBitmapLoaded(bitmap);
        }
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        return loadBitmap(strings);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverBitmap(bitmap);
    }
}
