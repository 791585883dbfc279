/*
 * Links a checkable button to playback: checking it restarts the player from the saved position,
 * and unchecking it records the current position and stops the player.
 */
package com.tallatix.android.view.reader.view.video;

import android.widget.CompoundButton;

class PlayToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TDVideoActivity activity;

    PlayToggleListener(TDVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        if (checked)
            try {
                activity.startPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        else {
            // The position is saved before stop so that the next startPlayback can seek back to
            // it.
            activity.seekPosition = activity.mediaPlayer.getCurrentPosition();
            activity.mediaPlayer.stop();
        }
    }

}
