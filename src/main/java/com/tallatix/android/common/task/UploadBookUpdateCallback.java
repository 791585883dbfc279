/*
 * Records the outcome of an upload-book update as the string "success" or "failed" in
 * AppPreferences under one key. Anything that is not an UploadBookUpdateInfo, including null,
 * counts as a failure, as does any code other than 100. callBack returns null on every path.
 */
package com.tallatix.android.common.task;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.UploadBookUpdateInfo;

class UploadBookUpdateCallback implements CallBackInterface {
    UploadBookUpdateCallback(UserActions manager) {
        this.manager = manager;
    }

    final UserActions manager;


    @Override
    public Object callBack(Object object) {
        if (!(object instanceof UploadBookUpdateInfo)) {
            AppPreferences.setAppFlagString("uploadBookUpdateInfo", "failed");
            return null;
        }
        UploadBookUpdateInfo info = (UploadBookUpdateInfo) object;
        if (info != null && info.getCode() == 100) {
            AppPreferences.setAppFlagString("uploadBookUpdateInfo", "success");
        } else {
            AppPreferences.setAppFlagString("uploadBookUpdateInfo", "failed");
        }
        return null;
    }
}
