/*
 * Keeps one shared controller for advert data. At creation it loads the advert token from app
 * preferences. It fetches a new token over the network when the preference key
 * "switchUserAndRefreshAdvertToken" changes while a session id exists, and hands the token out
 * through getToken. It also picks the platform code for a category, first from memory and then
 * from local config. Cached adverts are read, updated or removed by position id through
 * TDAdCacher, whose instance is created before the listener is registered.
 */
package com.tallatix.android.component.ad.sdk.controller;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.component.ad.sdk.cache.TDAdCacher;
import com.tallatix.android.component.ad.sdk.config.TDAdvertPlatformSwitch;
import com.tallatix.android.component.ad.sdk.interfaceservice.TDAdvertStrategyService;
import com.tallatix.android.component.ad.sdk.model.TDAdvertStrategyResponse;
import com.tallatix.android.component.ad.sdk.model.TDAdvertTokenResponse;
import com.tallatix.android.component.ad.sdk.network.BaseAdvertObserver;
import com.tallatix.android.component.ad.sdk.network.TDApiFactory;
import com.tallatix.android.network.RequestScheduler;

/**
 * 获取并管理广告相关的数据对象
 */
public class TDAdvertManagerController {

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly built
     * controller.
     */
    private static volatile TDAdvertManagerController instance;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so a
     * lambda with no other reference could be collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener changeListener;
    /**
     * In-memory token: set at construction from "td_advert_token", replaced on each successful
     * fetch, and refilled from preferences by getToken while it is empty.
     */
    String tempToken;

    private TDAdvertManagerController() {
        TDAdCacher.getInstance();
        registerOnSharedPreferenceChangeListener();
        tempToken = AppPreferences.getAppFlagString("td_advert_token", null);
    }

    public static TDAdvertManagerController getInstance() {
        if (instance == null) {
            synchronized (TDAdvertManagerController.class) {
                if (instance == null) {
                    instance = new TDAdvertManagerController();
                }
            }
        }
        return instance;
    }

    /**
     * 注册偏好监听
     */
    public void registerOnSharedPreferenceChangeListener() {
        changeListener = (sharedPreferences, key) -> {

            if (TextUtils.isEmpty(key))
                return;

            // Without a session id no token request is made, so changes that arrive before login
            // are dropped.
            if (TextUtils.isEmpty(getSessionId()))
                return;

            // Only this key starts a fetch; changes to any other preference key are ignored.
            if (key.equals("switchUserAndRefreshAdvertToken")) {
                getAdvertToken();
            }
        };
        AppPreferences.getAppFlagPrefs().registerOnSharedPreferenceChangeListener(changeListener);
    }

    public void getAdvertToken() {
        // Requests a token for the current session and user. The result arrives asynchronously, so
        // a getToken call made right after may still return the old value.
        TDApiFactory.getInstance().create(TDAdvertStrategyService.class).getAdvertToken(getSessionId(), getUserId())
                .compose(RequestScheduler.applySchedulers()).subscribe(new BaseAdvertObserver<TDAdvertTokenResponse>(ApplicationData.instance) {
            @Override
            public void onError(Throwable e, String msg, int code) {
                AppLogger.info("Sync td advert get token error, the msg: " + msg);
                // On failure the previous token stays in place; only an error marker is written,
                // under its own key.
                AppPreferences.setAppFlagString("td_advert_token_error", "token error");
            }

            @Override
            protected void onSuccess(TDAdvertTokenResponse response) {
                AppLogger.info("Sync td advert get token success.");
                tempToken = response.getToken();
                // Saved under the same key that the constructor and getToken read, so a later
                // process starts with this token.
                AppPreferences.setAppFlagString("td_advert_token", tempToken);
            }
        });
    }

    /**
     * 获取当前广告平台
     *
     * @return 广告平台编码
     */
    public int getAdvertPlatform(Integer categoryId) {
        Integer platformType = TDAdvertPlatformSwitch.getPlatformTypeFromMemery(categoryId);
        if (platformType == null) {
            //内存中没有配置，取本地配置
            platformType = TDAdvertPlatformSwitch.getPlatformType(categoryId);
        }
        // Any code other than 1 maps to 0. For example, a stored 2 returns 0 and a stored 1
        // returns 1.
        return platformType == 1 ? 1 : 0;
    }

    public TDAdvertStrategyResponse.TDAdvert getTDAdvertByPosId(String posId) {
        TDAdvertStrategyResponse.TDAdvert tdAdvert = (TDAdvertStrategyResponse.TDAdvert) TDAdCacher.getInstance().getMemeryCache().get(posId);
        return tdAdvert;
    }

    public void updateAdvert(String posId, TDAdvertStrategyResponse.TDAdvert advert) {
        TDAdCacher.getInstance().updateCptOrSdkAdCache(posId, advert);
    }

    /**
     * Clears both layers. getTDAdvertByPosId reads only the memory cache, so the memory removal is
     * what stops it returning this advert.
     */
    public void deleteAdvertByPosId(String posId) {
        //先从缓存中移除广告数据
        TDAdCacher.getInstance().getMemeryCache().remove(posId);
        //硬盘缓存的数据删除
        TDAdCacher.getInstance().deleteAdvertByPosId(posId);
    }

    public String getSspid() {

        return "1";
    }

    public String getAppId() {
        return "1";
    }

    public String getFFAppId() {
        return "26";
    }

    /**
     * 1. 先取内存中数据，
     * 2 内存中数据没有取本地数据
     */
    public String getToken() {
        String actualToken = null;
        // The fallback runs only while tempToken is empty. It reads the app prefs the token is
        // saved to. An empty result is kept, so the next call tries again.
        if (TextUtils.isEmpty(tempToken)) {
            actualToken = AppPreferences.getAppFlagString("td_advert_token", "");
            tempToken = actualToken;
        }
        return tempToken;
    }

    public String getUserId() {
        return ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
    }

    public String getSessionId() {
        return ApplicationData.instance.getSessionHelper().getSessionId();
    }
}
