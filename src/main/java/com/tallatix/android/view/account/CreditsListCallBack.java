/*
 * Applies one page of the points history to CreditsActivity. On success it advances pageNo, shows
 * the list, appends to or replaces the adapter's entries, and refreshes the load-more state. On
 * any failure it shows the failure view instead.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CreditsList;
import com.tallatix.android.model.json.result.CreditsListResult;

/**
 * 获取积分明细列表回调
 */
class CreditsListCallBack implements CallBackInterface
{
	final CreditsActivity activity;

	/**
	 * True for a next-page load that adds to the list, false for a first load that replaces it.
	 */
	final boolean append;

	CreditsListCallBack(CreditsActivity activity, boolean append)
	{
		this.activity = activity;
		this.append = append;
	}

	@Override
	public Object callBack(Object obj)
	{
		try
		{
			CreditsList response = (CreditsList) obj;
			if (obj == null)
				throw new Exception();
			if (response.getCode() != 100)
				throw new Exception();
			if (response.getData() == null)
				throw new Exception();
			CreditsListResult result = response.getData();
			// hasNext equal to 1 clears hasMore; any other value leaves it as it was.
			if (result.getHasNext() == 1)
				activity.hasMore = false;
			activity.pageNo++;
			activity.loadingView.setVisibility(View.GONE);
			activity.loadFailView.setVisibility(View.GONE);
			activity.listLayout.setVisibility(View.VISIBLE);
			if (append)
				activity.adapter.addCredits(result.getUserScoreIncomeList());
			else
				activity.adapter.resetCredits(result.getUserScoreIncomeList());
			activity.updateLoadMoreState();
		} catch (Exception e)
		{
			activity.loadingView.setVisibility(View.GONE);
			activity.loadFailView.setVisibility(View.VISIBLE);
			activity.listLayout.setVisibility(View.GONE);
		}
		return null;
	}
}
