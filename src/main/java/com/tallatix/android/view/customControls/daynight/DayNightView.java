package com.tallatix.android.view.customControls.daynight;

/**
 * A view laid over a page that darkens it in night mode.
 */
public interface DayNightView {

    void toggle();

    void setDayMode(boolean isDayMode);

    void release();
}
