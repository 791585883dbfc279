/*
 * Drives one ad load as a waterfall over slots. loadAd validates its input, starts an optional
 * overall timeout and requests ads through AdRequester. AdRequestCallback then stores the matching
 * AdInfo and calls onDataProcessed, which builds an AdUnit for slot 0 through the subclass's
 * createAdUnit. Each unit reports back through AdFlowListener, either advancing to the next slot
 * or ending the load. Outcomes are posted through HttpRequester and ScreenUtils, and release
 * cancels the timer, detaches the current unit and drops the requester.
 */
package com.dordevel.ffadsdk.ad;

import android.content.Context;
import android.text.TextUtils;

import com.dordevel.ffadsdk.AppContext;
import com.dordevel.ffadsdk.Common.constants.UrlConfig;
import com.dordevel.ffadsdk.Common.http.HttpRequester;
import com.dordevel.ffadsdk.Common.util.CountDownTimer2;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.request.response.AdInfo;
import com.dordevel.ffadsdk.request.response.AdItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AdLoader {
    protected long requestStartTime;
    /**
     * Overall timeout in seconds; 0 disables it. It must be set before loadAd, which starts the
     * timer.
     */
    public int timeoutSeconds = 0;
    protected CountDownTimer2 timeoutTimer2;
    /**
     * Set on entry to loadAd; reportResult and the success log measure elapsed time from it.
     */
    private long startTime2;
    protected AdRequester adRequester;
    protected int slotIndex;
    protected AdUnit currentAd;
    protected Context context;
    protected String adType;
    protected String adId;
    protected String appId;
    protected long requestDuration;

    public AdLoader(Context context, String adType) {
        this.context = context;
        this.adType = adType;
        this.adRequester = new AdRequester(context);
    }

    /**
     * The flow-id requester is used only when isun is true and flowid is non-null; a null isun
     * throws NullPointerException on unboxing.
     */
    public AdLoader(Context context, String adType, Boolean isun, String flowid) {
        this.context = context;
        this.adType = adType;
        if (isun && flowid != null) {
            this.adRequester = new AdRequester(context, true, flowid);
        } else {
            this.adRequester = new AdRequester(context);
        }
    }

    /**
     * adInfo is filled by AdRequestCallback, so calling this before a response arrives throws
     * NullPointerException.
     */
    protected ArrayList<AdItem> getSlots() {
        return adInfo.getItems();
    }

    public String getCurrentAdId() {
        return this.currentAd == null ? null : this.currentAd.adUnitId;
    }

    /**
     * Checks run in order: not initialized throws, empty ids report 10002, and a disabled context
     * reports CODE_NONE. Only after all of them are the ids stored and the timer started.
     */
    public void loadAd(String appid, String adid2) throws Exception {
        startTime2 = System.currentTimeMillis();
        Logger.debug("\u5f00\u59cb\u8c03\u7528");
        if (!AppContext.initialized) {
            throw new Exception("\u8bf7\u5728 Application onCreate() \u6267\u884cFFAdInitConfig init~\u65b9\u6cd5");
        }
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(adid2)) {
            onLoadError(new FFAdError(10002));
            return;
        }
        if (AppContext.disabled) {
            onLoadError(new FFAdError(FFAdError.CODE_NONE));
            return;
        }
        this.appId = appid;
        adId = adid2;
        requestStartTime = System.currentTimeMillis();
        // The timer starts before the request so the overall timeout also covers the network call.
        startTimeoutTimer();
        this.adRequester.requestAds(appid, adid2, new AdRequestCallback(this, appid, adid2));
    }

    AdInfo adInfo;

    void onDataProcessed() {
        Logger.debug("\u6570\u636e\u5904\u7406\u5b8c\u6bd5");
        // Every processed response restarts the waterfall at slot 0.
        this.slotIndex = 0;
        loadAdAt(this.slotIndex);
    }

    private void loadAdAt(int slot) {
        // An empty slot list makes get(0) throw IndexOutOfBoundsException.
        AdUnit ad = this.createAdUnit((AdItem) this.getSlots().get(slot));
        currentAd = ad;

        if (ad != null) {
            Logger.debug("\u8c03\u7528\u5f53\u524d\u5e7f\u544a" + ad.getClass().getName() + "  " + slot);
            // Tells the unit whether a later slot exists: with 3 slots, slots 0 and 1 get true and
            // slot 2 gets false. A unit given true arms its exposure timer and reports failure
            // through onClose, which advances, instead of onError.
            ad.reportResult(slot < this.getSlots().size() - 1);
            // The listener is attached before start so callbacks raised during start reach this
            // loader.
            ad.setListener(new AdFlowListener(this));
            ad.start();
            return;
        }

        Logger.debug("\u5e7f\u544a\u5668\u4e0d\u5b58\u5728");

        // A slot with no AdUnit is treated as a 10011 failure and either advances or ends the
        // load.
        this.tryNextAd(new FFAdError(10011));
    }

    void tryNextAd(FFAdError error) {
        if (this.currentAd != null) {
            // On AdUnit this call detaches the failed unit: it cancels the unit's timer, drops its
            // listener and marks it released, so the unit can no longer call back.
            this.currentAd.getCurrentAdId();
        }

        // Only the last slot ends the load: with 3 slots and slotIndex 2 the error goes to
        // onLoadError; otherwise the next index is loaded.
        if (slotIndex == this.getSlots().size() - 1) {
            this.onLoadError(error);
        } else {
            Logger.debug("\u5207\u6362\u4e0b\u4e00\u4e2a\u5e7f\u544a" + slotIndex);
            this.slotIndex++;
            this.loadAdAt(this.slotIndex);
        }
    }

    void onAdResponseSuccess() {
        // The overall timer is cancelled first so it cannot fire after a success.
        cancelTimeoutTimer();
        Logger.debug("\u5e7f\u544a\u54cd\u5e94\u6210\u529f" + (System.currentTimeMillis() - startTime2) + "--" + slotIndex);
        this.reportResult(true);
    }

    void recordRequestTime(Boolean success) {
        // Measured from requestStartTime, which loadAd sets just before requesting.
        this.requestDuration = System.currentTimeMillis() - this.requestStartTime;
        Logger.debug("\u6570\u636e\u8bf7\u6c42\u8017\u65f6" + this.requestDuration);
    }

    /**
     * Posts a call report with ctype 1 or 0, the elapsed time since loadAd began, the slot index
     * and cid "FF".
     */
    private void reportResult(Boolean success) {
        long dur = System.currentTimeMillis() - this.startTime2;
        int ctype = success ? 1 : 0;
        final Map<String, Object> paras = new HashMap<String, Object>();
        paras.put("adid", this.adId);
        paras.put("cid", "FF");
        paras.put("ctype", ctype);
        paras.put("ctime", dur);
        paras.put("idx", slotIndex);
        HttpRequester.post(context, UrlConfig.getCallUrl(), paras, null);
    }

    protected void onLoadError(FFAdError error) {
        cancelTimeoutTimer();
        this.reportError(error);
        // Errors that AdUnit marked CODE_HANDLED skip this failure call report; all other errors,
        // including timeouts and request errors, post it.
        if (error.getDispatchState() == FFAdError.CODE_NONE) {
            this.reportResult(false);
        }
        this.release();
    }

    protected abstract AdUnit createAdUnit(AdItem slot);

    /**
     * Fields are nulled after teardown, so a repeat call only cancels the timer again.
     */
    public void release() {
        cancelTimeoutTimer();
        if (this.currentAd != null) {
            this.currentAd.getCurrentAdId();
            this.currentAd = null;
        }

        if (adRequester != null) {
            this.adRequester.clearListener();
            this.adRequester = null;
        }
    }

    private void reportError(FFAdError error) {
        if (error.getCode() == 10006) {
            int internelError = error.getInnerCode();
        }
        // extraCode is uploaded as a string; errors built with the three-argument constructor keep
        // it at 0.
        ScreenUtils.uploadErrorReport(context, appId, this.adId, error.getCode(), error.getDetail(), "" + error.getExtraCode());
    }

    private void startTimeoutTimer() {
        try {
            // The interval equals the duration, so only the finish matters: 5 seconds gives a
            // single 5000 ms countdown. A failure to create the timer is reported with the same
            // code as a timeout.
            if (timeoutSeconds != 0) {
                timeoutTimer2 = new AdTimeoutTimer(this, context, timeoutSeconds * 1000, timeoutSeconds * 1000).start();
            }
        } catch (Exception e) {
            onLoadError(new FFAdError(100014));
        }
    }

    private void cancelTimeoutTimer() {
        if (timeoutTimer2 != null) {
            timeoutTimer2.cancel();
        }
    }

}
