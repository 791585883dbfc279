/*
 * Save handler for the gene screen. If the activity reports a change, it stores readLike under a
 * per-user preference key, saves the genes through GeneRepository, and posts upload and bookstore
 * refresh events. In every case it then posts a close event and finishes the activity.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.events.GeneRepository;
import com.tallatix.android.common.util.AppPreferences;

import org.greenrobot.eventbus.EventBus;

class GeneSaveClickListener implements View.OnClickListener {
    final GeneActivity activity;

    GeneSaveClickListener(GeneActivity geneActivity) {
        this.activity = geneActivity;
    }

    @Override
    public void onClick(View view) {
        // With no change, nothing is stored or posted except the close event below.
        if (this.activity.hasChanged()) {
            AppPreferences.setAppFlagInt(AppPreferences.buildUserKeyAlt("readLike"), this.activity.readLike);
            GeneRepository.getInstance().saveGenes(this.activity.genes);
            EventBus.getDefault().post("event_register_success_upload_readingprefandage");
            EventBus.getDefault().post("event_td_bookstore_refresh");
            EventBus.getDefault().post("event_update_bookstore");
        }
        // This is posted whether or not anything was saved.
        EventBus.getDefault().post("event_close_change_readlike");
        this.activity.finish();
    }
}
