package com.tallatix.android.common.download2;

import com.tallatix.android.common.download.DownloadTask;

/**
 * Takes download requests from adverts and popups (a DownloadTask, or the url itself) and starts
 * them through DownloadTaskManager.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        String url = null;
        if (event instanceof DownloadTask) {
            url = ((DownloadTask) event).getUrl();
        } else if (event instanceof String) {
            url = (String) event;
        }
        if (url != null && url.length() > 0) {
            DownloadTaskManager.getInstance().startDownload(url);
        }
    }
}
