/*
 * Starts a SHARE_MEDIA.WEIXIN web share built from the popup's state: link from wapUrl, the
 * channel tag and share parameter, title from the book name, and the callback argument as both
 * description and share text, with host.defaultThumb(host.thumb) as extra; results go to
 * host.shareListener.
 */
package com.tallatix.android.view.customControls;

import android.support.annotation.NonNull;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 微信好友分享回调
 */
class WechatFriendsShareCallback implements CallBackInterface {

	final SharePopupWindow host;

	WechatFriendsShareCallback(SharePopupWindow window){
		host = window;
	}

    @Override
    public Object callBack(@NonNull Object o){
        UMWeb web = new UMWeb(host.wapUrl + "wechatfriends" + "&" + "share=" + AppUtils2.getShareParam());
        web.setTitle(host.bookInfo.getBookName());
        web.setThumb(host.thumb);
        web.setDescription(String.valueOf(o));
        new ShareAction(host.activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(host.shareListener).withText(String.valueOf(o)).withExtra(host.defaultThumb(host.thumb)).withMedia(web).share();
        return null;
    }
}
