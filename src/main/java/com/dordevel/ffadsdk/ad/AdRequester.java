/*
 * Builds a JSON ad request for one app and ad id, posts it, and routes the reply to one
 * AdResultListener. NetworkCallback and CacheCallback hold this requester. They call back into
 * deliverResponse and notifyError, or read context and cacheKey to store a reply. With caching on,
 * a stored reply is delivered at once and a second post refreshes the store. Without a stored
 * reply, one post delivers and another caches.
 */
package com.dordevel.ffadsdk.ad;

import android.content.Context;
import android.text.TextUtils;

import com.dordevel.ffadsdk.Common.constants.UrlConfig;
import com.dordevel.ffadsdk.Common.http.HttpRequester;
import com.dordevel.ffadsdk.Common.http.StringCallback;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.request.callback.AdResultListener;
import com.dordevel.ffadsdk.request.response.AppAdResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts an ad request for one appId/adId pair and reports a parsed response or an FFAdError to a
 * single listener. Optionally it serves a cached response first.
 */
public class AdRequester {
    /**
     * Package-visible so CacheCallback can read context and cacheKey when it stores a reply.
     */
    Context context;
    String cacheKey = "";
    private Boolean cacheEnabled = false;
    private String appId;
    private String adId;
    private AdResultListener listener;



    public AdRequester(Context context) {
        this.context = context;
    }


    public AdRequester(Context context, Boolean enableCache,String cacheKey) {
        this.context = context;
        this.cacheEnabled = enableCache;
        this.cacheKey = cacheKey;
    }


    /**
     * The listener is stored first because deliverResponse and notifyError read it on every path
     * below.
     */
    protected void requestAds(String appId, String adId, final AdResultListener listener) {
        this.listener = listener;

        if (cacheEnabled) {
            String content = loadCachedResponse();
            if (TextUtils.isEmpty(content)) {
                //如果没缓存返回，那直接网络请求，并且缓存返回结果
                requestNetwork(appId, adId);
                // Two separate posts go out here, so the counter for this app and ad id is
                // incremented twice.
                requestAndCache(appId, adId);//为了下次请求可以读缓存
            } else {
                //先返回结果，并且网络请求更新缓存
                deliverResponse(content);
                requestAndCache(appId, adId);
            }
        } else {
            requestNetwork(appId, adId);
        }

    }

    /**
     * A reply that AppAdResponse cannot parse is reported as error 10005 with the parser message;
     * nothing happens without a listener.
     */
    final void deliverResponse(String response) {
        try {
            if (listener != null) {
                AppAdResponse subAppAdResponse = new AppAdResponse(response);
                listener.onAdLoaded(subAppAdResponse);
            }
        } catch (JSONException e) {
            notifyError(10005, e.getMessage());
        }

    }


    /**
     * 读取缓存
     */
    private String loadCachedResponse() {

        return ScreenUtils.popCachedValue(context, cacheKey);

    }


    private void requestNetwork(String appId, String adId) {
        try {
            postRequest(appId, adId, new NetworkCallback(this));
        } catch (JSONException e) {
            notifyError(10014, "网络请求JSON异常");
        }
    }


    private void requestAndCache(String appId, String adId) {
        try {
            // Failures of the cache refresh are ignored and never reach the listener.
            postRequest(appId, adId, new CacheCallback(this));
        } catch (Exception e) {

        }
    }





    /**
     * Body shape is {"appid": appId, "imps": [{"impnum": n, "adid": adId}]}, where n comes from
     * ScreenUtils.incrementCounter keyed by appId, an underscore and adId, e.g. "a1_b2" for ids
     * "a1" and "b2".
     */
    private void postRequest(String appId, String adId, StringCallback callback) throws JSONException {
        JSONArray imps_array = new JSONArray();
        JSONObject imps_obj = new JSONObject();
        JSONObject imps_result = new JSONObject();

        try {
            imps_obj.put("impnum", ScreenUtils.incrementCounter(context, appId + "_" + adId));
            imps_obj.put("adid", adId);
            imps_array.put(imps_obj);

            imps_result.put("appid", appId);
            imps_result.put("imps", imps_array);


            HttpRequester.postJson(context, UrlConfig.getRegisterUrl(), callback, imps_result);
        } catch (Exception e) {
            // Every failure, including one from postJson, is rethrown as JSONException, so
            // requestNetwork reports it as 10014.
            throw new JSONException(e.getMessage());
        }


    }


    /**
     * responseCode carries the server code when known; the two-argument form passes 0.
     */
    void notifyError(int code, String msg, int responseCode) {
        if (listener != null) {
            FFAdError error = new FFAdError(code, msg, responseCode);
            listener.onAdError(error);
        }

    }

    void notifyError(int code, String msg) {
        notifyError(code, msg, 0);
    }

    /**
     * After this, later replies and errors are dropped instead of reported.
     */
    public void clearListener() {
        listener = null;
    }
}
