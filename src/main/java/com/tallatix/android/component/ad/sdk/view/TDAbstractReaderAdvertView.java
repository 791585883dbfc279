/*
 * Base view for adverts shown inside the reader. Its data setup consists only of the subclass's
 * observer, it recolors the title, description, mask and close icon from a theme value, and it
 * allows adverts only once the welcome screen has been shown.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.ad.sdk.observer.TDAdvertAbstractObservable;
import com.tallatix.mitaoread.R;

/**
 * 阅读器广告基础 View
 */
public abstract class TDAbstractReaderAdvertView extends TDNativeRenderAdvertView {

    protected TDAdvertAbstractObservable observable;

    public TDAbstractReaderAdvertView(Context context) {
        super(context);
    }

    public TDAbstractReaderAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDAbstractReaderAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {
        // initData is replaced entirely, so the observer setup is the only data work done here.
        initObserver();
    }

    protected void setBackground(int theme) {
        // These defaults apply to every theme except 6, which switches to the resources named for
        // night and shows the mask.
        int titleColor = R.color.comm_text_h2_color;
        int descColor = R.color.comm_text_h1_color;
        int closeRes = R.drawable.icon_advert_close;

        switch (theme) {
            case 6:
                titleColor = R.color.advert_night_banner_title;
                descColor = R.color.advert_night_banner_desc;
                closeRes = R.drawable.icon_advert_close_night;
                break;
        }

        advertTitle.setTextColor(
                getResources().getColor(titleColor));
        advertDesc.setTextColor(
                getResources().getColor(descColor));
        advertMask.setVisibility(theme == 6
                ? View.VISIBLE : View.GONE);
        advertClose.setImageResource(closeRes);

        // The subclass hook runs after the shared views are recolored, so it can override them.
        setWordStyle(theme);
    }

    protected abstract void setWordStyle(int theme);

    protected abstract void initObserver();

    @Override
    public boolean getAdvertSwitch() {
        // Adverts stay off until the session reports that the welcome screen was shown, even if
        // the parent switch allows them.
        return super.getAdvertSwitch()
                && ApplicationData.instance.getSessionHelper().isWelcomeShown();
    }
}
