/*
 * Holds one provider each for the "dilian", "baishan" and "ali" CDNs, and a shared cache from
 * provider name to resolved address. The listener passed to every provider writes into the cache
 * whenever a provider settles on a host. Lookups read the cache first and fall back to a blocking
 * resolve. Refresh calls re-resolve all providers, either at once or after a one-second timer.
 */
package com.tallatix.android.common.serverip;

import android.text.TextUtils;

import io.reactivex.Observable;

import com.tallatix.android.common.database.ormlite.table.CdnBackupModel;
import com.tallatix.android.component.log.core.AppLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CdnManager {
    /**
     * Keyed by CdnHost.getPath, which providers fill with their own name. Writes can come from
     * RxJava io threads while callers read, hence the synchronized wrapper.
     */
    private Map<String,String> ipCache = Collections.synchronizedMap(new HashMap<>());
    private CdnProvider baishanProvider;
    private CdnProvider dilianProvider;
    private CdnProvider aliProvider;
    private io.reactivex.disposables.Disposable refreshSubscription;

    private static class Holder{
        private static final CdnManager instance = new CdnManager();
    }

    private CdnManager(){
        // The only place the cache is filled; every provider calls it after choosing an address.
        CdnProvider.CdnHostListener listener = host -> ipCache.put(host.getPath(), host.getIp());

        baishanProvider = new BaishanCdnProvider(listener);

        dilianProvider = new DilianCdnProvider(listener);

        aliProvider = new AliCdnProvider(listener);
    }

    public static CdnManager getInstance() {
        return Holder.instance;
    }

    public void scheduleRefresh(boolean async){
       // Waits one second, then runs refresh on the timer's thread. A second call replaces the
       // stored subscription without disposing the earlier one.
       refreshSubscription = Observable.timer(1L, TimeUnit.SECONDS).doOnNext((io.reactivex.functions.Consumer<Long>) aLong -> refresh(async)).subscribe();
    }

    public void refresh(boolean async){
        // A direct call cancels a still-pending scheduled refresh. Inside the timer callback this
        // disposes the timer's own subscription, which emits only once anyway.
        if (refreshSubscription!=null&&(!refreshSubscription.isDisposed())){
            refreshSubscription.dispose();
        }
        baishanProvider.resolve(async);
        dilianProvider.resolve(async);
        aliProvider.resolve(async);
    }

    /**
     * 代理ip缓存中没有找到根据cdn键值查询
     */
    public String getIp(String cdnKey,boolean isOpen){
        String ip = ipCache.get(cdnKey);
        if (ip==null&&isOpen){
            ip = queryProvider(cdnKey);
        }
        return ip;
    }

    public String getIp(String cdnKey){
        return getIp(cdnKey,true);
    }

    /**
     * Uses resolve(false), which for Baishan and Dilian blocks the calling thread on the network.
     * Ali always returns null and only fills the cache later.
     */
    private String queryProvider(String s){
        String ip = null;
        switch (s){
            case "baishan":
                ip = baishanProvider.resolve(false);
                break;
            case "dilian":
                ip = dilianProvider.resolve(false);
                break;
            case "ali":
                ip = aliProvider.resolve(false);
                break;
            default:
                break;
        }
        return ip;
    }

    /**
     * Maps a host to its record in the component CdnManager and re-resolves only that provider
     * with resolve(true), which queues or schedules the work and returns at once. Unknown hosts or
     * types do nothing.
     */
    public void refreshCdn(String host){
        CdnBackupModel model = com.tallatix.android.component.cdn.CdnManager.getInstance().findCdnByHost(host);
        if (model!=null){
            switch (model.getCdnType()){
                case "baishan":
                    baishanProvider.resolve(true);
                    break;
                case "dilian":
                    dilianProvider.resolve(true);
                    break;
                case "ali":
                    aliProvider.resolve(true);
                    break;
            }
        }
    }

    /**
     * Cache keys are provider names, so this removes the entry stored under the given key.
     */
    public void removeIp(String host) {
        ipCache.remove(host);
    }

    /**
     * Order of preference is dilian, then baishan, then ali; each is tried from the cache first
     * and then by a blocking resolve. Example: with no "dilian" entry and a null Dilian resolve
     * but a cached "baishan" address, the Baishan address is returned. Any exception gives null.
     */
    public String getBestIp() {
        String ip = null;
        try {
            ip = ipCache.get("dilian");
            if (TextUtils.isEmpty(ip))
                ip = dilianProvider.resolve(false);
            if (TextUtils.isEmpty(ip)){
                ip = ipCache.get("baishan");
                if (TextUtils.isEmpty(ip))
                    ip = baishanProvider.resolve(false);
                if (TextUtils.isEmpty(ip)){
                    ip = ipCache.get("ali");
                    if (TextUtils.isEmpty(ip))
                        ip = aliProvider.resolve(false);
                }
            }
        } catch (Exception e) {
            AppLogger.error("Media ip error: "+e.getMessage());
            ip = null;
        }
        return ip;
    }

    /**
     * Pings the address through the Dilian provider; an exception counts as invalid.
     */
    public boolean checkIp(String ip){
        boolean isValid = false;
        try { isValid = dilianProvider.isIpValid(ip); } catch (Exception ignored) {}
        return isValid;
    }
}
