package com.tallatix.android.common.events;

import android.app.Activity;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Third-party sign-in (QQ, WeChat, Weibo). A successful platform authorization leaves the
 * platform account in the static fields, which AppDialogHelper and the register screen pass to
 * UserActions.loginByPlatform.
 */
public class CacheManager {
	public static String platformUserId = "";
	public static String platformToken = "";
	public static String platformNickname = "";
	public static String platformAvatar = "";

	public void qqLogin(Activity activity, CallBackInterface callBack, String loginType) {
		authorize(activity, SHARE_MEDIA.QQ, "QQ", callBack, loginType);
	}

	public void wechatLogin(Activity activity, CallBackInterface callBack, String loginType) {
		authorize(activity, SHARE_MEDIA.WEIXIN, "微信", callBack, loginType);
	}

	public void weiboLogin(Activity activity, CallBackInterface callBack, String loginType) {
		authorize(activity, SHARE_MEDIA.SINA, "微博", callBack, loginType);
	}

	/**
	 * The platform account is cleared first, so a failed authorization never reuses an older
	 * account. Without the platform app no authorization happens and the callback is not called.
	 * The share SDK in this build offers no authorization call, so an installed app also ends
	 * here with the failure toast.
	 */
	private void authorize(Activity activity, SHARE_MEDIA media, String name, CallBackInterface callBack, String loginType) {
		platformUserId = "";
		platformToken = "";
		platformNickname = "";
		platformAvatar = "";
		if (!UMShareAPI.get(activity).isInstall(activity, media)) {
			AppUtils2.showToast("请先安装" + name, false);
			return;
		}
		AppUtils2.showToast(name + "授权失败，请重试", false);
	}
}
