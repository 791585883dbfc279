/*
 * Runs on the IntentService worker thread, one intent at a time. onHandleIntent reads and deletes
 * the list file, then walks each chapter entry and hands its URL to download, which streams the
 * body into a .tmp file and renames it into place. A failed chapter is broadcast at once, while
 * successes are collected and sent in a single broadcast after the loop. No state is kept between
 * intents.
 */
package com.tallatix.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallatix.android.common.util.NetworkUtils;
import com.tallatix.android.symbol.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 章节下载服务: reads the chapter list that BatchDownloadTask / HomePagePresenter wrote to
 * tempPath (JSON, either a list or {"bookName", "chapters"}), downloads every chapter to
 * bookDir/bookId/bookId_chapterNum.TDZ and reports each result by broadcast
 * (com.tallatix.android.action.download.success / .fail).
 */
public class DownloadServer extends IntentService {

    public static final String ACTION_DOWNLOAD_SUCCESS = "com.tallatix.android.action.download.success";
    public static final String ACTION_DOWNLOAD_FAIL = "com.tallatix.android.action.download.fail";

    /** One finished chapter. */
    public static class DownloadFinishInfo implements Serializable {
        /**
         * Public fields; the class is Serializable so that an instance, or an ArrayList of them,
         * can travel as an Intent extra.
         */
        public String bookId;
        public int chapterNum;

        public DownloadFinishInfo(String bookId, int chapterNum) {
            this.bookId = bookId;
            this.chapterNum = chapterNum;
        }
    }

    /**
     * The name labels the worker thread that IntentService creates.
     */
    public DownloadServer() {
        super("DownloadServer");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra gives null, which isEmpty treats like an empty path, so the method
        // returns early.
        String tempPath = intent.getStringExtra("tempPath");
        // Defaults to false, so a missing extra allows downloads on any network.
        boolean onlyWifi = intent.getBooleanExtra("isOnlyWifiToDown", false);
        if (TextUtils.isEmpty(tempPath)) {
            return;
        }
        File listFile = new File(tempPath);
        JsonArray chapters = readChapters(listFile);
        // The file is deleted even when it could not be parsed, so a bad list file is not read
        // again by a later intent.
        listFile.delete();
        if (chapters == null) {
            return;
        }
        ArrayList<DownloadFinishInfo> finished = new ArrayList<>();
        for (JsonElement element : chapters) {
            // Non-object entries, such as strings or nulls inside the array, are skipped without
            // any broadcast.
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject chapter = element.getAsJsonObject();
            String bookId = getString(chapter, "bookId");
            // A missing chapterNum becomes 0, which gives a file name such as 42_0.TDZ.
            int chapterNum = chapter.has("chapterNum") ? chapter.get("chapterNum").getAsInt() : 0;
            DownloadFinishInfo info = new DownloadFinishInfo(bookId, chapterNum);
            // Checked for each chapter, so if Wi-Fi drops partway through, each remaining chapter
            // gets a fail broadcast while earlier downloads stay on disk.
            if (onlyWifi && NetworkUtils.getNetworkType() != NetworkUtils.NETWORK_WIFI) {
                sendFailed(info);
                continue;
            }
            String url = getString(chapter, "chapterUrl");
            // Example: bookId 42 and chapterNum 7 give the folder getBookDir() + "42/" and the
            // file name 42_7.TDZ.
            File target = new File(AppConstants.getBookDir() + bookId + "/", bookId + "_" + chapterNum + ".TDZ");
            if (download(url, target)) {
                finished.add(info);
            } else {
                sendFailed(info);
            }
        }
        // Sent once for the whole batch, and only if at least one chapter succeeded; ArrayList is
        // Serializable, so the list fits in a single extra.
        if (!finished.isEmpty()) {
            Intent success = new Intent(ACTION_DOWNLOAD_SUCCESS);
            success.putExtra("DOWNLOAD_FINISH_INFO_SUCCESS", finished);
            sendBroadcast(success);
        }
    }

    /**
     * Called once per chapter, so a receiver gets one fail intent for each chapter that could not
     * be fetched.
     */
    private void sendFailed(DownloadFinishInfo info) {
        Intent fail = new Intent(ACTION_DOWNLOAD_FAIL);
        fail.putExtra("DOWNLOAD_FINISH_INFO_FAILED", info);
        sendBroadcast(fail);
    }

    /**
     * Returns null for an unreadable file, invalid JSON or any other root shape; it also returns
     * null when chapters is not an array, because the cast throws and is caught.
     */
    private static JsonArray readChapters(File file) {
        // Read as UTF-8, and try-with-resources closes the reader on every path.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            JsonElement root = JsonParser.parseReader(reader);
            if (root.isJsonArray()) {
                return root.getAsJsonArray();
            }
            if (root.isJsonObject() && root.getAsJsonObject().has("chapters")) {
                return root.getAsJsonObject().getAsJsonArray("chapters");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getString(JsonObject object, String name) {
        JsonElement value = object.get(name);
        // Missing keys and JSON null both map to an empty string, so callers only need to test for
        // empty.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * Returns true only when the status is 200, the body is fully copied and the rename succeeds;
     * any exception yields false.
     */
    private static boolean download(String url, File target) {
        // An empty URL fails the chapter without opening a connection.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Timeouts are in milliseconds: 15 s to connect and 30 s between reads.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // getResponseCode sends the request, and any status other than 200, including 206 or
            // 304, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Creates the bookDir/bookId folder when it is absent; if that fails, opening the
            // output stream throws and the chapter is reported as failed.
            target.getParentFile().mkdirs();
            // Writing to a .tmp sibling keeps a partial body from appearing under the final name
            // if the copy breaks off.
            File part = new File(target.getPath() + ".tmp");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // A false rename reports the chapter as failed and leaves the .tmp file behind.
            return part.renameTo(target);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                // Runs on every return path, including the early return for a non-200 status.
                connection.disconnect();
            }
        }
    }
}
