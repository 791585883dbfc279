/*
 * A RelativeLayout holding the state for a splash ad: the context and event listener passed to the
 * constructor, and primary and backup ad lists as JSON arrays. It also holds TTAdNative and
 * SplashAD handles, skip, close and countdown views, two countdown timers, retry counters and
 * several boxed Boolean flags that start false. cancelCountdown stops the countdown timer and
 * drops its reference.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.dordevel.ffadsdk.AdViews.splash.AdEventListener;
import com.dordevel.ffadsdk.Common.util.CountDownTimer2;
import com.qq.e.ads.splash.SplashAD;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashAdView extends RelativeLayout {
    private Button skipButton = null;
    private RelativeLayout adLayout = null;
    private View closeView = null;
    private TextView countdownText = null;
    private Context context = null;
    private Boolean loaded = false;
    public String posId;
    private String lastError = "";
    private String lastStatus = "";
    private ViewGroup adContainer;
    private JSONArray primaryAds;
    private JSONArray backupAds;
    private TTAdNative ttAdNative;
    private com.baidu.mobads.r baiduAd;
    private SplashAD splashAd;
    private Boolean splashShown = false;
    public String adType;
    private View splashView;
    private AdEventListener listener;
    private Boolean started = false;
    private Boolean finished = false;
    private Boolean adClicked = false;
    private CountDownTimer2 countdownTimer;
    /**
     * Kept separate from countdownTimer, and cancelCountdown leaves it untouched.
     */
    private CountDownTimer2 fallbackTimer;
    private int retryCount;
    private int maxRetries;
    private View skipView;
    private JSONObject currentAd;

    public SplashAdView(Context context, AdEventListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.started = false;
    }


    /**
     * Clearing the field after cancel means a repeated call, or a call before any timer exists,
     * does nothing.
     */
    private void cancelCountdown() {
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }

    }

}
