package com.tallatix.android.component.behavior;

import com.tallatix.android.common.application.ApplicationData;
import com.umeng.analytics.MobclickAgent;

/**
 * Event reporting: {@link #reportEvent} counts an event in the analytics SDK, the other calls
 * write it to the app's own behaviour log (BehaviorLogger), which is uploaded to the app server.
 */
public final class AnalyticsEvents {

    private AnalyticsEvents() {
    }

    /** Counts the event in the analytics SDK. */
    public static void reportEvent(String eventId) {
        if (ApplicationData.instance != null) {
            MobclickAgent.onEvent(ApplicationData.instance, eventId);
        }
    }

    /** Writes the event to the app's behaviour log. */
    public static void reportEventNoCallback(String eventName) {
        log(eventName, null);
    }

    /** Writes the event named by format and arg (e.g. "bookdetail_%s", bookId) to the behaviour log. */
    public static void reportFormattedEvent(String format, Object arg) {
        reportEventNoCallback(String.format(format, arg));
    }

    /** Writes the event with its book/chapter or advert suffix to the behaviour log. */
    public static void reportEventWithValue(String eventName, BehaviorSuffix suffix) {
        log(eventName, suffix);
    }

    private static void log(String eventName, BehaviorSuffix suffix) {
        BehaviorLogger.INSTANCE.log(eventName, false, suffix);
    }
}
