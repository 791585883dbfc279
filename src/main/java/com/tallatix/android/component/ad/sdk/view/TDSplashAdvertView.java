/*
 * Shows a splash advert, either the app's own creative or one from a third-party SDK controller,
 * and closes itself if nothing arrives within three seconds. showAdvert connects the caller's
 * observer to mSplashAdvertObservable, keeps the skip view, starts the timeout and then calls
 * loadAdvert from the base class. handleAdvertResponse takes the chosen advert, cancels the
 * timeout, and either builds a TDSplashGdtAdvertController or TDSplashCsjAdvertController or shows
 * the creative directly. Success, failure, pause and timeout all end in dismiss, which cancels the
 * timer and notifies the observable. Observers read the shared adStatus wrapper through getInfo.
 * loadFFAdvert is a separate path that loads through SplashAdManager and maps its callbacks onto
 * the same behaviours.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.dordevel.ffadsdk.AdViews.splash.AdEventListener;
import com.dordevel.ffadsdk.AdViews.splash.SplashAdManager;
import com.tallatix.android.component.ad.sdk.config.TDBaseStatus;
import com.tallatix.android.component.ad.sdk.controller.csj.TDSplashCsjAdvertController;
import com.tallatix.android.component.ad.sdk.controller.gdt.TDSplashGdtAdvertController;
import com.tallatix.android.component.ad.sdk.impl.ITDAdvertSplashCallbackImpl;
import com.tallatix.android.component.ad.sdk.model.TDAdvertStrategyResponse;
import com.tallatix.android.component.ad.sdk.model.TDSplashAdvertWrapper;
import com.tallatix.android.component.ad.sdk.observer.TDAbstractObserver;
import com.tallatix.android.component.ad.sdk.observer.TDSplashAdvertObservable;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;

import java.util.concurrent.TimeUnit;

/**
 * 开屏广告
 */
public class TDSplashAdvertView extends TDBaseAdvertView implements ITDAdvertSplashCallbackImpl {

    /**
     * Format pattern for the countdown label; onAdSkip fills %d with the remaining time rounded to
     * whole seconds.
     */
    private static final String SKIP_TEXT = "跳过%d";  //广告跳过文本

    /**
     * Only the controller matching the SDK type of the current advert is created; getSkipView
     * checks this one first.
     */
    private TDSplashGdtAdvertController mSplashAdController; //广点通广告
    private TDSplashCsjAdvertController mSplashAdCsjController; //穿山甲广告
    private TextView skipView;  //跳过view
    private TDSplashAdvertObservable mSplashAdvertObservable;  //广告观察者
    /**
     * Pending three-second timeout; dispose cancels it and clears the field, so at most one timer
     * is live.
     */
    private Disposable timeOutDisposable;  //超时订阅
    /**
     * Shared state handed to observers through getInfo/isLoad: status is set by setLoad, source by
     * setSource, and link, id and orderId are set for the app's own creatives.
     */
    private TDSplashAdvertWrapper adStatus; //广告状态

    public TDSplashAdvertView(Context context) {
        super(context);
    }

    public TDSplashAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDSplashAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * adStatus and the observable must exist before any callback reaches setLoad, onPause or
     * setSkipViewVisibility, or those calls would hit null.
     */
    @Override
    protected void initView() {
        super.initView();
        setLayoutParams(params);
        adStatus = new TDSplashAdvertWrapper();
        initObservable();
    }
    @Override
    protected void initData() {
    }
    @Override
    protected String getLogName() {
        return "TDSplashAdvertView";
    }
    @Override
    protected void setWidgetResource(boolean isImg) {
    }
    @Override
    protected void onDestroy() {

    }


    /**
     * 获取默认第三方类型
     */
    @Override
    protected int getDefaultSdkType() {
        return 1;
    }

    /**
     * 获取第三方广告 mediaId
     */
    @Override
    protected String getDefaultSdkMediaId() {
        return "YOUR_MEDIA_ID";
    }

    /**
     * 获取第三方广告 posId
     */
    @Override
    protected String getDefaultSdkPosId() {
        return "YOUR_POSITION_ID";
    }

    /**
     * 获取APP广告 posId
     */
    @Override
    public String getPosId() {
        // The position id depends on which ad platform the base class reports.
        return isTaduAdPlatfrom() ? "65" : "160";
    }

    /**
     * 开屏广告类型
     */
    @Override
    public int getType() {
        return 0;
    }

    /***
     * 图片广告样式
     *
     */
    @Override
    public int getImgAdLayout() {
        // Image and SDK adverts use the same layout.
        return R.layout.view_img_splash_advert;
    }

    /***
     * 第三方广告样式
     *
     */
    @Override
    public int getSdkAdLayout() {
        return R.layout.view_img_splash_advert;
    }


    /**
     * 初始化广点通开屏广告控制器
     */
    private void initGdt() {
        // mContext must be an Activity or this cast throws; getTdAdvert().getAd_sdk() must be
        // non-null, which loadThirdAdvert checks before it calls here.
        mSplashAdController = new TDSplashGdtAdvertController((Activity) mContext, this, null, this, getTdAdvert().getAd_sdk().getMedia_id(),
                getTdAdvert().getAd_sdk().getPosition_id());
    }


