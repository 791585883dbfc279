/*
 * Applies a new reading speed only when the user lets go of the speed slider. It stops speech,
 * passes the slider's progress to the activity and closes the menu.
 */
package com.tallatix.android.view.dialog;

import android.widget.SeekBar;

import com.tallatix.android.component.behavior.AnalyticsEvents;

class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SpeakerSettingsView speakerSettingsView;

    SpeedSeekBarListener(SpeakerSettingsView speakerSettingsView) {
        this.speakerSettingsView = speakerSettingsView;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Intermediate drag positions are ignored; only onStopTrackingTouch acts.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        AnalyticsEvents.reportEvent("reader_menu_reading_speed");
        int speed = seekBar.getProgress();
        speakerSettingsView.activity.stopSpeaking(false);
        speakerSettingsView.activity.changeSpeechSpeed(speed);
        speakerSettingsView.dismiss();
    }
}
