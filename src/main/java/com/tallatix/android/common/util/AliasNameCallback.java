/*
 * Push-alias callback that saves the alias name under the app flag key "lastaliasname" only when
 * the call reports success; on failure the stored value stays as it was.
 */
package com.tallatix.android.common.util;

import com.umeng.message.UTrack;

final class AliasNameCallback implements UTrack.ICallBack {
    final String aliasName;

    AliasNameCallback(String aliasName) {
        this.aliasName = aliasName;
    }

    @Override
    public void onMessage(boolean success, String message) {
        if (success) {
            AppPreferences.setAppFlagString("lastaliasname", this.aliasName);
        }
    }
}
