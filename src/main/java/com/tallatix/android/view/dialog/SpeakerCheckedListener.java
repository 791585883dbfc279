/*
 * Reacts to a new choice in the reader's speaker radio group. It stops the current speech, checks
 * the matching button, switches the activity to that speaker's code and closes the settings menu.
 * The codes match the ones SpeakerSettingsView reads from book settings to preset the group.
 */
package com.tallatix.android.view.dialog;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.mitaoread.R;

class SpeakerCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final SpeakerSettingsView speakerSettingsView;
    final RadioButton rbXiaoFeng;
    final RadioButton rbXiaoYan;
    final RadioButton rbXiaoMeng;
    final RadioButton rbNanNan;
    final RadioButton rbXiaoRong;
    final RadioButton rbXiaoQian;

    SpeakerCheckedListener(SpeakerSettingsView v, RadioButton rbXiaoFeng, RadioButton rbXiaoYan, RadioButton rbXiaoMeng, RadioButton rbNanNan, RadioButton rbXiaoRong, RadioButton rbXiaoQian) {
        this.speakerSettingsView = v;
        this.rbXiaoFeng = rbXiaoFeng;
        this.rbXiaoYan = rbXiaoYan;
        this.rbXiaoMeng = rbXiaoMeng;
        this.rbNanNan = rbNanNan;
        this.rbXiaoRong = rbXiaoRong;
        this.rbXiaoQian = rbXiaoQian;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Speech stops before the switch; false is passed here, while the exit button passes true.
        speakerSettingsView.activity.stopSpeaking(false);
        if (checkedId == R.id.book_speakbar_speaker_xiaofeng) {
            rbXiaoFeng.setChecked(true);
            // Codes are xiaofeng 1, xiaoyan 0, xiaomeng 2, nannan 3, xiaorong 4 and xiaoqian 5.
            // The last two switch the speaker before checking the button.
            speakerSettingsView.activity.changeSpeaker("1");
        } else if (checkedId == R.id.book_speakbar_speaker_xiaoyan) {
            rbXiaoYan.setChecked(true);
            speakerSettingsView.activity.changeSpeaker("0");
        } else if (checkedId == R.id.book_speakbar_speaker_xiaomeng) {
            rbXiaoMeng.setChecked(true);
            speakerSettingsView.activity.changeSpeaker("2");
        } else if (checkedId == R.id.book_speakbar_speaker_nannan) {
            rbNanNan.setChecked(true);
            speakerSettingsView.activity.changeSpeaker("3");
        } else if (checkedId == R.id.book_speakbar_speaker_xiaorong) {
            speakerSettingsView.activity.changeSpeaker("4");
            rbXiaoRong.setChecked(true);
        } else if (checkedId == R.id.book_speakbar_speaker_xiaoqian) {
            speakerSettingsView.activity.changeSpeaker("5");
            rbXiaoQian.setChecked(true);
        }
        // An id that matches no button changes no speaker, but speech has still stopped and the
        // menu still closes.
        speakerSettingsView.dismiss();
    }
}
