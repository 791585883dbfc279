package com.tallatix.android.view.setting;

import android.text.TextUtils;

import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.VersionUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateInfo;

/**
 * Result of the check-update tap (UpdateInfo, or null when the check failed). UpdateCheckTask
 * shows the update dialog itself when the server's version is newer; an answer with no newer
 * version tells the user the app is up to date.
 */
class CheckUpdateCallback implements CallBackInterface {
    final TaduSettingActivity activity;

    CheckUpdateCallback(TaduSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object result) {
        if (result instanceof UpdateInfo && ((UpdateInfo) result).getResponseInfo().getStatus() == 100) {
            String updateVersion = ((UpdateInfo) result).getUpdateVersion();
            if (TextUtils.isEmpty(updateVersion) || !VersionUtils.isNewerVersion(updateVersion, AppUtils.getVersionName())) {
                AppUtils2.showToast("当前已是最新版本", false);
            }
        }
        return result;
    }
}
