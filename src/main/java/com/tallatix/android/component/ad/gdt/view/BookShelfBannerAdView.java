/*
 * Bookshelf banner that binds one randomly chosen CMS advert for the BOOK_SHELF position and
 * reports readiness through a ReadyListener. When the loaded list is null or empty it reports
 * ready as true instead of binding. Only the three-argument constructor wires the listener and
 * visibility callback; views inflated from XML leave the listener null, so readiness reports are
 * dropped.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tallatix.android.component.ad.callback.ReadyListener;
import com.tallatix.android.component.ad.callback.VisibilityListener;
import com.tallatix.android.provider.advert.Advert;
import com.tallatix.android.provider.advert.AdvertPosition;
import com.tallatix.mitaoread.R;

import java.util.List;

/**
 * Description :  书架横幅广告View
 */

public class BookShelfBannerAdView extends LoadAdvertView {

    private Context context;
    private ReadyListener listener;

    public BookShelfBannerAdView(Context context, ReadyListener readyListener, VisibilityListener callback) {
        super(context);
        this.context = context;
        this.listener = readyListener;
        setCallback(callback);
    }

    public BookShelfBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BookShelfBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onAdvertsLoaded(List<Advert> adverts) {
        if (adverts != null && adverts.size() > 0) {
            Advert advert = adverts.get(randomIndex(adverts.size()));
            bindAdvert(advert);
        } else {
            // An empty result still tells the listener the slot is ready.
            setAdShown(true);
        }
    }

    @Override
    public String getAdTag() {
        // No network tag: this slot shows only CMS adverts.
        return null;
    }

    @Override
    public int getAdType() {
        return AdvertPosition.getPositionCode(AdvertPosition.BOOK_SHELF);
    }

    @Override
    public View getAdView() {
        return LayoutInflater.from(context).inflate(R.layout.view_book_shelf_banner, null, false);
    }

    @Override
    protected void initView() {
        // Does not call the base initView, so the AdSlotState reporter is never created for this
        // view; the view itself hosts the ad content.
        container = this;
    }

    @Override
    public void setAdShown(boolean adShown) {
        // Silently ignored when the view was created through an XML constructor.
        if (listener != null) {
            listener.onReadyChanged(adShown);
        }
    }

}
