/*
 * Parses one ad entry into its id, style fields and a list of AdItem objects, writing extra keys
 * into the given JSON as it goes.
 */
package com.dordevel.ffadsdk.request.response;

import com.dordevel.ffadsdk.ad.FFAdError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
    private String adId = "";
    private String styleType = "";
    private String style = "";

    private ArrayList<AdItem> items = new ArrayList<AdItem>();

    public AdInfo(JSONObject adInfo) throws JSONException {


        adId = adInfo.optString("adid");

        styleType = adInfo.optString("styletype");

        style = adInfo.optString("style");
        int adType = adInfo.optInt("type");
        // Type 2 turns the entry itself into a single item after adding index 0, adType 0, an
        // empty reqUrl and the style.
        if (adType == 2) {
            try {
                adInfo.put("index", 0);
                adInfo.put("adType", 0);
                adInfo.put("reqUrl", "");
                adInfo.put("style", style);
                items.add(new AdItem(adInfo));
            } catch (JSONException e) {
                throw e;
            }
        } else {
            // Other types need an alliances array; each element receives the ad-level style before
            // it becomes an AdItem, so every item shares it.
            JSONArray itemsArray = adInfo.optJSONArray("alliances");

            for (int i = 0; i < itemsArray.length(); i++) {
                itemsArray.optJSONObject(i).put("style", style);
                items.add(new AdItem(itemsArray.optJSONObject(i)));
            }
        }

    }

    public FFAdError getError() {

        return null;
    }

    public ArrayList getItems() {
        return items;
    }

    public String getAdId() {
        return adId;
    }

    public String getStyle() {
        return style;
    }

    public String getStyleType() {
        return styleType;
    }
}
