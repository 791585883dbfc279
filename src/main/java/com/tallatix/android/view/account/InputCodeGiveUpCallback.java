/*
 * Handles the daily-limit dialog from InputCodeSendCallback. Any result except true finishes the
 * code-input activity.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;

class InputCodeGiveUpCallback implements CallBackInterface {
    final InputCodeSendCallback callback;

    InputCodeGiveUpCallback(InputCodeSendCallback inputCodeSendCallback) {
        this.callback = inputCodeSendCallback;
    }

    @Override
    public Object callBack(Object obj) {
        // Null is checked before unboxing, so a null result closes the screen instead of throwing.
        if (obj == null || !(Boolean) obj) {
            this.callback.activity.finish();
        }
        return null;
    }
}
