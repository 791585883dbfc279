/*
 * Static entry point for the SDK's network calls: each public request method wraps its arguments
 * in a task and submits it to one shared cached thread pool. The method returns at once, and the
 * task reports later through its callback. postJson first adds device, user and app fields to the
 * caller's JSON, and postClientInfo posts a separate client-info document. sendLogs fires each
 * tracking URL as a byte download whose result is discarded. getResponseCodeSafe is the shared
 * helper the task classes use to read a status without throwing.
 */
package com.dordevel.ffadsdk.Common.http;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.dordevel.ffadsdk.AppContext;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {

    /**
     * Shared by every request method; a cached pool creates threads as needed, so concurrent
     * requests do not queue behind one another.
     */
    static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Submits an HttpGetTask, so params are sent as a URL query string with GET, not as a request
     * body.
     */
    public static void post(final Context mContext, final String url, final Map<String, Object> params, StringCallback callback) {
        executor.execute(new HttpGetTask(params, url, callback, mContext));
    }

    public static void downloadBytes(final Context mContext, final String url, final ResultCallback callback) {
        executor.execute(new HttpDownloadTask(url, callback, mContext));
    }


    /**
     * Adds the device and user fields to jsonParam itself before serialising it, so the caller's
     * object changes too. A JSONException from that step is thrown here, before anything is
     * submitted.
     */
    public static void postJson(Context mContext, String url, StringCallback callback, JSONObject jsonParam) throws JSONException {

        JSONObject json = attachDeviceInfo(jsonParam, mContext);
        StringBuffer postData = new StringBuffer(json.toString());
        executor.execute(new JsonPostTask(url, postData, json, callback, mContext));

    }

    /**
     * Sends jsonParam as given, without the fields attachDeviceInfo adds.
     */
    public static void postJsonPlain(Context mContext, String url, StringCallback callback, JSONObject jsonParam) throws JSONException {
        StringBuffer postData = new StringBuffer(jsonParam.toString());
        executor.execute(new JsonPostSimpleTask(url, postData, jsonParam, callback, mContext));
    }

    public static void getWithParams(final Context mContext, final String url, final Map<String, Object> params, StringCallback callback) {
        executor.execute(new ParamsGetTask(params, url, callback, mContext));
    }


    // 在请求参数中附加设备与用户信息
    private static JSONObject attachDeviceInfo(JSONObject jsonParam, Context mContext) throws JSONException {
        // Adds device, secure, appver, istest and user to jsonParam, adds channel only when
        // AppContext has a non-empty one, then returns the same object.
        JSONObject deviceJson = new JSONObject();
        // An empty or null user agent is stored as an empty string, as is a null IP below.
        deviceJson.put("ua", !TextUtils.isEmpty(ScreenUtils.getUserAgent(mContext)) ? ScreenUtils.getUserAgent(mContext) : "");
        String ip = ScreenUtils.getLocalIpAddress(mContext);
        deviceJson.put("ip", ip == null ? "" : ip);
        deviceJson.put("devicetype", 2);
        deviceJson.put("imei", ScreenUtils.getImei(mContext));
        deviceJson.put("imeimd5", ScreenUtils.md5(ScreenUtils.getImei(mContext)));
        deviceJson.put("dpid", ScreenUtils.getAndroidId(mContext));
        deviceJson.put("dpidmd5", ScreenUtils.md5(ScreenUtils.getAndroidId(mContext)));
        deviceJson.put("mac", ScreenUtils.getMacAddress(mContext));
        deviceJson.put("macmd5", ScreenUtils.md5(ScreenUtils.getMacAddress(mContext)));
        deviceJson.put("connectiontype", ScreenUtils.getNetworkType(mContext));
        deviceJson.put("carrier", ScreenUtils.getCarrierType(mContext));
        deviceJson.put("make", Build.MANUFACTURER);
        deviceJson.put("brand", Build.BRAND);
        deviceJson.put("model", Build.MODEL);
        deviceJson.put("os", "Android");
        deviceJson.put("osv", Build.VERSION.SDK_INT + "");
        deviceJson.put("h", ScreenUtils.getScreenHeight(mContext) + "");
        deviceJson.put("w", ScreenUtils.getScreenWidth(mContext) + "");
        deviceJson.put("ppi", ScreenUtils.getDensityDpi(mContext) + "");
        deviceJson.put("bundle", ScreenUtils.getBundleName(mContext));
        Location location = ScreenUtils.getLastKnownLocation(mContext);
        // Without a last known location, lon and lat are the string 0.00000; with one they are
        // numbers, so readers must accept both types.
        deviceJson.put("lon", location != null ? Double.valueOf(location.getLongitude()) : "0.00000");
        deviceJson.put("lat", location != null ? Double.valueOf(location.getLatitude()) : "0.00000");

        JSONObject userJson = new JSONObject();
        userJson.put("id", ScreenUtils.getDeviceUniqueId(mContext));


        jsonParam.put("device", deviceJson);
        jsonParam.put("secure", "1");
        jsonParam.put("appver", ScreenUtils.getAppVersionName(mContext));
        if (!TextUtils.isEmpty(AppContext.getChannel())) {
            jsonParam.put("channel", AppContext.getChannel());
        }

        jsonParam.put("istest", AppContext.isTestMode() ? "1" : "0");

        jsonParam.put("user", userJson);


        return jsonParam;
    }

    public static void postClientInfo(final Context context, final String url, StringCallback callback) {
        JSONObject json = buildClientInfo(context);
        StringBuffer postData = new StringBuffer(json.toString());
        executor.execute(new JsonPostUtf8Task(url, postData, json, callback, context));
    }

    private static JSONObject buildClientInfo(Context mContext) {
        // Builds an object holding a single clientInfo entry. If any put throws, the JSONException
        // is swallowed and the outer object is returned empty, because clientInfo is attached only
        // after all fields are set.
        JSONObject jsonObject = new JSONObject();
        JSONObject clientInfoJO = new JSONObject();
        try {
            String os_version = Build.VERSION.SDK_INT + "";
            clientInfoJO.put("ua", ScreenUtils.getUserAgent(mContext));
            clientInfoJO.put("uid", ScreenUtils.getDeviceUniqueId(mContext));
            clientInfoJO.put("brand", Build.BRAND);
            clientInfoJO.put("android_id", ScreenUtils.getAndroidId(mContext));
            clientInfoJO.put("model", Build.MODEL);
            clientInfoJO.put("device", Build.DEVICE);
            clientInfoJO.put("manufacturer", Build.MANUFACTURER);
            clientInfoJO.put("app", ScreenUtils.getAppLabel(mContext));
            clientInfoJO.put("os_version", os_version);
            clientInfoJO.put("os_type", 2);
            clientInfoJO.put("screen_density", ScreenUtils.getDensityDpi(mContext));
            clientInfoJO.put("screen_width", ScreenUtils.getScreenWidth(mContext));
            clientInfoJO.put("screen_height", ScreenUtils.getScreenHeight(mContext));
            clientInfoJO.put("carries", ScreenUtils.getCarrierType(mContext));
            clientInfoJO.put("imei", ScreenUtils.getImei(mContext));
            clientInfoJO.put("mac", ScreenUtils.getMacAddress(mContext));
            clientInfoJO.put("macmd5", ScreenUtils.md5(ScreenUtils.getMacAddress(mContext)));
            // Uses the locale's country code, such as CN, not its language code.
            clientInfoJO.put("language", mContext.getResources().getConfiguration().locale.getCountry());
            // sign is an MD5 of the device unique id joined with a fixed suffix.
            clientInfoJO.put("sign", ScreenUtils.md5(ScreenUtils.getDeviceUniqueId(mContext) + "YOUR_SIGN_SALT"));
            jsonObject.put("clientInfo", clientInfoJO);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    public static void sendLogs(Context mContext, ArrayList<String> log) {
        // Each URL is submitted in list order, but the requests then run concurrently, so they may
        // finish in any order.
        for (int i = 0; i < log.size(); i++) {
            String url = log.get(i);
            Logger.info("发送日志" + url);
            sendLog(mContext, url);
        }

    }

    public static void sendLog(Context mContext, String url) {
        try {
            // Passes no callback, so the response and any error are dropped; an exception while
            // submitting is also ignored.
            downloadBytes(mContext, url, null);
        } catch (Exception e) {
        }
    }

    static int getResponseCodeSafe(HttpURLConnection conn) {
        // getResponseCode performs the request if needed. A value of -3 means the connection was
        // null, and -2 means reading the code threw; that failure is logged.
        int responseCode = -2;

        try {
            responseCode = conn != null ? conn.getResponseCode() : -3;
        } catch (Exception e) {
            Logger.info("获取响应码失败: " + e);
        }

        return responseCode;
    }
}
