/*
 * Downloads one URL into a local file on its own thread, resuming from the length the file already
 * has on disk. run prepares the file and learns the total size from a small ranged request. It
 * then calls downloadChunks once per pass, and each call writes the next byte range at the current
 * offset and reports progress through the listener. The running and paused flags from the base
 * class are shared with callers of startDownload, pauseDownload and stopDownload. A paused thread
 * waits on this object's monitor until one of those calls notifies it, and failed passes raise
 * retryCount until MAX_RETRIES ends the task.
 */
package com.tallatix.android.common.download2;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 下载任务线程
 */
public class DownloadTask extends BaseDownloadTask {

    /**
     * Used as both the connect and the socket timeout: 2 * 60 * 1000 = 120000 ms, two minutes.
     */
    private static final int TIMEOUT_MS = 2 * 60 * 1000;
    /**
     * Once retryCount reaches this value, run reports failure through the listener and leaves its
     * loop.
     */
    private final int MAX_RETRIES = 3;
    //每次请求的长度
    private final int CHUNK_SIZE = 1024 * 200; // 200KB
    private String taskKey = null;//唯一标识
    private DownloadStateListener listener = null;
    //保存到本地, 输出流
    private RandomAccessFile outputFile = null;
    /**
     * Raised in run's catch and inside downloadChunks, and set back to 0 after any chunk whose
     * read loop ends without an exception.
     */
    private int retryCount = 0;//重试次数
    /**
     * Zero means the size is not known yet, and run fetches it before each pass while it stays at
     * or below zero.
     */
    private long totalLength = 0;//文件总长度
    /**
     * Also the file offset where the next chunk is written and the start of the next Range header.
     */
    private long downloadedLength = 0;//已下载长度

    /**
     * totalLength starts at 0 so that run asks the server for the size before the first chunk.
     */
    public DownloadTask(String taskKey, String url, String saveDir, String fileName, long fileSize, DownloadStateListener listener){
        super(url, saveDir, fileName);
        this.taskKey = taskKey;
        this.totalLength = 0;
        this.listener = listener;
    }

    /**
     * 开始下载
     */
    @Override
    public void startDownload(){
        // Set before waking or starting the thread so that the loop sees running as true.
        running = true;
        // A paused task's thread is already alive and blocked in wait, so it is woken instead of
        // started; calling Thread.start a second time would throw IllegalThreadStateException.
        if(paused){
            paused = false;
            synchronized(this){ this.notify(); }
        } else {
            this.start();//线程开始...
        }
    }

    /**
     * 暂停下载
     */
    @Override
    public void pauseDownload(){
        // Only sets the flag: the read loop in downloadChunks stops at its next check, and run
        // blocks in wait on its next pass.
        paused = true;
    }

