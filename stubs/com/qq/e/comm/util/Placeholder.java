// Stand-in for the Tencent GDT (Youlianghui) ad SDK: helper that makes the plain placeholder ad (no network).
// Not a class of the real SDK.
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.androidquery.util.AQUtility;

import java.io.File;
import java.io.FileOutputStream;

public final class Placeholder {
    public static final int COLOR = Color.LTGRAY;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Placeholder() {
    }

    /** Runs a listener call on the main thread, as the SDK does. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    public static View view(Context context) {
        View view = new View(context);
        view.setBackgroundColor(COLOR);
        return view;
    }

    /**
     * A solid-colour PNG in the cache folder, as a file:// URL the app's image loaders can read: Glide reads the file,
     * android-query (which fetches only over the network) finds it in its cache for that URL, as the SDK's picture
     * fetched before.
     */
    public static String imageUrl(Context context) {
        File file = new File(context.getCacheDir(), "gdt_placeholder_ad.png");
        String url = "file://" + file.getAbsolutePath();
        File cached = AQUtility.getCacheFile(AQUtility.getCacheDir(context), url);
        if (!file.exists() || !cached.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLOR);
            cached.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file); FileOutputStream aq = new FileOutputStream(cached)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, aq);
            } catch (Exception e) {
                return null;
            }
        }
        return url;
    }
}
