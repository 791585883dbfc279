/*
 * Reacts to share outcomes for a SharePopupWindow: success, error and cancel each close any
 * loading dialog and call shareFinish on the activity, 1 for success and 0 otherwise. Success and
 * error also post a GameShareInfo event with 1 or 2, and success reports the finished share.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.GameShareInfo;
import com.tallatix.mitaoread.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

/**
 * 友盟分享结果回调
 */
class ShareResultListener implements UMShareListener {

	final SharePopupWindow host;

	ShareResultListener(SharePopupWindow window){
		host = window;
	}

	@Override
	public void onStart(SHARE_MEDIA media){
	}

    @Override
    public void onResult(SHARE_MEDIA media){
        if (host.loadingDialog != null) {
            host.loadingDialog.cancel();
            // Clearing the field keeps a later callback from cancelling the same dialog again.
            host.loadingDialog = null;
        }
        AppUtils2.showToast(R.string.share_succeed, false);
        EventBus.getDefault().post(new GameShareInfo(Integer.valueOf(1)));
        host.activity.shareFinish(1);
        // Other platforms report every success; WEIXIN and WEIXIN_CIRCLE report only while
        // host.flag is false and then set it, so further successes from them are not reported.
        if ((media != SHARE_MEDIA.WEIXIN) && (media != SHARE_MEDIA.WEIXIN_CIRCLE)) {
            host.reportShareFinish();
        } else if (!host.flag) {
            host.flag = true;
            host.reportShareFinish();
        }
    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable throwable){
        host.activity.shareFinish(0);
        AppUtils2.showToast(R.string.share_failure, false);
        EventBus.getDefault().post(new GameShareInfo(Integer.valueOf(2)));
        if (host.loadingDialog != null) {
            host.loadingDialog.cancel();
            host.loadingDialog = null;
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA media){
        host.activity.shareFinish(0);
        AppUtils2.showToast(R.string.share_cancel, false);
        if (host.loadingDialog != null) {
            host.loadingDialog.cancel();
            host.loadingDialog = null;
        }
    }
}
