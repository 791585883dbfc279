/*
 * Builds a web share for SHARE_MEDIA.QZONE from the popup's state and starts it: the link is
 * wapUrl plus the channel tag and share parameter, the title is the book name, and the callback
 * argument becomes the description.
 */
package com.tallatix.android.view.customControls;

import android.support.annotation.NonNull;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * qq空间分享回调
 */
class QzoneShareCallback implements CallBackInterface {

	final SharePopupWindow host;

    QzoneShareCallback(SharePopupWindow window){
		host = window;
	}

    @Override
    public Object callBack(@NonNull Object o){
        UMWeb web = new UMWeb(host.wapUrl + "qzone" + "&" + "share=" + AppUtils2.getShareParam());
        web.setTitle(host.bookInfo.getBookName());
        web.setThumb(host.thumb);
        web.setDescription(String.valueOf(o));
        // The same text is also set as share text, and host.defaultThumb(host.thumb) is passed as
        // extra.
        new ShareAction(host.activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(host.shareListener).withText(String.valueOf(o)).withExtra(host.defaultThumb(host.thumb)).withMedia(web).share();
        return null;
    }
}
