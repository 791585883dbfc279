/*
 * Keeps a process-wide map from ad position id to cached advert, backed by a database table, plus
 * a map of per-slot platform switches. The single instance is built on the first getInstance()
 * call. Building it fills the advert map from every stored row, and fills the switch map through
 * TDAdvertPlatformSwitch. updateCptOrSdkAdCache stamps an advert with the current time, caches it
 * and writes qualifying ads through to the table. isReLoadSdkOrCptAdvert compares that stamp
 * against the five-minute window in TDAdvertConfig.
 */
package com.tallatix.android.component.ad.sdk.cache;

import com.tallatix.android.common.database.ormlite.dao.AdElevenDao;
import com.tallatix.android.common.database.ormlite.table.AdElevenModel;
import com.tallatix.android.component.ad.sdk.config.TDAdvertConfig;
import com.tallatix.android.component.ad.sdk.config.TDAdvertPlatformSwitch;
import com.tallatix.android.component.ad.sdk.model.TDAdvertStrategyResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Describe : 广告缓存，缓存 sdk 及 cpt 广告数据和平台配置
 * <p>
 */
public class TDAdCacher {
    /**
     * 单例
     */
    private static volatile TDAdCacher instance = null;
    /**
     * dao
     */
    private AdElevenDao dao = null;
    /**
     * eleven 缓存数据
     */
    private Map<String, TDAdvertStrategyResponse.TDAdvert> advertElevenMemeryCache = null;
    /**
     * 平台配置
     */
    private Map<String, Integer> advertPlatformSwitch = null;

    /**
     * Runs inside the first getInstance() call, so that call pays for a full table read and the
     * preference reads.
     */
    private TDAdCacher() {
        readEleveDataToMemory();
        readPlatformSwitchToMemory();
    }

    private void readPlatformSwitchToMemory() {
        advertPlatformSwitch = new HashMap<>();
        TDAdvertPlatformSwitch.readDataToMemory(advertPlatformSwitch);
    }

    /**
     * Replaces the memory map with one built from every stored row, keyed by each row's position
     * id, so rows sharing an id leave only the last one. The DAO query must return a list rather
     * than null.
     */
    private void readEleveDataToMemory() {
        advertElevenMemeryCache = new HashMap<>();
        List<AdElevenModel> dbCache = getDao().queryAllSdkOrCpt();
        if (!dbCache.isEmpty()) {
            for (AdElevenModel adElevenModel : dbCache) {
                TDAdvertStrategyResponse.TDAdvert tempAdvert = transElevenModelToTDAdvert(adElevenModel);
                advertElevenMemeryCache.put(tempAdvert.getAd_position_id(), tempAdvert);
            }
        }
    }

    /**
     * The volatile field makes the fully built instance visible to threads that skip the lock.
     */
    public static TDAdCacher getInstance() {
        if (instance == null) {
            synchronized (TDAdCacher.class) {
                if (instance == null) {
                    instance = new TDAdCacher();
                }
            }
        }
        return instance;
    }

    /**
     * 懒加载
     */
    private AdElevenDao getDao() {
        if (dao == null) {
            dao = new AdElevenDao();
        }
        return dao;
    }

    public Map<String, Integer> getPlatformSwitchCache() {
        return advertPlatformSwitch;
    }

    /**
     * 获取提前加载缓存数据
     */
    public Map<String, TDAdvertStrategyResponse.TDAdvert> getMemeryCache() {
        // Returns the live map, not a copy, so removals and puts made through this class are seen
        // by every holder.
        return advertElevenMemeryCache;
    }

    /**
     * 清理上一章广告缓存
     */
    public TDAdvertStrategyResponse.TDAdvert clearPrevAdvert(String posId) {
        // Drops only the memory entry; the table row stays. Returns the removed advert, or null if
        // the key had none.
        return getInstance().getMemeryCache().remove(posId);
    }

    /**
     * 更新缓存，case1 : 更新时间戳，case2: 更新TDAdvert缓存数据
     */
    public void updateCptOrSdkAdCache(String key, TDAdvertStrategyResponse.TDAdvert advert) {
        // A null advert is ignored. The timestamp is written onto the caller's own object, and key
        // is used both as the map key and as the stored posId, even if it differs from the
        // advert's own position id.
        if (advert != null) {
            advert.setLatestCacheTimestamp(System.currentTimeMillis());
            advertElevenMemeryCache.put(key, advert);
            // Ads that fail this test stay in memory only and are not reloaded from the table on
            // the next start. The creativity null check must precede isCpt().
            if (advert.isSdkAd() || (advert.isDirectAd() && advert.getAd_creativity() != null && advert.getAd_creativity().isCpt())) {
                // 仅 sdk 广告或直客 cpt 广告入库
                getDao().insertOrUpdate(transTDAdvertToElevenModel(key, advert));
            }
        }
    }

    /**
     * 删除缓存
     *
     * @param key {@link TDAdvertStrategyResponse.TDAdvert#ad_position_id}
     */
    public void deleteAdvertByPosId(String key) {
        // Removes only the stored row; a memory entry under the same key stays until
        // clearPrevAdvert removes it.
        getDao().deleteByPosId(key);
    }

    /**
     * 是否需要重新加载
     */
    public boolean isReLoadSdkOrCptAdvert(String key) {
        // A reload is due when no timestamp is known (0), or when the cached one is more than the
        // interval away from now.
        long currentSdkOrCptAdCacheTime = getSdkADOrCptAdCacheTime(key);
        boolean needReloadAdvert = false;
        // 数据库没有数据(首次加载) 或 大于策略时间 = true
        if (currentSdkOrCptAdCacheTime == 0 ||
                validTimePeriod(currentSdkOrCptAdCacheTime, System.currentTimeMillis())) {
            needReloadAdvert = true;
        }
        return needReloadAdvert;
    }

