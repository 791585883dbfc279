/*
 * Ignores its argument and posts PluginUiRefreshTaskAlt to the plugin activity's UI thread so the
 * speaker list refreshes there; it always returns null.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackInterface;

class PluginUiCallBackAlt implements CallBackInterface {
    
    final PluginActivity activity;
    
    PluginUiCallBackAlt(PluginActivity instance) {
        this.activity = instance;
    }
    
    public Object callBack(Object data) {
        try {
            activity.runOnUiThread(new PluginUiRefreshTaskAlt(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
