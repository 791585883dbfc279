/*
 * Opens an ad's deep link with a VIEW intent. If anything in that throws, it falls back first to
 * the download URL and then to the click-through page.
 */
package com.dordevel.ffadsdk.Common.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dordevel.ffadsdk.Common.data.AdClickInfo;

public class UrlJumper {

    private static volatile UrlJumper instance = null;

    private UrlJumper() {
    }

    public static UrlJumper getInstance() {
        if (instance == null) {
            instance = new UrlJumper();
        }
        return instance;
    }

    /**
     * 尝试打开 DeepLink URL，失败则走下载或网页跳转
     */
    public void openUrl(Context context, AdClickInfo adData) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(adData.getDeepLink()));
            context.startActivity(intent);
        } catch (Exception e) {
            // A non-empty download URL goes through launchOrDownload with no listener, so an
            // installed app is launched before any download. Otherwise a non-empty click-through
            // opens in-app, and with neither nothing happens.
            if (!TextUtils.isEmpty(adData.getDownloadUrl())) {
                AppDownloader.getInstance().launchOrDownload(context, adData, null);
            } else if (!TextUtils.isEmpty(adData.getClickThrough())) {
                JumpHandler.getInstance().openWebPage(context, adData.getClickThrough());
            }
        }
    }
}
