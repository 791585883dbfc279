/*
 * Counts bytes as they pass through a body's source and reports the running total, plus the length
 * already on disk, against the expected size.
 */
package com.tallatix.android.common.download;

import com.tallatix.android.common.util.AppPreferences;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class ProgressSource extends ForwardingSource {

    final ProgressResponseBody outer;

    //目标累加大小
    private long lastKnownLength;

    // 当前读取字节数
    long totalRead = 0;

    ProgressSource(ProgressResponseBody outer, Source delegate) {
        super(delegate);
        this.outer = outer;
        // Starts from the size recorded for the url and is raised below when the body reports
        // more.
        this.lastKnownLength = AppPreferences.getFileSize(this.outer.task.getUrl());
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        // read()返回已读取字节数，如果没有更多数据则返回-1
        long bytesRead = super.read(sink, byteCount);
        long contentLength = outer.body.contentLength();
        // The recorded size only grows: a content length above it is saved for the url, while a
        // smaller or unknown (-1) length leaves it, so 600 against 1000 recorded keeps 1000.
        if (contentLength > lastKnownLength) {
            AppPreferences.setFileSize(outer.task.getUrl(), Long.valueOf(contentLength));
            lastKnownLength = contentLength;
        }
        // End of stream (-1) adds nothing but is reported with the done flag set; listener errors
        // are swallowed.
        totalRead += bytesRead != -1 ? bytesRead : 0;
        try {
            outer.task.getListener().onProgress(outer.task, totalRead + outer.initialLength, lastKnownLength, bytesRead == -1);
        } catch (Exception e) {

        }
        return bytesRead;
    }
}
