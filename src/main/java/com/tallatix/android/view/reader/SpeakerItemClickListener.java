/*
 * Looks up the speaker at the clicked position in the plugin activity's speakers list and passes
 * it to handleDownloadClick, so list rows must follow that list's order.
 */
package com.tallatix.android.view.reader;

import android.view.View;
import android.widget.AdapterView;

import com.tallatix.android.model.SpeakerInfo;

class SpeakerItemClickListener implements AdapterView.OnItemClickListener {
    
    final PluginActivity activity;
    
    SpeakerItemClickListener(PluginActivity instance) {
        this.activity = instance;
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SpeakerInfo speaker = (SpeakerInfo) activity.speakers.get(position);
        activity.handleDownloadClick(speaker);
    }
}
