/*
 * Ignores its argument and posts PluginUiRefreshTask to the plugin activity's UI thread so the
 * speaker list refreshes there; it always returns null.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackInterface;

class PluginUiCallBack implements CallBackInterface {
    
    final PluginActivity activity;
    
    PluginUiCallBack(PluginActivity instance) {
        this.activity = instance;
    }
    
    public Object callBack(Object data) {
        try {
            activity.runOnUiThread(new PluginUiRefreshTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
