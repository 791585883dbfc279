package com.tallatix.android.component.ad.sdk.impl;

/**
 * Status changes of a slot (1 shown, 2 failed, 3 closed; see TDBaseStatus) and its on/off switch.
 */
public interface ITDAdvertListenerImpl {
    void notifyChanged(int status);

    boolean getAdvertSwitch();
}
