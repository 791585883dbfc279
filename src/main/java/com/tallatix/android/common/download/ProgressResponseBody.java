/*
 * Wraps a response body so that reading it reports progress to the task's listener through
 * ProgressSource, counting the bytes already on disk as done.
 */
package com.tallatix.android.common.download;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

//包装ResponseBody, 反馈下载进度
public class ProgressResponseBody extends ResponseBody {

    final DownloadTask task;

    final ResponseBody body;

    private BufferedSource bufferedSource;

    // 本地已存在文件的大小
    long initialLength = 0;

    public ProgressResponseBody(ResponseBody responseBody, DownloadTask task) {
        this.body = responseBody;
        this.task = task;
        // Measured once at construction; later writes to the file do not change it.
        initialLength = this.task.getLocalFile().length();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Wrapped once and cached, so every caller of source reads the same stream and shares one
        // progress count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ProgressSource(this, source);
    }
}
