/*
 * Loads one advert for this view's position and renders it into the view itself. initView builds
 * the strategy request and initData starts loadAdvert(Runnable), which does nothing while the
 * advert switch is off. On platform 1 it reuses a cached advert or fetches one, but only once a
 * token exists. Otherwise it asks the native SDK. Every result or fallback ends in
 * loadAdvert(TDAdvert), which hands it to the subclass's handleAdvertResponse. The tdAdvert field
 * and the inflated views are shared by the layout, image, click and reporting methods. A
 * preference listener, registered on attach and removed on detach, restarts loading when the token
 * keys change.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdData;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdListener;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdManager;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdInteractionListener;
import com.tallatix.android.common.download2.LinkActionHandler;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.LinkUtils;
import com.tallatix.android.component.ad.sdk.behavior.TDAdvertBehavior;
import com.tallatix.android.component.ad.sdk.controller.TDAdvertManagerController;
import com.tallatix.android.component.ad.sdk.impl.IFFAdvertInfoImpl;
import com.tallatix.android.component.ad.sdk.impl.ITDAdvertInfoImpl;
import com.tallatix.android.component.ad.sdk.impl.ITDAdvertLayoutImpl;
import com.tallatix.android.component.ad.sdk.impl.ITDAdvertListenerImpl;
import com.tallatix.android.component.ad.sdk.impl.ITDAdvertPlatformImpl;
import com.tallatix.android.component.ad.sdk.impl.ITDAdvertStatusListenerImpl;
import com.tallatix.android.component.ad.sdk.impl.ITDBehaviorImpl;
import com.tallatix.android.component.ad.sdk.interfaceservice.TDAdvertStrategyService;
import com.tallatix.android.component.ad.sdk.model.TDAdvertStrategyRequest;
import com.tallatix.android.component.ad.sdk.model.TDAdvertStrategyResponse;
import com.tallatix.android.component.ad.sdk.network.BaseAdvertObserver;
import com.tallatix.android.component.ad.sdk.network.TDApiFactory;
import com.tallatix.android.component.ad.sdk.utils.TDAdvertUtil;
import com.tallatix.android.component.ad.sdk.widget.TDNativeViewContainer;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.component.router.RouteDispatcher;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TdBaseView;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * des:视图广告基类
 */
public abstract class TDBaseAdvertView extends TdBaseView implements IFFAdvertInfoImpl, ITDAdvertInfoImpl, ITDAdvertLayoutImpl, ITDAdvertListenerImpl, ITDAdvertPlatformImpl, ITDBehaviorImpl {

    /**
     * Set to this view in initView; showing an advert replaces all its children with advertRoot.
     */
    protected ViewGroup advertLayout;
    /**
     * adLayout is the view passed to the native SDK in showFFAdvert as the clickable area; all
     * three come from the inflated advert layout.
     */
    protected View adLayout, advertRoot, advertMask;
    protected ITDAdvertStatusListenerImpl statusListener;
    /**
     * Found by id after inflation; any of them is null when the chosen layout lacks that id.
     */
    protected ImageView advertImg, advertClose;
    protected TextView advertDesc, creative, advertTitle, advertWord;
    protected TDAdvertStrategyRequest advertRequest;
    /**
     * Kept so onDetachedFromWindow can unregister the same instance that initSpRegister
     * registered.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener changeListener;
    /**
     * Current advert read by layout choice, text binding, click rebinding and reporting; in this
     * class it is assigned only through setTdAdvert.
     */
    protected TDAdvertStrategyResponse.TDAdvert tdAdvert;
    protected TDNativeViewContainer adContainer;

    public TDBaseAdvertView(Context context) {
        super(context);
    }

