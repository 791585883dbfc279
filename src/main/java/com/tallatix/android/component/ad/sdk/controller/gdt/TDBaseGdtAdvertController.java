/*
 * Base for the GDT controllers: it holds the activity, container and ids that subclasses use.
 * addAdvert logs the session's VIP advert flag, then calls init only when enable() returns true.
 */
package com.tallatix.android.component.ad.sdk.controller.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.ad.sdk.impl.ITDBaseAdvertImpl;
import com.tallatix.android.component.log.core.AppLogger;

public abstract class TDBaseGdtAdvertController implements ITDBaseAdvertImpl {

    public static final boolean ENABLE = true;

    protected Activity activity;
    protected ViewGroup viewGroup;

    /**
     * These are null here; each concrete subclass constructor assigns appId and posId before any
     * init call.
     */
    protected String appId;
    protected String posId;


    public TDBaseGdtAdvertController(Activity activity, ViewGroup viewGroup) {
        this.activity = activity;
        this.viewGroup = viewGroup;
    }

    public void addAdvert() {
        // Both null checks guard only the log line; init still runs when the application data or
        // session helper is missing.
        if (ApplicationData.instance != null && ApplicationData.instance.getSessionHelper() != null)
            AppLogger.info("reader-app", "Base gdt advert switch enable: " + ApplicationData.instance.getSessionHelper().isVipAdEnabled());
        if (enable()) {
            init();
        }
    }
}
