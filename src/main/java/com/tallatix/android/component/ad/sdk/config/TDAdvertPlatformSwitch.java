/*
 * Maps each ad slot type to a preference key, and records which platform serves that slot. The
 * value is kept both in user-scoped preferences and in the switch map held by TDAdCacher.
 * readDataToMemory fills that map from preferences for nine slot types while the cacher is being
 * built. updatePlatformInfo writes incoming switch values to both stores, after checking that the
 * key is non-empty and the value is 0 or 1. getPlatformType reads preferences directly, while
 * getPlatformTypeFromMemery reads the map.
 */
package com.tallatix.android.component.ad.sdk.config;

import android.text.TextUtils;

import com.tallatix.android.common.util.UserScopedPrefs;
import com.tallatix.android.component.ad.sdk.cache.TDAdCacher;
import com.tallatix.android.model.json.result.AdvertConfigInfo;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Describe : 广告平台开关
 * <p>
 */

public class TDAdvertPlatformSwitch {

    private TDAdvertPlatformSwitch() {

    }

    /**
     * Values are stored under these strings, so renaming one loses any value already saved under
     * the old name.
     */
    interface AdvertSwitchKey {
        String KEY_SPLASH = "TD_ADVERT_PLATFORM_SWITCH_SPLASH";

        String KEY_BOOK_INFO = "TD_ADVERT_PLATFORM_SWITCH_BOOK_INFO";

        String KEY_BOOK_INFO_EXTRA = "TD_ADVERT_PLATFORM_SWITCH_BOOK_INFO_EXTRA";

        String KEY_BOOK_END = "TD_ADVERT_PLATFORM_SWITCH_BOOK_END";

        String KEY_SEARCH = "TD_ADVERT_PLATFORM_SWITCH_SEARCH";

        String KEY_READER_BOTTOM = "TD_ADVERT_PLATFORM_SWITCH_READER_BOTTOM";

        String KEY_READER_CHAPTER = "TD_ADVERT_PLATFORM_SWITCH_READER_CHAPTER";

        String KEY_BOOK_SHELF = "TD_ADVERT_PLATFORM_SWITCH_BOOK_SHELF";

        String KEY_READER_SCREEN = "TD_ADVERT_PLATFORM_SWITCH_READER_SCREEN";

        String KEY_CHECK_IN = "TD_ADVERT_PLATFORM_SWITCH_CHECK_IN";

        String KEY_CHECK_FIRST_BANNER = "TD_ADVERT_PLATFORM_SWITCH_CHECK_FIRST_BANNER";

        String KEY_CHECK_SECOND_BANNER = "TD_ADVERT_PLATFORM_SWITCH_CHECK_SECOND_BANNER";

        String KEY_CHECK_THRID_BANNER = "TD_ADVERT_PLATFORM_SWITCH_CHECK_THRID_BANNER";

        String KEY_EXPLORE = "TD_ADVERT_PLATFORM_SWITCH_EXPLORE";
    }

