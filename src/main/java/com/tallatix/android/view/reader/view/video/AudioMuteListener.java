package com.tallatix.android.view.reader.view.video;

import android.media.AudioManager;
import android.widget.CompoundButton;

/**
 * The sound box: checked plays the video's sound, unchecked mutes the music stream.
 */
class AudioMuteListener implements CompoundButton.OnCheckedChangeListener {

    final TDVideoActivity activity;
    final AudioManager audioManager;

    AudioMuteListener(TDVideoActivity activity, AudioManager audioManager) {
        this.activity = activity;
        this.audioManager = audioManager;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, !checked);
    }
}
