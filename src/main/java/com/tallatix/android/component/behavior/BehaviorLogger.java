/*
 * Buffers user-behavior entries in memory, appends them to a per-day file in the behavior log
 * folder, and sends those files to the server as a gzipped tar archive. log formats one line per
 * call and calls flush when the caller asks, when 20 entries are pending, or when the date held in
 * ApplicationData.deviceId changes. flush appends the buffer to the file and passes it to
 * tryUpload, which moves the files into a compress folder and starts a LogUploadTask thread. Each
 * enum constant keeps its own buffer, counter and task, and its synchronized methods lock on that
 * constant.
 */
package com.tallatix.android.component.behavior;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.Constants;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.NetworkUtils;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.FileUploadBean;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.mitaoread.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public enum BehaviorLogger {

    /**
     * Each constant has its own copy of every field below, so entries buffered through one are
     * written only by that constant's flush or persist.
     */
    INSTANCE,
    BehaviorManager;

    private final int entryLimit = 20;  // 缓存的最多记录条数，达到这个数字，立即写到本地
    private int entryCount = 0;         // 当前已记录条数
    /**
     * Pending entries, each a line ending in a newline; cleared only after a successful write.
     */
    private StringBuilder buffer = new StringBuilder();

    // 以下两个值用于控制日志文件的上传
    private final int fileSizeLimit = 26346;  // 记录文件的大小阈值, 达到这个数字才上传
    private final long uploadTimeoutMillis = 5 * 60 * 1000; // 日志上传的超时时间，单位：毫秒

    private final static String fieldSeparator = " ";            // field的分隔符
    private String currentDate = "";                // 当前的日期，当超过一天的时候，需要重新生成一个文件
    /**
     * Upload thread that currently owns the compress folder, or null; volatile because callBack
     * reads and replaces it outside the synchronized methods.
     */
    private volatile LogUploadTask uploadTask = null;
    /**
     * Used to run the upload call on the main thread, since LogUploadTask runs on its own thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 读取缓存的日志
     *
     * @return 缓存的日志内容，文件不可读或读取失败时返回空串
     */
    public String readCachedLog() {
        BufferedReader reader = null;
        String response = "";
        try {
            // Today's file inside the log folder, named as flush and persist name it.
            File file = new File(FileUtil.getDirPath(AppConstants.BASE_DIR) + Constants.behaviorName,
                    ApplicationData.deviceId + "_" + AppUtils2.getUniqueDeviceId());
            // A missing file, or a directory at that path, yields an empty string rather than an
            // exception.
            if (!file.exists() || !file.canRead() || !file.isFile()) {
                return "";
            }
            reader = new BufferedReader(new FileReader(file));
            String temp;
            StringBuffer sb = new StringBuffer();
            // readLine strips line ends, so each line gets a newline back and the result always
            // ends with one.
            while ((temp = reader.readLine()) != null) {
                sb.append(temp + "\n");
            }
            response = sb.toString();
        } catch (Exception e) {
            // On a read error the partly read text is discarded and the empty string is returned.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    /**
     * 记录行为日志
     *
     * @param operatingName       操作名称
     * @param immediateOperatting 操作后是否立即执行flush,写到日志文件中去
     * @param operateSuffix       日志后缀，用于记录广告id和广告订单id
     */
    public synchronized void log(String operatingName, boolean immediateOperatting, BehaviorSuffix operateSuffix) {

        // Any exception, such as a failure reading the session, is printed and the entry is
        // dropped.
        try {

        /*把一条日志拼成一个字符串*/
            if (ApplicationData.instance.getSessionHelper().getUserInfo() != null) {

                String userName = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
                if (TextUtils.isEmpty(userName)) {
                    userName = "";
                }
                currentDate = AppUtils2.getTodayDateCompact();

                // 日期变化时，先把缓存中的日志写到本地文件中
                if (!currentDate.equals(ApplicationData.deviceId)) {
                    // The flush runs before ApplicationData.deviceId is updated, so entries from
                    // the old day land in the file named by the old value: holding D1 when today
                    // is D2, the buffer goes to D1_<unique id>, then D2 becomes the prefix.
                    flush(true, false);
                    ApplicationData.deviceId = currentDate;
                }

                // Counted before the append, so with entryLimit 20 the 20th entry triggers the
                // flush below.
                incrementEntryCount();
                try {
                    // Encoding keeps spaces and brackets in the name from breaking the
                    // space-separated fields; if it fails the raw name is kept.
                    userName = URLEncoder.encode(userName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Eleven fields separated by single spaces; a null suffix leaves both advert
                // fields as empty brackets.
                buffer.append("[lv:3]").append(fieldSeparator)
                        .append("[").append("readerapp").append("]").append(fieldSeparator)
                        .append("[").append(AppUtils.getVersionName()).append("]").append(fieldSeparator)
                        .append("[").append(AppUtils2.getString(R.string.channelsNo)).append("]").append(fieldSeparator)
                        .append("[").append(userName).append("]").append(fieldSeparator)
                        .append("[").append(AppUtils2.getNowDateTimeMillis()).append("]").append(fieldSeparator)
                        .append("[").append(operatingName).append("]").append(fieldSeparator)
                        .append("[").append(operateSuffix == null ? "" : operateSuffix.getAdvertId()).append("]").append(fieldSeparator)
                        .append("[").append(operateSuffix == null ? "" : operateSuffix.getAdvertOrderId()).append("]").append(fieldSeparator)
                        .append("[").append(NetworkUtils.getNetworkTypeLabel()).append("]").append(fieldSeparator)
                        .append("[").append(AppUtils2.getAppScreenWidth()).append("*")
                        .append(AppUtils2.getAppScreenHeight()).append("]").append("\n");
                // Logs the whole pending buffer, not only the new entry.
                AppLogger.debug("acme-behavior", buffer.toString());
                if (immediateOperatting) {
                    flush(true, false);
                } else {
                    // flush(true, false) uploads only once the file reaches fileSizeLimit, with no
                    // daily limit.
                    if (entryCount >= entryLimit) {
                        flush(true, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as the three-argument form with no suffix, so both advert fields are empty.
     */
    public synchronized void log(String operatingName, boolean immediateOperatting) {
        log(operatingName, immediateOperatting, null);
    }

    /*记录条数递增方法*/
    private void incrementEntryCount() {
        entryCount++;
    }

    /**
     * Runs inside flush's lock; directory is the log file just appended to. Decides whether to
     * start an upload and gathers this device's log files for it.
     */
    private void tryUpload(final File directory, final boolean force, boolean timeLimit) {

        // With force true a small file waits: 10000 bytes returns here, 30000 goes on. With force
        // false size is ignored. No network always returns.
        if ((directory.length() < fileSizeLimit && force) || !AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            return;         // 需要达到大小阈值而文件未达到，或者网络没有链接，就直接返回
        }
        if (timeLimit) {    // 每天只上传一次
            // Holds the date of the last upload that callBack reported as successful.
            String dateString = AppPreferences.getAppFlagStringEmpty("lastUploadLogDate");
            if (!TextUtils.isEmpty(dateString)) {
                if (dateString.equals(AppUtils2.getTodayDateCompact())) {
                    return;
                }
            }
        }
        if (uploadTask != null) {
            if (!uploadTask.isExpired()) {
                // 如果已经在上传，就正常返回，但不要去初始化新的上传线程
                return;
            } else {    // 如果已经过期了
                // An expired task is only forgotten, not stopped; clearUploadTask keeps it from
                // clearing its successor later.
                uploadTask = null;
            }
        }
        File parent = directory.getParentFile();
        if (!parent.exists()) {
            return;
        }
        File uploadDir = new File(parent, "compress");
        if (uploadDir.exists() || uploadDir.mkdir()) {
            List<File> files = new ArrayList<File>();
            final String _suffix = AppUtils2.getUniqueDeviceId();
            File[] arr = parent.listFiles();
            if (arr != null) {
                for (File file : arr) {             // 把缓存的日志文件挪到 compress 目录下，用来打包
                    String fileName = file.getName();
                    // Only names ending with this device's unique id are moved, which matches
                    // every day's file written by persist and flush.
                    if (fileName.endsWith(_suffix)) {
                        File targetFile = new File(uploadDir, fileName);
                        // renameTo's result is not checked; the target's existence decides whether
                        // the file is included.
                        file.renameTo(targetFile);
                        if (targetFile.exists()) {
                            files.add(targetFile);
                        }
                    }
                }
                // A task is started even when no file was moved.
                uploadTask = new LogUploadTask(files, uploadDir);
                uploadTask.start();
            }
        }
    }

    /**
     * Writes the buffer exactly as flush does but never starts an upload.
     */
    public synchronized void persist() {
        String content = buffer.toString();
        // An empty buffer creates no folder or file.
        if (content.length() == 0) {
            return;
        }
        File sdPath = new File(FileUtil.getDirPath(AppConstants.BASE_DIR) + Constants.behaviorName);
        if (sdPath.exists()) {
            // A plain file occupying the folder's path is replaced by a directory.
            if (sdPath.isFile()) {
                sdPath.delete();
                sdPath.mkdirs();
            }
        } else {
            sdPath.mkdirs();
        }
        String _suffix = AppUtils2.getUniqueDeviceId();
        String fileDatePrefix = ApplicationData.deviceId;
        String sdFile = fileDatePrefix + "_" + _suffix;
        File file = new File(sdPath, sdFile);
        FileOutputStream fileOutputStream = null;
        try {
            // Append mode, so repeated writes under the same prefix grow one file; bytes use the
            // platform default charset.
            fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write(content.getBytes());
            fileOutputStream.close();
            // Counter and buffer are reset only after the write succeeds; on an IO error the
            // entries stay buffered for the next attempt.
            entryCount = 0;
            buffer.setLength(0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * flush本地缓存到文件并根据上传策略进行上传
     * <p/>
     * each day one file
     *
     * @param force     true时只有文件达到大小阈值才上传，false时直接上传
     * @param timeLimit true时每天最多上传一次
     */
    public synchronized void flush(boolean force, boolean timeLimit) {
        String content = buffer.toString();
        if (content.length() == 0) {
            return;
        }
        File sdPath = new File(FileUtil.getDirPath(AppConstants.BASE_DIR) + Constants.behaviorName);
        if (sdPath.exists()) {
            if (sdPath.isFile()) {
                sdPath.delete();
                sdPath.mkdirs();
            }
        } else {
            sdPath.mkdirs();
        }
        String _suffix = AppUtils2.getUniqueDeviceId();
        String fileDatePrefix = ApplicationData.deviceId;
        String sdFile = fileDatePrefix + "_" + _suffix;
        File file = new File(sdPath, sdFile);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write(content.getBytes());
            fileOutputStream.close();
            entryCount = 0;
            buffer.setLength(0);
            // Reached only after the buffer was written and cleared; an IO error skips the upload.
            tryUpload(file, force, timeLimit);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Only the registered task clears itself, so a replaced, expired task leaves its successor.
     */
    private synchronized void clearUploadTask(LogUploadTask task) {
        if (uploadTask == task) {
            uploadTask = null;
        }
    }

    /**
     * One upload round: tar and gzip the moved files, send the archive, then after success send
     * any .tar.gz archives left in the folder, releasing the slot when the chain ends or fails.
     */
    private class LogUploadTask extends Thread implements CallBackInterface {

        long createdAt = 0;
        List<File> files = null;
        File directory = null;
        /**
         * Archive sent most recently, deleted by callBack after success.
         */
        File uploadedArchive = null;

        public LogUploadTask(List<File> files, File out) {
            createdAt = System.currentTimeMillis();
            this.files = files;
            this.directory = out;
        }

        /**
         * True once more than uploadTimeoutMillis (300000 ms) have passed since construction,
         * whatever the upload's state; at exactly 300000 ms it is still false.
         */
        public boolean isExpired() {
            return (System.currentTimeMillis() - this.createdAt) > uploadTimeoutMillis;
        }

        @Override
        public void run() {
            long now = new Date().getTime();
            // Named by the current time in milliseconds, inside the compress folder.
            File archive = new File(directory, now + ".tar");
            boolean ok = FileUtil.tarFiles(files, archive);
            if (ok) {
                File target = FileUtil.gzip(archive);
                if (target != null) {
                    // Originals are deleted only after gzip produced a target, so from here the
                    // archive is the only copy.
                    archive.delete();               // 把原来的tar文件删除
                    for (File file : files) {
                        file.delete();              // 原始日志文件
                    }
                    upload(target);
                } else {
                    // If gzip fails, the tar and the moved files stay in the compress folder.
                    clearUploadTask(this);
                }
            } else {
                // After a failed tar the partial archive is removed and each file goes back to the
                // log folder, unless a file of that name exists there again, in which case it
                // stays in compress.
                archive.delete();
                for (File file : files) {
                    File back = new File(directory.getParentFile(), file.getName());
                    if (!back.exists()) {
                        file.renameTo(back);
                    }
                }
                clearUploadTask(this);
            }
        }

        private void upload(File target) {
            uploadedArchive = target;       // 传进去，完成上传之后好删掉 tar.gz 文件
            FileUploadBean bean = new FileUploadBean();
            bean.setFile(target);
            try {
                // uploadFile runs on the main thread with this task as its callback; an exception
                // from posting is ignored and the task stays registered until it expires.
                mainHandler.post(() -> new UserActions().uploadFile(LogUploadTask.this, bean, null, null, false, false, false));
            } catch (Exception e) {
            }
        }

        /*上传完毕回调函数*/
        @Override
        public Object callBack(Object result) {
            FileUploadBean bean = (FileUploadBean) result;
            // Code 100 counts as success; a null or other result ends the chain and leaves the
            // archive in compress for a later round.
            if (bean != null && bean.getCode() == 100) {
                // Storing today's date makes tryUpload with timeLimit skip the rest of the day.
                AppPreferences.setAppFlagString("lastUploadLogDate", AppUtils2.getTodayDateCompact());
                if (uploadedArchive != null) {
                    uploadedArchive.delete();
                }
                boolean noLeft = true;
                File[] arr = directory.listFiles();
                // Only the registered task goes on with leftover archives.
                if (arr != null && uploadTask == this) {
                    for (File file : arr) {
                        // Leftovers are archives from earlier rounds whose upload failed; only one
                        // is sent per callback, and its own callback goes on with the next.
                        if (file.getName().endsWith(".tar.gz")) {
                            upload(file);
                            noLeft = false;
                            // 这里要把当前线程赋值给 uploadTask，下次进来不至于创建新的线程导致冲突
                            uploadTask = this;
                            break;
                        }
                    }
                }
                if (noLeft) {
                    // Nothing left, so the slot is released and the next tryUpload may start a new
                    // round.
                    clearUploadTask(this);
                }
            } else {
                clearUploadTask(this);
            }
            return null;
        }

    }
}
