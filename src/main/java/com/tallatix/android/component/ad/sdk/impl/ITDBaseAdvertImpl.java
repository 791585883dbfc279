/*
 * Contract every advert controller fills: an on/off switch, app and position ids, and init.
 */
package com.tallatix.android.component.ad.sdk.impl;

public interface ITDBaseAdvertImpl {

    boolean enable();

    String getAppId();

    String getPosId();

    void init();
}
