/*
 * Keeps a local pool of backup CDN hosts in a database through CdnBackupDao. refreshCdnPool
 * fetches the pool only for a registered user and at most once per calendar day, and
 * CdnPoolCallback stores the result and sets or clears retryPending. selectCdn reads the pool,
 * drops the entry matching the URL in use and returns the rest. When the pool is empty it
 * re-fetches, but only after an earlier fetch failed. Host-to-type-to-IP lookups go through
 * HttpDnsManager, and a per-user, per-API map throttles repeat requests to one per five minutes.
 */
package com.tallatix.android.component.cdn;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.ormlite.dao.CdnBackupDao;
import com.tallatix.android.common.database.ormlite.table.CdnBackupModel;
import com.tallatix.android.common.http.call.api.CdnApi;
import com.tallatix.android.common.serverip.dns.HttpDnsManager;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.component.report.StatisticsReporter;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CdnManager {

    private static final String SCHEME_SEPARATOR = "://";
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed instance.
     */
    private static volatile CdnManager instance;
    private CdnBackupDao cdnDao;
    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly; a lambda held
     * nowhere else could be garbage collected.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * 是否待重试
     */
    AtomicBoolean retryPending = new AtomicBoolean(false);

    private CdnManager() {
    }

    public static CdnManager getInstance() {
        if (instance == null) {
            synchronized (CdnManager.class) {
                if (instance == null) {
                    instance = new CdnManager();
                }
            }
        }
        return instance;
    }

    /**
     * 未注册的情况下监听是否成功注册，注册成功则请求CDN备份
     *
     * @param context 上下文
     */
    public void listenForRegistration(Context context) {
        // The listener fires on any change in the app flag preferences but refreshes only for the
        // "isShowRegisterInfo" key, and refreshCdnPool checks registration again.
        if (isUnregistered()) {
            preferenceListener = (sharedPreferences, s) -> {
                if (!TextUtils.isEmpty(s) && s.equals("isShowRegisterInfo")) {
                    refreshCdnPool(context);
                }
            };
            AppPreferences.getAppFlagPrefs().registerOnSharedPreferenceChangeListener(preferenceListener);
        }
    }

    final CdnBackupDao getCdnDao() {
        if (cdnDao == null) {
            cdnDao = new CdnBackupDao();
        }
        return cdnDao;
    }

    /**
     * 请求CDN备份，已注册则请求
     *
     * @param context 上下文
     */
    public void refreshCdnPool(Context context) {
        if (isUnregistered()) {
            AppLogger.warn("User is not register, so need get cdn after register success.");
        } else {
            List<CdnBackupModel> cacheList = getAllCdns();
            // CDN池数据与缓存同一天内，则不请求
            if (cacheList != null && cacheList.size() > 0 && DateUtils.isToday(cacheList.get(0).getUpdateTime())) {
                AppLogger.warn("Cdn backup, this is the same day, so return.");
            } else {
                // The same context serves as the observer's base context and as the
                // error-reporting context in CdnPoolCallback.
                ApiClient.getInstance().create(CdnApi.class).getCdnPool().compose(RequestScheduler.applySchedulers()).subscribe(new CdnPoolCallback(this, context, context));
                StatisticsReporter.getInstance().upload();
            }
        }
    }

    private boolean isUnregistered() {
        // Counts as unregistered when there is no session or the username is empty; getUserInfo is
        // assumed non-null here.
        return ApplicationData.instance.getSessionHelper() == null
                || TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getUserInfo().getUsername());
    }

    public List<CdnBackupModel> getAllCdns() {
        return getCdnDao().queryAll();
    }

    public CdnBackupModel getLatestCdn() {
        return getCdnDao().queryFirst();
    }

    public CdnBackupModel findCdnByKey(String key) {
        return getCdnDao().queryByCdnType(key);
    }

    public CdnBackupModel findCdnByHost(String hostWithPort) {
        // The argument is reduced to its host by AppUtils2 before the stored URL is matched.
        return getCdnDao().queryByCdnUrl(AppUtils2.getHostFromUrl(hostWithPort));
    }

    /**
     * 通过CDN地址查找对应CDN类型的IP
     *
     * @param host CDN地址
     * @return CDN类型对应的IP
     */
    public String resolveCdnType(String host) {
        // Two lookups: host to stored row to cdnType, then cdnType to an IP from HttpDnsManager.
        // Returns null when no row matches or its type is empty.
        CdnBackupModel cdnModel = findCdnByHost(host);
        return cdnModel != null && !TextUtils.isEmpty(cdnModel.getCdnType()) ?
                HttpDnsManager.getInstance().getIp(cdnModel.getCdnType()) : null;
    }

    /**
     * 根据cdnUrl查询cdnType
     *
     * @param cdnUrl cdn地址
     * @return cdn类型
     */
    public String getCdnType(String cdnUrl) {
        CdnBackupModel cdnModel = findCdnByHost(cdnUrl);
        return cdnModel != null ? cdnModel.getCdnType() : null;
    }

    /**
     * 获取最新CDN地址
     *
     * @return 最新CDN
     */
    public String getCdnUrl() {
        String cdnUrl = null;
        CdnBackupModel latestCdn = getLatestCdn();
        if (latestCdn != null && !TextUtils.isEmpty(latestCdn.getCdnUrl())) {
            cdnUrl = latestCdn.getCdnUrl();
            if (!cdnUrl.endsWith("/")) {
                cdnUrl += "/";
            }
        }
        return cdnUrl;
    }

    public CdnLookupResult selectCdn(String currentUrl) {
        return selectCdn(currentUrl, null);
    }

    /**
     * 选择CDN
     *
     * @param currentUrl 当前Url
     * @param activity   当前Activity，可空
     */
    public CdnLookupResult selectCdn(String currentUrl, Activity activity) {
        CdnLookupResult cdnLookupResult = new CdnLookupResult();
        List<CdnBackupModel> cdnUrls = getAllCdns();
        if (cdnUrls != null && cdnUrls.size() != 0) {
            cdnLookupResult.cdnList = cdnUrls;
            if (!TextUtils.isEmpty(currentUrl)) {
                Iterator<CdnBackupModel> it = cdnUrls.iterator();
                while (it.hasNext()) {
                    CdnBackupModel model = it.next();
                    // currentUrl 包含该CDN地址，或除Scheme外一致，则移除该CDN并跳出循环
                    if (currentUrl.contains(model.getCdnUrl()) || isSameCdnUrl(currentUrl, model.getCdnUrl())) {
                        it.remove();
                        cdnLookupResult.cdnList = cdnUrls;
                        cdnLookupResult.cdnUrl = model.getCdnUrl();
                        break;
                    }
                }
            }
        } else {
            // 如无可用CDN则尝试再次刷新
            if (activity != null && !activity.isFinishing() && retryPending.get()) {
                refreshCdnPool(activity);
            }
        }
        return cdnLookupResult;
    }

    private boolean isSameCdnUrl(String currentUrl, String cdnUrl) {
        // Both strings are cut from "://" onward, so a differing scheme is ignored.
        String seText = currentUrl.substring(currentUrl.indexOf(SCHEME_SEPARATOR), currentUrl.length());
        String cdnText = cdnUrl.substring(cdnUrl.indexOf(SCHEME_SEPARATOR), cdnUrl.length());
        return seText.contains(cdnText);
    }

    /**
     * CDN对，格式为:<br>
     * {host(scheme + host):ip}
     *
     * @param cdnIpPairs 地址
     */
    public String getCdnPairJson(String cdnIpPairs) {
        Map<String, String> cdnIpMap = new HashMap<>();
        cdnIpMap.put(getSchemeAndHost(cdnIpPairs), AppUtils2.getHostIpAddress(cdnIpPairs));
        return cdnIpMap.toString();
    }

    public String getSchemeAndHost(String cdnIpPairs) {
        Uri parse = Uri.parse(cdnIpPairs);
        // A missing scheme or host appears as the text "null" in the result.
        return parse.getScheme() + SCHEME_SEPARATOR + parse.getHost();
    }

    public String getHost(String url) {
        // The empty string is returned only when parsing throws; a URL without a host yields null
        // from getHost.
        String host = "";
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception ignore) {
        }
        return host;
    }

    // ================================= 判断请求时间间隔是否超过限制 =================================

    /**
     * 接口请求间隔限制(5分钟)
     */
    private static final long API_REQUEST_INTERVAL_LIMIT = 300000L;

    /**
     * Key为：  用户名_接口名称
     */
    private Map<String, Long> lastRequestTimes = new HashMap<>();

    /**
     * 接口请求时调用，记录进入时间
     *
     * @param apiUid 接口标识
     */
    public void recordRequestTime(String apiUid) {
        try {
            // Nothing is recorded for an empty apiUid or a missing user; a missing session throws
            // and is ignored.
            UserInfo userInfo = ApplicationData.instance.getSessionHelper().getUserInfo();
            if (!TextUtils.isEmpty(apiUid) && userInfo != null) {
                lastRequestTimes.put(userInfo.getUsername() + "_" + apiUid, AppUtils2.getCurrentTimeMillis());
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 检查是否超过间隔要求
     *
     * @param apiName 接口名称
     * @return true，超过间隔，false，未超过间隔
     */
    public boolean shouldRefresh(String apiName) {
        try {
            // Fails open: a missing user, no prior record, or any exception returns true, so the
            // request is allowed. Otherwise AppUtils2 decides against the five-minute limit.
            UserInfo userInfo = ApplicationData.instance.getSessionHelper().getUserInfo();
            if (userInfo == null) {
                return true;
            }
            String key = userInfo.getUsername() + "_" + apiName;
            return !lastRequestTimes.containsKey(key) || AppUtils2.isIntervalExceeded(
                    lastRequestTimes.get(key),
                    AppUtils2.getCurrentTimeMillis(),
                    API_REQUEST_INTERVAL_LIMIT
            );
        } catch (Exception ignore) {
            return true;
        }
    }

    /**
     * Return value of selectCdn; both fields stay null when the pool is empty.
     */
    public static class CdnLookupResult {
        /**
         * CDN地址列表
         */
        public List<CdnBackupModel> cdnList;

        public String cdnUrl;
    }
}
