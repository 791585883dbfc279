/*
 * Load callback for Csj feed ads in the reader view. Both outcomes first tell the reporter that
 * the Csj load has finished; an error then reports code 2 through onPageSelected, and a successful
 * load passes the whole list on to the view.
 */
package com.tallatix.android.component.ad.gdt.view;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.tallatix.android.component.log.core.AppLogger;

import java.util.List;

/**
 * 穿山甲信息流广告加载回调
 */
class FeedAdLoadListener
        implements TTAdNative.FeedAdListener {

    final ReaderAdvertView view;

    FeedAdLoadListener(ReaderAdvertView advertView) {
        view = advertView;
    }

    @Override
    public void onError(int code, String message) {
        view.reporter.onCsjLoadFinished();
        AppLogger.info("On " + view.getPageTag() + " advert onNoAD, " + message + " " + code);
        view.onPageSelected(2);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> adList) {
        view.reporter.onCsjLoadFinished();
        view.onFeedAdLoad(adList);
    }
}
