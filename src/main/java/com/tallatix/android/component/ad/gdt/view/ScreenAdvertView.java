/*
 * Sets up the screen-position reading advert on top of AbstractReadAdvertView: it supplies the
 * request object, identifiers, position code and ad state, and makes a tap on the chapter title
 * hide the logo.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.provider.advert.AdvertPosition;
import com.tallatix.mitaoread.R;

public class ScreenAdvertView extends AbstractReadAdvertView {
    public ScreenAdvertView(Context context) {
        super(context);
    }

    public ScreenAdvertView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ScreenAdvertView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // The inflated root must contain chapter_title, and every tap calls
        // setLogoVisibility(false).
        this.mRoot.findViewById(R.id.chapter_title).setOnClickListener(view -> setLogoVisibility(false));
    }

    @Override
    public void initAdCache() {
        // The request object is created with this view and the tag ScreenAdvert.
        this.adapter = new ScreenAdRequest(this, "ScreenAdvert");
    }

    @Override
    public String getAdTag() {
        return "YOUR_GDT_POSITION_ID";
    }

    @Override
    public int getAdType() {
        return AdvertPosition.getPositionCode(AdvertPosition.SCREEN);
    }

    @Override
    public String getAdId() {
        return "YOUR_CSJ_CODE_ID";
    }

    @Override
    public String getAdTypeName() {
        return "Screen";
    }

    @Override
    protected AbstractLocalRenderAdvertView.AdStateFlags getAdState() {
        AbstractLocalRenderAdvertView.AdStateFlags adStateFlags = new AbstractLocalRenderAdvertView.AdStateFlags();
        try {
            // The session helper is only fetched, never inspected, so the flags stay as
            // constructed unless the fetch throws, which marks them clicked.
            ApplicationData.instance.getSessionHelper();
        } catch (Exception e) {
            AppLogger.error(getAdTypeName() + " advert check advert type error, the msg: " + e.getMessage());
            adStateFlags.setClicked();
        }
        return adStateFlags;
    }

    /**
     * A plain holder for the enabled and visible flags, both set by the constructor.
     */
    public static class AdFlags {
        public boolean enabled;
        public boolean visible;

        public AdFlags(boolean enabled, boolean visible) {
            this.enabled = enabled;
            this.visible = visible;
        }
    }
}
