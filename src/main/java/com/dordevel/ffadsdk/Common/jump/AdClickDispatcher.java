/*
 * Routes an ad click by its ad type: 1 opens a web page via JumpHandler, 2 launches or downloads
 * an app via AppDownloader, and 3 tries a deep link via UrlJumper. For types 1 and 3, the optional
 * listener is called with a null view right after the jump. For type 2, AppDownloader decides when
 * to call it.
 */
package com.dordevel.ffadsdk.Common.jump;

import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.Common.data.AdClickInfo;
import com.dordevel.ffadsdk.Common.util.Logger;

/**
 * 统一广告点击分发器
 * 根据 AdType 分发到不同的处理器。
 */
public class AdClickDispatcher {

    private static volatile AdClickDispatcher instance;

    private AdClickDispatcher() {
    }

    /**
     * Lazily creates one shared instance; the dispatcher itself holds no other state.
     */
    public static AdClickDispatcher getInstance() {
        if (instance == null) {
            instance = new AdClickDispatcher();
        }
        return instance;
    }

    /**
     * 处理广告点击（无监听）
     */
    public void handleClick(Context context, AdClickInfo adData) {
        handleClickWithListener(context, adData, null);
    }

    /**
     * 处理广告点击（带 View.OnClickListener 回调）
     */
    public void handleClickWithListener(Context context, AdClickInfo adData, View.OnClickListener listener) {
        switch (adData.getAdType()) {
            case 1:
                // Web 跳转
                JumpHandler.getInstance().jump(context, adData);
                if (listener != null) {
                    listener.onClick(null);
                }
                break;
            case 2:
                // APP 下载
                AppDownloader.getInstance().launchOrDownload(context, adData, listener);
                break;
            case 3:
                // DeepLink 跳转
                UrlJumper.getInstance().openUrl(context, adData);
                if (listener != null) {
                    listener.onClick(null);
                }
                break;
            // Any other type only logs an error, and the listener is not called.
            default:
                Logger.errorText(adData.getAdType() + "广告类型不存在");
                break;
        }
    }
}
