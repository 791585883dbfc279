/*
 * Handles the user-space data request. It stores the returned data on the activity and, when the
 * data is present, shows page 1 and renders it. Null data or an error shows page 0.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserSpaceData;

class UserSpaceCallback extends RetrofitCallback<UserSpaceData>
{
    final UserSpaceActivity activity;

    UserSpaceCallback(UserSpaceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<UserSpaceData> userData)
    {
        // Stored before the null check, so a reply with null data also clears any earlier data.
        activity.userSpaceData = userData.getData();
        if (activity.userSpaceData != null)
        {
            activity.showPage(1);
            activity.showUserSpaceData(activity.userSpaceData);
        } else
        {
            activity.showPage(0);
        }
    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<UserSpaceData>> response)
    {
        activity.showPage(0);
    }
}
