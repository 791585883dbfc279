package com.tallatix.android.view.customControls.daynight;

import android.content.Context;
import android.view.ViewGroup;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.view.BaseActivity;

/**
 * The night layer BaseActivity lays over every page. It fills its parent and starts in the mode
 * saved in the settings.
 */
public class DayNightNormalView extends DayNightRelativeLayout {

    public DayNightNormalView(Context context) {
        super(context);
        setId(BaseActivity.DAY_NIGHT_VIEW_ID);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setDayMode(!AppPreferences.isNightMode());
    }
}
