/*
 * Posted by PluginUiCallBackSecond; calls refresh on PluginActivity's static speaker adapter and
 * does nothing while that adapter is null.
 */
package com.tallatix.android.view.reader;

// Refreshes the speaker list on the main thread
class PluginUiRefreshTaskSecond implements Runnable {
    
    final PluginUiCallBackSecond outerCallBack;
    
    PluginUiRefreshTaskSecond(PluginUiCallBackSecond callback) {
        this.outerCallBack = callback;
    }
    
    public void run() {
        if (PluginActivity.speakerAdapter != null) {
            PluginActivity.speakerAdapter.refresh();
        }
    }
}
