package com.tallatix.android.component.ad.sdk.impl;

/**
 * The advert slot a view stands for: its position id and its TDAdvertType code.
 */
public interface ITDAdvertInfoImpl {
    String getPosId();

    int getType();
}
