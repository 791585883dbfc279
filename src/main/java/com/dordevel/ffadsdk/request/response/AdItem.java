/*
 * Reads one ad item from JSON: tracking and click URL lists, the request URL, icon text, and a
 * payload chosen by atype.
 */
package com.dordevel.ffadsdk.request.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdItem {
    private int adType = 0;
    private int index = 0;
    /**
     * Stays 1000 unless atype is 1; there the sdk vto value replaces it, giving 0 if vto is
     * absent.
     */
    private int viewTimeout = 1000;
    private String requestUrl = "";
    private String iconText = "";
    private String content = "";

    private String style;
    private ArrayList<String> monitorUrls;
    private ArrayList<String> clickUrls;
    private SdkInfo sdkInfo;

    public AdItem(JSONObject adItem) {
        index = adItem.optInt("index");
        adType = adItem.optInt("atype");
        // murls, acurls and an icon object must be present, since parseUrls and the icon lookup
        // read them without a null check.
        monitorUrls = parseUrls(adItem.optJSONArray("murls"));
        clickUrls = parseUrls(adItem.optJSONArray("acurls"));
        requestUrl = adItem.optString("requrl");
        iconText = (adItem.optJSONObject("icon").optString("text"));

        // atype 0 keeps html as content and 2 keeps code as content, both with style; 1 builds
        // SdkInfo from sdk; other values leave content empty and style null.
        switch (adType) {
            case 0:
                this.content = adItem.optString("html");
                this.style = adItem.optString("style");
                break;
            case 1:
                sdkInfo = new SdkInfo(adItem.optJSONObject("sdk"));
                viewTimeout = sdkInfo.getViewTimeout();
                break;
            case 2:
                this.content = adItem.optString("code");
                this.style = adItem.optString("style");
                break;
            default:
                break;

        }

    }


    private ArrayList parseUrls(JSONArray arrays) {
        ArrayList urls = new ArrayList<String>();
        // Entries that getString rejects are skipped, so the result can be shorter than the input
        // array.
        for (int i = 0; i < arrays.length(); i++) {
            try {
                urls.add(arrays.getString(i));
            } catch (JSONException e) {

            }
        }
        return urls;
    }


    public int getAdType() {
        return adType;
    }

    public int getIndex() {
        return index;
    }

    public int getViewTimeout() {
        return viewTimeout;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getIconText() {
        return iconText;
    }

    public ArrayList<String> getMonitorUrls() {
        return monitorUrls;
    }

    public ArrayList<String> getClickUrls() {
        return clickUrls;
    }

    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    public String getContent() {
        return content;
    }

    public String getStyle() {
        return style;
    }
}
