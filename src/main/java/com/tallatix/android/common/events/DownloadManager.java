/*
 * A singleton map from speaker id to Entry holds every download started here. download creates or
 * reuses the entry, builds a fresh task bound to it through Listener, and start queues the fetch
 * on the app executor. Listener writes progress, state and done under the manager's lock, which
 * the query methods also take. On success or failure it saves the speaker through SpeakerDao
 * before calling the callback. Cancels and any other events it does not override change nothing.
 */
package com.tallatix.android.common.events;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.SpeakerDao;
import com.tallatix.android.common.download.DownloadTaskListener;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.symbol.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads of read-aloud voices (speakers) into the TTS resource directory, by speaker id:
 * live progress in percent and state (0 downloading, 1 paused after a failure). A finished
 * download stores 100 percent in the speaker table and calls the callback.
 */
public class DownloadManager {

    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_PAUSED = 1;

    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Nothing here removes an entry, so one stays after its download succeeds or fails.
     */
    private final Map<String, Entry> entries = new HashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private static class Entry {
        SpeakerInfo info;
        CallBackInterface callback;
        DownloadTask task;
        int state = STATE_DOWNLOADING;
        int progress = 0;
        boolean done;
    }

    public synchronized void download(SpeakerInfo info, CallBackInterface callback) {
        Entry entry = entries.get(info.getID());
        if (entry == null) {
            entry = new Entry();
            entries.put(info.getID(), entry);
        }
        entry.info = info;
        entry.callback = callback;
        entry.done = false;
        // A repeated call reuses the entry, and its progress never starts lower than before: an
        // entry at 40 with info at 25 keeps 40 until the next report overwrites it.
        entry.progress = Math.max(entry.progress, info.getPercent());
        DownloadTask task = new DownloadTask();
        task.setUrl(info.getDownLoadUrl());
        task.setDir(AppConstants.getTtsResourceDir());
        task.setResumable(true);
        task.setListener(new Listener(entry));
        entry.task = task;
        start(entry);
    }

    /** Starts the speaker's download again where it stopped. */
    public synchronized void resume(String id) {
        Entry entry = entries.get(id);
        // Unknown ids, entries without a task and finished downloads are ignored.
        if (entry != null && entry.task != null && !entry.done) {
            start(entry);
        }
    }

    private void start(final Entry entry) {
        // Set before the fetch is queued, so getState reports downloading while the fetch still
        // waits on the executor.
        entry.state = STATE_DOWNLOADING;
        final DownloadTask task = entry.task;
        ApplicationData.instance.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Fully qualified because this class has the same name as the download package's
                // manager.
                com.tallatix.android.common.download.DownloadManager.getInstance().fetch(task);
            }
        });
    }

    /** The live percent; -1 when the speaker has no download here. */
    public synchronized int getProgress(String id) {
        Entry entry = entries.get(id);
        return entry == null ? -1 : entry.progress;
    }

    /** A download of the speaker is running or paused. */
    public synchronized boolean isDownloading(String id) {
        Entry entry = entries.get(id);
        // done is set only on success, so a failed, paused download still counts as downloading.
        return entry != null && !entry.done;
    }

    /** A download of the speaker was started here before. */
    public synchronized boolean isDownloaded(String id) {
        // True for any entry, finished or not, because entries are never removed.
        return entries.containsKey(id);
    }

    public synchronized int getState(String id) {
        Entry entry = entries.get(id);
        // Unknown ids report paused.
        return entry == null ? STATE_PAUSED : entry.state;
    }

    /**
     * Built through the base class's default constructor, so there is no notification and the base
     * methods do nothing. Timeouts and errors reach the onFailure here through the base class.
     */
    private class Listener extends DownloadTaskListener {
        final Entry entry;

        Listener(Entry entry) {
            this.entry = entry;
        }

        @Override
        public void onProgress(DownloadTask task, long progress, long totalSize, boolean success) {
            if (totalSize > 0) {
                synchronized (DownloadManager.this) {
                    // Example: 3,145,728 of 12,582,912 bytes gives 25. Reports with no size are
                    // skipped.
                    entry.progress = (int) (progress * 100 / totalSize);
                }
            }
        }

        @Override
        public void onSuccess(DownloadTask task, byte[] bytes) {
            synchronized (DownloadManager.this) {
                entry.progress = 100;
                entry.done = true;
            }
            // The speaker is updated and saved outside the lock. SpeakerDao takes a list, hence
            // the one-element list.
            entry.info.setPercent(100);
            entry.info.setDownload(false);
            List<SpeakerInfo> list = new ArrayList<>();
            list.add(entry.info);
            new SpeakerDao().saveAll(list);
            if (entry.callback != null) {
                entry.callback.callBack(entry.info);
            }
        }

        @Override
        public void onFailure(DownloadTask task, Throwable throwable) {
            synchronized (DownloadManager.this) {
                entry.state = STATE_PAUSED;
            }
            // The last live percent is saved, so a later download call starts at least there.
            entry.info.setPercent(entry.progress);
            List<SpeakerInfo> list = new ArrayList<>();
            list.add(entry.info);
            new SpeakerDao().saveAll(list);
            if (entry.callback != null) {
                entry.callback.callBack(entry.info);
            }
        }
    }
}
