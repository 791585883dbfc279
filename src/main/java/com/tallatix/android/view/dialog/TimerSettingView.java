/*
 * Sleep-timer menu for read-aloud in the book reader. The inherited type field holds the remaining
 * time in seconds and timerMinutes holds the chosen option. A preset of 15, 30, 45 or 60 minutes
 * marks its button, and a click starts the countdown on the activity and closes the menu. dismiss
 * reports the full-screen toggle to the listener, then the new seconds and minutes.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.mitaoread.R;

public class TimerSettingView extends BookMenuDialog {

    /**
     * Set by clicks or by onSelected; only 15, 30, 45 and 60 mark a button, and any other value
     * marks none.
     */
    private int timerMinutes;

    public TimerSettingView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        contentView = View.inflate(activity, R.layout.book_speakerbar_time_layout, null);
        // The analytics event for the current option is sent each time the content view is built
        // while a timer runs, not on click.
        if (type > 0) {
            switch (timerMinutes) {
                case 15:
                    contentView.findViewById(R.id.book_speakbar_time_15).setSelected(true);
                    AnalyticsEvents.reportEvent("reader_menu_reading_timing_15");
                    break;
                case 30:
                    contentView.findViewById(R.id.book_speakbar_time_30).setSelected(true);
                    AnalyticsEvents.reportEvent("reader_menu_reading_timing_30");
                    break;
                case 45:
                    contentView.findViewById(R.id.book_speakbar_time_45).setSelected(true);
                    AnalyticsEvents.reportEvent("reader_menu_reading_timing_45");
                    break;
                case 60:
                    contentView.findViewById(R.id.book_speakbar_time_60).setSelected(true);
                    AnalyticsEvents.reportEvent("reader_menu_reading_timing_60");
                    break;
            }
        }
        contentView.findViewById(R.id.book_speakbar_time_15).setOnClickListener(v -> {
            timerMinutes = 15;
            // Stored in seconds: 15 minutes gives 900, which the speaker menu later shows as
            // 15:00.
            type = timerMinutes * 60;
            selectTimer(v);
        });

        contentView.findViewById(R.id.book_speakbar_time_30).setOnClickListener(v -> {
            timerMinutes = 30;
            type = timerMinutes * 60;
            selectTimer(v);
        });

        contentView.findViewById(R.id.book_speakbar_time_45).setOnClickListener(v -> {
            timerMinutes = 45;
            type = timerMinutes * 60;
            selectTimer(v);
        });

        contentView.findViewById(R.id.book_speakbar_time_60).setOnClickListener(v -> {
            timerMinutes = 60;
            type = timerMinutes * 60;
            selectTimer(v);
        });

        contentView.findViewById(R.id.book_speakbar_close_timer).setOnClickListener(v -> {
            AnalyticsEvents.reportEvent("reader_menu_reading_timing_off");
            // Turning the timer off passes 0 to startCountdown and zeroes type, but leaves
            // timerMinutes and fullScreen as they were.
            activity.startCountdown(0);
            type = 0;
            dismiss();
        });
        return contentView;
    }

    private void selectTimer(View v) {
        activity.startCountdown(type);
        v.setSelected(true);
        // fullScreen set to true makes dismiss send onToggle(false).
        fullScreen = true;
        dismiss();
    }

    @Override
    public void onSelected(int minutes) {
        timerMinutes = minutes;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Skipped when no listener is set. Otherwise onToggle comes before onChange, which
        // receives seconds first, then minutes.
        if (listener != null) {
            listener.onToggle(!fullScreen);
            listener.onChange(type, timerMinutes);
        }
    }
}
