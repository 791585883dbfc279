package com.tallatix.android.common.util;

import com.umeng.message.UTrack;

final class AliasNameCallback implements UTrack.ICallBack {
    final String aliasName;

    AliasNameCallback(String str) {
        this.aliasName = str;
    }

    @Override
    public void onMessage(boolean z, String str) {
        if (z) {
            AppPreferences.setAppFlagString("lastaliasname", this.aliasName);
        }
    }
}
