/*
 * Contract for loading an FF advert with a Runnable callback, then showing it.
 */
package com.tallatix.android.component.ad.sdk.impl;

public interface IFFAdvertInfoImpl {
    String FF_ADVERT_TAG = "FFAd";

    void loadFFAdvert(Runnable callback);

    void showFFAdvert();
}
