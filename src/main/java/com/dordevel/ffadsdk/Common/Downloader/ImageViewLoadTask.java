/*
 * Loads an image from a URL in the background and shows it in the ImageView passed to the
 * constructor. doInBackground takes the first execute argument as the URL, loadWithRetry makes up
 * to three fetchBitmap attempts, and onPostExecute sets the result on the main thread.
 */
package com.dordevel.ffadsdk.Common.Downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;


import java.io.IOException;
import java.net.URL;

public class ImageViewLoadTask extends AsyncTask<String, Integer, Bitmap> {
    private ImageView imageView = null;

    public ImageViewLoadTask(Context context, ImageView imageView) {
        this.imageView = imageView;
    }

    protected Bitmap loadBitmap(String... params) {
        // Only the first argument is used. Calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException in the background.
        String urlStr = params[0];
        return loadWithRetry(urlStr);
    }

    protected void showBitmap(Bitmap bitmap) {
        // A null bitmap is also set here after three failures, which clears the view's image.
        imageView.setImageBitmap(bitmap);
    }

    private Bitmap loadWithRetry(String urlStr) {
        for (int i = 3; i > 0; --i) {
            Bitmap bmp = fetchBitmap(urlStr);
            if (bmp != null) {
                return bmp;
            }
        }
        return null;
    }

    /**
     * Returns null on any IOException, which includes a malformed URL, and also when the data
     * cannot be decoded.
     */
    public Bitmap fetchBitmap(String urlStr) {
        Bitmap bmp = null;
        try {
            URL url = new URL(urlStr);
            java.io.InputStream inputStream = url.openStream();
            try {
                bmp = BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        return loadBitmap(strings);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }
}
