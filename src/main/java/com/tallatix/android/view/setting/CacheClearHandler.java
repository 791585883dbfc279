package com.tallatix.android.view.setting;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler that runs the delayed end of the cache clearing.
 */
class CacheClearHandler extends Handler {
    final TaduSettingActivity activity;

    CacheClearHandler(TaduSettingActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }
}