    /**
     * 初始化穿山甲开屏广告控制器
     */
    private void initCsj() {
        mSplashAdCsjController = new TDSplashCsjAdvertController((Activity) mContext, this, this, getTdAdvert().getAd_sdk().getMedia_id(),
                getTdAdvert().getAd_sdk().getPosition_id());
    }


    /**
     * 初始广告观察者
     */
    private void initObservable() {
        // Routes skip-view visibility requests back to showSkipView and exposes adStatus to
        // whatever observer initialize attached.
        mSplashAdvertObservable = new TDSplashAdvertObservable("TD SplashAdvertView") {
            @Override
            public void setSkipViewVisibility(boolean isShow) {
                showSkipView(isShow);
            }

            @Override
            public TDSplashAdvertWrapper getInfo() {
                return isLoad();
            }
        };
    }

    /**
     * 显示广告
     */
    public void showAdvert(TextView skipView, TDAbstractObserver observer) {
        // The observer is attached before the timer starts so a timeout dismiss reaches it;
        // skipView is stored before loading because the controllers are handed it later.
        observer.initialize(mSplashAdvertObservable);
        this.skipView = skipView;
        loadAdTime();
        loadAdvert();
    }

    /**
     * A new controller replaces any earlier one on each call, and it must exist before setSkipView
     * is called on it.
     */
    private void loadGdtAdvert() {
        // 初始化广告对象
        initGdt();
        // 设置跳过视图为当前广告布局
        mSplashAdController.setSkipView(skipView);
        // 开始广告调度
        mSplashAdController.addAdvert();
    }

    private void loadCsjAdvert() {
        // 初始化广告对象
        initCsj();
        // 设置跳过视图为当前广告布局
        mSplashAdCsjController.setSkipView(skipView);
        // 开始广告调度
        mSplashAdCsjController.reloadAdvert();
    }

    /**
     * 显示跳过View
     *
     * @param isShow 是否显示 TRUE-显示 FALSE-隐藏
     */
    final void showSkipView(boolean isShow) {
        // getSkipView may return a controller's skip view rather than the one passed to
        // showAdvert. The touch handler is attached only when the view is shown.
        getSkipView().setVisibility(isShow ? VISIBLE : GONE);
        if (isShow) {
            doSkipViewBehavior();
        }
    }

