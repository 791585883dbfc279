/*
 * Shows an interstitial ad described by server JSON, either as a template drawn into this layout
 * or through third-party SDKs tried in order. bindAd chooses the path from the first ad's type:
 * type 2 renders the template at once, and type 3 walks the "alliances" list, where each entry
 * either loads an SDK ad under a countdown or renders its own template. Timer ticks drive
 * advanceAlliance, which moves on after a failure or gives up once the entry's time budget is
 * spent. showInsert later displays the SDK ad that matches the current entry, and reportAcUrls and
 * reportMuUrls send the click and impression URLs.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.o;
import com.baidu.mobads.p;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dordevel.ffadsdk.AppContext;
import com.dordevel.ffadsdk.R;
import com.dordevel.ffadsdk.AdViews.loader.AdEventListener;
import com.dordevel.ffadsdk.Common.constants.AppConstants;
import com.dordevel.ffadsdk.Common.Downloader.ImageViewLoadTask;
import com.dordevel.ffadsdk.Common.http.HttpRequester;
import com.dordevel.ffadsdk.Common.http.ResultCallback;
import com.dordevel.ffadsdk.Common.jump.JumpHandler;
import com.dordevel.ffadsdk.Common.util.CountDownTimer2;
import com.dordevel.ffadsdk.Common.util.DensityUtils;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsertView extends RelativeLayout {

    /**
     * Click tracking URLs, sent on each click; loading or rendering an alliance entry replaces
     * them with that entry's own list.
     */
    private JSONArray acUrls;

    /**
     * Impression tracking URLs, which reportMuUrls sends once per view; an alliance entry also
     * replaces them with its own list.
     */
    private JSONArray muUrls;

    UnifiedInterstitialAD gdtInterstitial;
    /**
     * Landing page read from the template's "clickthrough"; when it is empty, a click on the
     * container only notifies the listener.
     */
    String clickThroughUrl;
    private JSONObject adJson;
    /**
     * Position in "alliances" of the entry now being tried; showInsert and reportAllianceResult
     * both read it, so it must point at the entry whose ad was loaded.
     */
    private int allianceIndex = 0;
    private Button closeButton = null;
    private View adContainer = null;
    private View rootView = null;
    AdEventListener listener;
    Context context = null;
    /**
     * Lets impressions go out only once, even though both the window becoming visible and an SDK
     * shown callback call reportMuUrls.
     */
    private Boolean templateLoaded = false;
    String adId = "";
    String appId = "";
    /**
     * Remaining time budget for the current entry, loaded from its "rto" and reduced by
     * DEFAULT_TIMEOUT_MS on each timer tick.
     */
    private int allianceTimeout;
    private CountDownTimer2 mTimer;

    private o interstitialAd;
    private TTAdNative mTTAdNative;
    /**
     * A load failure callback sets this, which lets the next tick move to the next entry; it is
     * cleared whenever a new entry starts.
     */
    boolean canAdvance;

    public InsertView(final Context context, AdEventListener listener) {
        super(context);

        this.listener = listener;
        this.templateLoaded = false;
        this.context = context;

        // inflate with this as the parent attaches the layout to this view and returns this view,
        // so rootView is the InsertView itself, and removeInsertView takes it out of the window.
        rootView = inflate(getContext(), R.layout.ff_insertview_layout, this);

        closeButton = findViewById(R.id.insert_close_btn);
        // The close button removes the view from the window and sends no tracking.
        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Logger.debug("insert close btn");
                removeInsertView(context);
            }
        });

        adContainer = findViewById(R.id.insert_container);
        adContainer.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                listener.onClicked();

                // Without a landing page the click reaches only the listener; otherwise the click
                // URLs are sent, the page is opened and the view is removed.
                if (TextUtils.isEmpty(clickThroughUrl)) {
                    Logger.debug("ffsdk insert view 落地页 == null");
                    return;
                } else {
                    reportAcUrls();
                    JumpHandler.getInstance().openWebPage(context, clickThroughUrl);
                    Logger.debug("insert view click");
                    removeInsertView(context);
                }

            }
        });
    }

    /**
     * Fires each click tracking URL and never uses the response; unlike impressions, clicks are
     * sent again every time. Entries that can't be read are skipped.
     */
    final void reportAcUrls() {
        if (acUrls != null) {
            for (int i = 0; i < acUrls.length(); i++) {
                try {
                    String url = (String) acUrls.get(i);
                    HttpRequester.downloadBytes(context, url, new ResultCallback() {
                        @Override
                        public void onSuccess(Object param) {
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Sends impression URLs at most once per view, because templateLoaded is set after the loop.
     * A null muUrls sends nothing.
     */
    final void reportMuUrls() {
        if (!templateLoaded && muUrls != null) {
            for (int i = 0; i < muUrls.length(); i++) {
                try {
                    String url = (String) muUrls.get(i);
                    HttpRequester.downloadBytes(context, url, new ResultCallback() {
                        @Override
                        public void onSuccess(Object param) {
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
                } catch (JSONException e) {
                }
            }
            templateLoaded = true;
        }
    }

    /**
     * Reads only the first entry of "ads" and rejects any style other than TABLE_SCREEN with error
     * 10003. Type 2 renders the entry's "html" template directly. Type 3 starts the alliance
     * waterfall at index 0, uploading 10010 when "alliances" is missing and 10011 when its first
     * item is.
     */
    public void bindAd(JSONObject tmpJson) {
        adJson = tmpJson;
        JSONArray adArr = adJson.optJSONArray("ads");
        appId = adJson.optString("appid");
        JSONObject obj = adArr.optJSONObject(0);
        String styleType = obj.optString("styletype");
        adId = obj.optString("adid");
        if (!styleType.equals("TABLE_SCREEN")) {
            Logger.debug("广告形式错误，此广告形式应为 insert插屏");
            ScreenUtils.uploadErrorReport(context, appId, adId, 10003, "", "");
            return;
        }
        int mediaType = obj.optInt("type");
        switch (mediaType) {
            case 2:
                acUrls = obj.optJSONArray("acurls");
                muUrls = obj.optJSONArray("murls");
                renderTemplate(obj, null);
                break;
            case 3:
                    JSONArray arr = obj.optJSONArray("alliances");
                    if (arr == null) {
                        Logger.debug("ffsdk banner sdk arr  === null");
                        ScreenUtils.uploadErrorReport(context, appId, adId, 10010, "", "");
                        return;
                    }
                    allianceIndex = 0;
                    canAdvance = false;
                    JSONObject objItem = arr.optJSONObject(allianceIndex);
                    if (objItem == null) {
                        Logger.debug("ffsdk banner sdk obj === null");
                        ScreenUtils.uploadErrorReport(context, appId, adId, 10011, "", "");
                        return;
                    }
                    int type = objItem.optInt("atype");
                    // An "atype" of 1 loads an SDK ad and starts the countdown whose ticks call
                    // advanceAlliance; an "atype" of 2 renders the entry's own template at once.
                    if(type == 1) {
                        JSONObject sdkObj = objItem.optJSONObject("sdk");
                        // The budget is set before the timer starts, so the first tick already
                        // counts down from the entry's rto.
                        allianceTimeout = sdkObj.optInt("rto");
                        mTimer = new CountDownTimer2(context, 60 * 1000, AppConstants.DEFAULT_TIMEOUT_MS) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                advanceAlliance(obj);
                            }

                            @Override
                            public void onFinish() {
                            }
                        }.start();
                        // The timer starts before the load, so a load that never calls back is
                        // still cut off once the budget runs out.
                        loadAlliance(obj);
                    }else if (type == 2) {
                        fallbackToAlliance(obj , objItem);
                    }
                default:
                break;
        }
    }

    /**
     * Nulls mTimer after cancelling, so later calls do nothing; many paths call it once a load
     * settles.
     */
    final void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Runs on each tick and first charges one step against the budget. If time remains and the
     * current entry has failed, it moves to the next entry, and it stops the timer once the list
     * is used up. When the budget reaches zero or below with no failure pending, it stops the
     * timer and gives up on the entry. For example, with rto 2500 and a step of 1000 the budget
     * goes 1500, 500, -500, so a silent SDK is dropped on the third tick. A budget of exactly 0
     * still allows a move when a failure is pending.
     */
    final void advanceAlliance(JSONObject obj) {
        allianceTimeout -= AppConstants.DEFAULT_TIMEOUT_MS;

        JSONArray arr = obj.optJSONArray("alliances");
        if (allianceTimeout >= 0 && canAdvance) {
            allianceIndex++;
            if (allianceIndex >= arr.length()) {
                cancelTimer();
                return;
            }

            canAdvance = false;
            JSONObject objItem = arr.optJSONObject(allianceIndex);
            int type = objItem.optInt("atype");
            if(type == 1) {
                JSONObject sdkObj = objItem.optJSONObject("sdk");
                // A new SDK entry restarts the budget from its own rto, and the running timer
                // keeps ticking.
                allianceTimeout = sdkObj.optInt("rto");
                loadAlliance(obj);
            }else if (type == 2){
                fallbackToAlliance(obj , objItem);
            }
        } else if (allianceTimeout <= 0) {
            cancelTimer();
            // The timeout report covers only an index still in the list: an SDK entry is reported
            // with "10" and its index, and a template entry is rendered in its place.
            if (allianceIndex < arr.length()) {
                JSONObject objItem = arr.optJSONObject(allianceIndex);
                int type = objItem.optInt("atype");
                if(type == 1) {
                    String u = objItem.optString("requrl");
                    ScreenUtils.reportResponse(context, u, "10", "" + allianceIndex);
                }else if(type == 2){
                    fallbackToAlliance(obj , objItem);
                }
            }
        }
    }

    /**
     * Stops the countdown and switches the tracking URLs to the entry's lists. It then draws the
     * entry's "code" template and reports the entry's requrl with "10" and the current index.
     */
    private void fallbackToAlliance(JSONObject obj, JSONObject objItem){
        cancelTimer();
        acUrls = objItem.optJSONArray("acurls");
        muUrls = objItem.optJSONArray("murls");
        renderTemplate(obj, objItem);
        String u = objItem.optString("requrl");
        ScreenUtils.reportResponse(context, u, "10", "" + allianceIndex);
    }

    /**
     * Loads the SDK ad for the entry at allianceIndex, first switching the tracking URLs to that
     * entry's lists. The "sn" value picks the SDK; any other name starts no load, and the timer
     * keeps ticking until advanceAlliance gives up.
     */
    private void loadAlliance(final JSONObject obj) {
        JSONArray arr = obj.optJSONArray("alliances");

        // An index past the end of the list stops the countdown and loads nothing.
        if (allianceIndex >= arr.length()) {
            cancelTimer();
            return;
        }
        JSONObject objItem = arr.optJSONObject(allianceIndex);
        acUrls = objItem.optJSONArray("acurls");
        muUrls = objItem.optJSONArray("murls");
        JSONObject sdkObj = objItem.optJSONObject("sdk");
        final String allianceName = sdkObj.optString("sn");
        String sappId = sdkObj.optString("sappid");
        String sadId = sdkObj.optString("sadid");

        if (allianceName.equals("UNION_BAIDU")) {
            o.a(context, sappId);

            interstitialAd = new o(context, sadId);

            // Of the handlers below, a(o) sends click URLs and b() sends impressions. The
            // no-argument a() stops the timer and reports success. a(String) uploads the error and
            // sets canAdvance, so the next tick tries the next entry.
            interstitialAd.a(new p() {
                @Override
                public void a(o ad) {
                    listener.onClicked();
                    reportAcUrls();
                }

                @Override
                public void b() {
                    listener.onShown();
                    reportMuUrls();
                }

                @Override
                public void c() {
                }

                @Override
                public void a() {
                    cancelTimer();
                    listener.onLoaded();
                    reportAllianceResult(true, obj);
                }

                @Override
                public void a(String msg) {
                    ScreenUtils.uploadErrorReport(context, appId, adId, 0, allianceName, msg);
                    listener.onError(msg);
                    canAdvance = true;
                    reportAllianceResult(false, obj);
                }
            });

            interstitialAd.b();

        } else if (allianceName.equals("UNION_QQ")) {

            // The interstitial constructor takes an Activity, so this branch needs context to be
            // one; results arrive through InterstitialAdListener with this view and the ad JSON.
            gdtInterstitial = new UnifiedInterstitialAD((Activity)context, sappId, sadId, new InterstitialAdListener(this, obj, allianceName));
            gdtInterstitial.loadAD();

        } else if (allianceName.equals("UNION_TOUTIAO")) {
            loadToutiaoAd(obj, sappId, sadId, allianceName);
        }
    }

    /**
     * Displays, in the given activity, the ad already loaded for the entry at allianceIndex. Only
     * type 3 shows anything here, since renderTemplate lays a type 2 template into this view. An
     * entry without an "sdk" object, or one whose ad was never created, is skipped.
     */
    public void showInsert(Activity activity) {
        JSONObject obj = adJson.optJSONArray("ads").optJSONObject(0);
        String styleType = obj.optString("styletype");
        if (!styleType.equals("TABLE_SCREEN")) {
            Logger.debug("广告形式错误，此广告形式应为 insert插屏");
            return;
        }

        //展示广告
        int type = obj.optInt("type");
        switch (type) {
            case 3:
                    JSONArray arr = obj.optJSONArray("alliances");
                    if (arr != null) {
                        JSONObject objItem = (JSONObject) arr.opt(allianceIndex);
                        if (objItem == null) {
                            Logger.debug("ffsdk 联盟数据 insert === null");
                            return;
                        }
                        JSONObject sdkObj = objItem.optJSONObject("sdk");
                        if (sdkObj == null) {
                            return;
                        }
                        String sdkName = sdkObj.optString("sn");
                        if (sdkName.equals("UNION_BAIDU")) {
                            if (interstitialAd != null) {
                                interstitialAd.a(activity);
                                Logger.errorText("baidu insert view show" + interstitialAd);
                            }
                        } else if (sdkName.equals("UNION_QQ")) {
                            if (gdtInterstitial != null) {
                                gdtInterstitial.show(activity);
                                Logger.errorText("gdtida insert view show" + gdtInterstitial);
                            }
                        } else if (sdkName.equals("UNION_TOUTIAO")) {
                            if (ttExpressAd != null) {
                                ttExpressAd.showInteractionExpressAd(activity);
                                Logger.errorText("toutiao insert view show" + ttExpressAd);
                            }
                        }
                    }

                break;
            default:
                break;
        }
    }


    /**
     * Draws a template into this layout, from obj's "html" when objMedia is null or from
     * objMedia's "code" otherwise. Text that doesn't parse as JSON, including a missing value read
     * as an empty string, uploads error 10009 and stops.
     */
    private void renderTemplate(JSONObject obj, JSONObject objMedia) {

        String str = null;
        if(objMedia == null) {
            str = obj.optString("html");
        }else{
            str = objMedia.optString("code");
        }

        JSONObject jsonData;
        try {
            jsonData = new JSONObject(str);
        } catch (JSONException e) {
            Logger.errorText("模板数据 ==== null ");
            ScreenUtils.uploadErrorReport(context, appId, adId, 10009, "", "");
            return;
        }

        int jsonDataW = jsonData.optInt("w");
        int jsonDataH = jsonData.optInt("h");
        int jsonDataY = jsonData.optInt("y");
        int jsonDataX = jsonData.optInt("x");

        clickThroughUrl = jsonData.optString("clickthrough");

        ViewGroup.MarginLayoutParams oldMlp = new ViewGroup.MarginLayoutParams(adContainer.getLayoutParams());
        // The container spans the screen width, with a height scaled from the template's w and h,
        // and is centered vertically: for a 1920 px screen and an 800 px container, topMargin is
        // ceil(960 - 400) = 560.
        oldMlp.width = ScreenUtils.getScreenWidth(context);
        oldMlp.height = ScreenUtils.getScaledHeight(context, jsonDataW, jsonDataH);
        oldMlp.topMargin = (int) Math.ceil(ScreenUtils.getScreenHeight(context) * 0.5 - oldMlp.height * 0.5);
        LayoutParams outLp = new LayoutParams(oldMlp);
        adContainer.setLayoutParams(outLp);

        JSONObject iconJsonData = null;
        if(objMedia == null) {
            iconJsonData = obj.optJSONObject("icon");
        }else{
            iconJsonData = objMedia.optJSONObject("icon");
        }

        TextView tipLabel = findViewById(R.id.insert_ad_tips);

        String srvTipLabelString = iconJsonData.optString("text");
        tipLabel.setVisibility(TextUtils.isEmpty(srvTipLabelString) ? View.INVISIBLE : View.VISIBLE);
        tipLabel.setText(TextUtils.isEmpty(srvTipLabelString) ? "" : srvTipLabelString);

        // The tip label is twice as wide as its text and pinned near the container's lower right
        // corner: for a container 1080 wide and text 30 wide, it is 60 wide with leftMargin 1080 -
        // 60 - 48 = 972.
        int w = (int) Layout.getDesiredWidth(tipLabel.getText(), tipLabel.getPaint());
        ViewGroup.MarginLayoutParams tipsLp = new ViewGroup.MarginLayoutParams(tipLabel.getLayoutParams());
        tipsLp.height = 40;
        tipsLp.width = w * 2;
        tipsLp.topMargin = oldMlp.height - tipsLp.height - 16;
        tipsLp.leftMargin = oldMlp.width - tipsLp.width - 48;
        LayoutParams tipsOutLp = new LayoutParams(tipsLp);
        tipLabel.setLayoutParams(tipsOutLp);

        // The close button is a 34 by 34 square placed 16 from the top and 48 in from the right,
        // so on a 1080 width its leftMargin is 998.
        ViewGroup.MarginLayoutParams cMlp = new ViewGroup.MarginLayoutParams(closeButton.getLayoutParams());
        cMlp.height = 34;
        cMlp.width = cMlp.height;
        cMlp.topMargin = 16;
        cMlp.leftMargin = oldMlp.width - cMlp.height - 48;
        LayoutParams cIn = new LayoutParams(cMlp);
        closeButton.setLayoutParams(cIn);

        JSONArray adJsonArr = jsonData.optJSONArray("data");
        // Only type 0 items are laid out, each as an image inset by its x on both sides and loaded
        // from "content", and other types are ignored. All images share one ImageView, so with
        // several the last one's layout wins.
        for (int key = 0; key < adJsonArr.length(); key++) {
            JSONObject adJsonItem = adJsonArr.optJSONObject(key);
            int keyType = adJsonItem.optInt("type");
            switch (keyType) {
                case 0:
                    ImageView imgView = findViewById(R.id.insert_img_view);

                    int jW = adJsonItem.optInt("w");
                    int jH = adJsonItem.optInt("h");
                    int jY = adJsonItem.optInt("y");
                    int jX = adJsonItem.optInt("x");

                    ViewGroup.MarginLayoutParams imgMlp = new ViewGroup.MarginLayoutParams(imgView.getLayoutParams());
                    imgMlp.leftMargin = jX;
                    imgMlp.width = ScreenUtils.getScreenWidth(context) - jX * 2;
                    imgMlp.height = ScreenUtils.getScaledHeight(context, jW, jH);
                    LayoutParams imgIn = new LayoutParams(imgMlp);
                    imgView.setLayoutParams(imgIn);

                    String imgString = adJsonItem.optString("content");
                    Logger.debug("imgString ======= " + imgString);
                    ImageViewLoadTask task = new ImageViewLoadTask(context, imgView);
                    task.execute(imgString);
                    break;
                case 1:
                    break;
                default:
                    break;
            }
        }

        // The listener hears loaded and shown as soon as the layout is set, without waiting for
        // the image task.
        listener.onLoaded();
        listener.onShown();
    }

    TTNativeExpressAd ttExpressAd;

    /**
     * Initializes TTAdSdk with this entry's app id on every call, then requests one interstitial
     * express ad as wide as the screen in dp; the result arrives through
     * InsertExpressLoadListener.
     */
    private void loadToutiaoAd(final JSONObject adJson, String sappId, String sadId, final String allianceName) {

        TTAdSdk.init(AppContext.getContext(),
                new TTAdConfig.Builder()
                        .appId(sappId)
                        .useTextureView(false)
                        .appName(ScreenUtils.getAppLabel(context))
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .debug(true)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false)
                        .build());

        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sadId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DensityUtils.px2dp(context, ScreenUtils.getScreenWidth(context)), 0)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new InsertExpressLoadListener(this, allianceName, adJson));
    }

    /**
     * Attaches this entry's interaction listener. When getInteractionType() returns 4 it also sets
     * a download listener whose callbacks do nothing.
     */
    void bindToutiaoAd(TTNativeExpressAd ad, JSONObject object) {
        ad.setExpressInteractionListener(new InsertExpressInteractionListener(this, object));

        // 下载类广告
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                }
            });
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Visibility 0 is View.VISIBLE, so impressions go out when the window first shows this
        // view, and reportMuUrls sends them only once.
        if (visibility == 0 && muUrls != null) {
            reportMuUrls();
        }
    }

    /**
     * onClosed fires only when the window manager removal succeeds; any exception, such as the
     * view not being in that window, is swallowed.
     */
    private void removeInsertView(Context context) {
        if (context == null) {
            return;
        }
        try {
            WindowManager wManager = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
            wManager.removeView(rootView);
            listener.onClosed();
        } catch (Exception e) {
        }
    }

    /**
     * Reports the current entry's requrl with "10" on success or "21" on failure, but only while
     * the index is in range and budget remains above zero; otherwise it just stops the timer.
     */
    void reportAllianceResult(boolean result, JSONObject obj) {
        JSONArray arr = obj.optJSONArray("alliances");

        if (allianceIndex < arr.length() && allianceTimeout > 0) {
            JSONObject item = arr.optJSONObject(allianceIndex);
            if (result) {
                String u = item.optString("requrl");
                ScreenUtils.reportResponse(context, u, "10", "" + allianceIndex);
            } else {
                String u = item.optString("requrl");
                ScreenUtils.reportResponse(context, u, "21", "" + allianceIndex);
            }
        } else {
            cancelTimer();
            return;
        }
    }

    /**
     * Stops the countdown and destroys each SDK ad that was created; the o instance is handed to
     * its c().
     */
    public void releaseAds() {
        cancelTimer();
        if (gdtInterstitial != null) {
            gdtInterstitial.destroy();
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.c();
        }
    }

    public int getAllianceIndex() {
        return allianceIndex;
    }
}