    public TDBaseAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDBaseAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        advertLayout = this;
        // getAppId depends on the platform type, so the request carries the app id of the platform
        // in effect at init time.
        advertRequest = new TDAdvertStrategyRequest(getSspid(), getAppId(), getPosId());
    }

    @Override
    public int getPlatformType() {
        return TDAdvertManagerController.getInstance().getAdvertPlatform(getType());
    }

    protected boolean isTaduAdPlatfrom(){
        return 1 == getPlatformType();
    }

    @Override
    protected void initData() {
        loadAdvert();
    }

    /**
     * When the token is missing, no advert loads now and preLoadCb is not run; loading restarts
     * only through the preference listener set up in initSpRegister.
     */
    protected void loadAdvert(Runnable preLoadCb) {
        if (getAdvertSwitch()) {
            if (isTaduAdPlatfrom()) {
                if (!TextUtils.isEmpty(TDAdvertManagerController.getInstance().getToken())) {
                    startLoadAdvert(preLoadCb);
                } else {
                    TDAdvertManagerController.getInstance().getAdvertToken();
                    AppLogger.info("Need get td advert token first.");
                }
            } else {
                loadFFAdvert(preLoadCb);
            }
        }
    }

    /**
     * 加载FF广告
     */
    @Override
    public void loadFFAdvert(Runnable preLoadCb) {
        // A new manager is created per load and stored in the built advert, so showFFAdvert can
        // later bind views to the same manager.
        NativeAdManager nativeAdManager = NativeAdManager.create(mContext);
        nativeAdManager.loadAd(mContext, getAppId(), getPosId(), new NativeAdListener() {

            @Override
            public void onNativeAdReceived(ArrayList<NativeAdData> adDataList) {
                // Only the first returned advert is used.
                NativeAdData nativeAdData = adDataList.get(0);
                // This local shadows the field; the advert is only passed on to loadAdvert and not
                // stored here.
                TDAdvertStrategyResponse.TDAdvert tdAdvert = new TDAdvertStrategyResponse.TDAdvert();
                tdAdvert.setmFFnativeManager(nativeAdManager);
                tdAdvert.setAd_source(3);
                TDAdvertStrategyResponse.TDAdvertCreativity ad_creativity = new TDAdvertStrategyResponse.TDAdvertCreativity();
                // Id, order id and jump URL stay empty, so a click through setAdvertClickListener
                // opens nothing; clicks are reported through the SDK listener in showFFAdvert.
                ad_creativity.setId("");
                ad_creativity.setJump_url("");
                ad_creativity.setOrder_id("");
                ad_creativity.setType(2);
                ad_creativity.setPicture_url(nativeAdData.getImageUrl());
                // A null or empty title or description becomes "" so text views never receive
                // null.
                ad_creativity.setTitle(TextUtils.isEmpty(nativeAdData.getTitle()) ? "" : nativeAdData.getTitle());
                ad_creativity.setSubtitle(TextUtils.isEmpty(nativeAdData.getDescription()) ? "" : nativeAdData.getDescription());
                ad_creativity.setkAdTag(nativeAdData.getAdTag());
                tdAdvert.setAd_creativity(ad_creativity);
                // preLoadCb runs before the advert is handed to the subclass, on success and on
                // failure alike.
                preLoadCallBack(preLoadCb);
                AppLogger.info("FFAd","onNativeAdReceived：广告源：" + ad_creativity.getkAdTag());
                loadAdvert(tdAdvert);
            }

            @Override
            public void onNativeAdReceiveFailed(String s) {
                AppLogger.error("FFAd","onNativeAdReceiveFailed:" + s);
                preLoadCallBack(preLoadCb);
                // A failed SDK load falls back to an advert built from the subclass's default SDK
                // settings.
                loadAdvert(buildErrorAdvert());
            }

            @Override
            public void onDownloadStatusChange(int i) {
                AppLogger.info("FFAd","onDownloadStatusChange:" + i);
            }
        });

    }

    @Override
    public void showFFAdvert() {
        // No-op until both adLayout (from initAdvertView) and the tdAdvert field are set; it is
        // called after the advert image has loaded.
        if(adLayout != null && tdAdvert != null) {
            if(tdAdvert.isFFAd()) {
                List<View> views = new ArrayList<>(1);
                views.add(adLayout);
                tdAdvert.getmFFnativeManager().bindViews(adContainer, views, new NativeAdInteractionListener() {
                    @Override
                    public void onNativeAdShowFail(String s) {
                        AppLogger.error("FFAd","onNativeAdShowFail:" + s);
                        displayFailedBehavior();
                    }

                    @Override
                    public void onNativeAdClicked() {
                        AppLogger.info("FFAd","onNativeAdClicked");
                        clickBehavior();
                    }

                    @Override
                    public void onNativeAdExposured() {
                        // The flag on the advert makes the display report happen once per advert
                        // even if the SDK reports exposure several times.
                        if(!tdAdvert.isFFAdExposured()) {
                            AppLogger.info("FFAd","onNativeAdExposured：广告源：" + tdAdvert.getAd_creativity().getkAdTag());
                            displayBehavior();
                            tdAdvert.setFFAdExposured(true);
                        }

                    }
                });
            }

        }
    }

    /**
     * A cached advert is reused only if it exists, the position is not a splash position, it is
     * not a direct advert whose creativity is a PD advert, and isReLoadSdkOrCptAdvert does not ask
     * for a reload; otherwise the strategy API is called.
     */
    protected void startLoadAdvert(Runnable preLoadCb) {
        AppLogger.info("TD start load advert.");
        TDAdvertStrategyResponse.TDAdvert tdAdvert = TDAdvertManagerController.getInstance().getTDAdvertByPosId(getPosId());
        if (null != tdAdvert && !TDAdvertUtil.isSplashAd(getPosId()) && !(tdAdvert.isDirectAd() && tdAdvert.getAd_creativity() != null && tdAdvert.getAd_creativity().isPdAd()) && !TDAdvertUtil.isReLoadSdkOrCptAdvert(getPosId(), tdAdvert)) {
            preLoadCallBack(preLoadCb);
            loadAdvert(tdAdvert);
        } else {
            TDApiFactory.getInstance().create(TDAdvertStrategyService.class).getAdvertStrategy(advertRequest)
                    .compose(RequestScheduler.applySchedulers())
                    .subscribe(new BaseAdvertObserver<TDAdvertStrategyResponse>(getContext()) {
                        @Override
                        public void onError(Throwable msg, String errorCode, int errCodeInt) {
                            preLoadCallBack(preLoadCb);
                            loadAdvert(buildErrorAdvert());
                            AppLogger.info("Sync single td advert error, the msg: " + msg.getMessage());
                        }

                        @Override
                        protected void onSuccess(TDAdvertStrategyResponse tdAdvertStrategyResponse) {
                            // A null response or a null or empty advert list removes the cached
                            // advert for this position and reports status 3 through advertOffline.
                            if (null == tdAdvertStrategyResponse || null == tdAdvertStrategyResponse.getAds() || tdAdvertStrategyResponse.getAds().size() == 0) {
                                TDAdvertManagerController.getInstance().deleteAdvertByPosId(getPosId());
                                advertOffline(3);
                            } else {
                                // Only the first advert is used; it is cached first so a later
                                // load can reuse it.
                                TDAdvertStrategyResponse.TDAdvert tdAdvert = tdAdvertStrategyResponse.getAds().get(0);
                                TDAdvertManagerController.getInstance().updateAdvert(getPosId(), tdAdvert);
                                loadAdvert(tdAdvert);
                            }
                            // Unlike onError, the callback here runs after the advert has been
                            // handed on.
                            preLoadCallBack(preLoadCb);
                        }
                    });
        }
    }

    protected void preLoadCallBack(Runnable preLoadCb) {
        if (null != preLoadCb) {
            preLoadCb.run();
        }
    }

    protected void loadAdvert() {
        // Passes an empty callback so the load path can run it without a null check.
        loadAdvert(() -> {
        });
    }

    protected void loadAdvert(TDAdvertStrategyResponse.TDAdvert tdAdvert) {
        // Any exception from the subclass handler is logged and dropped, leaving the view as it
        // was.
        try {
            handleAdvertResponse(tdAdvert);
        } catch (Exception exception) {
            AppLogger.info("Load td advert error " + getLogName() + " the msg: " + exception.getMessage());
        }
    }

    /**
     * Inflating with a null parent drops the root's XML layout params, hence the explicit
     * MATCH_PARENT by WRAP_CONTENT params. The click binding reads the tdAdvert field, not an
     * argument, so that field must be set.
     */
    private void loadAdvertImg(boolean needBindBgOnClick) {
        advertRoot = LayoutInflater.from(mContext).inflate(getImgAdLayout(), null, false);
        advertImg = advertRoot.findViewById(R.id.advert_img);
        if (needBindBgOnClick) {
            setAdvertClickListener(tdAdvert.getAd_creativity());
        }
        advertRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Style 5 inflates the image layout and adds it only after the image loads. Other styles reuse
     * the existing advertRoot, for example from initAdvertView, and add it at once while the image
     * loads in the background.
     */
    protected void showAdvert(TDAdvertStrategyResponse.TDAdvertCreativity advertCreativity) {
        switch (advertCreativity.getStyle()) {
            case 5:
                showAdvert(advertCreativity, true);
                break;
            default:
                setWidgetResource(true);
                setAdvertClickListener(advertCreativity);
                loadAdvertImg(advertCreativity);
                advertLayout.removeAllViews();
                advertLayout.addView(advertRoot);
                break;
        }
    }

    protected void showAdvert(TDAdvertStrategyResponse.TDAdvertCreativity advertCreativity, boolean needBindBgOnClick) {
        // Inflation must come first: the image request's success callback writes into the
        // advertImg found here.
        loadAdvertImg(needBindBgOnClick);
        loadAdvertImg(advertCreativity);
    }

    /**
     * The load is asynchronous. A failure reports status 2. Success sets the image and texts,
     * replaces the children, reports status 1, rebinds the click for style 5 and binds the native
     * SDK views.
     */
    protected void loadAdvertImg(TDAdvertStrategyResponse.TDAdvertCreativity advertCreativity) {
        Glide.with(mContext).load(advertCreativity.getPicture_url()).centerCrop()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        AppLogger.info("Load td advert failed.");
                        notifyChanged(2);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // An exception here, such as a missing advertImg, is logged so the image
                        // callback cannot crash the app.
                        try {
                            advertImg.setImageDrawable(resource);
                            setAdvertData();
                            advertLayout.removeAllViews();
                            advertLayout.addView(advertRoot);
                            notifyChanged(1);
                            reBindJumpOnClickListener(advertCreativity);
                            showFFAdvert();
                            AppLogger.info("Load td advert success.");
                        } catch (Exception e) {
                            AppLogger.info("Load td advert exception, the msg: " + e.getMessage());
                        }
                    }
                });
    }


    public void reBindJumpOnClickListener(TDAdvertStrategyResponse.TDAdvertCreativity advertCreativity) {
        // Only style 5 needs rebinding, pointing the click at the tdAdvert field's creativity;
        // other styles keep their listener.
        switch (advertCreativity.getStyle()) {
            case 5:
                setAdvertClickListener(tdAdvert.getAd_creativity());
                break;
            default:
                break;
        }
    }

    protected void setAdvertClickListener(TDAdvertStrategyResponse.TDAdvertCreativity text) {
        // The creativity is stored as the view tag and read at click time, so a later setTag
        // changes the target without a new listener.
        advertRoot.setTag(text);
        advertRoot.setOnClickListener(v -> {
            if (null != v.getTag() && v.getTag() instanceof TDAdvertStrategyResponse.TDAdvertCreativity) {
                TDAdvertStrategyResponse.TDAdvertCreativity creativity = (TDAdvertStrategyResponse.TDAdvertCreativity) v.getTag();
                // The click is reported before the jump link is opened; an empty jump URL reports
                // the click but opens nothing.
                clickBehavior();
                actionVisitLink(creativity.getJump_url());
            }
        });
    }

    /**
     * SDK and native-SDK adverts use getSdkAdLayout; otherwise the creativity style picks the
     * layout, and any other style, 5 included, uses the image layout. For example, style 3 gives
     * view_text_img_first_advert. getTdAdvert must not be null.
     */
    protected int getAdLayout() {
        int adLayoutId;
        if (getTdAdvert().isSdkAd() || getTdAdvert().isFFAd()) {
            adLayoutId = getSdkAdLayout();
        } else {
            switch (getTdAdvert().getAd_creativity().getStyle()) {
                case 2:
                    adLayoutId = getImgTextAdLayout();
                    break;
                case 3:
                    adLayoutId = getTextImgFirstAdLayout();
                    break;
                case 4:
                    adLayoutId = getTextImgSecondAdLayout();
                    break;
                case 1:
                    adLayoutId = getLeftImgRightTextAdLayout();
                    break;
                default:
                    adLayoutId = getImgAdLayout();
                    break;
            }
        }
        return adLayoutId;
    }

    protected void setCreateViewGone(){
        // For native-SDK adverts the creative view is hidden.
        if(creative != null && tdAdvert != null && tdAdvert.isFFAd()) {
            creative.setVisibility(View.GONE);
        }
    }

    /**
     * Views are looked up only after inflation, and setCreateViewGone runs once creative has been
     * found.
     */
    protected void initAdvertView() {
        advertRoot = inflateAdvertRoot();
        adContainer = advertRoot.findViewById(R.id.advert_container);
        adLayout = advertRoot.findViewById(R.id.advert_layout);
        advertDesc = advertRoot.findViewById(R.id.advert_desc);
        creative = advertRoot.findViewById(R.id.advert_creative);
        setCreateViewGone();
        advertTitle = advertRoot.findViewById(R.id.advert_title);
        advertWord = advertRoot.findViewById(R.id.advert_word);
        advertMask = advertRoot.findViewById(R.id.advert_mask);
        advertImg = advertRoot.findViewById(R.id.advert_img);
        advertClose = advertRoot.findViewById(R.id.advert_close);
        if (null != advertClose) {
            // Closing reports status 3, the same status as an offline advert.
            advertClose.setOnClickListener(v -> notifyChanged(3));
        }
    }

    protected View inflateAdvertRoot() {
        // Passing this as parent keeps the XML layout params, while attachToRoot false leaves
        // adding the view to the caller.
        return LayoutInflater.from(mContext).inflate(getAdLayout(), this, false);
    }

    protected void setAdvertData() {
        // Only advertDesc is null-checked, so a layout with advert_desc must also contain
        // advert_title.
        if (null != advertDesc) {
            advertDesc.setText(tdAdvert.getAd_creativity().getSubtitle());
            advertTitle.setText(tdAdvert.getAd_creativity().getTitle());
        }
    }

    public TDAdvertStrategyResponse.TDAdvert getTdAdvert() {
        return tdAdvert;
    }

    public void setTdAdvert(TDAdvertStrategyResponse.TDAdvert tdAdvert) {
        this.tdAdvert = tdAdvert;
    }

    /**
     * Empty or null links are ignored. App links go to the in-app handler, and all other links go
     * to the route dispatcher.
     */
    protected void actionVisitLink(String visitLink) {
        if (!TextUtils.isEmpty(visitLink)) {
            boolean installed = LinkUtils.isAppLink(mContext, visitLink);
            if (installed) {
                // hand the part after the first '/' to the in-app handler
                int endIndex = visitLink.indexOf("/");
                visitLink = visitLink.substring(endIndex + 1);
                LinkActionHandler.getInstance().handle(visitLink);
            } else {
                openPopBrowser(visitLink);
            }
        }
    }

    private void openPopBrowser(String visitLink) {
        // Routing happens only when the context is a BaseActivity; otherwise the link is dropped.
        if (mContext instanceof BaseActivity && !TextUtils.isEmpty(visitLink)) {
            RouteDispatcher.dispatch(visitLink, (BaseActivity) mContext);
        }
    }

    abstract protected void setWidgetResource(boolean availableInCache);

    @Override
    public int getImgTextAdLayout() {
        return R.layout.view_img_text_advert;
    }

    @Override
    public int getTextImgFirstAdLayout() {
        return R.layout.view_text_img_first_advert;
    }

    @Override
    public int getTextImgSecondAdLayout() {
        return R.layout.view_text_img_second_advert;
    }

    @Override
    public int getLeftImgRightTextAdLayout() {
        return R.layout.view_left_img_right_text_advert;
    }

    @Override
    public boolean getAdvertSwitch() {
        return AppUtils2.isAdOpen(1);
    }

    public String getSspid() {
        return TDAdvertManagerController.getInstance().getSspid();
    }

    public String getAppId() {
        // Platform 1 uses the controller's app id, any other platform the FF app id.
        return isTaduAdPlatfrom() ? TDAdvertManagerController.getInstance().getAppId() : TDAdvertManagerController.getInstance().getFFAppId();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach and removed on detach, so reloads are triggered only while
        // the view is in a window.
        initSpRegister();
    }

    protected void initSpRegister() {
        // A change to the token key restarts the full load, and a token error loads the fallback
        // advert; other keys are ignored.
        changeListener = (sharedPreferences, key) -> {
            if (!TextUtils.isEmpty(key)) {
                if (key.equals("td_advert_token")) {
                    loadAdvert();
                } else if (key.equals("td_advert_token_error")) {
                    loadAdvert(buildErrorAdvert());
                }
            }
        };
        AppPreferences.getAppFlagPrefs().registerOnSharedPreferenceChangeListener(changeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Guarded because the listener is created only by initSpRegister.
        if (null != changeListener)
            AppPreferences.getAppFlagPrefs().unregisterOnSharedPreferenceChangeListener(changeListener);
    }

    @Override
    public void displayBehavior() {
        // Every report passes the advert type from getAdType, this view's getType, and the id
        // fields, which may be empty.
        TDAdvertBehavior.INSTANCE.display(getAdType(), getType(), getTdAdvertId(), getAdvertOrderId());
    }

    @Override
    public void displayFailedBehavior() {
        TDAdvertBehavior.INSTANCE.displayFailed(getAdType(), getType(), getTdAdvertId());
    }

    @Override
    public void clickBehavior() {
        TDAdvertBehavior.INSTANCE.click(getAdType(), getType(), getTdAdvertId(), getAdvertOrderId());
    }

    @Override
    public void skipBehavior() {
        TDAdvertBehavior.INSTANCE.skip(getAdType(), getType(), getTdAdvertId());
    }

    protected abstract void onDestroy();

    public String getTdAdvertId() {
        // Id and order id exist only for direct adverts with a creativity; every other case
        // reports "".
        if (tdAdvert != null && tdAdvert.isDirectAd() && tdAdvert.getAd_creativity() != null) {
            return tdAdvert.getAd_creativity().getId();
        }
        return "";
    }

    public String getAdvertOrderId() {
        if (tdAdvert != null && tdAdvert.isDirectAd() && tdAdvert.getAd_creativity() != null) {
            return tdAdvert.getAd_creativity().getOrder_id();
        }
        return "";
    }

    abstract protected void handleAdvertResponse(TDAdvertStrategyResponse.TDAdvert tdAdvert);

    private int getAdType() {
        // An SDK advert with SDK data gives 2 when isCsj holds and 1 otherwise; every other
        // advert, FF adverts included, gives 3.
        if (tdAdvert != null && tdAdvert.isSdkAd() && tdAdvert.getAd_sdk() != null) {
            return tdAdvert.getAd_sdk().isCsj() ? 2 : 1;
        }
        return 3;
    }

    abstract protected String getLogName();

    /**
     * The fallback advert is marked as error-built, uses source 1 and this position, and takes its
     * SDK type, media id and position id from the subclass.
     */
    protected TDAdvertStrategyResponse.TDAdvert buildErrorAdvert() {
        TDAdvertStrategyResponse.TDAdvert errorAd = new TDAdvertStrategyResponse.TDAdvert();
        errorAd.setErrorBuild(true);
        errorAd.setAd_position_id(getPosId());
        errorAd.setAd_source(1);
        TDAdvertStrategyResponse.TDAdvertSdk advertSdk = new TDAdvertStrategyResponse.TDAdvertSdk();
        advertSdk.setType(getDefaultSdkType());
        advertSdk.setMedia_id(getDefaultSdkMediaId());
        advertSdk.setPosition_id(getDefaultSdkPosId());
        errorAd.setAd_sdk(advertSdk);
        return errorAd;
    }

    protected abstract int getDefaultSdkType();

    protected abstract String getDefaultSdkMediaId();

    protected abstract String getDefaultSdkPosId();

    /**
     * Going offline only forwards the status code, for example 3 from an empty strategy response.
     */
    protected void advertOffline(int status) {
        notifyChanged(status);
    }
}