    /**
     * An unknown type falls through to an empty key. getPlatformType reads that key as
     * PLATFORM_DORDEVEL, and updatePlatformInfo rejects it.
     */
    private static String getPlatformKey(@TDAdvertType.ADType int type) {
        String result;
        switch (type) {
            case TDAdvertType.SPLASH:
                result = AdvertSwitchKey.KEY_SPLASH;
                break;
            case TDAdvertType.BOOK_INFO:
                result = AdvertSwitchKey.KEY_BOOK_INFO;
                break;
            case TDAdvertType.BOOK_INFO_EXTRA:
                result = AdvertSwitchKey.KEY_BOOK_INFO_EXTRA;
                break;
            case TDAdvertType.BOOK_END:
                result = AdvertSwitchKey.KEY_BOOK_END;
                break;
            case TDAdvertType.SEARCH:
                result = AdvertSwitchKey.KEY_SEARCH;
                break;
            case TDAdvertType.READER_BOTTOM:
                result = AdvertSwitchKey.KEY_READER_BOTTOM;
                break;
            case TDAdvertType.READER_CHAPTER:
                result = AdvertSwitchKey.KEY_READER_CHAPTER;
                break;
            case TDAdvertType.BOOK_SHELF:
                result = AdvertSwitchKey.KEY_BOOK_SHELF;
                break;
            case TDAdvertType.READER_SCREEN:
                result = AdvertSwitchKey.KEY_READER_SCREEN;
                break;
            case TDAdvertType.CHECK_IN:
                result = AdvertSwitchKey.KEY_CHECK_IN;
                break;
            case TDAdvertType.CHECK_FIRST_BANNER:
                result = AdvertSwitchKey.KEY_CHECK_FIRST_BANNER;
                break;
            case TDAdvertType.CHECK_SECOND_BANNER:
                result = AdvertSwitchKey.KEY_CHECK_SECOND_BANNER;
                break;
            case TDAdvertType.CHECK_THRID_BANNER:
                result = AdvertSwitchKey.KEY_CHECK_THRID_BANNER;
                break;
            case TDAdvertType.EXPLORE:
                result = AdvertSwitchKey.KEY_EXPLORE;
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * 读取内存平台
     */
    public static Integer getPlatformTypeFromMemery(@TDAdvertType.ADType int type) {
        // Returns null for a type whose key was neither preloaded nor updated. readDataToMemory
        // skips READER_BOTTOM, BOOK_SHELF and the three check-in banners, and unknown types map to
        // an empty key. Unboxing that null into an int throws.
        return TDAdCacher.getInstance().getPlatformSwitchCache().get(getPlatformKey(type));
    }

    /**
     * 从本地存储获取平台配置开关 0：FF 平台 1：自有平台
     */
    public static int getPlatformType(@TDAdvertType.ADType int type) {
        return getPlatformType(getPlatformKey(type));
    }

    /**
     * An empty key or a stored 0 reads as PLATFORM_DORDEVEL; any other stored value reads as
     * PLATFORM_TADU.
     */
    private static int getPlatformType(String key) {
        if (TextUtils.isEmpty(key)) {
            return TDAdvertPlatformType.PLATFORM_DORDEVEL;
        }
        return UserScopedPrefs.INSTANCE.getInt(key) == 0 ?
                TDAdvertPlatformType.PLATFORM_DORDEVEL : TDAdvertPlatformType.PLATFORM_TADU;
    }

    /**
     * 存储平台配置
     */
    public static void updatePlatformInfo(List<AdvertConfigInfo.PlatfromSwitch> platfromSwitch) {
        // A null list throws. Each entry is checked on its own, so an invalid entry is skipped
        // without stopping the rest.
        for (AdvertConfigInfo.PlatfromSwitch ps : platfromSwitch) {
            String key = getPlatformKey(ps.getPositionType());
            int value = ps.getPlatform();
            validParams(key, value, () -> {
                // 未预加载到内存的开关项可能为空
                Integer cached = TDAdCacher.getInstance().getPlatformSwitchCache().get(key);
                // The null check must come first, because cached != value unboxes cached. An equal
                // value skips the preference write.
                if (cached == null || cached != value) {
                    UserScopedPrefs.INSTANCE.putValue(key, value);
                    TDAdCacher.getInstance().getPlatformSwitchCache().put(key, value);
                }
            });
        }
    }

    /**
     * Runs the action only when the key is non-empty and the value is PLATFORM_DORDEVEL or
     * PLATFORM_TADU; a value of 2, for example, is dropped without notice.
     */
    private static void validParams(String key, int value, Runnable paramsValidRunnable) {
        validType(key, () -> validExpression(value == TDAdvertPlatformType.PLATFORM_DORDEVEL ||
                value == TDAdvertPlatformType.PLATFORM_TADU, paramsValidRunnable, null));
    }

    private static void validType(String key, Runnable keyValidRunnable) {
        validExpression(!TextUtils.isEmpty(key), keyValidRunnable, null);
    }

    /**
     * Both callers in this class pass null for noRunnable, so a false expression does nothing.
     */
    private static void validExpression(boolean expression, Runnable okRunnable, Runnable noRunnable) {
        if (expression) {
            if (null != okRunnable) {
                okRunnable.run();
            }
        } else {
            if (null != noRunnable) {
                noRunnable.run();
            }
        }
    }

    /**
     * Needs a non-null map, and overwrites only its nine keys without clearing others. It reads
     * preferences directly; calling TDAdCacher.getInstance() here would build a second cacher,
     * since the instance is assigned only after the constructor returns.
     */
    public static void readDataToMemory(Map<String, Integer> advertPlatformSwitch) {
        if (advertPlatformSwitch == null) {
            throw new RuntimeException("option error , memory container is null");
        }
        Integer[] keys = new Integer[]{TDAdvertType.SPLASH, TDAdvertType.CHECK_IN, TDAdvertType.BOOK_INFO,
                TDAdvertType.BOOK_END, TDAdvertType.SEARCH, TDAdvertType.READER_CHAPTER,
                TDAdvertType.READER_SCREEN, TDAdvertType.BOOK_INFO_EXTRA, TDAdvertType.EXPLORE};
        for (int i = 0; i < keys.length; i ++) {
            String keyName = TDAdvertPlatformSwitch.getPlatformKey(keys[i]);
            // getPlatformType turns every stored value into 0 or 1.
            advertPlatformSwitch.put(keyName, TDAdvertPlatformSwitch.getPlatformType(keyName));
        }
    }
}
