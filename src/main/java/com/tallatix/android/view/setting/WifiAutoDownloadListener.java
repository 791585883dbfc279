/*
 * Saves a switch's checked state as the boolean app flag "isautodownload" each time the state
 * changes, for both on and off.
 */
package com.tallatix.android.view.setting;

import android.widget.CompoundButton;

import com.tallatix.android.common.util.AppPreferences;

/**
 * Stores the Wi-Fi auto-download switch under "isautodownload".
 */
class WifiAutoDownloadListener implements CompoundButton.OnCheckedChangeListener {
    final TaduSettingActivity activity;

    WifiAutoDownloadListener(TaduSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.setAppFlagBoolean("isautodownload", isChecked);
    }
}
