/*
 * Resolves the "baishan" CDN address through an HTTP DNS endpoint that returns JSON text.
 * resolveIp supplies the scheme, request path and host from the stored record. analyze builds a
 * Retrofit service and either enqueues the call with BaishanCallback or executes it on the calling
 * thread. parseIps then pings the listed addresses and reports the first reachable one to the
 * owner listener.
 */
package com.tallatix.android.common.serverip;

import android.text.TextUtils;

import com.tallatix.android.common.http.call.converter.StringConverterFactory;
import com.tallatix.android.common.http.call.api.UrlApi;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.log.core.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BaishanCdnProvider extends CdnProvider<String> {

    private static final boolean ENABLED = true;

    protected BaishanCdnProvider(CdnHostListener owner) {
        super(owner);
    }

    @Override
    protected boolean isEnabled() {
        return ENABLED;
    }

    @Override
    protected String query(boolean sync) {
        return queryIp(sync);
    }

    @Override
    protected CdnHost getCurrentHost() {
        return currentHost;
    }

    @Override
    protected String getName() {
        return "baishan";
    }

    public String queryIp(boolean sync){
        return resolveIp(sync);
    }

    @Override
    public String analyze(String scheme,String signal,String host,boolean sync) {
        // Rebuilds Retrofit on every call with the record's scheme host as base URL and a String
        // converter, so createService below uses this base URL.
        initRetrofit(scheme, StringConverterFactory.create());
        UrlApi cdnApi = createService(UrlApi.class);
        Call<String> call = cdnApi.fetchUrl(signal);
        try {
            // When sync is true, the call is enqueued and null is returned; the result arrives
            // later through BaishanCallback. When false, the request runs on the calling thread
            // and its parsed address is returned.
            if (sync){
                call.enqueue(new BaishanCallback(this, host));
            } else {
                Response<String> response2 = call.execute();
                if (response2!=null&&!TextUtils.isEmpty(response2.body()))
                    return parseIps(response2.body(), host);
            }
        } catch (Exception ex) {
            AppLogger.error("Baishan sync analysis media error, the message: " + ex.getMessage());
        }
        return null;
    }

    @Override
    protected String parseIps(String result, String host) throws Exception {
        JSONObject root = new JSONObject(result);
        // Expects data, then an object keyed by host, then an ips array. Any missing key throws
        // JSONException to the caller.
        JSONArray array = root.getJSONObject("data").getJSONObject(host).getJSONArray("ips");
        String ip;
        for (int i = 0; i < array.length(); i++) {
            ip = array.getString(i);
            // Addresses are tried in order and the first that passes pingHost wins. For
            // ["a","b","c"], if a fails and b passes, b is cached and returned and c is never
            // pinged. If none pass, the result is null and currentHost is unchanged.
            if (AppUtils2.pingHost(3, ip)) {
                currentHost = new CdnHost(host, getName(), ip);
                owner.onHostChanged(getCurrentHost());
                return ip;
            }
        }
        return null;
    }
}
