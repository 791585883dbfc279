/*
 * Push-alias callback that ignores the result, so nothing is stored on success or on failure.
 */
package com.tallatix.android.common.util;

import com.umeng.message.UTrack;

final class EmptyAliasCallback implements UTrack.ICallBack {
    EmptyAliasCallback() {
    }

    @Override
    public void onMessage(boolean success, String message) {
    }
}
