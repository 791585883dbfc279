package com.tallatix.android.component.ad.sdk.impl;

/**
 * Told by an advert view whether its slot should be hidden (true) or shown (false).
 */
public interface ITDAdvertStatusListenerImpl {
    void closeAdvert(boolean close);
}
