/*
 * Callback that ignores its result and returns null. It never reads the activity it holds.
 */
package com.tallatix.android.view;

import com.tallatix.android.model.CallBackInterface;

class EmptyCallBack implements CallBackInterface {
    final TDMainActivity activity;

    EmptyCallBack(TDMainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public Object callBack(Object result) {
        return null;
    }
}