    /**
     * 停止下载
     */
    @Override
    public void stopDownload(){
        try {
            running = false;
            // A paused thread is asleep in wait, so it has to be woken to see running as false and
            // leave the loop.
            if(paused){
                paused = false;
                synchronized(this){ this.notify(); }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        //0.准备文件
        prepareFile();

        // Each pass fetches the size if needed and then downloads at most one ranged chunk.
        while(running){
            if(paused){
                try {
                    synchronized(this){ wait(); }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Checked again after waking because stopDownload wakes the thread with running
            // already false.
            if(!running){
                break;
            }

            if(this.retryCount >= MAX_RETRIES){//超过重试次数
                if(null != listener){
                    listener.onDownloadFailed(taskKey);
                }
                stopDownload();
                break;
            }

            try {
                // 1.获取文件的总长度, 已确定头信息的正确性
                if(0 >= totalLength){
                    fetchContentLength();
                }

                // 2.检查头信息
                if(0 >= totalLength){
                    // A size that is still missing or not positive is treated as a failed try and
                    // counted by the catch below.
                    throw new Exception();
                }

                // 3.下载数据
                downloadChunks();

                // 4.成功
                if(downloadedLength == totalLength){
                    // Finished is only reported while still running, so a stop that lands during
                    // the last chunk reports nothing.
                    if(null != listener && running){
                        listener.onDownloadFinished(taskKey);
                    }
                    stopDownload();
                    break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                retryCount++;
            }
        }
    }

    /**
     * 0.准备文件
     */
    private void prepareFile(){
        try {
            // 创建下载文件
            File dir = new File(saveDir);
            if(!dir.isDirectory()){
                dir.mkdirs();
            }
            File downloadFile = new File(dir, fileName);
            // createNewFile leaves an existing file untouched, so its length becomes the offset
            // the download resumes from.
            downloadFile.createNewFile();

            // 已下载长度
            downloadedLength = downloadFile.length();
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing running here means run's loop body never executes after a failed
            // preparation.
            running = false;
            if(null != listener){
                listener.onDownloadFailed(taskKey);
            }
        }
    }

    /**
     * 1.获取文件大小, 已检查头信息的准确性
     * @throws Exception
     */
    private void fetchContentLength() throws Exception{
        // Asks only for bytes 0 to 10, because the size is read from the part of the Content-Range
        // reply after "/". For example, "bytes 0-10/500000" gives 500000.
        Header[] headers = new Header[]{new BasicHeader("RANGE","bytes=0-" + 10)};

        DefaultHttpClient httpClient = null;
        try {
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(params,TIMEOUT_MS);
            httpClient = new DefaultHttpClient(params);

            HttpResponse response = null;
            int statusCode = -1;
            NetworkInfo networkInfo = AppUtils2.getNetworkInfo();
            if (!networkInfo.isProxy()) {
                HttpGet httpGet = new HttpGet(url);
                httpGet.setHeaders(headers);
                response = httpClient.execute(httpGet);
            } else {
                HttpHost proxy = new HttpHost(networkInfo.getProxyHost(), networkInfo.getProxyPort(), HttpHost.DEFAULT_SCHEME_NAME);
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                String tmp_url = url.replace("http://", "");
                String host_name = tmp_url.substring(0, tmp_url.indexOf("/"));
                HttpHost targetHost = new HttpHost(host_name, 80, HttpHost.DEFAULT_SCHEME_NAME);
                HttpGet httpGet = new HttpGet(url);
                httpGet.setHeaders(headers);
                response = httpClient.execute(targetHost, httpGet);
                // A reply typed text/vnd.wap.wml is treated as intercepted by the gateway, so the
                // same request is sent once more on a fresh client.
                if (response.getEntity().getContentType().getValue().startsWith("text/vnd.wap.wml")) {//被拦截
                    httpClient.getConnectionManager().shutdown();
                    httpClient = new DefaultHttpClient(params);
                    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                    HttpGet httpGet1 = new HttpGet(url);
                    httpGet1.setHeaders(headers);
                    response = httpClient.execute(targetHost, httpGet1);
                }
            }
            statusCode = response.getStatusLine().getStatusCode();
            // With any other status totalLength stays 0, and run counts that as a failed try.
            if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
                // A 200 or 206 reply with no Content-Range header throws here, and run counts that
                // as a retry.
                String contentRange = response.getHeaders("Content-Range")[0].getValue();
                totalLength = Long.parseLong(contentRange.substring(contentRange.indexOf("/") + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so that run's catch increments retryCount.
            throw e;
        } finally {
            if(null != httpClient){
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * 2.分段下载
     */
    private void downloadChunks() {
        DefaultHttpClient httpClient = null;
        InputStream input  = null;
        BufferedInputStream bufferedIn = null;
        byte data[] = new byte[1024 * 50];
        int count = -1;
        float progress = 0;
        try {
            // A finished file needs no request, and returning lets run see the equal lengths and
            // finish.
            if(totalLength == downloadedLength){//完成...
                return;
            }else if(downloadedLength > totalLength){//Range下载失败
                // More bytes on disk than the server reports means the local file does not match
                // this resource. It is deleted and the offset reset, so a later pass starts from
                // zero.
                downloadedLength = 0;
                FileUtil.deleteFile(saveDir + fileName);
                throw new Exception();
            }

            // 0.预处理
            Header[] headers = null;
            // Example: with totalLength 500000 and downloadedLength 0 the header is
            // "bytes=0-204800". Once no more than 204800 bytes remain, an open-ended range asks
            // for the rest.
            if((totalLength - downloadedLength) > CHUNK_SIZE){
                //分段数据
                headers = new Header[]{new BasicHeader("RANGE","bytes=" + downloadedLength + "-" + (downloadedLength + CHUNK_SIZE))};
            }else{
                //剩余数据
                headers = new Header[]{new BasicHeader("RANGE","bytes=" + downloadedLength + "-")};
            }
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(params,TIMEOUT_MS);
            httpClient = new DefaultHttpClient(params);

            // 1.发送请求
            HttpResponse response = null;
            NetworkInfo networkInfo = AppUtils2.getNetworkInfo();
            if (networkInfo.isProxy()) {
                HttpHost proxy = new HttpHost(networkInfo.getProxyHost(), networkInfo.getProxyPort(), HttpHost.DEFAULT_SCHEME_NAME);
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                String tmp_url = url.replace("http://", "");
                String host_name = tmp_url.substring(0, tmp_url.indexOf("/"));
                HttpHost targetHost = new HttpHost(host_name, 80, HttpHost.DEFAULT_SCHEME_NAME);
                HttpGet httpGet = new HttpGet(url);
                httpGet.setHeaders(headers);
                response = httpClient.execute(targetHost, httpGet);
                // A pause or stop that arrives while the request is in flight drops the response,
                // and finally still shuts the client down.
                if (!running || paused) {
                    return;
                }
                if (response.getEntity().getContentType().getValue().startsWith("text/vnd.wap.wml")) {//被拦截
                    httpClient.getConnectionManager().shutdown();
                    httpClient = new DefaultHttpClient(params);
                    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                    HttpGet httpGet1 = new HttpGet(url);
                    httpGet1.setHeaders(headers);
                    response = httpClient.execute(targetHost, httpGet1);
                }
            } else {
                HttpGet httpget = new HttpGet(url);
                httpget.setHeaders(headers);
                response = httpClient.execute(httpget);
            }
            if (!running || paused) {
                return;
            }

            // 检查请求状态
            int status = response.getStatusLine().getStatusCode();
            // A bad status raises retryCount here and returns normally, so run's catch does not
            // count it again.
            if(status != HttpStatus.SC_OK && status != HttpStatus.SC_PARTIAL_CONTENT){
                retryCount++;
                input = null;
                return;
            }

            input = response.getEntity().getContent();
            // Content-Encoding 压缩解析
            Header contentEncoding = response.getEntity().getContentEncoding();
            if (contentEncoding != null && contentEncoding.getValue().toLowerCase().indexOf("gzip") != -1) {
                input = new GZIPInputStream(input);
            }

            // Data-Encoding 压缩解析
            headers = response.getHeaders("Data-Encoding");
            // Each Data-Encoding header that names gzip wraps the stream in one more decompression
            // layer.
            for (int i = 0; i < headers.length; i++) {
                if(null != headers[i] && headers[i].getValue().toLowerCase().indexOf("gzip") != -1){
                    input = new GZIPInputStream(input);
                }
            }
            bufferedIn = new BufferedInputStream(input);

            //分段存储
            outputFile = new RandomAccessFile(saveDir + fileName, "rw");
            outputFile.seek(downloadedLength);
            // Stops at end of stream or on stop or pause. Bytes already written stay counted in
            // downloadedLength, so the next pass resumes from there.
            while ( ((count = bufferedIn.read(data)) != -1  && running && paused == false)  ) {
                outputFile.write(data, 0, count);
                downloadedLength += count;
                progress = (downloadedLength * 100 / totalLength);
                //通知回调
                if(null != listener && running){
                    // The listener receives raw byte counts rather than a percentage.
                    listener.onDownloadProgress(taskKey, downloadedLength, totalLength);
                }
            }
            //一切顺利...
            retryCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
            retryCount++;
        } finally {
            // Each resource is closed and nulled, and a close error is only printed, so it cannot
            // skip the client shutdown after it.
            try{
                if (bufferedIn != null) {
                    bufferedIn.close();
                    bufferedIn = null;
                }
                if (input != null) {
                    input.close();
                    input = null;
                }
                if (outputFile != null) {
                    outputFile.close();
                    outputFile = null;
                }
                if(null != httpClient){
                    httpClient.getConnectionManager().shutdown();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
