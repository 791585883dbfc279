package com.tallatix.android.view.customControls;

import com.tallatix.android.model.CallBackInterface;

import org.greenrobot.eventbus.EventBus;

/**
 * Result of reporting a finished share (task 8) to the server for an H5 activity share: once the server answered, the
 * personal centre is refreshed so the task reward shows.
 */
class ShareFinishCallback implements CallBackInterface {
    final SharePopupWindow window;

    ShareFinishCallback(SharePopupWindow window) {
        this.window = window;
    }

    @Override
    public Object callBack(Object result) {
        if (result != null) {
            EventBus.getDefault().post("event_update_refresh_pensoncenter");
        }
        return null;
    }
}
