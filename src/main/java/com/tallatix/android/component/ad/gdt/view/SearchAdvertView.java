/*
 * Configures the native ad slot on the search screen with its placement key, SEARCH position code
 * and layout. Unlike the other slots, it takes no ReadyListener and keeps the inherited shown
 * behaviour.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tallatix.android.provider.advert.AdvertPosition;
import com.tallatix.mitaoread.R;

/**
 * 搜索界面广告
 */
public class SearchAdvertView extends NativeGdtAdvertView {

    public SearchAdvertView(Context context) {
        super(context);
    }

    @Override
    public String getAdTag() {
        return "GDT_SEARCH_PLACEMENT_ID";
    }

    @Override
    public int getAdType() {
        return AdvertPosition.getPositionCode(AdvertPosition.SEARCH);
    }

    @Override
    public View getAdView() {
        return LayoutInflater.from(mContext).inflate(R.layout.view_book_search_advert, null,
                false);
    }

}
