package com.tallatix.android.common.util;

import android.os.Environment;

import com.google.gson.Gson;
import com.tallatix.android.common.application.ApplicationData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers. A path that does not start with "/" is relative to the storage directory
 * (AppUtils2.getStorageDirectory()).
 */
public final class FileUtil2 {

    /** getFileStatus: no such file or directory. */
    public static final int STATUS_MISSING = 1;
    /** getFileStatus: an empty file or directory. */
    public static final int STATUS_EMPTY = 2;
    /** getFileStatus: a file or directory with content. */
    public static final int STATUS_READY = 3;

    private FileUtil2() {
    }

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
