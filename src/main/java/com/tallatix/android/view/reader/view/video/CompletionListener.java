package com.tallatix.android.view.reader.view.video;

import android.media.MediaPlayer;

/**
 * At the end of the video the play box is unchecked, and the next play starts from the beginning.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {

    final TDVideoActivity activity;

    CompletionListener(TDVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Unchecking stops the player through PlayToggleListener; the next play starts at 0.
        activity.playCheckBox.setChecked(false);
        activity.seekPosition = 0;
    }
}
