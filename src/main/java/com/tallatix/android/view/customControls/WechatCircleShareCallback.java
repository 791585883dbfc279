/*
 * Starts a SHARE_MEDIA.WEIXIN_CIRCLE web share whose link is wapUrl plus the channel tag and share
 * parameter, titled with the book name, with host.thumb and host.defaultThumb(host.thumb) as
 * extra.
 */
package com.tallatix.android.view.customControls;

import android.support.annotation.NonNull;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 微信朋友圈分享回调
 */
class WechatCircleShareCallback implements CallBackInterface {

    final SharePopupWindow host;

    WechatCircleShareCallback(SharePopupWindow window){
        host = window;
    }

    @Override
    public Object callBack(@NonNull Object o){
        String str = host.bookInfo.getBookName();
        UMWeb web = new UMWeb(host.wapUrl + "wechatcircle" + "&" + "share=" + AppUtils2.getShareParam());
        web.setTitle(str);
        web.setThumb(host.thumb);
        // Description and share text are both a single space, whatever argument is passed in.
        web.setDescription(" ");
        new ShareAction(host.activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(host.shareListener).withText(" ").withExtra(host.defaultThumb(host.thumb)).withMedia(web).share();
        return null;
    }
}
