/*
 * Configures the second native ad slot on the book detail page. It uses the BOOK_INFO_EXTRA
 * position code and its own placement key, but inflates the same view_book_info_advert layout as
 * the main detail slot. Like that slot, it passes shown changes to the ReadyListener and only
 * reports shown for sessions flagged as a new user.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.ad.callback.ReadyListener;
import com.tallatix.android.provider.advert.AdvertPosition;
import com.tallatix.mitaoread.R;

/**
 * 书籍简介界面广告
 */
public class BookInfoExtraAdvertView extends NativeGdtAdvertView {

    public BookInfoExtraAdvertView(Context context, ReadyListener readyListener) {
        super(context);
        this.readyListener = readyListener;
    }

    @Override
    public String getAdTag() {
        return "GDT_BOOK_INFO_EXTRA_PLACEMENT_ID";
    }

    @Override
    public int getAdType() {
        return AdvertPosition.getPositionCode(AdvertPosition.BOOK_INFO_EXTRA);
    }

    @Override
    public View getAdView() {
        return LayoutInflater.from(mContext).inflate(R.layout.view_book_info_advert, null,
                false);
    }

    @Override
    public void setAdShown(boolean show) {
        if (readyListener != null) {
            readyListener.onReadyChanged(show);
        }
    }

    @Override
    public boolean isAdShown() {
        // Both conditions must hold: new-user flag set and superclass shown; with the flag off the
        // result is false without asking the superclass.
        return ApplicationData.instance.getSessionHelper().isNewUserFlag() && super.isAdShown();
    }
}
