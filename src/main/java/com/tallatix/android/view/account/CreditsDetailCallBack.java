/*
 * Fills CreditsActivity's usable and expiring points labels from a CreditsDetail response, or
 * shows a toast when the response cannot be used.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CreditsDetail;
import com.tallatix.android.model.json.result.CreditsDetailResult;

/**
 * 获取积分详情回调
 */
class CreditsDetailCallBack implements CallBackInterface
{
	final CreditsActivity activity;

	CreditsDetailCallBack(CreditsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public Object callBack(Object obj)
	{
		// A null object, a code other than 100, missing data or a response of another type
		// (ClassCastException) all end in the catch block and its toast.
		try
		{
			CreditsDetail response = (CreditsDetail) obj;
			if (obj == null)
				throw new Exception();
			if (response.getCode() != 100)
				throw new Exception();
			if (response.getData() == null)
				throw new Exception();
			CreditsDetailResult result = response.getData();
			activity.usableText.setText(result.getUsablesocre() + "");
			activity.expireText.setText(result.getExpiringscore() + "积分即将到期");
		} catch (Exception e)
		{
			AppUtils2.showToast("积分获取失败，请稍后再试！", false);
		}
		return null;
	}
}
