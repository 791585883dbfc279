/*
 * Background task that prepares app data for LoadingActivity. loadData runs initData, and its
 * Boolean result goes to onResult and then handleResult. A false result makes the activity show
 * its register-error dialog.
 */
package com.tallatix.android.view;

import android.app.Activity;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.events.DataInitializer;
import com.tallatix.android.common.events.PresetDataLoader;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.BackgroundTask;

class InitDataTask extends BackgroundTask {
    final LoadingActivity activity;

    InitDataTask(LoadingActivity loadingActivity, Activity host) {
        super(host);
        activity = loadingActivity;
    }

    @Override
    public void onResult(Object result) {
        handleResult((Boolean) result);
    }

    @Override
    public Object loadData() throws Exception {
        return initData();
    }

    public Boolean initData() {
        boolean success;
        try {
            // Clearing blockBack here changes onKeyDown: from now on it reports every key as
            // consumed.
            activity.blockBack = false;
            // The session is restored from the register file before any data is loaded.
            ApplicationData.instance.getSessionHelper().restoreFromRegisterFile();
            // A single-book build loads only the preset data; any other build runs the full
            // initializer.
            if (AppUtils2.isSingleBook()) {
                PresetDataLoader.initPresetData();
            } else {
                DataInitializer.initialize();
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    public void handleResult(Boolean result) {
        // A true result needs no further action here.
        if (!result) {
            activity.showRegisterError();
        }
    }
}
