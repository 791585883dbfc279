/*
 * Parses the whole reply text into its appid and one AdInfo per element of the ads array, which
 * must be present.
 */
package com.dordevel.ffadsdk.request.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppAdResponse {
    private String appId = "";

    private ArrayList<AdInfo> ads = new ArrayList<AdInfo>();

    public AppAdResponse(String str ) throws JSONException {
        JSONObject appResObj = null;
        try {
            appResObj = new JSONObject(str);
            appId = appResObj.optString("appid");
            JSONArray adsArray = appResObj.optJSONArray("ads");
            // A JSONException from any AdInfo aborts the parse and reaches the caller; in
            // AdRequester it becomes error 10005.
            for(int i=0;i<adsArray.length();i++){
                ads.add(new AdInfo(adsArray.optJSONObject(i)));
            }

        } catch (JSONException e) {
            throw e;

        }
    }



    public String getAppId() {
        return appId;
    }

    public ArrayList getAds() {
        return ads;
    }
}
