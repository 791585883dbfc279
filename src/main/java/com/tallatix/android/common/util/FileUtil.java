package com.tallatix.android.common.util;

import android.os.Environment;

import com.google.gson.Gson;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.TypedException;
import com.tallatix.android.model.TabInfo;
import com.tallatix.android.symbol.AppConstants;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files of the app under the storage directory: chapters (BOOK_PATH/bookId/bookId_n.TDZ), cached
 * texts, behaviour-log archives, the request-signing key.
 */
public final class FileUtil {

    /** Name of the signing-key file the server sends with result code 148 (kept in TKP_DIR). */
    public static final String SIGN_KEY_FILE = "tkp";
    /** Where saveTabInfoList keeps the home tabs. */
    public static final String TAB_INFO_TAG = "tab_info_list";

    private FileUtil() {
    }

    /** An absolute path: paths under the storage directory stay, others are taken relative to it. */
    public static String resolvePath(String path) {
        String root = AppUtils2.getStorageDirectory();
        if (path.startsWith(root)) {
            return path;
        }
        return root + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** The absolute directory for a storage-relative dir, created if missing. */
    public static String getDirPath(String dir) {
        String path = resolvePath(dir);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path.endsWith("/") ? path : path + "/";
    }

    /** The absolute path of a storage-relative file, or null when external storage is not usable. */
    public static String getFilePath(String relative) {
        if (getFileStatus(AppUtils2.getStorageDirectory()) == STATUS_MISSING) {
            return null;
        }
        return resolvePath(relative);
    }

    private static String chapterPath(String bookId, int chapterNum) {
        return AppConstants.BOOK_PATH + bookId + "/" + bookId + "_" + chapterNum + ".TDZ";
    }

    public static boolean isChapterCached(String bookId, int chapterNum) {
        return new File(chapterPath(bookId, chapterNum)).exists();
    }

    public static void clearChapter(String bookId, int chapterNum) {
        deleteFile(chapterPath(bookId, chapterNum));
    }

    public static void deleteBookCache(String bookId) {
        deleteFile(AppConstants.BOOK_PATH + bookId);
    }

    /** Downloads url into dir + name (dir relative to storage or absolute); true when written. */
    public static boolean downloadFile(String url, String dir, String name) {
        HttpURLConnection conn = null;
        File target = new File(resolvePath(dir), name);
        File temp = new File(target.getPath() + ".tmp");
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout((int) AppConstants.DEFAULT_TIMEOUT_MS);
            conn.setReadTimeout((int) AppConstants.DEFAULT_TIMEOUT_MS);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = new BufferedInputStream(conn.getInputStream())) {
                writeBytes(temp, readBytes(in));
            }
            return temp.renameTo(target);
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Writes data to dir + name. absolute: dir is a full path (else relative to storage);
     * append: adds to the end of an existing file.
     */
    public static void writeBytes(byte[] data, String dir, String name, boolean absolute, boolean append)
            throws TypedException {
        File file = new File(absolute ? dir : resolvePath(dir), name);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
        } catch (IOException e) {
            throw new TypedException("write " + file + " failed", e);
        }
    }

    /** The file's text (UTF-8); path is absolute or relative to storage. */
    public static String readText(String path, boolean absolute) throws TypedException {
        File file = new File(absolute ? path : resolvePath(path));
        try (InputStream in = new FileInputStream(file)) {
            return new String(readBytes(in), "UTF-8");
        } catch (IOException e) {
            throw new TypedException("read " + file + " failed", e);
        }
    }

    public static void saveTabInfoList(List<TabInfo> tabInfoList) {
        saveObject(tabInfoList, AppConstants.CACHE_PATH, TAB_INFO_TAG);
    }

