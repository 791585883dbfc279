/*
 * Resolves the "dilian" CDN address through an HTTP DNS API that Gson maps to MediaHttpDnsResult.
 * resolveIp supplies the record's scheme, path and host. analyze either enqueues the call with
 * DilianCallback or executes it on the calling thread. parseMediaResult and parseIps then pick the
 * first address that passes isIpValid and report it to the owner listener.
 */
package com.tallatix.android.common.serverip;

import com.tallatix.android.common.http.call.api.MediaHttpDnsApi;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.model.json.result.MediaHttpDnsResult;
import com.tallatix.mitaoread.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;

public class DilianCdnProvider extends CdnProvider<List<String>>{

    private static final boolean ENABLED = true;

    protected DilianCdnProvider(CdnHostListener owner) {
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
        return "dilian";
    }

    private String queryIp(boolean sync){
        return resolveIp(sync);
    }

    @Override
    protected String analyze(String scheme,String signal,String host,boolean sync) {
        String ip = null;
        // Runs only when the "is_media_open" preference is true (it defaults to
        // true) and the isMediaHttpDnsOpen resource is true. Otherwise it returns null.
        if (AppPreferences.getAppFlagBoolean("is_media_open", true)
                && AppUtils2.getBoolean2(R.bool.isMediaHttpDnsOpen)){
            // Retrofit is rebuilt for each lookup with the record's scheme host as base URL.
            initRetrofit(scheme,GsonConverterFactory.create());
            MediaHttpDnsApi mediaDnsApi = createService(MediaHttpDnsApi.class);
            Call<MediaHttpDnsResult> httpDnsApiCall = mediaDnsApi.queryMediaHttpDns(signal);
            // When sync is true, the call is queued and null is returned; DilianCallback handles
            // the reply later. When false, the request runs on the calling thread and any error is
            // logged and yields null.
            if (sync) {
                httpDnsApiCall.enqueue(new DilianCallback(this, host));
            } else {
                try {
                    ip = parseMediaResult(httpDnsApiCall.execute(), host);
                } catch (Exception ex) {
                    AppLogger.error("Dilian sync analysis media error, the message: " + ex.getMessage());
                }
            }
        }
        return ip;
    }

    /**
     * A null body or null ips list gives null without pinging anything.
     */
    String parseMediaResult(Response<MediaHttpDnsResult> result, String host) throws Exception {
        String ip = null;
        if (result.body() != null && result.body().getIps() != null)
            ip= parseIps(result.body().getIps(), host);
        return ip;
    }

    @Override
    protected String parseIps(List<String> ips, String host) throws Exception {
        // Tries addresses in list order and stops at the first that pings. With ["x","y"], if x
        // fails and y passes, y is cached and returned. An empty list, or no reachable address,
        // gives null.
        for (String ip : ips) {
            if (isIpValid(ip)) {
                currentHost = new CdnHost(host,getName(),ip);
                owner.onHostChanged(getCurrentHost());
                return ip;
            }
        }
        return null;
    }
}
