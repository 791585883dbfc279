/*
 * JavaScript bridge for the reading-preference page, which ReadLikeFragment exposes as TaduNative;
 * the @JavascriptInterface annotation is what makes each method callable from page scripts.
 */
package com.tallatix.android.view.gene.fragment;

import android.webkit.JavascriptInterface;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.TaduNativeInterface;

import org.greenrobot.eventbus.EventBus;

class ReadLikeJsInterface extends TaduNativeInterface {
    final ReadLikeFragment fragment;
    ReadLikeJsInterface(ReadLikeFragment fragment, BaseActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    @JavascriptInterface
    public void finishLikePage(){
        AppLogger.debug("Read like load finishLikePage.");
        EventBus.getDefault().post("event_into_mainactivity_fore_readlike");
        AppPreferences.setAppFlagBoolean("isquestionnaire", true);
    }

    @Override
    @JavascriptInterface
    public void changeTitle(String title) {

    }
}
