/*
 * Renders one banner ad from server JSON. The ad is either served directly and laid out from a
 * JSON template, or taken from a list of alliances tried in order. bindAd picks the path: direct
 * ads and alliances of atype 2 go straight to renderBanner, while atype 1 alliances load through a
 * third-party SDK, with a BannerCountdownTimer calling tryNextAlliance on each tick. SDK listeners
 * such as BaiduBannerListener call back into reportFailure, cancelTimer and the tracking senders,
 * and set allianceFailed. They share allianceIndex, timeout and the tracking URL arrays with this
 * class. Monitor URLs are sent at most once per view.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.d_2;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dordevel.ffadsdk.AppContext;
import com.dordevel.ffadsdk.R;
import com.dordevel.ffadsdk.AdViews.banner.AdViewListener;
import com.dordevel.ffadsdk.Common.Downloader.ImageViewLoadTask;
import com.dordevel.ffadsdk.Common.constants.AppConstants;
import com.dordevel.ffadsdk.Common.http.HttpRequester;
import com.dordevel.ffadsdk.Common.util.CountDownTimer2;
import com.dordevel.ffadsdk.Common.util.DensityUtils;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdView extends RelativeLayout{
    private TTAdNative ttAdNative;
    View contentView;
    // 广点通 banner
    private UnifiedBannerView unifiedBannerView;
    // 百度banner
    private d_2 baiduView;

    // Banner actionURL
    private JSONArray actionUrls;
    // 广告监测数组
    private JSONArray monitorUrls;

    // 落地页面跳转地址
    String clickUrl;
    // 广告容器
    private RelativeLayout container;
    /**
     * Gets the same layout params as container in renderBanner, so content and container share
     * size and margins.
     */
    private RelativeLayout contentLayout;

    // 广告下发游标
    private int allianceIndex;
    // 联盟等待时长
    private int timeout;
    // 用于标志当前广告联盟是否被拉取失败
    boolean allianceFailed;

    // 触发联盟切换定时器
    private CountDownTimer2 countdownTimer;
    // 外部传入的监听事件
    AdViewListener listener;

    /**
     * The constructor overwrites both widths with the screen width, so these starting values only
     * hold until then.
     */
    private int screenWidth = 854;
    private int bannerWidth = 480;
    private int defaultHeight = 38;
    private int offsetX = 0;
    private int offsetY = 0;

    private double displayRatio;

    /**
     * Holds what inflate returns. Because this view is passed as root, that is this BannerAdView
     * itself, which removeFromParent detaches.
     */
    private View rootView = null;
    private Button closeButton;
    private TextView titleLabel = null;
    private TextView descLabel = null;

    /**
     * Cleared only in the constructor and set by sendMonitorTrack, so monitor URLs go out at most
     * once per BannerAdView, even across several bindAd calls.
     */
    private Boolean monitorSent = false;

    /**
     * Filled by bindAd from the response and used as the ids in error uploads. They are
     * package-visible so BaiduBannerListener can read them.
     */
    String adId = "";
    String appId = "";

    Context context;

    /**
     * context must be an Activity, since it is cast here for the display density and again when
     * the QQ banner is built. bannerWidth and screenWidth both take the full screen width, and
     * every tap on the container goes to BannerClickListener.
     */
    public BannerAdView(Context context, AdViewListener listener) {
        super(context);
        this.listener = listener;
        this.monitorSent = false;
        this.displayRatio = ScreenUtils.getDisplayDensity((Activity) context);
        this.bannerWidth = ScreenUtils.getScreenWidth(context.getApplicationContext());
        this.screenWidth = ScreenUtils.getScreenWidth(context.getApplicationContext());
        this.context = context;

        // Inflating with this as root attaches the layout to this view before the findViewById
        // calls below look up its children.
        rootView = inflate(context, R.layout.ff_adview_layout, this);
        this.container = (RelativeLayout) findViewById(R.id.adview_container);
        this.contentLayout = findViewById(R.id.content);
        this.titleLabel = findViewById(R.id.adview_title_lbl);
        this.descLabel = findViewById(R.id.adview_desc_lbl);

        this.container.setOnClickListener(new BannerClickListener(this,listener,context));
    }

    /**
     * 发送 action 监测
     */
    final void sendActionTrack() {
        // Posts every "acurls" entry with its own BannerActionUrlCallback. A null array sends
        // nothing, and a JSONException on one entry skips only that entry.
        if (actionUrls != null) {
            for (int i = 0; i < actionUrls.length(); i++) {
                try {
                    String url = (String) actionUrls.get(i);
                    HttpRequester.postClientInfo(context, url, new BannerActionUrlCallback(this));
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * 发送 monitorTrack 监测
     */
    final void sendMonitorTrack() {
        // Precondition: monitorUrls must already be set, which onWindowVisibilityChanged checks
        // before calling. The flag is set after the loop whatever each post returns, so every
        // later call does nothing.
        if (this.monitorSent == false) {
            for (int i = 0; i < monitorUrls.length(); i++) {
                try {
                    String url = (String) monitorUrls.get(i);
                    HttpRequester.postClientInfo(context, url, new BannerMonitorUrlCallback(this));
                } catch (JSONException e) {
                }
            }
            this.monitorSent = true;
        }
    }

    // 停止定时器
    final void cancelTimer() {
        // Nulling after cancel makes repeated calls harmless, since every later call finds no
        // timer.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
    }

    /* Process the callback json */
    public void bindAd(JSONObject obj) {
        // Only the first entry of "ads" is used. "appid" comes from the top level and "adid" from
        // that entry, and both feed the error uploads below.
        JSONArray arr = obj.optJSONArray("ads");
        this.appId = obj.optString("appid");
        JSONObject adJson = arr.optJSONObject(0);

        this.adId = adJson.optString("adid");

        // Any styletype other than BANNER is reported with code 10008 and dropped before any view
        // changes.
        if (adJson.optString("styletype").equals("BANNER") == false) {
            Logger.debug("广告形式错误，此广告形式应为 banner");
            ScreenUtils.uploadErrorReport(context, this.appId, this.adId, 10008, "", "");
            return;
        }
        // Type 2 is a direct ad rendered from its own "html", and type 3 is an alliance list. Any
        // other type is ignored without a report.
        int adType = adJson.optInt("type");
        switch (adType) {
            case 2:
                /* adview is a ffad */
                listener.onClick();

                /* get the action url */
                this.actionUrls = adJson.optJSONArray("acurls");
                // Both arrays are set before rendering, so a later tap or window-visible event
                // finds this ad's tracking URLs.
                this.monitorUrls = adJson.optJSONArray("murls");
                // 渲染 banner
                renderBanner(adJson, null);
                break;
            case 3: {
                /* adview is a alliance ad */
                /* get the alliance list */
                JSONArray alliances = adJson.optJSONArray("alliances");
                if (alliances == null) {
                    Logger.debug("ffsdk banner sdk arr  === null");
                    ScreenUtils.uploadErrorReport(context, this.appId, this.adId, 10010, "", "");
                    return;
                }
                // Each bind restarts the alliance walk at the first entry with no failure
                // recorded. An empty list leaves unionObj null and ends with code 10011.
                this.allianceIndex = 0;
                this.allianceFailed = false;
                JSONObject unionObj = alliances.optJSONObject(this.allianceIndex);
                if (unionObj == null) {
                    Logger.debug("ffsdk banner unionObj obj === null");
                    ScreenUtils.uploadErrorReport(context, this.appId, this.adId, 10011, "", "");
                    return;
                }
                // atype 1 loads through a third-party SDK and waits for its callbacks. atype 2
                // carries its template in "code" and renders at once, with no timer.
                int allianceType = unionObj.optInt("atype");
                if (allianceType == 1) {
                    JSONObject sdk = unionObj.optJSONObject("sdk");
                    this.timeout = sdk.optInt("rto");
                    // Started before loadAllianceAd, so ticks already run while the SDK request is
                    // pending, and each tick calls tryNextAlliance with this adJson.
                    this.countdownTimer = new BannerCountdownTimer(this,context,100000, AppConstants.DEFAULT_TIMEOUT_MS,adJson).start();
                    // 拉取联盟广告
                    loadAllianceAd(adJson);
                } else if (allianceType == 2) {
                    renderAlliance(adJson, unionObj);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 尝试下一个联盟
     */
    final void tryNextAlliance(JSONObject adJson) {
        // Each call, one timer tick, uses up one DEFAULT_TIMEOUT_MS of the current alliance's
        // budget. Example with rto = 3 × that constant: three ticks leave timeout at 2×, 1× and
        // then 0. At 0, a flagged failure still moves on because the first test is >= 0; otherwise
        // the timeout branch reports and stops.
        this.timeout -= AppConstants.DEFAULT_TIMEOUT_MS;
        JSONArray alliances = adJson.optJSONArray("alliances");
        // 如果此次联盟拉取失败，且轮训未结束，则拉取下一个联盟广告
        if (this.timeout >= 0 && this.allianceFailed) {
            this.allianceIndex++;
            // Past the last alliance, only the timer is cancelled: nothing is shown and nothing is
            // reported.
            if (this.allianceIndex >= alliances.length()) {
                cancelTimer();
            } else {
                // The flag is cleared below, so the next alliance needs its own failure callback
                // before the walk advances again.
                JSONObject unionObj;
                // 加载下一个联盟
                this.allianceFailed = false;
                unionObj = alliances.optJSONObject(this.allianceIndex);
                int allianceType = unionObj.optInt("atype");
                if (allianceType == 1) {
                    JSONObject sdk = unionObj.optJSONObject("sdk");
                    // The next SDK alliance gets a fresh budget from its own "rto". Unlike bindAd,
                    // no new timer is started, and the running one keeps ticking.
                    this.timeout = sdk.optInt("rto");
                    loadAllianceAd(adJson);
                } else if (allianceType == 2) {
                    renderAlliance(adJson, unionObj);
                }
            }
        } else if (this.timeout <= 0) {
            // 超时：发送监测，并关闭定时器
            cancelTimer();
            // On timeout, an atype 1 alliance at the index is reported with code "10" and its
            // index, while an atype 2 one is rendered from its "code" instead. This branch is also
            // reached with no failure flagged, and whenever timeout has gone negative.
            if (this.allianceIndex < alliances.length()) {
                JSONObject allianceDict = alliances.optJSONObject(this.allianceIndex);
                int allianceType = allianceDict.optInt("atype");
                if (allianceType == 1) {
                    String requrl = allianceDict.optString("requrl");
                    ScreenUtils.reportResponse(context, requrl, "10", "" + this.allianceIndex);
                } else if (allianceType == 2) {
                    renderAlliance(adJson, allianceDict);
                }
            }
        }
    }

    private void renderAlliance(JSONObject adJson, JSONObject unionObj)
    {
        // The timer stops first, so tryNextAlliance no longer runs once this alliance is shown.
        // The success report below uses code "10" and the current allianceIndex.
        this.cancelTimer();

        listener.onClick();

        /* get the action url */
        this.actionUrls = unionObj.optJSONArray("acurls");
        /* get the monitor url  */
        this.monitorUrls = unionObj.optJSONArray("murls");


        renderBanner(adJson, unionObj);
        String requrl = unionObj.optString("requrl");
        //汇报联盟广告拉取成功
        ScreenUtils.reportResponse(context, requrl, "10","" + this.allianceIndex);
    }

    // 加载联盟广告
    private void loadAllianceAd(JSONObject adJson)
    {
        JSONArray alliances = adJson.optJSONArray("alliances");
        // 拉取完毕，没拉到
        if (this.allianceIndex >= alliances.length()) {
            cancelTimer();
        } else {
            JSONObject unionObj = alliances.optJSONObject(this.allianceIndex);
            /* get the action url */
            this.actionUrls = unionObj.optJSONArray("acurls");
            /* get the monitor url  */
            this.monitorUrls = unionObj.optJSONArray("murls");
            // 广告由第三方平台 (广点通 百度)提供，下发平台id和广告id
            JSONObject sdk = unionObj.optJSONObject("sdk");
            // sn selects the SDK. A value other than UNION_BAIDU, UNION_QQ or UNION_TOUTIAO loads
            // nothing and attaches no listener for this alliance.
            String sn = sdk.optString("sn");
            // banner 渲染
            if (sn.equals("UNION_BAIDU")) {
                // banner 配置 baidu sdk
                String appId = sdk.optString("sappid");
                String adId = sdk.optString("sadid");
                // The static d_2.a call with the SDK app id comes before the view is built with
                // the ad id. BaiduBannerListener is then registered with this banner, the ad JSON
                // and sn as platform.
                d_2.a(context, appId);
                this.baiduView = new d_2(context, adId);
                Logger.errorText("baiduView ==== 开始 ");
                listener.onClick();
                // 百度 banner
                this.baiduView.a(new BaiduBannerListener(this,adJson,sn));
            } else if (sn.equals("UNION_QQ")) {
                // 广点通 banner
                String appId = sdk.optString("sappid");
                String adId = sdk.optString("sadid");
                // 初始化 banner
                this.unifiedBannerView = new UnifiedBannerView((Activity) context, appId, adId, new BannerListener(this,sn,adJson));

                this.unifiedBannerView.setRefresh(30);
                this.unifiedBannerView.loadAD();
            } else if (sn.equals("UNION_TOUTIAO")) {
                String appId = sdk.optString("sappid");
                String adId = sdk.optString("sadid");
                // The whole ad JSON goes along as loadToutiaoAd's unionObj parameter.
                this.loadToutiaoAd(adJson,appId,adId,sn);
            }
        }
    }

    // banner 实体渲染 (联盟 or 自投)
    private void renderBanner(JSONObject adJson, JSONObject unionObj) {
        //素材基础信息Object
        String htmlString;
        if (unionObj == null) {
            //自投情况是从 html 拿 ,联盟是从 code 直接拿
            htmlString = adJson.optString("html");
        } else {
            htmlString = unionObj.optString("code");
        }

        JSONObject htmlDict;
        // Whichever string was picked must parse as a JSON object. On failure the error is
        // uploaded as 10009 and the method returns before any layout, so onShow is not called.
        try {
            //转成 JSONObject 对象
            htmlDict = new JSONObject(htmlString);
        } catch (JSONException e) {
            ScreenUtils.uploadErrorReport(context, appId, adId, 10009, "", "");
            Logger.errorText("模板数据 ==== null ");
            return;
        }
        // FF自投 与 联盟 的落地页 JSON格式
        this.clickUrl = htmlDict.optString("clickthrough");
        //素材样式
        String style = adJson.optString("style");

        //素材类型数据 （素材配置类型）
        JSONArray dataArr = htmlDict.optJSONArray("data");

        // The template's x and y are applied as raw pixel margins, while w and h only set the
        // aspect ratio.
        int w = htmlDict.optInt("w");
        int h = htmlDict.optInt("h");
        int y = htmlDict.optInt("y");
        int x = htmlDict.optInt("x");

        // This is integer division: w 750 and h 100 give rate 7, so with a 1080-pixel bannerWidth
        // the banner height is 1080 / 7 = 154.
        int rate = w / h;
        // banner 布局计算 +  ImageView 背景填充

        MarginLayoutParams contentParam;
        contentParam = new MarginLayoutParams(this.container.getLayoutParams());
        contentParam.topMargin = y;
        contentParam.leftMargin = x;
        contentParam.width = bannerWidth;
        contentParam.height = bannerWidth / rate;

        // 公用布局
        RelativeLayout.LayoutParams vpLayoutParam = new RelativeLayout.LayoutParams(contentParam);
        // 内容 view 和 容器 的高和宽一样
        this.container.setLayoutParams(vpLayoutParam);
        this.contentLayout.setLayoutParams(vpLayoutParam);

        // The tip label's config comes from the same object as the template: "icon" of adJson for
        // direct ads, and of unionObj for alliances.
        JSONObject iconConfig = unionObj == null ? adJson.optJSONObject("icon") : unionObj.optJSONObject("icon");

        TextView adIcon = findViewById(R.id.ad_tips_lbl);

        // 广告 tip Banner  (广告)
        String tip = iconConfig.optString("text");
        // An empty tip is made INVISIBLE rather than GONE, so the label keeps its place in the
        // layout.
        adIcon.setVisibility(TextUtils.isEmpty(tip) ? INVISIBLE : VISIBLE);
        adIcon.setText(TextUtils.isEmpty(tip) ? "" : tip);

        // Pixel width of the tip text measured with the label's own paint, used below to size and
        // place the label.
        int tipWidth =  (int) Layout.getDesiredWidth(adIcon.getText(), adIcon.getPaint());

        MarginLayoutParams iconConfigParam = new MarginLayoutParams(adIcon.getLayoutParams());
        iconConfigParam.height = 40;
        // The label sits 16 px above the banner's bottom and near its right edge. Example: a 1080
        // × 154 banner with tipWidth 30 gives top 154 - 40 - 16 = 98, left 1080 - 60 - 16 = 1004
        // and width (30 + 2) × 2 = 64.
        iconConfigParam.topMargin = contentParam.height - iconConfigParam.height - 16;
        iconConfigParam.leftMargin = contentParam.width - tipWidth * 2 - 16;
        iconConfigParam.width = (tipWidth + 2) * 2;
        RelativeLayout.LayoutParams vpIconLayoutParam = new RelativeLayout.LayoutParams(iconConfigParam);
        adIcon.setLayoutParams(vpIconLayoutParam);

        // style comes from adJson even for alliances, and picks how the template's "data" items
        // fill the image view, title and description. An unknown style leaves only the container
        // and tip set, and onShow still fires.
        if (style.equals("B_ONLY_IMAGE")) {
            // 只有图片
            for (int i = 0; i < dataArr.length(); i++) {
                // Every type 0 item is loaded into the same banner_image_view1, and other types
                // are skipped.
                JSONObject oneObj = dataArr.optJSONObject(i);
                int type = oneObj.optInt("type");
                switch (type) {
                    case 0:
                        // 图片
                        ImageView adImageView = findViewById(R.id.banner_image_view1);
                        adImageView.setVisibility(View.VISIBLE);
                        int cw = oneObj.optInt("w");
                        int ch = oneObj.optInt("h");
                        int cy = oneObj.optInt("y");
                        int cx = oneObj.optInt("x");
                        // The image gets the banner's own params object, so it covers the
                        // container's full size and offset.
                        adImageView.setLayoutParams(vpLayoutParam);
                        // 直接显示图片
                        String imgString = oneObj.optString("content");
                        Logger.debug("imgString ======= " + imgString);
                        ImageViewLoadTask imageLoadTask = new ImageViewLoadTask(context, adImageView);
                        imageLoadTask.execute(imgString);
                        break;
                    default:
                        break;
                }
            }
        } else if (style.equals("B_IMAGE_TEXT")) {
            // 图文混排
            {
                // At most the first two items are used, each matched by its type: 0 goes to the
                // image, 1 to the title, and other types are skipped.
                int count = dataArr.length() >= 2 ? 2 : dataArr.length();

                for (int i = 0; i < count; i++) {
                    JSONObject oneObj = dataArr.optJSONObject(i);
                    int type = oneObj.optInt("type");
                    switch (type) {
                        case 0: {
                            // 图片
                            ImageView adImageView = findViewById(R.id.banner_image_view1);
                            int w1 = oneObj.optInt("w");
                            int h1 = oneObj.optInt("h");
                            int y1 = oneObj.optInt("y");
                            int x1 = oneObj.optInt("x");
                            MarginLayoutParams vpAdLayoutParam1 = new MarginLayoutParams(adImageView.getLayoutParams());

                            // Item boxes are laid out on a 750-unit-wide design and scaled to
                            // bannerWidth, multiplying before dividing. For example, x 375 with
                            // bannerWidth 1080 gives 375 × 1080 / 750 = 540.
                            vpAdLayoutParam1.topMargin = y1 * bannerWidth / 750;
                            vpAdLayoutParam1.leftMargin = x1 * bannerWidth / 750;
                            vpAdLayoutParam1.width = w1 * bannerWidth / 750;
                            vpAdLayoutParam1.height = h1 * bannerWidth / 750;

                            RelativeLayout.LayoutParams vpAdLayoutParam = new RelativeLayout.LayoutParams(vpAdLayoutParam1);
                            adImageView.setLayoutParams(vpAdLayoutParam);
                            adImageView.setVisibility(View.VISIBLE);

                            // 直接显示图片
                            String imgString = oneObj.optString("content");
                            Logger.debug("imgString ======= " + imgString);
                            ImageViewLoadTask imageLoadTask = new ImageViewLoadTask(context, adImageView);
                            imageLoadTask.execute(imgString);

                            break;
                        }
                        case 1: {
                            // 标题文字
                            int w1 = oneObj.optInt("w");
                            int h1 = oneObj.optInt("h");
                            int y1 = oneObj.optInt("y");
                            int x1 = oneObj.optInt("x");
                            MarginLayoutParams titleLabelParam;
                            titleLabelParam = new MarginLayoutParams(titleLabel.getLayoutParams());
                            titleLabelParam.topMargin = y1 * bannerWidth / 750;
                            titleLabelParam.leftMargin = x1 * bannerWidth / 750;
                            titleLabelParam.width = w1 * bannerWidth / 750;
                            // The title's height gets 20 extra pixels here, against 10 in the
                            // text-only styles.
                            titleLabelParam.height = h1 * bannerWidth / 750 + 20;
                            RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(titleLabelParam);
                            titleLabel.setLayoutParams(containerParam);
                            titleLabel.setText(oneObj.optString("content"));
                            titleLabel.setVisibility(View.VISIBLE);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }

        } else if (style.equals("B_DOUBLE_TEXT")) {
            // 双行混排
            {
                // Here items are matched by position, not type: the first becomes the title and
                // the second the description.
                int count = dataArr.length() >= 2 ? 2 : dataArr.length();

                for (int i = 0; i < count; i++) {
                    JSONObject oneObj = dataArr.optJSONObject(i);
                    switch (i) {
                        case 0:
                            // 标题文字
                            int w1 = oneObj.optInt("w");
                            int h1 = oneObj.optInt("h");
                            int y1 = oneObj.optInt("y");
                            int x1 = oneObj.optInt("x");

                            MarginLayoutParams containerParam1 = new MarginLayoutParams(titleLabel.getLayoutParams());
                            containerParam1.topMargin = y1 * bannerWidth / 750;
                            containerParam1.leftMargin = x1 * bannerWidth / 750;
                            containerParam1.width = w1 * bannerWidth / 750;
                            containerParam1.height = h1 * bannerWidth / 750 + 10;

                            RelativeLayout.LayoutParams ccc = new RelativeLayout.LayoutParams(containerParam1);
                            titleLabel.setLayoutParams(ccc);
                            String text = oneObj.optString("content");
                            titleLabel.setText(text);
                            titleLabel.setVisibility(View.VISIBLE);

                            break;
                        case 1:
                            // 描述文字
                            int w2 = oneObj.optInt("w");
                            int h2 = oneObj.optInt("h");
                            int y2 = oneObj.optInt("y");
                            int x2 = oneObj.optInt("x");

                            MarginLayoutParams containerParam2 = new MarginLayoutParams(descLabel.getLayoutParams());
                            containerParam2.topMargin = y2 * bannerWidth / 750;
                            containerParam2.leftMargin = x2 * bannerWidth / 750;
                            containerParam2.width = w2 * bannerWidth / 750;
                            containerParam2.height = h2 * bannerWidth / 750 + 10;

                            RelativeLayout.LayoutParams ccc2 = new RelativeLayout.LayoutParams(containerParam2);
                            descLabel.setLayoutParams(ccc2);

                            String text2 = oneObj.optString("content");

                            descLabel.setText(text2);
                            descLabel.setVisibility(View.VISIBLE);

                            break;
                        default:
                            break;
                    }
                }
            }

        } else if (style.equals("B_ONLY_TEXT")) {
            // 纯文字
            {
                // Only the first item is used, as the title; a second one is counted but falls to
                // default.
                int count = dataArr.length() >= 2 ? 2 : dataArr.length();
                for (int i = 0; i < count; i++) {
                    JSONObject oneObj = dataArr.optJSONObject(i);
                    switch (i) {
                        case 0:
                            // 标题文字
                            int w1 = oneObj.optInt("w");
                            int h1 = oneObj.optInt("h");
                            int y1 = oneObj.optInt("y");
                            int x1 = oneObj.optInt("x");
                            MarginLayoutParams titleLabelParam;
                            titleLabelParam =  new MarginLayoutParams(titleLabel.getLayoutParams());
                            titleLabelParam.topMargin = y1 * bannerWidth / 750;
                            titleLabelParam.leftMargin = x1 * bannerWidth / 750;
                            titleLabelParam.width = w1 * bannerWidth / 750;
                            titleLabelParam.height = h1 * bannerWidth / 750 + 10;

                            RelativeLayout.LayoutParams vpAdLayoutParam1 = new RelativeLayout.LayoutParams(titleLabelParam);
                            titleLabel.setLayoutParams(vpAdLayoutParam1);

                            String text = oneObj.optString("content");
                            titleLabel.setText(text);

                            titleLabel.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Reached after every style, including unknown ones, but not after a template parse
        // failure.
        listener.onShow();
        // 显示事件回调
    }

    // 头条 banner
    private void loadToutiaoAd(JSONObject unionObj,String appId,String adId,String sn)
    {
        // Each call initialises the SDK with the alliance's app id and this app's label before the
        // native ad object is created from it.
        TTAdSdk.init(
                AppContext.getContext(),
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName(ScreenUtils.getAppLabel(context))
                        .titleBarTheme(1)//落地页主题
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程，true支持
                        .build());
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // The express view is requested at the full screen width converted to dp, with a height of
        // 0. Results go to NativeExpressLoadListener with the ad JSON and sn.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 90)
                .setExpressViewAcceptedSize(DensityUtils.px2dp(context,ScreenUtils.getScreenWidth(context)), 0.0F)
                .build();

        // 加载 banner
        ttAdNative.loadBannerExpressAd(adSlot,new NativeExpressLoadListener(this,unionObj,sn));
    }

    /**
     * 移除
     * @param context
     */
    void removeFromParent(Context context){
        // banner 关闭回调
        listener.onClose();
        ((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
    }

    /**
     * Releases the third-party views and stops the alliance timer; the banner itself stays attached.
     */
    public void destroy(){
        // Cancelling first stops tryNextAlliance from loading another alliance while the SDK views
        // are torn down.
        cancelTimer();
        if (this.unifiedBannerView !=  null){
            this.unifiedBannerView.destroy();
        }
        if (baiduView !=  null){
            this.baiduView.a();
        }
        if (this.contentView != null){
        }
    }

    // 监听 banner 可见性变化
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only a change to VISIBLE sends, and only once binding has set monitorUrls. The once-only
        // flag in sendMonitorTrack keeps repeated visibility changes from resending.
        if (visibility == View.VISIBLE) {
            if (this.monitorUrls != null) {
                sendMonitorTrack();
            }
        }
    }

    // 汇报联盟广告请求结果
    void reportFailure(boolean isProductRequirement, JSONObject adJson) {

        // Reports the current alliance's "requrl" with code "10" when the flag is true, or "21"
        // when it is false. It does so only while allianceIndex is in range and timeout is still
        // positive; otherwise it just cancels the timer.
        JSONArray alliances = adJson.optJSONArray("alliances");
        if (this.allianceIndex < alliances.length() && this.timeout > 0) {
            JSONObject allianceDict =alliances.optJSONObject(this.allianceIndex);
            if (isProductRequirement) {
                String requrl = allianceDict.optString("requrl");
                ScreenUtils.reportResponse(context, requrl, "10","" + this.allianceIndex);
            } else {
                String requrl = allianceDict.optString("requrl");
                //汇报联盟广告返回结果失败
                ScreenUtils.reportResponse(context, requrl, "21","" + this.allianceIndex);
            }
        } else {
            this.cancelTimer();
        }
    }

    //get
    public int getAllianceIndex(){
        return allianceIndex;
    }

    public d_2 getBaiduView() {
        return baiduView;
    }

    public UnifiedBannerView getUnifiedBannerView() {
        return unifiedBannerView;
    }

    public View getContentView() {
        return contentView;
    }
}
