/*
 * Builds the read-aloud menu in the book reader, with a speed slider, a speaker choice, a
 * sleep-timer shortcut and an exit button. createContentView presets each control from the
 * activity's book settings and the inherited type value. It then hands changes to
 * SpeakerCheckedListener and SpeedSeekBarListener, which call back into the activity and dismiss.
 * dismiss reports through the inherited listener whether speech mode stays on, and onHide
 * refreshes the remaining-time text.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.mitaoread.R;

public class SpeakerSettingsView extends BookMenuDialog {

    /**
     * Set only by the exit button, so dismiss tells the listener that speech mode is over; every
     * other close reports true to onToggle.
     */
    private boolean speakerDismissed = false;

    public SpeakerSettingsView(@NonNull Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        contentView = View.inflate(activity, R.layout.book_speakerbar_layout, null);
        TextView tvTimeRemain = (TextView) contentView.findViewById(R.id.book_speakbar_speak_remain_time);
        SeekBar sbSpeed = (SeekBar) contentView.findViewById(R.id.book_speakbar_speak_speed);
        sbSpeed.setProgress(activity.getBookSettings().getSpeakeSpeed());
        RadioGroup rgSpeaker = (RadioGroup) contentView.findViewById(R.id.book_speakbar_speaker_rg);
        RadioButton rbXiaoFeng = (RadioButton) contentView.findViewById(R.id.book_speakbar_speaker_xiaofeng);
        RadioButton rbXiaoYan = (RadioButton) contentView.findViewById(R.id.book_speakbar_speaker_xiaoyan);
        RadioButton rbXiaoMeng = (RadioButton) contentView.findViewById(R.id.book_speakbar_speaker_xiaomeng);
        RadioButton rbNanNan = (RadioButton) contentView.findViewById(R.id.book_speakbar_speaker_nannan);
        RadioButton rbXiaoRong = (RadioButton) contentView.findViewById(R.id.book_speakbar_speaker_xiaorong);
        RadioButton rbXiaoQian = (RadioButton) contentView.findViewById(R.id.book_speakbar_speaker_xiaoqian);
        // Codes 0 to 5 preselect one speaker; any other value, including null, leaves all buttons
        // unchecked.
        String spearkerStyle = activity.getBookSettings().getSpearkerStyle();
        if ("0".equals(spearkerStyle)) {
            rbXiaoYan.setChecked(true);
        } else if ("1".equals(spearkerStyle)) {
            rbXiaoFeng.setChecked(true);
        } else if ("2".equals(spearkerStyle)) {
            rbXiaoMeng.setChecked(true);
        } else if ("3".equals(spearkerStyle)) {
            rbNanNan.setChecked(true);
        } else if ("4".equals(spearkerStyle)) {
            rbXiaoRong.setChecked(true);
        } else if ("5".equals(spearkerStyle)) {
            rbXiaoQian.setChecked(true);
        }
        // The listener is installed after the preset, so the initial check neither stops speech
        // nor dismisses.
        rgSpeaker.setOnCheckedChangeListener(new SpeakerCheckedListener(this, rbXiaoFeng,
                rbXiaoYan, rbXiaoMeng, rbNanNan, rbXiaoRong, rbXiaoQian));

        String sTime;
        // type is read as seconds and shown as minutes:seconds with two-digit seconds. For
        // example, 905 gives 15 and 5, so "15:05", and 930 gives "15:30".
        if (type > 0) {
            if (type % 60 >= 10) {
                sTime = type / 60 + ":" + type % 60;
            } else {
                sTime = type / 60 + ":0" + type % 60;
            }
            Drawable drawable = activity.getResources().getDrawable(R.drawable.book_speakbar_speak_on_time_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTimeRemain.setCompoundDrawables(drawable, null, null, null);
            tvTimeRemain.setTextColor(activity.getResources().getColor(R.color.title_text_color_selcted));
            tvTimeRemain.setText(sTime);
        } else {
            // With no time left, the label is emptied and shrunk to zero text size, so only the
            // idle timer icon shows.
            tvTimeRemain.setText("");
            tvTimeRemain.setTextSize(0f);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.book_speakbar_speak_on_time);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTimeRemain.setCompoundDrawables(drawable, null, null, null);
        }

        contentView.findViewById(R.id.book_speakbar_exit_speak).setOnClickListener((view) -> {
            AnalyticsEvents.reportEvent("reader_menu_reading_exit");
            // The flag is set before dismiss so that onToggle receives false; setFilpVolume(true)
            // is applied after the view closes.
            activity.stopSpeaking(true);
            speakerDismissed = true;
            dismiss();
            activity.getBookSettings().setFilpVolume(true);
        });

        sbSpeed.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
        contentView.findViewById(R.id.book_speakbar_speak_remain_time).setOnClickListener(v -> {
            AnalyticsEvents.reportEvent("reader_menu_reading_timing");
            // The time label opens the timer through the listener's onClose; this view does not
            // dismiss itself here.
            listener.onClose();
        });
        return contentView;
    }

    @Override
    public void onHide() {
        TextView tvTimeRemian = (TextView) contentView.findViewById(R.id.book_speakbar_speak_remain_time);
        try {
            if (tvTimeRemian != null) {
                String sTime;
                if (type % 60 >= 10) {
                    sTime = type / 60 + ":" + type % 60;
                } else {
                    sTime = type / 60 + ":0" + type % 60;
                }
                tvTimeRemian.setText(sTime);
            }

        } catch (Exception e) {
            AppLogger.error("CustomSpeechDialog", e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // super.dismiss runs first; onToggle then gets true unless the exit button was used.
        listener.onToggle(!speakerDismissed);
    }
}
