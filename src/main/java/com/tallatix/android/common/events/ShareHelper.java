/*
 * Holds a lazily created WeChatPayHelper and a CallBackInterface for a WeChat flow, and sends a
 * WeChat SDK request only after several checks pass in order: the client is installed, the
 * request's own arguments are valid, and registration succeeds with a client API level of at least
 * 0x22000001. Each failed check shows a toast and returns without sending. reset() drops both held
 * objects.
 */
package com.tallatix.android.common.events;

import android.content.Context;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.WeChatPayHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.mitaoread.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareHelper {
	private CallBackInterface callBack = null;
	private WeChatPayHelper shareParams = null;

	public WeChatPayHelper getShareParams() {
		// Never returns null: after reset() or a null set, the next call creates a fresh instance.
		if (shareParams == null) {
			shareParams = new WeChatPayHelper();
		}
		return shareParams;
	}

	public void setShareParams(WeChatPayHelper shareChannelParams) {
		this.shareParams = shareChannelParams;
	}
	
	public CallBackInterface getCallBack() {
		return callBack;
	}

	public void setCallBack(CallBackInterface callBack) {
		this.callBack = callBack;
	}

	public void sendWeChatRequest(Context context, BaseReq req) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		if (!api.isWXAppInstalled()) {
			AppUtils2.showToast(R.string.message_noWeChat, false);
			return;
		}
		if(!req.checkArgs()) {
			AppUtils2.showToast(R.string.wechat_sendException, false);
			return;
		}
		// registerApp must run before getWXAppSupportAPI is read. A failed registration and an old
		// client share the same toast.
		if (!api.registerApp("YOUR_WECHAT_APP_ID") || api.getWXAppSupportAPI() < 0x22000001) {
			AppUtils2.showToast(R.string.wechatVersion_noMatching, false);
			return;
		}

		api.sendReq(req);
	}
	
	public void reset() {
		callBack = null;
		shareParams = null;
	}
}