    /**
     * 跳过广告行为
     */
    private void doSkipViewBehavior() {
        // Returns false so the touch is not consumed and any other handlers on the view still run.
        // Skipping fires on ACTION_UP, and each call replaces the previous listener.
        getSkipView().setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                skipBehavior();
            }
            return false;
        });
    }

    /**
     * 加载广告时长，超时后关闭广告
     */
    private void loadAdTime() {
        // Any earlier timer is cancelled first. Observable.timer emits once after 3 s on RxJava's
        // computation scheduler, so post moves the hide and dismiss onto the UI thread.
        dispose();
        timeOutDisposable = Observable.timer(3L, TimeUnit.SECONDS).doOnNext((Consumer<Long>) tick -> {
            this.post(() -> {
                AppLogger.info("novel-reader", "Splash fetch advert time out.");
                setVisibility(GONE);
                dismiss();
            });
        }).subscribe();
    }

    public void dispose() {
        // After dispose the field is nulled so later calls and dismiss become no-ops.
        if (timeOutDisposable != null && !timeOutDisposable.isDisposed()) {
            timeOutDisposable.dispose();
            timeOutDisposable = null;
        }
    }

    /**
     * 消失广告
     */
    @Override
    public void dismiss() {
        // Cancelling the timeout first keeps a late timer from dismissing again; the observable is
        // null only before initView has run.
        dispose();
        if (mSplashAdvertObservable != null) {
            mSplashAdvertObservable.notifyChanged();
        }
    }


    /**
     * 设置跳过View显示/隐藏
     *
     * @param isShow 是否显示 TRUE-显示 FALSE-隐藏
     */
    @Override
    public void setSkipViewVisibility(boolean isShow) {
        // Goes through the observable, whose override calls showSkipView.
        mSplashAdvertObservable.setSkipViewVisibility(isShow);
    }

    /**
     * 广告倒计时回调
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onAdSkip(long millisUntilFinished) {
        // Example: 4600 ms gives 4.6, which rounds to 5 and shows "跳过5"; 4400 ms shows "跳过4". The
        // cast and format are guarded, so a failure is only logged.
        try {
            if (getSkipView() != null) {
                ((TextView) getSkipView()).setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
            }
        } catch (Exception e) {
            AppLogger.error("novel-reader", "Splash advert onADTick error, the message: " + e.getMessage());
        }
    }

    /**
     * 暂停行为
     */
    @Override
    public void onPause() {
        // Source and status are written before dismiss so an observer reading getInfo during
        // notification sees the paused state.
        adStatus.setSource(2);
        setLoad(2);
        dismiss();
    }

    /**
     * 开屏Sdk广告成功显示行为
     */
    @Override
    public void displaySuccessSplashBehavior() {
        displayBehavior();
    }

    /**
     * 开屏Sdk广告失败显示行为
     */
    @Override
    public void displayFailSplashBehavior() {
        displayFailedBehavior();
    }

    /**
     * 开屏Sdk广告点击行为
     */
    @Override
    public void clickSplashBehavior() {
        clickBehavior();
    }

    /**
     * 开屏跳过行为
     */
    @Override
    public void skipSplashBehavior() {
        skipBehavior();
    }

    /**
     * 获取跳过视图
     */
    protected View getSkipView() {
        // Priority is the GDT controller's skip view, then the CSJ controller's, then the view
        // passed to showAdvert.
        return mSplashAdController != null ? mSplashAdController.getSkipView() : mSplashAdCsjController != null ? mSplashAdCsjController.getSkipView() : skipView;
    }

    public TDSplashAdvertWrapper isLoad() {
        return adStatus;
    }

    public void setLoad(int load) {
        adStatus.status = load;
    }


    /**
     * 处理广告数据返回
     *
     * @param tdAdvert 广告实体
     */
    @Override
    protected void handleAdvertResponse(TDAdvertStrategyResponse.TDAdvert tdAdvert) {
        // 广告加载
        try {
            setTdAdvert(tdAdvert);
            dispose();
            if (tdAdvert.isSdkAd()) {
                loadThirdAdvert(tdAdvert);
            } else {
                adStatus.link = tdAdvert.getAd_creativity().getJump_url();
                adStatus.id = tdAdvert.getAd_creativity().getId();
                adStatus.orderId = tdAdvert.getAd_creativity().getOrder_id();
                showAdvert(tdAdvert.getAd_creativity(), false);
            }
        } catch (Exception e) {
            AppLogger.error("Handle splash advert exception, the msg is: " + e.getMessage());
            notifyChanged(3);
        }
    }

    /**
     * 加载第三方广告
     *
     * @param tdAdvert 广告实体
     */
    private void loadThirdAdvert(TDAdvertStrategyResponse.TDAdvert tdAdvert) {
        // A missing SDK block dismisses at once. Every SDK that is not GDT goes to the CSJ
        // controller.
        if (tdAdvert.getAd_sdk() != null) {
            if (tdAdvert.getAd_sdk().isGdt()) {
                loadGdtAdvert();
            } else {
                loadCsjAdvert();
            }
        } else {
            dismiss();
        }
    }


    @Override
    public void notifyChanged(int type) {
        // A success status runs the display behaviour and sets source 0, a fail status runs the
        // failed behaviour, any other status does neither, and every status then dismisses.
        AppLogger.info("TD splash notify change status:" + type);
        if (TDBaseStatus.success(type)) {
            displaySuccessSplashBehavior();
            adStatus.setSource(0);
        } else if (TDBaseStatus.fail(type)) {
            displayFailSplashBehavior();
        }
        dismiss();
    }


    /**
     * 获取广告开关
     *
     * @return true-开启 false-关闭
     */
    @Override
    public boolean getAdvertSwitch() {
        return true;
    }

    /**
     * 获取FF广告
     */
    @Override
    public void loadFFAdvert(Runnable runnable) {
        AppLogger.info("FFAd", "loadSplashFFAdvert");
        // mContext must be a BaseActivity. onAdDisplay cancels the timeout before reporting
        // success, and onAdClose and onAdFailed both end through notifyChanged(3) and so dismiss.
        SplashAdManager.newInstance(mContext)
                .loadSplashAdWithView(
                        (BaseActivity) mContext,
                        getAppId(),
                        getPosId(),
                        this,
                        null,
                        new AdEventListener() {
                            @Override
                            public void onAdDisplay() {
                                AppLogger.info("FFAd", "onAdDisplay");
                                dispose();
                                displaySuccessSplashBehavior();
                            }

                            @Override
                            public void onAdClose() {
                                AppLogger.info("FFAd", "onAdClose");
                                notifyChanged(3);
                            }

                            @Override
                            public void onAdRecieved() {
                                AppLogger.info("FFAd", "onAdRecieved");
                            }

                            @Override
                            public void onAdClick() {
                                AppLogger.info("FFAd", "onAdClick");
                                clickSplashBehavior();
                            }

                            @Override
                            public void onAdFailed(String error) {
                                AppLogger.info("FFAd", "onAdFailed s: " + error);
                                displayFailSplashBehavior();
                                notifyChanged(3);
                            }

                            @Override
                            public void onAdSpreadNotifyCallback(String message, ViewGroup adSelfView, int showTime, int showType) {
                                AppLogger.info("FFAd", "onAdSpreadNotifyCallback s: " + message);
                            }
                        }
                );
    }


    /**
     * 已废弃广告回调接口
     */
    @Deprecated
    public interface IAdvertCallBack {
        void dismiss();
    }
}
