/*
 * Configures the native ad slot shown after the last page of a book. It supplies the placement
 * key, the BOOK_END position code and the inflated layout, and passes shown or hidden changes on
 * to the ReadyListener given at construction.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tallatix.android.component.ad.callback.ReadyListener;
import com.tallatix.android.provider.advert.AdvertPosition;
import com.tallatix.mitaoread.R;

/**
 * 书籍阅读界面末尾广告
 */
public class BookEndAdvertView extends NativeGdtAdvertView {

    public BookEndAdvertView(Context context, ReadyListener readyListener) {
        super(context);
        // The inherited listener is set only after super(context) returns, so it is still null for
        // anything the superclass constructor runs.
        this.readyListener = readyListener;
    }

    @Override
    public String getAdTag() {
        return "GDT_BOOK_END_PLACEMENT_ID";
    }

    @Override
    public int getAdType() {
        return AdvertPosition.getPositionCode(AdvertPosition.BOOK_END);
    }

    @Override
    public View getAdView() {
        // Inflated with a null parent and attach false, so the caller decides where the view is
        // added.
        return LayoutInflater.from(mContext).inflate(R.layout.view_book_end_advert, null, false);
    }

    @Override
    public void setAdShown(boolean show) {
        // A null listener is allowed; shown changes are then dropped.
        if (readyListener != null) {
            readyListener.onReadyChanged(show);
        }
    }
}
