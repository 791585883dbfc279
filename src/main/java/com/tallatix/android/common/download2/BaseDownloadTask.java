package com.tallatix.android.common.download2;

/**
 * A download that runs as its own thread: where it saves, and whether it runs or is paused.
 */
public abstract class BaseDownloadTask extends Thread {

    protected String url;
    protected String saveDir;
    protected String fileName;
    protected volatile boolean running = false;
    protected volatile boolean paused = false;

    protected BaseDownloadTask(String url, String saveDir, String fileName) {
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
    }

    public abstract void startDownload();

    public abstract void pauseDownload();

    public abstract void stopDownload();

    public boolean isRunning() {
        return running;
    }

    public boolean isPaused() {
        return paused;
    }
}
