/*
 * Keeps one shared registry of download entries keyed by URL and runs each download through
 * Retrofit. fetch locks on the URL and then does one of three things: it reuses a file already
 * complete on disk, joins an entry that is still running, or creates a TaskEntry. That entry's
 * execute either downloads synchronously and appends to the local file, or enqueues a streaming
 * call answered by DownloadCallback. cancel and refreshTasks stop calls and drop entries, enqueue
 * only registers or merges a task, and upload posts a file as multipart with its own callback. The
 * tasks map is the state all of these share.
 */
package com.tallatix.android.common.download;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.tallatix.android.common.exception.DataException;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.model.json.FileUploadBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

/**
 * <p/>
 * 下载管理
 */
public class DownloadManager {

    private static final String TAG = "tadu:RetrofitLoadHelper";

    private static DownloadManager instance;

    /**
     * Keyed by the task's URL, so two tasks with the same URL share one entry; read and changed
     * from callers' threads and from refreshTasks.
     */
    ConcurrentHashMap<String, TaskEntry> tasks = new ConcurrentHashMap<String, TaskEntry>();

    static {
        // Built eagerly in the static initializer, so getInstance needs no locking and never
        // returns null.
        instance = new DownloadManager();
    }

    private DownloadManager() {

    }

    public static DownloadManager getInstance() {
        return instance;
    }

    /***
     * 下载任务，同步，必须在子线程中执行
     * @param task
     * @return 返回下载的数据
     */
    public byte[] fetch(DownloadTask task) {
        // Same as fetch(task, false): the start callback is not skipped.
        return this.fetch(task, false);
    }

