package com.tallatix.android.component.ad.sdk.model;

/**
 * data of the ad host's /token answer.
 */
public class TDAdvertTokenResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
