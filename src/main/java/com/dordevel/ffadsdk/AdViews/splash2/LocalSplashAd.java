/*
 * Renders a splash from the server's own JSON template rather than a third-party SDK. The
 * overridden cancelTimeoutTimer parses the ad item's content and, for each data entry of type 0,
 * inflates the splash layout into the container and starts an image download. That download's
 * callback reveals the view and starts a five-second countdown. The close button, countdown expiry
 * and a click with click type "1" all end in closeSplash, which stops the countdown and reports
 * close. Detaching the container calls getCurrentAdId, which also cancels the countdown.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevel.ffadsdk.AdViews.splash.AdEventListener;
import com.dordevel.ffadsdk.AdViews.splash.SplashAdBase;
import com.dordevel.ffadsdk.Common.Downloader.BitmapDownloadTask;
import com.dordevel.ffadsdk.Common.data.AdClickInfo;
import com.dordevel.ffadsdk.Common.util.CountDownTimer2;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.R;
import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.request.response.AdItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalSplashAd extends SplashAdBase {
    /**
     * Click model parsed from the content; null until cancelTimeoutTimer parses it, and both
     * string accessors read it.
     */
    AdClickInfo model;
    // 整个布局
    View view;
    /**
     * Clickable root inside the inflated layout; its taps go to SplashClickListener.
     */
    RelativeLayout splashContainer;
    // 关闭按钮
    Button closeButton;
    // 提示label
    TextView titleLabel;
    // 跳过时常
    private int duration = 5000;
    // 倒数计时器
    private CountDownTimer2 countDown;

    public LocalSplashAd(Context context, int slotIndex, String appId, String adId, AdItem adItem, AdEventListener listener, ViewGroup containerView) {
        super(context, slotIndex, appId, adId, adItem, listener, containerView);
    }

    /**
     * Returns the model's click type; SplashClickListener treats "1" as close instead of
     * dispatching the click.
     */
    @Override
    public String onAdResponseSuccess() {
        return this.model.getClickType();
    }

    @Override
    public String onDataProcessed() {
        // Returns the model's click-through, which the manager exposes to the app as the ad title.
        return this.model.getClickThrough();
    }

    @Override
    protected void cancelTimeoutTimer(){
        super.cancelTimeoutTimer();

        JSONObject data;

        try {
            // Malformed content and a missing "data" array both report error 10009 and return
            // before any view is built.
            data = new JSONObject(adItem.getContent());
        } catch (JSONException e) {
            this.onLoadError(new FFAdError(10009, "模版解析失败"));
            return;
        }
        this.model = new AdClickInfo(data);

        JSONArray info;
        String screenMode = adItem.getStyle();
        info = data.optJSONArray("data");
        if (info == null) {
            this.onLoadError(new FFAdError(10009, "模版解析失败"));
            return;
        }
        String label = adItem.getIconText();

        // optInt returns 0 when "type" is missing, so such entries are also rendered. Each type-0
        // entry inflates another layout copy and overwrites the view, button and label fields;
        // other types are skipped.
        for (int i = 0; i < info.length(); ++i) {
            JSONObject item = info.optJSONObject(i);
            int type = item.optInt("type");
            switch(type) {
                case 0:
                    int layoutId = R.layout.ff_splashview_layout;
                    // With a non-null root, View.inflate attaches the layout and returns the root
                    // itself, so view is the container and the later setVisibility hides the whole
                    // container.
                    this.view = View.inflate(this.context, layoutId, this.container);
                    this.splashContainer = this.view.findViewById(R.id.splash_container);
                    this.splashContainer.setOnClickListener(new SplashClickListener(this));
                    // The root, the image and the container are all forced to the full screen
                    // width.
                    this.splashContainer.getLayoutParams().width = ScreenUtils.getScreenWidth(this.context);
                    this.closeButton = this.view.findViewById(R.id.splash_close_btn);
                    this.closeButton.setOnClickListener(new CloseClickListener(this));
                    Logger.errorText("FFSplashManager  .CountDownTimer 5");

                    ImageView imgView = view.findViewById(R.id.splash_imag_view);
                    imgView.getLayoutParams().width = ScreenUtils.getScreenWidth(this.context);
                    this.container.getLayoutParams().width = ScreenUtils.getScreenWidth(this.context);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.closeButton.getLayoutParams();
                    // Places the close button 32 px inside the right edge; for example, a 1080 px
                    // screen and a fixed 200 px button width give leftMargin 848.
                    layoutParams.leftMargin = this.splashContainer.getLayoutParams().width - layoutParams.width - 32;

                    // Only the O_FULL_SCREEN style stretches heights to MATCH_PARENT; other styles
                    // keep the layout's own heights.
                    if (screenMode.equals("O_FULL_SCREEN")) {
                        this.splashContainer.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        imgView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        this.container.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    }

                    // Stays hidden until ImageLoadCallback makes it visible after a successful
                    // download.
                    this.view.setVisibility(View.INVISIBLE);

                    String content = item.optString("content");

                    // The entry's content string is handed to the download task as the image
                    // source.
                    BitmapDownloadTask task = new BitmapDownloadTask(this.context, content, new ImageLoadCallback(this, imgView));

                    task.execute();

                    // One listener is added per type-0 entry; each removes itself after the first
                    // detach.
                    this.container.addOnAttachStateChangeListener(new SplashDetachListener(this));
                    this.titleLabel = (TextView) this.view.findViewById(R.id.splash_ad_lbl);
                    // An empty label hides the ad label, yet its text still falls back to "广告".
                    this.titleLabel.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
                    this.titleLabel.addOnLayoutChangeListener(new AdLabelLayoutListener(this));
                    this.titleLabel.setText(!TextUtils.isEmpty(label) ? label : "广告");
            }


        }

    }

    /**
     * Cancels any running countdown first, so a restart leaves only one timer; it counts duration
     * (5000 ms) in 1000 ms steps.
     */
    final void startCountDown() {
        this.cancelCountDown();
        this.countDown = (new SplashCountDownTimer(this, this.context, (long)this.duration, 1000L)).start();
    }

    /**
     * The countdown is always cancelled, but close is reported only when a context is given.
     */
    void closeSplash(Context contex) {
        this.cancelCountDown();
        if (contex != null) {
            this.release();
        }
    }

    private void cancelCountDown() {
        if (this.countDown != null) {
            this.countDown.cancel();
            this.countDown = null;
        }

    }

    /**
     * Runs the base step and then stops the countdown; SplashDetachListener calls it when the
     * container detaches.
     */
    @Override
    protected void getCurrentAdId(){
        super.getCurrentAdId();
        this.cancelCountDown();
    }

    /**
     * Manager lifecycle calls have no effect on a local splash.
     */
    @Override
    public void resume(){}

    @Override
    public void pause(){}

    @Override
    public void stop(){}

}
