/*
 * Finishes the plugin activity it was built with, whatever view was clicked.
 */
package com.tallatix.android.view.reader;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {
    
    final PluginActivity activity;
    
    CloseActivityClickListener(PluginActivity instance) {
        this.activity = instance;
    }
    
    public void onClick(View v) {
        activity.finish();
    }
}
