/*
 * Keeps one shared registry of in-flight Retrofit calls, each paired with a tag, so that a single
 * call, every call under one tag, or all calls can be cancelled. enqueue adds an entry, and the
 * cancel methods cancel the call and drop its entry. Because the list is copy-on-write, the loops
 * in cancelByTag and cancelAll walk a snapshot while cancel removes entries from the live list.
 */
package com.tallatix.android.common.download;

import retrofit2.Call;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 统一管理网络请求call，可按tag取消
 */
public class CallManager {
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile CallManager instance;
    /**
     * Iterators over this list see the contents as of the loop's start, so removing inside the
     * loop cannot throw; entries added mid-loop are not visited.
     */
    private List<CallEntry> calls = new CopyOnWriteArrayList<>();

    private CallManager() {
    }

    public static CallManager getInstance() {
        if (instance == null) {
            synchronized (CallManager.class) {
                if (instance == null) {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加网络请求到管理类
     */
    public void enqueue(Call call, String tag) {
        if (call == null) {
            throw new NullPointerException("Can not add a null call.");
        }
        // The tag is stored as given; cancelByTag calls getTag().equals(...) on each entry, so
        // every entry needs a non-null tag.
        calls.add(new CallEntry(call, tag));
    }

    public void enqueue(CallEntry entry) {
        if (entry.getCall() == null) {
            throw new NullPointerException("Can not add a null value call.");
        }
        calls.add(entry);
    }

    /**
     * 取消单个网络请求
     */
    public void cancel(CallEntry entry) {
        if (entry.getCall() == null) {
            throw new NullPointerException("Can not cancel a null call.");
        }
        // An already-cancelled call is not cancelled again, but its entry is still removed below.
        if (!entry.getCall().isCanceled()) {
            entry.getCall().cancel();
        }
        // CallEntry does not override equals, so only this exact entry object is removed.
        calls.remove(entry);
    }

    /**
     * 取消此Tag下的网络请求
     */
    public void cancelByTag(String tag) {
        for (CallEntry entry : calls) {
            if (entry.getTag().equals(tag)) {
                cancel(entry);
            }
        }
    }

    /**
     * 取消所有网络请求
     */
    public void cancelAll() {
        for (CallEntry entry : calls) {
            cancel(entry);
        }
        // clear also drops entries added during the loop, without cancelling them.
        calls.clear();
    }

    /**
     * 保存call及其tag
     */
    private static class CallEntry {

        private Call call;
        private String tag;

        public CallEntry(Call call, String tag) {
            this.call = call;
            this.tag = tag;
        }

        public Call getCall() {
            return call;
        }

        public void setCall(Call call) {
            this.call = call;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
