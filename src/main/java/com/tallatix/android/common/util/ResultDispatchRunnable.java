/*
 * Runnable that hands a stored result to the holder's listener when run. The listener is read at
 * run time, not when the runnable is built.
 */
package com.tallatix.android.common.util;

class ResultDispatchRunnable implements Runnable {
    final Utils.CallbackHolder holder;
    final Object result;

    ResultDispatchRunnable(Utils.CallbackHolder callbackHolder, Object obj) {
        this.holder = callbackHolder;
        this.result = obj;
    }

    @Override
    public void run() {
        this.holder.listener.onResult(this.result);
    }
}
