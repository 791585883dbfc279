/*
 * Asks the Android media scanner to index one file and can report when it finishes. The
 * constructor connects at once; the framework then calls onMediaScannerConnected, which starts the
 * scan, and onScanCompleted, which disconnects and fires the callback. Each instance handles one
 * file.
 */
package com.tallatix.android.common.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {
    private ScanCallback callback;
    private MediaScannerConnection scanner;
    private String filePath, mimeType;

    public MediaScanHelper(Context context, String filePath, ScanCallback callback, String mimeType) {
        this.callback = callback;
        this.filePath = filePath;
        this.mimeType = mimeType;
        scanner = new MediaScannerConnection(context, this);
        scanner.connect();
    }

    public MediaScanHelper(Context context, String filePath, String mimeType) {
        // Without a callback the scan still runs, but its completion is not reported.
        this(context, filePath, null, mimeType);
    }

    @Override
    public void onMediaScannerConnected() {
        scanner.scanFile(filePath, mimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scanner.disconnect();
        if (callback != null) {
            callback.onComplete();
        }
    }

    public interface ScanCallback {
        void onComplete();
    }
}
