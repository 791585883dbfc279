/*
 * Abstract base for CMS advert views: initData restarts a LoaderManager loader keyed by
 * getAdType(), whose CursorLoader queries the advert URI for that type. The cursor is parsed into
 * Advert objects, cached, and handed to the subclass's onAdvertsLoaded only while ads are enabled.
 * bindAdvert lazily inflates the subclass's ad view and loads the image with Glide. A click on the
 * image reports an analytics event and then either posts a download request on the EventBus or
 * routes the link through RouteDispatcher. Page-change callbacks are forwarded to
 * PageBehaviorTracker with this view's ad type.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download2.EventBus;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.ad.callback.AdViewHolder;
import com.tallatix.android.component.ad.callback.PageChangeListener;
import com.tallatix.android.component.ad.callback.VisibilityListener;
import com.tallatix.android.component.ad.gdt.AdSlotState;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.log.behavior.report.PageBehaviorTracker;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.component.router.RouteDispatcher;
import com.tallatix.android.provider.advert.Advert;
import com.tallatix.android.provider.advert.AdvertPosition;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TdBaseView;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 获取URL广告的类
 */

public abstract class LoadAdvertView extends TdBaseView implements LoaderManager.LoaderCallbacks, PageChangeListener, AdViewHolder {
    protected static final int LOADER_ID = 1;
    protected static final boolean SHOW_PLACEHOLDER = true;
    protected static final int DEFAULT_INTERVAL = 300;
    protected static final String DEFAULT_CMS_NAME = "default-cms";
    protected View contentView;
    protected ImageView imageView;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected ViewGroup container;
    /**
     * Compared with AppUtils2.getCurrentTimeMillis() in isIntervalElapsed; subclasses set it when
     * they accept a load.
     */
    protected long lastLoadTime;
    VisibilityListener callback;
    protected AdSlotState reporter;
    private List<Advert> adverts;
    protected String lastUrl = "";
    private LoaderManager loaderManager;

    public LoadAdvertView(Context context) {
        super(context);
    }

    public LoadAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        reporter = new AdSlotState();
    }

    @Override
    protected void initData() {
        // The loader id is the ad type, so each ad position has its own loader; restarting drops
        // any previous query for that position.
        getLoaderManager().restartLoader(getAdType(), null, this);
    }

    private LoaderManager getLoaderManager() {
        if (loaderManager == null) {
            // Cached on first use; requires mContext to be an Activity, otherwise
            // ClassCastException.
            loaderManager = ((Activity) mContext).getLoaderManager();
        }
        return loaderManager;
    }

    /**
     * 绑定view控件
     */
    private void ensureContentView() {
        if (contentView == null) {
            contentView = getAdView();
            imageView = (ImageView) contentView.findViewById(R.id.advert_img);
            imageView.setOnClickListener(v -> {
                // The image acts only when its tag is an Advert, which bindAdvert sets before
                // loading the image.
                if (v.getTag() != null && v.getTag() instanceof Advert) {
                    Advert advert = (Advert) v.getTag();
                    AnalyticsEvents.reportEventNoCallback(PageBehaviorTracker.instance.buildClickEvent(AdvertPosition.getPositionTag(getAdType()), advert.advertId));
                    handleUrl(advert.advertImageLink);
                }
            });
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 绑定广告图片
     */
    protected void bindAdvert(Advert advert) {
        ensureContentView();
        imageView.setTag(advert);
        Glide.with(mContext).load(advert.advertImageUrl).centerCrop().into(new CmsAdImageTarget(this, advert));
    }

    protected boolean isLoaderActive() {
        return (Loader) getLoaderManager().getLoader(getAdType()) != null;
    }

    protected boolean hasAdverts() {
        return adverts != null && adverts.size() > 0;
    }

    protected List<Advert> getAdverts() {
        return adverts;
    }

    protected int getMinInterval() {
        return DEFAULT_INTERVAL;
    }

    protected boolean isIntervalElapsed() {
        // Strict comparison: with the default 300 and lastLoadTime 1000, a call at 1300 is
        // rejected and one at 1301 passes.
        return AppUtils2.getCurrentTimeMillis() - lastLoadTime > getMinInterval();
    }

    protected int randomIndex(int size) {
        // nextInt throws IllegalArgumentException for size 0 or less, so callers check for an
        // empty list first.
        return new Random().nextInt(size);
    }

    public void setCallback(VisibilityListener listener) {
        callback = listener;
    }

    public void onAdvertShown() {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        try {
            Uri uri = Advert.buildItemUri(getAdType());
            // The ad type goes into both the item path and the syncAdvertTypeParameter query
            // parameter.
            Uri build = uri.buildUpon().appendQueryParameter("syncAdvertTypeParameter", String.valueOf(getAdType())).build();
            // Falls back to the application instance when the view has no context.
            loader = new CursorLoader(mContext == null ? ApplicationData.instance : mContext,
                    build,
                    Advert.COLUMNS,
                    null,
                    null,
                    null);
        } catch (Exception ignored) {
        }
        // Any failure building the URI or loader yields null.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor) data);
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor data) {
        parseCursor(data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    private void parseCursor(Cursor cursor) {
        try {
            int i = -1;
            List<Advert> list = new ArrayList<>();
            // Starts at position 0 and stops at the first position the cursor cannot reach, so an
            // empty cursor yields an empty list that is still cached and dispatched.
            while (cursor.moveToPosition(++i)) {
                list.add(new Advert(cursor));
            }
            // Cached before dispatch so getAdverts() and hasAdverts() already reflect the new list
            // inside onAdvertsLoaded.
            adverts = list;
            dispatchAdverts(list);
        } catch (Exception e) {
            // A null cursor ends here with the previous list kept and no dispatch.
            AppLogger.error("Load advert failed, the msg is: " + e.getMessage());
        }
    }

    protected void dispatchAdverts(List<Advert> list) {
        // When ads are disabled the list stays cached but subclasses are not notified.
        if (isAdShown()) {
            onAdvertsLoaded(list);
        }
    }

    protected abstract void onAdvertsLoaded(List<Advert> list);

    protected void handleUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("tadu:downloaddApp")) {
                downloadApp(url);
            } else {
                routeTo(url);
            }
        }
    }

    private void downloadApp(String url) {
        // Keeps everything after the first slash: "tadu:downloaddApp/abc" posts "abc"; with no
        // slash, indexOf is -1 and the whole URL is posted.
        String temp = url.substring(url.indexOf("/") + 1);
        EventBus.getInstance().post(temp);
    }


    private void routeTo(String url) {
        // Links are ignored unless the host context is a BaseActivity.
        if (mContext instanceof BaseActivity && !TextUtils.isEmpty(url)) {
            RouteDispatcher.dispatch(url, ((BaseActivity) mContext));
        }
    }

    @Override
    public boolean isAdShown() {
        // All subclasses that do not override this share the same ad switch,
        // AppUtils2.isAdOpen(1).
        return AppUtils2.isAdOpen(1);
    }

    @Override
    public void onPageFlipped(int capterNo) {
        PageBehaviorTracker.instance.reportFlipped(capterNo, getAdType());
    }

    @Override
    public void onPageSelected(int capterNo) {
        PageBehaviorTracker.instance.reportSelected(capterNo, getAdType());
    }

    @Override
    public void onPageReset(int capterNo) {
        PageBehaviorTracker.instance.reportReset(capterNo, getAdType());
    }
}
