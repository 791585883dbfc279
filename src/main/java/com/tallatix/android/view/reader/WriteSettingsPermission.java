/*
 * Gates saving the screen-on time in BookSettingActivity on the WRITE_SETTINGS permission.
 * requestWriteSettings saves at once when the permission is held or the system allows writing
 * settings; otherwise it shows a rationale or opens the system screen for managing write settings
 * for result. handlePermissionResult repeats the check for request code 0.
 */
package com.tallatix.android.view.reader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WriteSettingsPermission {
    /**
     * Request code for the write-settings screen; the calls below pass the literal 0, so this
     * value and handlePermissionResult's case must stay equal.
     */
    private static final int REQUEST_WRITE_SETTINGS = 0;
    private static final String[] WRITE_SETTINGS_PERMISSION = new String[]{"android.permission.WRITE_SETTINGS"};

    private WriteSettingsPermission() {
    }

    static void requestWriteSettings(BookSettingActivity activity) {
        if (PermissionUtils.hasSelfPermissions((Context) activity, WRITE_SETTINGS_PERMISSION) || Settings.System.canWrite(activity)) {
            activity.saveScreenOnTime();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, WRITE_SETTINGS_PERMISSION)) {
            activity.showWriteSettingsRationale(new WriteSettingsPermission.WriteSettingsPermissionRequest(activity));
        } else {
            activity.startActivityForResult(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + activity.getPackageName())), 0);
        }
    }

    /**
     * Any request code other than 0 is ignored; for 0 it saves on success, reports denial when a
     * rationale may be shown, and reports never-ask-again otherwise.
     */
    static void handlePermissionResult(BookSettingActivity activity, int requestCode) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.hasSelfPermissions((Context) activity, WRITE_SETTINGS_PERMISSION) || Settings.System.canWrite(activity)) {
                    activity.saveScreenOnTime();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, WRITE_SETTINGS_PERMISSION)) {
                    activity.onWriteSettingsDenied();
                } else {
                    activity.onWriteSettingsNeverAskAgain();
                }
            default:
        }
    }

    /**
     * Holds the activity weakly so a pending rationale dialog does not keep it alive; both actions
     * do nothing once it has been collected.
     */
    private static final class WriteSettingsPermissionRequest implements PermissionRequest {
        private final WeakReference<BookSettingActivity> activity;

        private WriteSettingsPermissionRequest(BookSettingActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            BookSettingActivity target = this.activity.get();
            if (null != target) {
                target.startActivityForResult(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + target.getPackageName())), 0);
            }

        }

        @Override
        public void cancel() {
            BookSettingActivity target = this.activity.get();
            if (null != target) {
                target.onWriteSettingsDenied();
            }

        }
    }
}
