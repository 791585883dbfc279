package com.tallatix.android.common.download2;

import com.tallatix.android.common.download.DownloadTask;

/**
 * Takes download requests from adverts and popups (a DownloadTask, or the url itself) and starts
 * them through DownloadClient.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        DownloadTask task = event instanceof DownloadTask ? (DownloadTask) event : new DownloadTask();
        if (event instanceof String) {
            task.setUrl((String) event);
        }
        if (task.getUrl() != null && task.getUrl().length() > 0) {
            DownloadClient.getInstance().enqueue(task, null);
        }
    }
}
