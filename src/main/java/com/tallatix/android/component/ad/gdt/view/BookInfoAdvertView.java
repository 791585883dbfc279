/*
 * Configures the native ad slot on the book detail page, using the BOOK_INFO position code and its
 * own placement key and layout. It forwards shown changes to the ReadyListener given at
 * construction, and it limits the shown state to sessions flagged as a new user.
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
public class BookInfoAdvertView extends NativeGdtAdvertView {

    public BookInfoAdvertView(Context context, ReadyListener readyListener) {
        super(context);
        this.readyListener = readyListener;
    }

    @Override
    public String getAdTag() {
        return "GDT_BOOK_INFO_PLACEMENT_ID";
    }

    @Override
    public int getAdType() {
        return AdvertPosition.getPositionCode(AdvertPosition.BOOK_INFO);
    }

    @Override
    public View getAdView() {
        return LayoutInflater.from(mContext).inflate(R.layout.view_book_info_advert, null, false);
    }

    @Override
    public void setAdShown(boolean show) {
        if (readyListener != null) {
            readyListener.onReadyChanged(show);
        }
    }

    @Override
    public boolean isAdShown() {
        // Reports shown only when the session's new-user flag is set and the superclass also
        // reports shown; because && short-circuits, the superclass check is skipped for users
        // without the flag.
        return ApplicationData.instance.getSessionHelper().isNewUserFlag() && super.isAdShown();
    }
}
