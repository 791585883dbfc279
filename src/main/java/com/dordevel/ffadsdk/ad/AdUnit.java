/*
 * Base for one ad source in the loader's waterfall. The loader calls reportResult with whether a
 * later slot exists, then setListener, then start; start records the time and, if a later slot
 * exists, arms an AdExposureTimer for the item's view timeout. Subclasses report outcomes through
 * succeed or onLoadError, which post a call report, send the item's status report once and notify
 * the listener. trackImpression and trackClick send the item's monitor and click URLs, tagged with
 * a hash of the creative id when one is set. getCurrentAdId cancels the timer and detaches the
 * unit.
 */
package com.dordevel.ffadsdk.ad;

import android.content.Context;
import android.text.TextUtils;

import com.dordevel.ffadsdk.Common.constants.UrlConfig;
import com.dordevel.ffadsdk.Common.http.HttpRequester;
import com.dordevel.ffadsdk.Common.util.CountDownTimer2;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.request.callback.AdStateListener;
import com.dordevel.ffadsdk.request.response.AdItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AdUnit {

    public AdItem adItem;
    /**
     * Set after the first outcome from succeed or the true branch of notifyResult; later calls on
     * those paths return early.
     */
    public boolean completed;
    public String adId;
    public Context context;
    /**
     * Makes sure the status URL is hit at most once, whether by success, failure or the exposure
     * timer.
     */
    private Boolean reportSent;
    /**
     * Set by AdExposureTimer when it expires.
     */
    Boolean timedOut;
    /**
     * The item's view timeout, used as both the countdown length and its interval.
     */
    private int timeoutMillis;
    protected int index;
    //计时器
    private CountDownTimer2 timeoutTimer;
    //曝光状态
    private Boolean impressionSent;
    protected String placementId;
    private AdStateListener listener;
    protected String creativeMd5;
    protected boolean released;
    /**
     * True when a later slot exists; it decides whether start arms the exposure timer and whether
     * failure calls onClose, which advances, or onError, which ends the load.
     */
    public boolean timeoutEnabled;
    public String adUnitId;
    private long startTime;

    /**
     * adItem must be non-null. adUnitId is set only for ad type 1; otherwise it stays null and
     * reportResponse sends nothing.
     */
    public AdUnit(Context context, int slotIndex, String placementId, String adId, AdItem adItem) {
        this.timeoutEnabled = false;
        this.completed = false;
        this.reportSent = false;
        this.impressionSent = false;

        this.index = 0;
        this.creativeMd5 = "";
        this.timedOut = false;
        this.released = false;
        this.context = context;
        this.index = slotIndex;
        this.placementId = placementId;
        this.adId = adId;
        this.creativeMd5 = "";
        this.adItem = adItem;
        this.released = false;
        this.timeoutMillis = adItem.getViewTimeout();
        if (adItem.getAdType() == 1) {
            this.adUnitId = adItem.getSdkInfo().getSdkAdId();
        }
    }


    public void setListener(final AdStateListener listener) {
        this.listener = listener;
    }

    /**
     * The order is: record the time, arm the exposure timer when enabled, then call
     * cancelTimeoutTimer, which is empty here and can be overridden by subclasses.
     */
    protected void start() {
        startTime = System.currentTimeMillis();
        release();
        cancelTimeoutTimer();
    }

    protected void cancelTimeoutTimer() {

    }

    /**
     * Despite its name this detaches the unit: it clears the creative id, cancels the stored
     * timer, drops the listener so later outcomes reach no one, and sets released.
     */
    protected void getCurrentAdId() {
        creativeMd5 = "";
        startTimeoutTimer();
        listener = null;
        released = true;
    }

    /**
     * A load failure goes through the true branch of notifyResult.
     */
    public void onLoadError(FFAdError error) {
        this.notifyResult(true, error);
    }

    /**
     * The true branch runs once per unit: it posts a failure call report with the elapsed time,
     * sends status "21" unless already sent, then calls onClose when timeoutEnabled or onError
     * otherwise. The false branch has no once-only check; it marks the error CODE_HANDLED, so the
     * loader skips its extra failure report, and calls onError.
     */
    public void notifyResult(Boolean success, FFAdError error) {
        if (success) {
            if (this.completed) {
                return;
            }

            this.reportResponse(false, System.currentTimeMillis() - startTime);

            if (this.adItem != null) {
                this.reportStatus(false);
            }

            // 超时情况下
            if (this.timeoutEnabled) {
                // 上报广告关闭
                if (this.listener != null) {
                    this.listener.onClose(error);
                }
            } else {
                if (this.listener != null) {
                    listener.onError(error);
                }
            }
            completed = true;

        } else {
            // 上报异常
            error.setDispatchState(FFAdError.CODE_HANDLED);
            if (listener != null) {
                listener.onError(error);
            }
        }
    }

    public void trackImpression() {
        this.onDataProcessed();
    }

    public void trackClick() {
        this.onAdResponseSuccess();
    }

    /**
     * Reports status "10" unless a status was already sent, posts the success call report and
     * calls onShow, at most once per unit.
     */
    public void succeed() {
        if (completed) {
            return;
        }

        this.reportStatus(true);
        this.reportResponse(true, System.currentTimeMillis() - this.startTime);
        if (listener != null) {
            listener.onShow();
        }
        completed = true;
    }

    /**
     * Sends "10" for success or "21" otherwise, with the slot index; nothing is sent when the item
     * is null or has no request URL.
     */
    void reportStatus(boolean success) {
        if (adItem == null || reportSent) {
            return;
        }

        String requestUrl = adItem.getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            return; // no report url.
        }
        reportSent = true;

        if (success) {
            ScreenUtils.reportResponse(context, requestUrl, "10", index + "");
        } else {
            ScreenUtils.reportResponse(context, requestUrl, "21", index + "");
        }
    }

    /**
     * Impressions are sent at most once per unit.
     */
    private void onDataProcessed() {
        if (this.impressionSent) {
            return;
        }

        this.impressionSent = true;
        ArrayList<String> imps = adItem.getMonitorUrls();
        ArrayList<String> finalImps;

        // With a creative id set, each URL gets the suffix, so "u?a=1" becomes "u?a=1&crtivmd5="
        // followed by the md5 of the creative id; otherwise the original list is sent as is.
        if (!TextUtils.isEmpty(creativeMd5)) {
            finalImps = new ArrayList<String>();
            for (int i = 0; i < imps.size(); i++) {
                finalImps.add(imps.get(i) + "&crtivmd5=" + ScreenUtils.md5(creativeMd5));
            }
        } else {
            finalImps = imps;
        }

        HttpRequester.sendLogs(context, finalImps);

        Logger.info("\u53d1\u9001\u66dd\u5149");
    }

    /**
     * Unlike impressions, clicks are sent on every call, with the same creative-id suffix rule.
     */
    private void onAdResponseSuccess() {
        // track click.
        ArrayList<String> clicks = adItem.getClickUrls();
        ArrayList<String> finalClicks;
        if (!TextUtils.isEmpty(creativeMd5)) {
            finalClicks = new ArrayList<String>();
            for (int i = 0; i < clicks.size(); i++) {
                finalClicks.add(clicks.get(i) + "&crtivmd5=" + ScreenUtils.md5(creativeMd5));
            }
        } else {
            finalClicks = clicks;
        }

        HttpRequester.sendLogs(context, finalClicks);
    }

    /**
     * Posts the unit's ad id, ad unit id, creative id and slot index to the call URL.
     */
    protected void reportAdInfo() {
        final Map<String, Object> paras = new HashMap<String, Object>();
        paras.put("adid", adId);
        paras.put("cid", adUnitId);
        paras.put("ads", creativeMd5);
        paras.put("idx", index);
        HttpRequester.post(context, UrlConfig.getCallUrl(), paras, null);
    }

    /**
     * Despite its name this cancels and clears the stored timer; it never creates one.
     */
    void startTimeoutTimer() {
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
    }

    /**
     * hasNext becomes timeoutEnabled.
     */
    protected void reportResult(Boolean hasNext) {
        this.timeoutEnabled = hasNext;
    }

    protected void reportResponse(Boolean success, long duration) {
        Logger.info("\u5e7f\u544a\u54cd\u5e94\u8017\u65f6" + duration + " \u7ed3\u679c\uff1a" + success);
        // The duration is always logged, but the report is posted only when adUnitId is set, which
        // the constructor does only for ad type 1.
        int reportsuccess = (success) ? 1 : 0;
        if (adUnitId != null) {
            final Map<String, Object> paras = new HashMap<String, Object>();
            paras.put("adid", adId);
            paras.put("cid", adUnitId);
            paras.put("ctype", reportsuccess);
            paras.put("ads", creativeMd5);
            paras.put("ctime", duration);
            paras.put("idx", index);
            HttpRequester.post(context, UrlConfig.getCallUrl(), paras, null);
        }

    }

    protected void setCreativeMd5(String md5String) {
        creativeMd5 = md5String;
    }

    private void release() {
        if (!this.timeoutEnabled) {
            return;
        }

        try {
            // If creating or starting the timer throws, startTimeoutTimer clears any leftover
            // timer.
            timeoutTimer = new AdExposureTimer(this, context, timeoutMillis, timeoutMillis).start();
        } catch (Exception e) {
            startTimeoutTimer();
        }
    }
}
