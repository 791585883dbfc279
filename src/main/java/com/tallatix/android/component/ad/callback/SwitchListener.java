/*
 * Receives a slot's on/off state; BaseGdtAd.start reports it after deciding whether to load.
 */
package com.tallatix.android.component.ad.callback;

public interface SwitchListener {
    /**
     * 广告位开关变化
     * @param enabled
     */
    void onSwitchChanged(boolean enabled);
}
