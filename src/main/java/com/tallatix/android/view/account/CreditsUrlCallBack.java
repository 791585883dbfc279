/*
 * Opens the points-exchange page in CreditsActivity from the URL in a CreditsUrl response, or
 * shows a toast when the response is null, has a code other than 100, lacks data or is another
 * type.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CreditsUrl;
import com.tallatix.android.model.json.result.CreditsUrlResult;

/**
 * 获取积分兑换地址回调
 */
class CreditsUrlCallBack implements CallBackInterface
{
	final CreditsActivity activity;

	CreditsUrlCallBack(CreditsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public Object callBack(Object obj)
	{
		try
		{
			CreditsUrl response = (CreditsUrl) obj;
			if (obj == null)
				throw new Exception();
			if (response.getCode() != 100)
				throw new Exception();
			if (response.getData() == null)
				throw new Exception();
			CreditsUrlResult result = response.getData();
			String url = result.getUrl();
			// A response with no URL still opens a page: the error page bundled in the app assets.
			activity.openDuiBaMall(url == null ? "file:///android_asset/pages/error_page.html" : url);
		} catch (Exception e)
		{
			AppUtils2.showToast("获取失败，请重试！", false);
		}
		return null;
	}
}
