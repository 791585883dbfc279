/*
 * Handles the check-in data request for the check-in screen. On success it hides the status view,
 * shows the scroll view, stores the result on the activity and renders it when it is not null. On
 * error it logs the error, hides the scroll view and puts the status view into its error state.
 */
package com.tallatix.android.view.account;

import android.content.Context;
import android.view.View;

import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.model.json.result.DailySignResult;
import com.tallatix.android.network.ApiObserver;
import com.tallatix.android.view.customControls.TDStatusView;

class DailySignCallback extends ApiObserver<DailySignResult>
{
    final CheckInActivity activity;

    DailySignCallback(CheckInActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(DailySignResult response)
    {
        activity.statusView.setVisibility(View.GONE);
        activity.scrollView.setVisibility(View.VISIBLE);
        activity.signResult = response;
        if (activity.signResult != null)
        {
            activity.showSignResult(activity.signResult);
        }
    }

    @Override
    public void onError(Throwable t)
    {
        super.onError(t);
        AppLogger.error("tadu-wenxue", t);
        activity.scrollView.setVisibility(View.GONE);
        // StatusRetryListener reacts to this error state, so a retry from the status view reloads
        // the screen through setupViews.
        activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
    }
}
