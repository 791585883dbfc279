/*
 * Callback passed to UrlInterceptor by the check-in routing helper; callBack ignores its argument
 * and always returns null.
 */
package com.tallatix.android.view.account.checkin;

import com.tallatix.android.model.CallBackInterface;

class LoginCheckCallback implements CallBackInterface {
    final CheckInDialogs owner;

    LoginCheckCallback(CheckInDialogs owner) {
        this.owner = owner;
    }

    @Override
    public Object callBack(Object objs) {

        return null;
    }
}
