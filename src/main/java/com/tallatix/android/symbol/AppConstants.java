/*
 * Builds the app's storage paths from one root returned by AppUtils2.getStorageDirectory().
 * Relative names are joined under APP_DIR; absolute fields are computed once, when the class
 * loads, and the getters rebuild the absolute path on every call. Every join is plain string
 * concatenation and inserts no separator of its own, so the root string is used exactly as
 * returned.
 */
package com.tallatix.android.symbol;

import com.tallatix.android.common.util.AppUtils2;

/**
 * Storage paths. The upper-case *_DIR names without "PATH" in them are relative to the storage
 * directory (AppUtils2.getStorageDirectory()); FileUtil and FileUtil resolve relative paths
 * against it. The other fields and the getters are absolute. Every directory ends with "/".
 */
public final class AppConstants {

    /**
     * Private constructor: the class only carries constants and static helpers, and nothing in it
     * creates an instance.
     */
    private AppConstants() {
    }

    public static final String pathSeparator = "/";
    public static final long DEFAULT_TIMEOUT_MS = 30000L;

    // Relative to the storage directory
    public static final String APP_DIR = "mitaoread/";
    public static final String BASE_DIR = APP_DIR;
    public static final String DATA_DIR = APP_DIR + "data/";
    public static final String BOOK_DIR = APP_DIR + "book/";
    public static final String COVER_DIR = APP_DIR + "cover/";
    public static final String PLUGIN_DIR = APP_DIR + "plugin/";
    public static final String PLUGIN_FOLDER = PLUGIN_DIR;
    /** Speaker voice zips: SPEAKER_PREFIX + speakerId + ".zip". */
    public static final String SPEAKER_PREFIX = PLUGIN_DIR + "speaker_";

    // Absolute
    public static final String CHAPTER_CACHE_DIR = root();
    public static final String DIRECTORY_CACHE_DIR = root();
    /**
     * These fields are evaluated once, at class initialisation. If the root changes after the
     * class loads, the fields keep the old root while the getters below pick up the new one.
     */
    public static final String BOOK_PATH = root() + BOOK_DIR;
    /**
     * These four names end without "/", unlike BOOK_PATH and COVER_PATH, so a file name needs
     * pathSeparator in front of it.
     */
    public static final String bookDirPrimary = root() + APP_DIR + "book";
    public static final String bookDirSecondary = root() + APP_DIR + "books";
    public static final String bookCacheDir = root() + APP_DIR + "book";
    public static final String COVER_PATH = root() + COVER_DIR;
    public static final String coverDir = root() + APP_DIR + "cover";
    public static final String logoDir = root() + APP_DIR + "logo/";
    public static final String CACHE_PATH = root() + APP_DIR + "cache/";
    public static final String CACHE_DIR = CACHE_PATH;
    public static final String cacheDir = CACHE_PATH;
    /** Directory of the cached user info object (tag "user_info_tag"). */
    public static final String USER_CACHE_NAME = CACHE_PATH;
    public static final String USER_INFO_FILE = CACHE_PATH;
    public static final String TKP_DIR = root() + APP_DIR + "tkp/";
    public static final String ERROR_LOG_DIR = root() + APP_DIR + "log/";
    public static final String IP_FILE_PATH = root() + APP_DIR + "ip.txt";

    /**
     * This is the one place the root is read for every absolute path here, and its result is
     * concatenated as given.
     */
    private static String root() {
        return AppUtils2.getStorageDirectory();
    }

    /**
     * With a root of "/sdcard/", this gives "/sdcard/mitaoread/". getBaseDir returns the same
     * string because BASE_DIR equals APP_DIR.
     */
    public static String getRootPath() {
        return root() + APP_DIR;
    }

    public static String getBaseDir() {
        return root() + BASE_DIR;
    }

    public static String getBasePath() {
        return root() + BOOK_DIR;
    }

    public static String getBookDir() {
        return root() + BOOK_DIR;
    }

    public static String getBookCacheDir() {
        return root() + BOOK_DIR;
    }

    public static String getDirectoryCacheDir() {
        return root() + BOOK_DIR;
    }

    /**
     * The download/, temp/ and font/ folders are built here on each call rather than held in
     * fields.
     */
    public static String getFileDir() {
        return root() + APP_DIR + "download/";
    }

    public static String getTempDirectory() {
        return root() + APP_DIR + "temp/";
    }

    /**
     * This directory sits directly under the root, outside APP_DIR, unlike every other path here.
     */
    public static String getLegacyDir() {
        return root() + "tadu/";
    }

    public static String getFontDir() {
        return root() + APP_DIR + "font/";
    }

    public static String getLogoDir() {
        return logoDir;
    }

    /**
     * Speaker zips named with SPEAKER_PREFIX live in this directory, because that prefix starts
     * with PLUGIN_DIR. getTtsResourceDir returns the same directory, while getTtsDir adds "tts/".
     */
    public static String getZipDir() {
        return root() + PLUGIN_DIR;
    }

    public static String getTtsDir() {
        return root() + PLUGIN_DIR + "tts/";
    }

    public static String getTtsResourceDir() {
        return root() + PLUGIN_DIR;
    }
}
