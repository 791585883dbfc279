/*
 * A ResultCallback that discards both success results and errors, so a request can be made without
 * handling its outcome.
 */
package com.dordevel.ffadsdk.Common.util;

import com.dordevel.ffadsdk.Common.http.ResultCallback;

final class NoOpCallback implements ResultCallback {
    @Override
    public void onSuccess(Object result) {
        // No-op
    }

    @Override
    public void onError(Exception e) {
        // No-op
    }
}
