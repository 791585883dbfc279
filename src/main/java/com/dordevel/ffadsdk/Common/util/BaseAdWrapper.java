/*
 * Base for wrappers around an AdLoader subtype. It holds the context only weakly and keeps the
 * loader in a field that subclasses assign.
 */
package com.dordevel.ffadsdk.Common.util;

import android.content.Context;

import com.dordevel.ffadsdk.ad.AdLoader;

import java.lang.ref.WeakReference;

public abstract class BaseAdWrapper<T extends AdLoader> {
    protected WeakReference<Context> contextRef;
    protected T ad;

    protected BaseAdWrapper(Context context) {
        // The weak reference lets the context be collected, so contextRef.get() may return null
        // later.
        contextRef = new WeakReference<>(context);
    }

    /**
     * Both methods read the loader's current ad id and report null or false until a subclass sets
     * ad.
     */
    public String getDeepLink() {
        return ad != null ? ad.getCurrentAdId() : null;
    }

    public boolean hasDeepLink() {
        return ad != null && ad.getCurrentAdId() != null;
    }
}
