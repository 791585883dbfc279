/*
 * Builds a web share for SHARE_MEDIA.QQ from the popup's state and starts it: the link is wapUrl
 * plus the channel tag and share parameter, the title is the book name, and the callback argument
 * becomes the description.
 */
package com.tallatix.android.view.customControls;

import android.support.annotation.NonNull;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * qq好友分享回调
 */
class QqFriendsShareCallback implements CallBackInterface {

	final SharePopupWindow host;

    QqFriendsShareCallback(SharePopupWindow window){
		host = window;
	}

    @Override
    public Object callBack(@NonNull Object o){
        UMWeb web = new UMWeb(host.wapUrl + "qqfriends" + "&" + "share=" + AppUtils2.getShareParam());
        web.setTitle(host.bookInfo.getBookName());
        web.setThumb(host.thumb);
        web.setDescription(String.valueOf(o));
        // Share results go to host.shareListener.
        new ShareAction(host.activity).setPlatform(SHARE_MEDIA.QQ).setCallback(host.shareListener).withMedia(web).share();
        return null;
    }
}
