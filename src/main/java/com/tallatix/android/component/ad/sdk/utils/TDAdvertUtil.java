/*
 * Static checks used for advert caching: whether an id is the splash position, and whether the
 * advert at a position should be fetched again. The reload check looks up the advert by position
 * id in TDAdvertManagerController and treats a missing entry as needing a load. Otherwise it
 * defers to TDAdCacher's per-position check, for SDK adverts and for direct adverts whose creative
 * is CPT.
 */
package com.tallatix.android.component.ad.sdk.utils;

import android.text.TextUtils;

import com.tallatix.android.component.ad.sdk.cache.TDAdCacher;
import com.tallatix.android.component.ad.sdk.controller.TDAdvertManagerController;
import com.tallatix.android.component.ad.sdk.model.TDAdvertStrategyResponse;

public class TDAdvertUtil {
    private TDAdvertUtil() {
    }

    public static boolean isSplashAd(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // Only the exact string "65" matches. A null or empty id returns false before the
        // comparison.
        return TextUtils.equals("65", id);
    }

    /**
     * 通用函数 判断sdk广告或者直投广告代码位 缓存是否过期
     */
    public static boolean isReLoadSdkOrCptAdvert(String posId, TDAdvertStrategyResponse.TDAdvert tdAdvert) {
        /**
         * 第三方sdk 广告加载的间隔处理
         */
        if (tdAdvert.isSdkAd() && TDAdCacher.getInstance().isReLoadSdkOrCptAdvert(posId)) {
            return true;
        }

        /**
         * 直投广告cpt类型，cpt的信息返回就需要重新加载
         */
        if (tdAdvert.isDirectAd() && tdAdvert.getAd_creativity() != null && tdAdvert.getAd_creativity().isCpt() && TDAdCacher.getInstance().isReLoadSdkOrCptAdvert(posId)) {
            return true;
        }

        return false;
    }


    /**
     * sdk 以及cpt 广告缓存 过期或者无缓存的情况下 应该重新加载的判断条件
     */
    public static boolean isSdkOrCptCacheAdvertTimeOut(String posId) {
        // No advert is stored for this position yet, so the caller should load one, and the cache
        // check is skipped.
        TDAdvertStrategyResponse.TDAdvert tdAdvert = TDAdvertManagerController.getInstance().getTDAdvertByPosId(posId);
        //新广告无缓存 应该展示
        if (tdAdvert == null) {
            return true;
        }

        return isReLoadSdkOrCptAdvert(posId, tdAdvert);
    }
}
