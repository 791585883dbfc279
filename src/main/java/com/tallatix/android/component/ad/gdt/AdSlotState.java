/*
 * Holds the state of one ad slot: mode flags saying which networks may serve it, an adType naming
 * the current turn, a loadedAds map used as a set of network keys, and two loading flags. Each
 * setModeX call turns one mode on and the others off, except resetModes and applyDefaultState,
 * which leave normal and switch both on. Queries combine these: hasAdAvailable checks the map
 * against the active modes, and markShown alternates the type only in the dual mode. Many public
 * methods are aliases that reach the same key or flag, so mixing them shares state.
 */
package com.tallatix.android.component.ad.gdt;

import java.util.HashMap;
import java.util.Map;

/**
 * Desction: 广告位状态
 */

public class AdSlotState {
    /**
     * Keys stored in loadedAds and values held in adType.
     */
    protected final static String TYPE_GDT = "gdt-advert";
    protected final static String TYPE_CSJ = "csj-advert";
    protected final static String TYPE_OWN = "own-advert";
    protected final static String TYPE_FF = "ff-advert";

    /**
     * Null until a type is set, and again after onOffline; the isXType checks call equals on the
     * constant, so null simply matches none.
     */
    private String adType;

    /**
     * 广告模式
     */
    private boolean modeNormal = false;
    private boolean modeSwitch = false;
    private boolean modeOverlay = false;
    private boolean modeEnd = false; // 广告状态终结
    /**
     * The five mode flags start false, so a fresh instance has no mode and hasAdAvailable returns
     * false.
     */
    private boolean modeFallback = false;
    /**
     * Only key presence is read; addAd always stores true, and removing an absent key does
     * nothing.
     */
    protected Map<String, Boolean> loadedAds = new HashMap<>();

    public boolean hasAdAvailable() {
        // Example: normal and switch both on with only the GDT key present gives false; normal
        // alone with that key gives true. Overlay, fallback and end modes always give false.
        if (isModeSwitch() && isModeNormal()) {
            // 必须穿山甲和广点通都加载成功
            return loadedAds.containsKey(TYPE_GDT) && loadedAds.containsKey(TYPE_CSJ);
        } else if (isModeNormal()) {
            return hasGdtAd();
        } else if (isModeSwitch()) {
            return hasCsjAd();
        }
        return false;
    }

    public boolean hasGdtAd() {
        return loadedAds.containsKey(TYPE_GDT);
    }

    public boolean hasCsjAd() {
        return loadedAds.containsKey(TYPE_CSJ);
    }

    public boolean hasOwnAd() {
        return loadedAds.containsKey(TYPE_OWN);
    }

    public boolean hasFfAd() {
        return loadedAds.containsKey(TYPE_FF);
    }

    /**
     * Removes only the keys of active modes; in end mode nothing is removed, and in dual mode both
     * the GDT and CSJ keys go.
     */
    public void clearModeAds() {
        if(isModeNormal()) {
            removeGdtAd();
        }
        if(isModeSwitch()) {
            removeCsjAd();
        }
        if(isModeOverlay()) {
            removeOwnAd();
        }
        if(isModeFallback()) {
            removeFfAd();
        }
    }

    public void removeGdtAd() {
        loadedAds.remove(TYPE_GDT);
    }

    public void removeCsjAd() {
        loadedAds.remove(TYPE_CSJ);
    }

    public void removeOwnAd() {
        loadedAds.remove(TYPE_OWN);
    }

    public void removeFfAd() {
        loadedAds.remove(TYPE_FF);
    }

    public void addGdtAd() {
        addAd(TYPE_GDT);
    }

    public void addOwnAd() {
        addAd(TYPE_OWN);
    }

    public void addFfAd() {
        addAd(TYPE_FF);
    }

    public void addCsjAd() {
        addAd(TYPE_CSJ);
    }

    /**
     * Accepts any string; adding the same key twice leaves one entry.
     */
    public void addAd(String adType) {
        loadedAds.put(adType, true);
    }

    /**
     * 还原广告模式
     */
    public void resetModes() {
        // setModeNormal clears every other flag including end, then switch is turned back on,
        // giving the dual mode that applyDefaultState also builds.
        setModeNormal();
        modeSwitch = true;
    }

    public boolean isModeNormal() {
        return modeNormal;
    }

    public boolean isNormalAndSwitch() {
        return modeNormal && modeSwitch;
    }

    public void setModeNormal() {
        modeNormal = true;
        modeSwitch = false;
        modeOverlay = false;
        modeFallback = false;
        modeEnd = false;
    }

    public boolean isModeSwitch() {
        return modeSwitch;
    }

    public void setModeSwitch() {
        modeSwitch = true;
        modeNormal = false;
        modeOverlay = false;
        modeFallback = false;
        modeEnd = false;
    }

    public boolean isModeOverlay() {
        return modeOverlay;
    }

    public boolean isModeFallback() {
        return modeFallback;
    }

    public void setModeFallback() {
        modeFallback = true;
        modeOverlay = false;
        modeNormal = false;
        modeSwitch = false;
        modeEnd = false;
    }

    public void setModeOverlay() {
        modeOverlay = true;
        modeFallback = false;
        modeNormal = false;
        modeSwitch = false;
        modeEnd = false;
    }

    public void setModeEnd() {
        modeEnd = true;
        modeOverlay = false;
        modeFallback = false;
        modeNormal = false;
        modeSwitch = false;
    }

    public boolean isModeEnd() {
        return modeEnd;
    }

    /**
     * 广告类型
     */
    public boolean isGdtType() {
        return TYPE_GDT.equals(adType);
    }