    private long getSdkADOrCptAdCacheTime(String key) {
        //尝试从缓存获取 sdk或者cpt 广告的时间戳数据
        long currentSdkOrCptAdCacheTime = advertElevenMemeryCache.get(key) == null ?
                0 : advertElevenMemeryCache.get(key).getLatestCacheTimestamp();
        // After the copy from the table, the returned value is still 0, so the first check for a
        // key missing from memory reports a reload. Later checks see the loaded timestamp.
        if (currentSdkOrCptAdCacheTime == 0) {
            //内存中没有数据 去数据库请求sdk或者cpt 加载时间数据, 如果存在数据库中
            // 重新赋值给 advertElevenMemeryCache
            AdElevenModel sdkOrCptAdDBData = getDao().findSdkOrCptByPosId(key);
            if (sdkOrCptAdDBData != null) {
                advertElevenMemeryCache.put(key, transElevenModelToTDAdvert(sdkOrCptAdDBData));
            }
        }
        return currentSdkOrCptAdCacheTime;
    }

    private boolean validTimePeriod(long startTime, long endTime) {
        // Example: cached at 1,000,000 ms and now 1,299,999 gives 299,999, which is not above
        // 300,000, so there is no reload; at 1,300,001 it reloads. The absolute value also forces
        // a reload when the clock moved back by more than five minutes.
        return Math.abs(endTime - startTime) > TDAdvertConfig.LOAD_SDK_OR_CPT_ADVERT_INTERVAL;
    }

    /**
     * Always builds non-null sdk and creativity parts, even from a row whose columns are empty.
     */
    private TDAdvertStrategyResponse.TDAdvert transElevenModelToTDAdvert(AdElevenModel adElevenModel) {
        TDAdvertStrategyResponse.TDAdvert tdAdvert = new TDAdvertStrategyResponse.TDAdvert();
        tdAdvert.setAd_position_id(adElevenModel.getPosId());
        tdAdvert.setAd_source(adElevenModel.getAdSource());
        tdAdvert.setLatestCacheTimestamp(adElevenModel.getLatestCacheTimestamp());
        TDAdvertStrategyResponse.TDAdvertSdk tdAdvertSdk = new TDAdvertStrategyResponse.TDAdvertSdk();
        tdAdvertSdk.setType(adElevenModel.getSdkType());
        tdAdvertSdk.setPosition_id(adElevenModel.getSdkPositionId());
        tdAdvertSdk.setMedia_id(adElevenModel.getSdkMediaId());
        tdAdvert.setAd_sdk(tdAdvertSdk);
        TDAdvertStrategyResponse.TDAdvertCreativity tdAdvertCreativity = new TDAdvertStrategyResponse.TDAdvertCreativity();
        tdAdvertCreativity.setId(adElevenModel.getCreativityId());
        tdAdvertCreativity.setOrder_id(adElevenModel.getOrderId());
        tdAdvertCreativity.setPicture_url(adElevenModel.getPictureUrl());
        tdAdvertCreativity.setTitle(adElevenModel.getTitle());
        tdAdvertCreativity.setSubtitle(adElevenModel.getSubtitle());
        tdAdvertCreativity.setJump_url(adElevenModel.getJumpUrl());
        tdAdvertCreativity.setStyle(adElevenModel.getCreativityStyle());
        tdAdvertCreativity.setSale_type(adElevenModel.getSaleType());
        tdAdvertCreativity.setType(adElevenModel.getCreativityType());
        tdAdvert.setAd_creativity(tdAdvertCreativity);
        return tdAdvert;
    }

    /**
     * A null advert yields null. A null sdk or creativity part leaves its columns unset.
     */
    private AdElevenModel transTDAdvertToElevenModel(String posId, TDAdvertStrategyResponse.TDAdvert tdAdvert) {
        AdElevenModel adElevenModel = null;
        if (tdAdvert != null) {
            adElevenModel = new AdElevenModel();
            adElevenModel.setPosId(posId);
            adElevenModel.setAdSource(tdAdvert.getAd_source());
            adElevenModel.setLatestCacheTimestamp(tdAdvert.getLatestCacheTimestamp());
            TDAdvertStrategyResponse.TDAdvertSdk tdAdvertSdk = tdAdvert.getAd_sdk();
            if (tdAdvertSdk != null) {
                adElevenModel.setSdkType(tdAdvertSdk.getType());
                adElevenModel.setSdkPositionId(tdAdvertSdk.getPosition_id());
                adElevenModel.setSdkMediaId(tdAdvertSdk.getMedia_id());
            }
            TDAdvertStrategyResponse.TDAdvertCreativity tdAdvertCreativity = tdAdvert.getAd_creativity();
            if (tdAdvertCreativity != null) {
                adElevenModel.setCreativityId(tdAdvertCreativity.getId());
                adElevenModel.setOrderId(tdAdvertCreativity.getOrder_id());
                adElevenModel.setPictureUrl(tdAdvertCreativity.getPicture_url());
                adElevenModel.setTitle(tdAdvertCreativity.getTitle());
                adElevenModel.setSubtitle(tdAdvertCreativity.getSubtitle());
                adElevenModel.setJumpUrl(tdAdvertCreativity.getJump_url());
                adElevenModel.setCreativityStyle(tdAdvertCreativity.getStyle());
                adElevenModel.setSaleType(tdAdvertCreativity.getSale_type());
                adElevenModel.setCreativityType(tdAdvertCreativity.getType());
            }
        }
        return adElevenModel;
    }
}
