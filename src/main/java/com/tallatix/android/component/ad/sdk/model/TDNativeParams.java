package com.tallatix.android.component.ad.sdk.model;

/**
 * Size, margins (pixels) and gravity of the SDK logo container inside a native advert.
 */
public class TDNativeParams {
    public int width;
    public int height;
    public int top;
    public int bottom;
    public int left;
    public int right;
    public int gravity;
}
