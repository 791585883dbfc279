/*
 * Describes one download: its URL, where it lands on disk, how it runs (resumable, preload, kept
 * in memory) and the listener that hears about it. The file on disk is found from dir plus
 * fileName, or the URL's last segment when fileName is empty. Completeness is judged against the
 * size recorded in AppPreferences under the URL and, when set, an md5. DownloadManager reads these
 * settings, merges repeat requests with copyFrom, and uses isComplete, hasPartialFile and
 * readBytes to decide whether to fetch.
 */
package com.tallatix.android.common.download;

import android.text.TextUtils;

import com.ta.utdid2.android.utils.StringUtils;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.symbol.AppConstants;

import java.io.File;
import java.io.FileInputStream;

/**
 * 下载任务
 */
public class DownloadTask {

    /**
     * 文件的md5信息, 用于校验下载完成的文件
     */
    private String md5 = "";

    /**
     * 资源路径
     */
    private String url = "";

    /**
     * 本地存储目录, 默认是AppConstants.getFileDir()
     */
    private String dir = AppConstants.getFileDir();

    /**
     * 本地存储文件名称
     */
    private String fileName = "";

    /**
     * 用于标记请求
     */
    private String tag = "";

    /**
     * 回调接口
     */
    private DownloadTaskListener listener;

    /**
     * 为true时同步执行下载请求, 默认false
     */
    private boolean resumable = false;

    /**
     * 任务状态标记, 是否结束
     */
    private boolean finished;

    /**
     * 任务优先级, 默认1
     */
    private int priority = 1;

    /**
     * 是否为预加载任务
     */
    private boolean preload = false;

    /**
     * 下载时是否同时在内存中保留一份数据
     */
    private boolean keepInMemory = false;

    /**
     * 是否已经被取消
     */
    private boolean cancelled = false;

    /**
     * 重试次数
     */
    private int retryCount;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // A non-empty URL is made absolute before decoding; an empty or null one is decoded as it
        // is.
        this.url = !TextUtils.isEmpty(url) ? AppUtils2.toAbsoluteUrl(url) : url;
        this.url = AppUtils2.decodeUrl(this.url);
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isKeepInMemory() {
        return keepInMemory;
    }

    public void setKeepInMemory(boolean keepInMemory) {
        this.keepInMemory = keepInMemory;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public DownloadTaskListener getListener() {
        return listener;
    }

    public void setListener(DownloadTaskListener listener) {
        this.listener = listener;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * 比较2个DownloadTask是否相等
     * 比较url, 地址, 文件名
     *
     * @param obj
     *            比较对象
     * @return 比较结果
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DownloadTask) {
            DownloadTask task = (DownloadTask) obj;
            // Two tasks are equal when url, dir and fileName match; listener and flags are
            // ignored.
            return this.url.equals(task.getUrl())
                    && this.dir.equals(task.getDir())
                    && this.fileName.equals(task.getFileName());
        }

        return false;
    }

    @Override public int hashCode() {
        // Uses url alone, which stays consistent with equals because equal tasks always have equal
        // urls.
        return this.url.hashCode();
    }

    public boolean hasPartialFile() {
        // True only when a regular file exists that is longer than the size recorded for the url;
        // DownloadManager then deletes it and starts over.
        File file = getLocalFile();
        long size = AppPreferences.getFileSize(url);
        return (file.exists()) && (file.length() > size) && (!file.isDirectory());
    }

    /***
     * 用于判断文件是否已经下载完成
     * @return
     */
    public boolean isComplete() {
        File file = getLocalFile();
        // A missing or empty file is never complete, since File.length returns 0 for both.
        if (file.length() == 0) {
            return false;
        }
        // Complete means the recorded size is positive and equals the file length and, when md5 is
        // set, the file hash matches ignoring case. A 1000-byte file with 1000 recorded and no md5
        // passes; with -1 recorded it fails.
        long filesize = AppPreferences.getFileSize(this.url);
        boolean flag1 = false;
        boolean flag2 = true;

        /**判断文件大小*/
        if (filesize > 0 && file.length() == filesize) {
            flag1 = true;
        }

        boolean flag3 = true;
        // The hash is computed only after the size matches, and an error while hashing counts as a
        // mismatch.
        if (flag1 && !TextUtils.isEmpty(md5)) {
            try {
                String value = FileUtil.getMd5(getLocalFile());
                flag3 = md5.equalsIgnoreCase(value);
            } catch (Exception e) {
                flag3 = false;
                e.printStackTrace();
            }
        }
        if (!flag3 || !flag1) {
            flag2 = false;
        }
        return flag2;
    }

    /**
     * 下载任务文件路径
     *
     * @return 文件本地路径
     */
    public File getLocalFile() {
        File localFile;
        if (!TextUtils.isEmpty(this.url) && this.url.contains("/")) {
            String url = this.url.substring(this.url.lastIndexOf("/") + 1);
            String fileName = TextUtils.isEmpty(this.fileName) ? url : this.fileName;
            File dirFile = new File(this.dir);
            // Each call may create the directory as a side effect.
            if(!dirFile.exists()){
                dirFile.mkdirs();
            }
            localFile = new File(dirFile, fileName);
        } else {
            // A url that is empty or has no slash maps to new File(""), whose length is 0, so
            // isComplete returns false.
            localFile = new File("");
        }
        return localFile;
    }

    /** The downloaded file, where getLocalFile puts it. */
    public File getFile() {
        return getLocalFile();
    }

    /** Whether the written file checks out (recorded size and md5), as isComplete. */
    public boolean isFileValid() {
        return isComplete();
    }

    /** Whether the file of the url is already fully on disk, as isComplete. */
    public boolean isCached() {
        return isComplete();
    }

    /** The local file of the url, as getLocalFile. */
    public File getCacheFile() {
        return getLocalFile();
    }

    /***
     * 获取下载的文件数据流
     * @return
     */
    protected byte[] readBytes() {
        byte[] fileBytes = null;
        // Reads the whole file only when keepInMemory is set; otherwise, or on any read error, it
        // returns null.
        if (isKeepInMemory()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(getLocalFile());
                fileBytes = FileUtil.readBytes(fis);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    fis.close();
                } catch (Exception e) {}
            }
        }
        return fileBytes;
    }

    /**
     * 复制
     * 复制目标任务参数到自身
     *
     * @param other
     *            目标任务
     */
    public void copyFrom(DownloadTask other) {
        // The listener is replaced only when the other task has one; the other fields copied below
        // overwrite these values, while tag, priority and finished keep their own values.
        if (other == null) {
            return;
        }
        if (other.listener != null) {
            this.listener = other.listener;
        }
        this.dir = other.dir;
        this.fileName = other.fileName;
        this.keepInMemory = other.keepInMemory;
        this.resumable = other.resumable;
        this.url = other.url;
        this.md5 = other.md5;
        this.preload = other.preload;
        this.cancelled = other.cancelled;
        this.retryCount = other.retryCount;
    }

    public int urlHash() {
        // Delegates to StringUtils.hashCode on url, separate from hashCode.
        return StringUtils.hashCode(url);
    }
}