    /**
     * Only a GDT type becomes CSJ; CSJ, own, ff or null all become GDT, e.g. null to GDT, then
     * CSJ, then GDT.
     */
    public void switchType() {
        if(isGdtType()){
            setCsjType();
        } else {
            setGdtType();
        }
    }

    public boolean isCsjType() {
        return TYPE_CSJ.equals(adType);
    }

    public void setGdtType() {
        setAdType(TYPE_GDT);
    }

    public void setCsjType() {
        setAdType(TYPE_CSJ);
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * The reader views below mark an ad as pending (in flight) with its loadedAds key; the
     * result callbacks remove it again (removeGdtAd/removeCsjAd, clearModeAds).
     */
    public boolean isOwnType() {
        return TYPE_OWN.equals(adType);
    }

    public boolean isFFType() {
        return TYPE_FF.equals(adType);
    }

    /**
     * Setting overlay mode also clears normal and switch, so hasAdAvailable returns false
     * afterwards.
     */
    public void markOwnAdvert() {
        setAdType(TYPE_OWN);
        setModeOverlay();
    }

    public void markFFAdvert() {
        setAdType(TYPE_FF);
        setModeFallback();
    }

    /**
     * The reloaded and reloading checks read the same key as hasGdtAd, so onGdtLoadFinished, or
     * clearModeAds in normal mode, clears them too.
     */
    public boolean isGdtReloaded() {
        return hasGdtAd();
    }

    public void markGdtReloaded() {
        addGdtAd();
    }

    public boolean isCsjReloaded() {
        return hasCsjAd();
    }

    public void markCsjReloaded() {
        addCsjAd();
    }

    public boolean isOwnReloaded() {
        return hasOwnAd();
    }

    public void markOwnReloaded() {
        addOwnAd();
    }

    public boolean isFFReloaded() {
        return hasFfAd();
    }

    public void markFFReloaded() {
        addFfAd();
    }

    public void onShowGdt() {
        setGdtType();
    }

    public void onShowCsj() {
        setCsjType();
    }

    /**
     * The server has no advert for the slot: no type stays active and nothing is pending.
     */
    public void onOffline() {
        // After this, needLoadAdvert returns true and hasAdAvailable returns false until another
        // mode is set.
        setAdType(null);
        loadedAds.clear();
        setModeEnd();
    }

    public boolean needLoadAdvert() {
        return isModeEnd();
    }

    /**
     * Old reader layer: modes say which networks are enabled (normal = GDT, switch = CSJ, both =
     * alternating), the type says whose turn it is, and the flags below track requests in flight.
     */
    private boolean gdtLoading;
    /**
     * The loading flags are independent of the map and modes; only the start, finish and reset
     * methods change them.
     */
    private boolean csjLoading;

    /**
     * GDT counts as enabled in normal mode and CSJ in switch mode; isDualMode and isAlternating
     * both need the two on together.
     */
    public boolean isGdtEnabled() {
        return isModeNormal();
    }

    public boolean isCsjEnabled() {
        return isModeSwitch();
    }

    public boolean isDualMode() {
        return isNormalAndSwitch();
    }

    public boolean isAlternating() {
        return isNormalAndSwitch();
    }

    /**
     * Level-zero users get GDT only, level-one users CSJ only, everyone else both.
     */
    public void applyClickedState() {
        // applyClickedState keeps normal only, applyLoadedState switch only and applyDefaultState
        // both; the Mode variants just delegate.
        setModeNormal();
    }

    public void applyLoadedState() {
        setModeSwitch();
    }

    public void applyDefaultState() {
        setModeNormal();
        modeSwitch = true;
    }

    public void applyClickedMode() {
        applyClickedState();
    }

    public void applyLoadedMode() {
        applyLoadedState();
    }

    public void applyDefaultMode() {
        applyDefaultState();
    }

    /**
     * Selecting a network only sets adType; the mode flags stay as they are.
     */
    public void selectGdt() {
        setGdtType();
    }

    public void selectCsj() {
        setCsjType();
    }

    public boolean isGdtTurn() {
        return isGdtType();
    }

    public boolean isCsjTurn() {
        return isCsjType();
    }

    public boolean isGdtLoading() {
        return gdtLoading;
    }

    public void startGdtLoading() {
        gdtLoading = true;
    }

    public void finishGdtLoading() {
        gdtLoading = false;
    }

    public boolean isCsjLoading() {
        return csjLoading;
    }

    public void startCsjLoading() {
        csjLoading = true;
    }

    public void finishCsjLoading() {
        csjLoading = false;
    }

    public boolean isGdtReloading() {
        return hasGdtAd();
    }

    public void markGdtReloading() {
        addGdtAd();
    }

    public boolean isCsjReloading() {
        return hasCsjAd();
    }

    public void markCsjReloading() {
        addCsjAd();
    }

    /**
     * onGdtLoadFinished and resetGdtState do the same: clear the loading flag and drop the GDT
     * key.
     */
    public void onGdtLoadFinished() {
        finishGdtLoading();
        removeGdtAd();
    }

    public void onCsjLoadFinished() {
        finishCsjLoading();
        removeCsjAd();
    }

    public void resetGdtState() {
        finishGdtLoading();
        removeGdtAd();
    }

    /**
     * True while either network has a request marked in flight.
     */
    public boolean isRequesting() {
        return gdtLoading || csjLoading;
    }

    /**
     * After an ad was shown, alternating slots hand the turn to the other network.
     */
    public void markShown() {
        // Outside the dual mode the type stays put.
        if (isAlternating()) {
            switchType();
        }
    }

    /**
     * Clears the loading flags and every key but keeps the modes and adType.
     */
    public void reset() {
        finishGdtLoading();
        finishCsjLoading();
        loadedAds.clear();
    }

}
