/*
 * Splash advert state. A source of -1 means unset, 0 means direct and 2 means CSJ. status starts
 * at 1, which isShowing treats as showing.
 */
package com.tallatix.android.component.ad.sdk.model;

public class TDSplashAdvertWrapper {

    public int source = -1;
    public int status = 1;

    public String orderId;
    public String id;
    public String link;

    public boolean isShowing() {
        return status == 1;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public boolean sourceDirect() {
        return source == 0;
    }

    public boolean sourceCsj() {
        return source == 2;
    }
}
