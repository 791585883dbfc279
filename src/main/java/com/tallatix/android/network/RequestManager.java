package com.tallatix.android.network;

import android.content.Context;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the running Rx requests per screen, so that a screen's requests are disposed when it is
 * destroyed (BaseActivity.onDestroy calls cancelAll).
 */
public class RequestManager {

    private static final Map<String, List<DisposableHolder>> REQUESTS = new HashMap<>();

    private RequestManager() {
    }

    /**
     * The tag of the screen a request belongs to: one per context instance.
     */
    public static String getRequestTag(Context context) {
        if (context == null) {
            return "";
        }
        return context.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(context));
    }

    public static synchronized void addRequest(DisposableHolder holder) {
        if (holder == null || holder.getDisposable() == null) {
            return;
        }
        List<DisposableHolder> holders = REQUESTS.get(holder.getTag());
        if (holders == null) {
            holders = new ArrayList<>();
            REQUESTS.put(holder.getTag(), holders);
        }
        // Finished requests are dropped on the way, so the list only holds live ones.
        Iterator<DisposableHolder> it = holders.iterator();
        while (it.hasNext()) {
            if (it.next().getDisposable().isDisposed()) {
                it.remove();
            }
        }
        holders.add(holder);
    }

    public static void addRequest(Context context, Disposable disposable) {
        addRequest(new DisposableHolder(getRequestTag(context), disposable));
    }

    /**
     * Disposes every request registered under the tag.
     */
    public static void cancelRequests(String tag) {
        List<DisposableHolder> holders;
        synchronized (RequestManager.class) {
            holders = REQUESTS.remove(tag);
        }
        if (holders == null) {
            return;
        }
        for (DisposableHolder holder : holders) {
            if (!holder.getDisposable().isDisposed()) {
                holder.getDisposable().dispose();
            }
        }
    }

    public static void cancelAll(Context context) {
        cancelRequests(getRequestTag(context));
    }
}
