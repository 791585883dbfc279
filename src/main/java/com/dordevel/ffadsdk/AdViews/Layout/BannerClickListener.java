/*
 * Handles taps on the banner container. It always fires onExpose on the listener. Only when the
 * banner has a click URL does it then send action tracking, open the landing page through
 * JumpHandler and remove the banner from its parent.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dordevel.ffadsdk.AdViews.banner.AdViewListener;
import com.dordevel.ffadsdk.Common.jump.JumpHandler;
import com.dordevel.ffadsdk.Common.util.Logger;

class BannerClickListener implements View.OnClickListener{
        final BannerAdView banner;
        final AdViewListener listener;
        final Context context;

        BannerClickListener(BannerAdView banner, AdViewListener listener, Context context){
            this.banner = banner;
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
        listener.onExpose();
        // clickUrl stays null until a template sets it, and isEmpty covers both null and empty
        // strings, so such a tap only fires onExpose and the banner stays in place.
        if (TextUtils.isEmpty(this.banner.clickUrl)) {
        // 服务端的落地页地址错误 or 数据为空
        Logger.debug("ffsdk banner 落地页 == null");
        } else {
        // action 监测汇报
        this.banner.sendActionTrack();
        // 跳转落地页
        JumpHandler.getInstance().openWebPage(this.context, this.banner.clickUrl);
        // 移除view
        this.banner.removeFromParent(context);
        }
    }
    }
