/*
 * Starts a SHARE_MEDIA.SINA web share from the popup's state, using the callback argument as
 * description and text after capping its length, with the book name as title.
 */
package com.tallatix.android.view.customControls;

import android.support.annotation.NonNull;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 微博分享回调
 */
class WeiboShareCallback implements CallBackInterface {

    final SharePopupWindow host;

    WeiboShareCallback(SharePopupWindow window){
        host = window;
    }

    @Override
    public Object callBack(@NonNull Object o){
        String str = String.valueOf(o);
        // Text longer than 100 chars keeps its first 100 plus "... ", so 150 chars become 104;
        // exactly 100 stays whole.
        if (str.length() > 100)
            str = str.substring(0, 100) + "... ";
        UMWeb web = new UMWeb(host.wapUrl + "weibo" + "&" + "share=" + AppUtils2.getShareParam());
        web.setTitle(host.bookInfo.getBookName());
        web.setThumb(host.thumb);
        // The description uses the text as cut above.
        web.setDescription(str);
        new ShareAction(host.activity).setPlatform(SHARE_MEDIA.SINA).setCallback(host.shareListener).withText(str).withExtra(host.defaultThumb(host.thumb)).withMedia(web).share();
        return null;
    }
}
