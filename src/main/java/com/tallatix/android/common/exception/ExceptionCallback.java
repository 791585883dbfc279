package com.tallatix.android.common.exception;

/**
 * Receives exceptions that CrashHandler forwards from its special-named thread.
 */
public interface ExceptionCallback {
    void onException(Throwable ex);
}