    /***
     * 下载任务，同步，必须在子线程中执行
     * @param task 任务
     * @param isSkipStart 跳过开始回调
     * @return 返回下载的数据
     */
    byte[] fetch(DownloadTask task, boolean isSkipStart) {
        // A null task or empty URL sends onFailure with a NullPointerException, and exceptions
        // from that call are swallowed.
        String uri = task != null ? task.getUrl() : null;
        byte[] bytes = null;

        if (task == null || TextUtils.isEmpty(uri)) {
            try{
                AppUtils2.log(TAG, "请检查您要下载的实例");
                task.getListener().onFailure(task, new NullPointerException("请检查您要下载的实例"));
            } catch (Exception e) {

            }
        } else {
            // A retry count above 1 only notifies onRetry; no request is made on this call.
            if (task.getRetryCount() > 1) {
                try{
                    task.getListener().onRetry(task);
                } catch (Exception e) {

                }
            } else {
                // Locking on the interned URL string makes concurrent fetches of the same URL run
                // this block one at a time, while different URLs do not block each other; Java
                // monitors are reentrant, so the nested fetch below can lock the same URL again.
                synchronized (uri.intern()) {
                // A file already complete on disk (recorded size and md5 match) is served without
                // a request; bytes stay null unless keepInMemory is set.
                if (task.isComplete()) {
                    bytes = task.readBytes();
                    try {
                        /**文件已经下载完成回调*/
                        task.getListener().onSuccess(task, bytes);
                    } catch (Exception e) {

                    }
                } else {
                    // Clears any earlier cancel so this new run is not taken as done by isDone.
                    task.setCancelled(false);
                    // An entry still running absorbs this task's settings and listener through
                    // copyFrom, and this call returns null after onPending; a finished entry is
                    // dropped and replaced below.
                    if (tasks.containsKey(uri)) {
                        TaskEntry entry = tasks.get(uri);
                        if (entry == null) {
                            tasks.remove(uri);
                        } else {
                            if (!entry.isDone()) {
                                try {
                                    task.getListener().onPending(task);
                                } catch (Exception e) {

                                }
                                entry.task.copyFrom(task);
                                return null;
                            } else {
                                tasks.remove(uri);
                            }
                        }
                    }
                    // Registered before the network check; with no call yet, isDone treats it as
                    // done, so a later fetch replaces it.
                    TaskEntry entry = new TaskEntry();
                    entry.task = task;
                    tasks.put(uri, entry);
                    if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                        try {
                            AppUtils2.log(TAG, "请检查网络");
                            task.getListener().onFailure(task, new DataException("请检查网络"));
                        } catch (Exception e) {

                        }
                    } else {
                        String httproot = uri.substring(0, uri.lastIndexOf("/") + 1);
                        File destFile = task.getLocalFile();
                        /** 本地文件大于记录的大小时, 删除后重新下载 */
                        if (task.hasPartialFile()) {
                            /**删除*/
                            destFile.delete();
                            /**重置记录的文件大小*/
                            AppPreferences.setFileSize(uri, Long.valueOf(-1L));
                            // After the oversized file is deleted and its recorded size reset to
                            // -1, the task is fetched again through the public fetch, which
                            // reports onStart; the entry put above has no call, so that fetch
                            // finds it done and replaces it.
                            bytes = this.fetch(task);
                        } else {
                            // Each fetch builds a fresh Retrofit client for this base URL with the
                            // task's download headers; execute returns bytes only on its
                            // synchronous path.
                            bytes = entry.execute(isSkipStart, new Retrofit.Builder().addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).baseUrl(httproot).client(HttpClientFactory.withDownloadHeaders(task).build()).build().create(DownloadService.class));
                        }
                    }
                }
                }
            }
        }

        return bytes;
    }

    /**
     * 将响应数据追加写入本地文件
     */
    byte[] writeResponse(DownloadTask task, Response<ResponseBody> response) throws Exception {
        // Streams the body onto the end of the local file in 8 KiB chunks, mirroring the bytes
        // into memory only when keepInMemory is set; otherwise it returns null.
        InputStream is = null;
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        byte[] bytes = null;

        try {
            /**需要时同时在内存中保留一份数据*/
            if (task.isKeepInMemory()) {
                baos = new ByteArrayOutputStream();
            }

            is = response.body().byteStream();
            File destination = task.getLocalFile();
            // Append mode keeps the bytes already on disk and writes the new ones after them,
            // continuing a partial file.
            fos = new FileOutputStream(destination, true);

            int read;
            byte[] buffer = new byte[8 * 1024];
            // read returns -1 at the end of the body; each chunk goes to the file first and is
            // then copied to the memory buffer.
            while ((read = is.read(buffer)) != -1) {
                fos.write(buffer, 0, read);

                if (task.isKeepInMemory()) {
                    baos.write(buffer, 0, read);
                }
            }

            /**读取字节数*/
            if (task.isKeepInMemory()) {
                bytes = baos.toByteArray();
            }
        } finally {
            // Each close has its own try, so one that fails, or a stream that was never opened,
            // does not stop the others from closing.
            try {
                fos.close();
            } catch (Exception e) {

            }
            try {
                is.close();
            } catch (Exception e) {

            }
            try {
                baos.close();
            } catch (Exception e) {

            }
        }


        return bytes;
    }

    /**
     * 上传文件, 异步
     * @param callBack
     * @param fileUpload
     * @param parent
     * @param postNme
     * @param showLoading
     * @param showProgress
     * @param showNoSession
     */
    public void upload(final CallBackInterface callBack, final FileUploadBean fileUpload, final Activity parent, String postNme, boolean showLoading, boolean showProgress, boolean showNoSession) {
        final String realUrl = fileUpload.getUrl();
        File uploadFileName = fileUpload.getFile();
        int index = realUrl.lastIndexOf("/");
        final String organUrl = realUrl.substring(0, index + 1);
        final String baseUrl = realUrl.substring(index + 1);
        final String absoluteUrl = AppUtils2.toAbsoluteUrl(organUrl);
        DownloadService downloadService = new Retrofit.Builder().addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).baseUrl(absoluteUrl).client(HttpClientFactory.withDefaultHeaders().build()).build().create(DownloadService.class);
        // The MIME type comes from the file's extension; an unknown or missing extension falls
        // back to application/octet-stream.
        String guessMimeType = MimeTypeMap.getFileExtensionFromUrl(uploadFileName.getPath());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(guessMimeType);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "application/octet-stream";
        }
        MediaType mediaType = MediaType.parse(mimeType);

        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
        // Retrofit writes a PartMap key as form-data; name="key", so this key yields name="a.jpg";
        // filename="a.jpg" and the part is sent as a named file.
        params.put(uploadFileName.getName() + "\"; filename=\"" + uploadFileName.getName(), RequestBody.create(mediaType, uploadFileName));
        Call<FileUploadBean> call = downloadService.uploadFile(params, baseUrl);
        // Asynchronous; the result reaches callBack through UploadCallback, and it is null on any
        // failure.
        call.enqueue(new UploadCallback(this, callBack));
    }

    /**
     * 刷新任务<br>
     * 1.首先检查版本更新任务<br>
     * 2.其次根据网络环境取消预加载任务<br>
     */
    public synchronized void refreshTasks() {
        // Does nothing while offline; synchronized so that two refreshes do not interleave their
        // map changes.
        NetworkInfo info = AppUtils2.getNetworkInfo();
        if (info.isConnectToNetwork()) {
            /**
             * 添加升级下载任务
             */
            String url = UpdateInfo.getSrc();
            // With no known update source, a version check is started instead; otherwise the
            // update file is registered as a preload entry unless its URL is already present, and
            // nothing is started for it here.
            if (TextUtils.isEmpty(url)) {
                new UserActions().checkVersionUpdate(null, false);
            } else {
                DownloadTask task = new DownloadTask();
                task.setUrl(UpdateInfo.getSrc());
                task.setMd5(UpdateInfo.getMD5());
                task.setPreload(true);
                if (!tasks.containsKey(task.getUrl())) {
                    TaskEntry entry = new TaskEntry();
                    entry.task = task;
                    tasks.put(task.getUrl(), entry);
                }
            }

            /**
             * 遍历全部任务
             */
            ArrayList<String> arrayList = new ArrayList<String>();
            Set<Map.Entry<String, TaskEntry>> entrySet = tasks.entrySet();
            // Wi-Fi versus any other network decides which preload entries checkAutoDownload
            // stops.
            boolean flag = info.getType() == ConnectivityManager.TYPE_WIFI;

            // ConcurrentHashMap iterators tolerate the removals that cancelTask makes during this
            // loop.
            for (Map.Entry<String, TaskEntry> entry : entrySet) {
                TaskEntry taskEntry = entry.getValue();
                if (taskEntry != null && !TextUtils.isEmpty(entry.getKey())) {
                    taskEntry.checkAutoDownload(arrayList, flag);
                } else {
                    // Entries that fail the check are collected and removed only after the loop
                    // ends.
                    arrayList.add(entry.getKey());
                }
            }

            /**
             * 移除无效的任务
             */
            for(String key : arrayList){
                tasks.remove(key);
            }
        }
    }

    /**
     * 停止指定的任务<br>
     *
     * @param url
     *            任务地址
     */
    public void cancel(String url) {
        // Empty URLs and unknown URLs are ignored; otherwise the call is stopped first and the
        // entry is then dropped.
        if (!TextUtils.isEmpty(url)) {
            TaskEntry entry = tasks.get(url);
            if (entry != null) {
                entry.cancelCall();
                tasks.remove(url);
            }
        }
    }

    /**
     * 添加异步任务
     */
    public void enqueue(DownloadTask task) {
        // Only registers the task and starts nothing. If the URL is already present, this task is
        // merged into the existing entry's task with copyFrom, keeping that entry and its call.
        if (task != null) {
            if (tasks.containsKey(task.getUrl())) {
                try {
                    TaskEntry entry = tasks.get(task.getUrl());
                    entry.task.copyFrom(task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                TaskEntry entry = new TaskEntry();
                entry.task = task;
                tasks.put(task.getUrl(), entry);
            }
        }
    }

    /**
     * 取消任务
     * @param task
     */
    public void cancelTask(final DownloadTask task) {
        if (task != null) {
            this.cancel(task.getUrl());
        }
    }

    /**
     * 判断是否有网络任务<br>
     * @return
     */
    public boolean hasTasks() {
        // True while at least one entry of any state is registered.
        return tasks.isEmpty() ? false : true;
    }

    /**
     * 下载服务接口
     */
    public interface DownloadService {

        /**
         * 非流式下载, 用于同步执行
         */
        @GET("{path}")
        Call<ResponseBody> fetchText(@Path("path") String path);

        /**
         * 下载内容, 地址带参数
         */
        @GET("{path}")
        @Streaming
        Call<ResponseBody> fetchFileWithParams(@Path("path") String path, @QueryMap Map<String, String> params);

        /**
         * 下载内容
         */
        @GET("{path}")
        @Streaming
        Call<ResponseBody> fetchFile(@Path("path") String path);

        /***
         * 上传文件
         * @param params
         * @param path
         * @return
         */
        @Multipart
        @POST("{path}")
        @Streaming
        Call<FileUploadBean> uploadFile(@PartMap Map<String, RequestBody> params, @Path("path") String path);
    }

    /**
     * 下载任务项
     */
    public class TaskEntry {

        /**
         * The task whose settings drive the download; copyFrom may update it while the call runs.
         */
        DownloadTask task;

        /**
         * The request in flight; null before execute and after a failure or a cancel, which isDone
         * counts as done.
         */
        Call<ResponseBody> call;

        /** The manager the entry belongs to (for the response handler, which runs outside it). */
        final DownloadManager manager = DownloadManager.this;

        /**
         * Only DownloadManager creates entries, and it sets task right after each one.
         */
        private TaskEntry(){}

        /** Whether the entry's task was cancelled. */
        final boolean isCanceled() {
            return this.task != null && this.task.isCancelled();
        }

        /**
         * 根据网络环境取消预加载任务
         * @param arrayList
         * @param isWifi 是否为Wifi环境
         */
        private void checkAutoDownload(ArrayList<String> arrayList, boolean isWifi){
            // On Wi-Fi, a preload entry that is done is cancelled and dropped while the
            // isautodownload preference is on (default true); off Wi-Fi, a preload entry that is
            // still running is cancelled.
            if (isWifi) {
                /**是否允许自动下载*/
                if (this.isDone() && this.task.isPreload() && AppPreferences.getAppFlagBoolean("isautodownload", true)) {
                    DownloadManager.this.cancelTask(this.task);
                }
            } else {
                if (!this.isDone() && this.task.isPreload()) {
                    DownloadManager.this.cancelTask(this.task);
                }
            }
        }

        /***
         * 获取异步任务的状态
         * @return
         */
        final boolean isDone() {
            // True when there is no task, the task was cancelled, no call has been made yet, or
            // the call was cancelled; a freshly registered entry therefore counts as done.
            if (this.task == null || task.isCancelled() || call == null || call.isCanceled()) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * 停止任务
         */
        private void cancelCall() {
            // The cancelled flag is set before call.cancel, so any failure callback that the
            // cancel triggers already sees the entry as done and reports onPrepare.
            if (call !=null && !call.isCanceled()) {
                /**首先修改状态标记*/
                task.setCancelled(true);
                /**然后取消*/
                call.cancel();
            }
            // Cleared even when no call was running.
            call = null;
        }

        /**
         * 执行下载, 同步执行时返回数据
         * @return
         */
        private byte[] execute(boolean isSkipStart, DownloadService downloadService) {
            // Only the last path segment is requested. For b?x=1&y=2 the path is b and the query
            // becomes the map {x=1, y=2}.
            final String uri = task.getUrl();
            final String tmpUrl = uri.substring(uri.lastIndexOf("/") + 1);
            byte[] bytes = null;
            // Resumable tasks run synchronously on the caller's thread; without a query this path
            // uses fetchText, which lacks @Streaming, so Retrofit buffers the whole body before
            // returning. Other tasks are enqueued as streaming calls.
            if (task.isResumable()) {
                this.call = tmpUrl.contains("?") ? downloadService.fetchFileWithParams(tmpUrl.substring(0, tmpUrl.indexOf("?")), parseQuery(tmpUrl)) : downloadService.fetchText(tmpUrl);
                if (!isSkipStart) {
                    try {
                        task.getListener().onStart(task);
                    } catch (Exception e) {

                    }
                }
                try {
                    Response<ResponseBody> response = this.call.execute();
                    // After writing, the entry is removed; if the file still fails the size and
                    // md5 check, the task is fetched again (reporting onStart again) and that
                    // result is returned.
                    bytes = writeResponse(task, response);
                    DownloadManager.this.tasks.remove(uri);
                    if (!task.isComplete()) {
                        return DownloadManager.this.fetch(task, false);
                    }
                } catch (Exception e) {
                    AppUtils2.log(TAG, "load:" + e.getMessage());
                    // A failure on an entry that is done is reported as onPrepare and any other as
                    // onFailure; the call is then cleared, and bytes is returned as it stands.
                    try {
                        if (this.isDone()) {
                            task.getListener().onPrepare(task);
                        } else {
                            task.getListener().onFailure(this.task, e);
                        }
                    } catch (Exception e1) {

                    }
                    e.printStackTrace();
                    this.call = null;
                    return bytes;
                }
                try {
                    // Reached only when the file is complete; bytes is null unless keepInMemory is
                    // set.
                    task.getListener().onSuccess(task, bytes);
                } catch (Exception e) {

                }
            } else {
                if (tmpUrl.contains("?")) {
                    this.call = downloadService.fetchFileWithParams(tmpUrl.substring(0, tmpUrl.indexOf("?")), parseQuery(tmpUrl));
                } else {
                    this.call = downloadService.fetchFile(tmpUrl);
                }
                // Unlike the synchronous path, onStart here is skipped when there is no listener.
                if (!isSkipStart && task.getListener() != null) {
                    try {
                        task.getListener().onStart(task);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returns null at once; the outcome arrives later through DownloadCallback.
                this.call.enqueue(new DownloadCallback(this, uri));
            }
            return bytes;
        }

        /**
         * 解析参数
         * @param query
         * @return
         */
        private HashMap<String, String> parseQuery(String query) {
            // Keeps only the text after the last '?', splits it into pairs on '&' and each pair on
            // '='. A pair with no value such as flag throws inside and is skipped, a=1=2 maps a to
            // 1, and a repeated key keeps its last value.
            HashMap<String, String> hashMap = new HashMap<String, String>();
            int index = query.lastIndexOf("?");
            query = query.substring(index + 1);
            StringTokenizer stringTokenizer = new StringTokenizer(query, "&");
            while (stringTokenizer.hasMoreTokens()) {
                try {
                    StringTokenizer token = new StringTokenizer(stringTokenizer.nextToken(), "=");
                    hashMap.put(token.nextToken(), token.nextToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return hashMap;
        }
    }
}
