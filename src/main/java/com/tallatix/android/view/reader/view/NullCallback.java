/*
 * Callback that keeps a page reference, ignores its argument and always returns null.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.model.CallBackInterface;

class NullCallback implements CallBackInterface {
    final BasePageView reader;

    NullCallback(BasePageView page) {
        reader = page;
    }

    @Override
    public Object callBack(Object object) {
        return null;
    }
}
