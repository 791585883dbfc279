/*
 * A StringCallback that discards both text results and errors, so a request can run without
 * handling what it returns.
 */
package com.dordevel.ffadsdk.Common.util;

import com.dordevel.ffadsdk.Common.http.StringCallback;

final class NoOpTextCallback implements StringCallback {
    @Override
    public void onSuccess(String result) {
        // No-op
    }

    @Override
    public void onError(Exception e) {
        // No-op
    }
}