    /** Writes the chapters chosen for download, with the book name, as JSON to dir + name. */
    public static boolean writeChaptersToFile(List<?> chapters, String dir, String name, String bookName) {
        Map<String, Object> content = new HashMap<>();
        content.put("bookName", bookName);
        content.put("chapters", chapters);
        try {
            writeBytes(new File(resolvePath(dir), name), new Gson().toJson(content).getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Hex MD5 of the file's bytes. */
    public static String getMd5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        return ConvertUtils.bytesToHex(digest.digest()).toLowerCase();
    }

    /**
     * The request-signing key: the key file the server last sent (TKP_DIR), cached in
     * ApplicationData.sKey until a new file replaces it. Empty when none was received.
     */
    public static String getSignKey() {
        byte[] key = ApplicationData.sKey;
        if (key == null || key.length == 0) {
            File file = new File(AppConstants.TKP_DIR, SIGN_KEY_FILE);
            if (!file.exists()) {
                return "";
            }
            try (InputStream in = new FileInputStream(file)) {
                key = readBytes(in);
                ApplicationData.sKey = key;
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
        return new String(key).trim();
    }

    /** Packs the files into one tar archive (no compression). */
    public static boolean tarFiles(List<File> files, String archive) {
        return tarFiles(files, new File(archive));
    }

    public static boolean tarFiles(List<File> files, File archive) {
        try (OutputStream out = new FileOutputStream(archive)) {
            for (File file : files) {
                byte[] data;
                try (InputStream in = new FileInputStream(file)) {
                    data = readBytes(in);
                }
                out.write(tarHeader(file.getName(), data.length, file.lastModified() / 1000));
                out.write(data);
                int pad = (512 - data.length % 512) % 512;
                out.write(new byte[pad]);
            }
            out.write(new byte[1024]);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static byte[] tarHeader(String name, long size, long mtime) {
        byte[] h = new byte[512];
        putAscii(h, 0, 100, name);
        putAscii(h, 100, 8, "0000644");
        putAscii(h, 108, 8, "0000000");
        putAscii(h, 116, 8, "0000000");
        putAscii(h, 124, 12, String.format("%011o", size));
        putAscii(h, 136, 12, String.format("%011o", mtime));
        for (int i = 148; i < 156; i++) {
            h[i] = ' ';
        }
        h[156] = '0';
        putAscii(h, 257, 6, "ustar");
        putAscii(h, 263, 2, "00");
        long sum = 0;
        for (byte b : h) {
            sum += b & 0xff;
        }
        putAscii(h, 148, 7, String.format("%06o", sum));
        return h;
    }

    private static void putAscii(byte[] h, int offset, int length, String value) {
        byte[] bytes = value.getBytes();
        System.arraycopy(bytes, 0, h, offset, Math.min(bytes.length, length));
    }

    /** Compresses the file to file + ".gz"; null on failure. */
    public static File gzip(String path) {
        return gzip(new File(path));
    }

    public static File gzip(File file) {
        File out = new File(file.getPath() + ".gz");
        try (InputStream in = new FileInputStream(file);
             OutputStream gz = new GZIPOutputStream(new FileOutputStream(out))) {
            gz.write(readBytes(in));
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            out.delete();
            return null;
        }
    }

    // In the helpers below, a path that does not start with "/" is relative to the storage directory
    // (AppUtils2.getStorageDirectory()).

    /** getFileStatus: no such file or directory. */
    public static final int STATUS_MISSING = 1;
    /** getFileStatus: an empty file or directory. */
    public static final int STATUS_EMPTY = 2;
    /** getFileStatus: a file or directory with content. */
    public static final int STATUS_READY = 3;

    static File toFile(String path) {
        if (path.startsWith("/")) {
            return new File(path);
        }
        return new File(AppUtils2.getStorageDirectory() + path);
    }

    public static boolean fileExists(String path) {
        return path != null && toFile(path).exists();
    }

    public static boolean fileExists(String dir, String name) {
        return dir != null && name != null && toFile(dir + name).exists();
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteFile(String path) {
        return path != null && deleteRecursively(toFile(path));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /** STATUS_MISSING, STATUS_EMPTY or STATUS_READY. */
    public static int getFileStatus(String path) {
        File file = toFile(path);
        if (!file.exists()) {
            return STATUS_MISSING;
        }
        if (file.isDirectory()) {
            String[] names = file.list();
            return names == null || names.length == 0 ? STATUS_EMPTY : STATUS_READY;
        }
        return file.length() > 0 ? STATUS_READY : STATUS_EMPTY;
    }

    public static long getDirectorySize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirectorySize(child);
            }
        }
        return size;
    }

    /** Bytes as B, K, M or G with one decimal, e.g. 17530880 gives "16.7M". */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "M";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "G";
    }

    /** The same external-storage path written with the other common root (/sdcard vs the real root). */
    public static String getAlternatePath(String path) {
        if (path == null) {
            return null;
        }
        String real = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (path.startsWith("/sdcard")) {
            return real + path.substring("/sdcard".length());
        }
        if (path.startsWith(real)) {
            return "/sdcard" + path.substring(real.length());
        }
        return path;
    }

    /** Writes obj as JSON to dir + tag; a null obj deletes the file. */
    public static boolean saveObject(Object obj, String dir, String tag) {
        File file = toFile(dir + tag);
        if (obj == null) {
            return !file.exists() || file.delete();
        }
        try {
            writeBytes(file, new Gson().toJson(obj).getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Reads the object saveObject wrote, or null when there is none or it cannot be read. */
    public static <T> T readObject(String dir, String tag, Class<T> cls) {
        File file = toFile(dir + tag);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return new Gson().fromJson(new String(readBytes(in), "UTF-8"), cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /** Copies the file at src to dir + name. */
    public static boolean copyFile(String src, String dir, String name) {
        try (InputStream in = new FileInputStream(toFile(src))) {
            writeStream(toFile(dir + name), in);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies the asset at assetPath into dir under its own name. */
    public static boolean copyAssetToDir(String assetPath, String dir) {
        String name = assetPath.substring(assetPath.lastIndexOf('/') + 1);
        try (InputStream in = ApplicationData.instance.getAssets().open(assetPath)) {
            writeStream(toFile(dir + name), in);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Unpacks the zip file into dir; entries that would leave dir are skipped. */
    public static boolean unzipFile(String zipPath, String dir) {
        File target = toFile(dir);
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(toFile(zipPath)))) {
            String root = target.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    writeStream(out, zin);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    static void writeBytes(File file, byte[] data) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private static void writeStream(File file, InputStream in) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
