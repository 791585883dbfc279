/*
 * Reads an ad's click-handling data from a JSON object into fields and exposes it through getters.
 * Several getters replace out-of-range values with defaults. The constructor fills the fields with
 * optString and optInt, so a missing key gives "" or 0 instead of an exception. A null object
 * leaves the field initializers in place. When the stored type is not 1, 2 or 3, getAdType works
 * out a type from whichever link fields are non-empty.
 */
package com.dordevel.ffadsdk.Common.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class AdClickInfo {

    public AdClickInfo(JSONObject object) {
        if (object != null) {
            try {
                clickThrough = object.optString("clickthrough");
                downloadUrl = object.optString("downurl");
                appName = object.optString("appname");
                packageName = object.optString("packagename");
                deepLink = object.optString("deeplink");
                clickType = object.optString("clickType");
                // A missing "type" key gives 0 here, not the field default of 1, so getAdType then
                // falls through to working out the type from the links.
                adType = object.optInt("type");

                browserType = object.optString("browertype");
                downAction = object.optString("downaction");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so these defaults only survive for a
     * null object or for keys not reached before an exception.
     */
    private int adType = 1;
    private String clickThrough = "";
    private String deepLink = "";
    private String appName = "";
    private String packageName = "";
    private String downloadUrl = "";
    private String browserType = "";
    private String downAction = "0";
    private String clickType = "";

    public String getClickType() {
        // Any other value, including "" from a missing key, is reported as "2".
        if(clickType.equals("1") || clickType.equals("2")){
            return clickType;
        } else {
            return "2";
        }
    }

    public String getBrowserType() {
        // Anything else, for example "" from a missing key, becomes "webview".
        if(browserType.equals("browser") || browserType.equals("webview")){
            return browserType;
        } else {
            return "webview";
        }
    }

    public String getAppName() {
        return appName;
    }

    public int getAdType() {
        if (adType == 3 || adType == 2 || adType == 1) {
            return adType;
        } else {
            // infer the type from whichever link is present
            if (!TextUtils.isEmpty(deepLink)) {
                return 3;
            }
            else if (!TextUtils.isEmpty(downloadUrl)) {
                return 2;
            }
            else if (!TextUtils.isEmpty(clickThrough)) {
                return 1;
            }
            else {
                // With no links at all, the out-of-range stored value is returned unchanged, for
                // example 0 when "type" was absent.
                return adType;
            }
        }
    }

    public String getDownAction() {
        // Only "0" and "1" pass; every other value, including "", maps to "0".
        if(downAction.equals("0") || downAction.equals("1")){
            return downAction;
        } else {
            return "0";
        }
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClickThrough() {
        return clickThrough;
    }
}
