// Stand-in for the Tencent GDT (Youlianghui) ad SDK: helper that makes the plain placeholder ad (no network).
// Not a class of the real SDK.
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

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

    /** A solid-colour PNG in the cache folder, as a file:// URL the app's image loaders can read. */
    public static String imageUrl(Context context) {
        File file = new File(context.getCacheDir(), "gdt_placeholder_ad.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLOR);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                return null;
            }
        }
        return "file://" + file.getAbsolutePath();
    }
}
