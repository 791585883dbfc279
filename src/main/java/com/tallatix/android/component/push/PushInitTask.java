/*
 * Template for push start-up tasks: run() calls the subclass's init() only when its shouldInit()
 * returns true. Subclasses reach the shared application and its executor through the two getters.
 */
package com.tallatix.android.component.push;

import android.app.Application;

import com.tallatix.android.common.application.ApplicationData;

import java.util.concurrent.Executor;

public abstract class PushInitTask {
    protected static final boolean enabled = true;
    private static final boolean logEnabled = true;

    public void run() {
        if (shouldInit()) {
            init();
        }
    }

    protected abstract void init();

    protected abstract boolean shouldInit();

    protected Executor getExecutor() {
        return ApplicationData.instance.getExecutor();
    }

    protected Application getApplication() {
        return ApplicationData.instance;
    }

}
