package com.tallatix.android.component.report;

import com.tallatix.android.component.behavior.BehaviorLogger;

import java.util.UUID;

/**
 * Pushes the app's behaviour log to the server: at start, on CDN refresh, and again while reading
 * or uploading once the last push is old enough. Each launch gets a query id; its source
 * (reportType, "push" when opened from a notification) is logged once with the first upload.
 */
public class StatisticsReporter {

    public static String reportType = "normal";

    private static final long EXPIRE_MILLIS = 30 * 60 * 1000L;
    private static final long STALE_MILLIS = 24 * 60 * 60 * 1000L;

    private static volatile StatisticsReporter instance;

    private String queryId;
    private String reportedQueryId;
    private long lastUploadTime;

    public static StatisticsReporter getInstance() {
        if (instance == null) {
            synchronized (StatisticsReporter.class) {
                if (instance == null) {
                    instance = new StatisticsReporter();
                }
            }
        }
        return instance;
    }

    /**
     * A new id for this launch.
     */
    public synchronized void fetchQueryId() {
        queryId = UUID.randomUUID().toString();
    }

    public synchronized void upload() {
        if (queryId != null && !queryId.equals(reportedQueryId)) {
            BehaviorLogger.INSTANCE.log("launch_" + reportType, false);
            reportedQueryId = queryId;
        }
        lastUploadTime = System.currentTimeMillis();
        BehaviorLogger.INSTANCE.flush(false, false);
    }

    /**
     * While reading: uploads when the last upload is more than 30 minutes old.
     */
    public void reportIfExpired() {
        if (System.currentTimeMillis() - lastUploadTime > EXPIRE_MILLIS) {
            upload();
        }
    }

    /**
     * Uploads when nothing was uploaded for a day.
     */
    public void reportIfStale() {
        if (System.currentTimeMillis() - lastUploadTime > STALE_MILLIS) {
            upload();
        }
    }
}
