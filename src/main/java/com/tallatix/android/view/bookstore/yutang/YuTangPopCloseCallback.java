/*
 * Runs when the pop browser closes. A null argument makes the fragment load its content, a value
 * ending in close_popBrower does nothing, and any other value reloads the page.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.model.CallBackInterface;

class YuTangPopCloseCallback implements CallBackInterface {

    private final YuTangFragment fragment;

    YuTangPopCloseCallback(YuTangFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object callBack(Object objs) {
        if (objs != null) {
            if (!String.valueOf(objs).endsWith("close_popBrower"))
                fragment.reloadPage();
        } else
            fragment.loadContent();

        return null;
    }

}
