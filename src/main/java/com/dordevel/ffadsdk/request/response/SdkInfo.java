/*
 * Holds third-party SDK settings read from the short keys sn, sappid, sadid and vto. Absent
 * strings become empty and an absent vto becomes 0, which AdItem copies as its view timeout.
 */
package com.dordevel.ffadsdk.request.response;

import org.json.JSONObject;

public class SdkInfo {
    private   String sdkName ;
    private   String sdkAdId ;
    private   String sdkAppId ;
    private   int viewTimeout;

    public  SdkInfo(JSONObject sdkInfo){
        sdkName = sdkInfo.optString("sn");
        sdkAppId = sdkInfo.optString("sappid");
        sdkAdId = sdkInfo.optString("sadid");
        viewTimeout = sdkInfo.optInt("vto");
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getSdkAdId() {
        return sdkAdId;
    }

    public String getSdkAppId() {
        return sdkAppId;
    }

    public int getViewTimeout() {
        return viewTimeout;
    }
}
