package com.tallatix.android.common.task;

/**
 * Result of a login, privilege or directory request made through UserActions.
 */
public interface LoginCallback {
    void onResult(Object result);
}
