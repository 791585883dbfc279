package com.tallatix.android.component.ad.sdk.impl;

/**
 * Layout resources for each creativity style of a slot.
 */
public interface ITDAdvertLayoutImpl {
    int getImgAdLayout();

    int getSdkAdLayout();

    int getImgTextAdLayout();

    int getTextImgFirstAdLayout();

    int getTextImgSecondAdLayout();

    int getLeftImgRightTextAdLayout();
}
