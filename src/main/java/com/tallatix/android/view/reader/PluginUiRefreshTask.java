/*
 * Refreshes PluginActivity's static speaker adapter when it exists; run does not use the stored
 * callback.
 */
package com.tallatix.android.view.reader;

class PluginUiRefreshTask implements Runnable {
    
    final PluginUiCallBack outerCallBack;
    
    PluginUiRefreshTask(PluginUiCallBack callback) {
        this.outerCallBack = callback;
    }
    
    public void run() {
        if (PluginActivity.speakerAdapter != null) {
            PluginActivity.speakerAdapter.refresh();
        }
    }
}
