package com.dordevel.ffadsdk.Common.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dordevel.ffadsdk.AdViews.Activity.FFWebActivity;
import com.dordevel.ffadsdk.AdViews.webad.WebAdLauncher;
import com.dordevel.ffadsdk.Common.data.AdClickInfo;
import com.dordevel.ffadsdk.Common.util.Logger;

public class JumpHandler {

    private static volatile JumpHandler instance = null;
    private String url = null;
    private Boolean checked = true;

    private JumpHandler() {

    }

    public static JumpHandler getInstance() {
        if (instance == null) {
            instance = new JumpHandler();
        }
        return instance;
    }

    /**
     * 跳转公共接口，广告位事件改这里
     */
    public void jump(Context context, AdClickInfo adData) {
        // Only the exact value browser opens a VIEW intent; any other or null type goes straight
        // to the in-app page.
        if ("browser".equals(adData.getBrowserType())) {
            try {
                Uri uri = Uri.parse(adData.getClickThrough());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.errorText("ffadsdk inner jump" + e.getMessage());
                openWebPage(context, adData.getClickThrough());
            }
        } else {
            openWebPage(context, adData.getClickThrough());
        }
    }

    /**
     * 打开页面，可由外部传入
     */
    public void openWebPage(Context context, String url) {
        this.url = url;
        // tryLaunchGame returns false after it opens a game ad, which skips FFWebActivity. It is
        // only reached for a non-null context and a non-empty URL.
        if (context != null && !TextUtils.isEmpty(this.url) && tryLaunchGame(url, context)) {
            try {
                Intent intent = new Intent();
                intent.putExtra("jumpUrl", this.url);
                intent.setClass(context, FFWebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Logger.debug("ffadsdk inner jump" + "context == " + context + "jumpUrl == " + url);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.debug("ffadsdk inner jump" + "context == " + context + "jumpUrl == " + url);
            }
        }
    }

    private Boolean tryLaunchGame(String url, Context context) {

        //解析链接
        int index = url.indexOf("#game://");
        Logger.debug("index" + index);
        if (index != -1) {
            String h5url = url.substring(0, index);
            //appId/adId/orientation
            String param = url.substring(index + "#game://".length());
            Logger.debug("gameUrl" + param);
            Logger.debug("h5url" + h5url);
            String[] str = param.split("/");
            // No marker, fewer than three path segments, or an exception from the launcher all
            // return true, so the caller opens the URL as a normal page.
            if (str.length > 2) {
                try {
                    String appId = str[0];
                    String adId = str[1];
                    Logger.debug("appId" + appId);
                    Logger.debug("adId" + adId);
                    Logger.debug("screenOrientation" + str[2]);
                    // Only the exact segment 1 gives orientation 1; 2 or any other value gives 0.
                    int orientation = !str[2].equals("2") && str[2].equals("1") ? 1 : 0;
                    //打开
                    new WebAdLauncher(context)
                            .openWebAd(context, appId, adId, h5url, orientation);
                    return false;

                } catch (Exception e) {
                    Logger.errorText(e.getMessage());
                }
            }
        }
        return true;
    }

}
