/*
 * Shows a PermissionDialog for an activity and opens the system app-details screen where
 * permissions can be granted. showDefaultPermissionDialog passes no listener, so the dialog's
 * confirm button falls back to openAppSettings. showPermissionDialog lets the caller replace that
 * action.
 */
package com.tallatix.android.component.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.PermissionChecker;

public class PermissionSettingsHelper {
    /**
     * Request code under which the settings screen returns to the calling activity's
     * onActivityResult.
     */
    public static final int REQUEST_APP_SETTINGS = 2580;

    public static void openAppSettings(Activity activity){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, REQUEST_APP_SETTINGS);
    }

    /**
     * Returns true when the permission maps to no app-op. Otherwise it needs both the op noted as
     * allowed for this uid and package, and the runtime permission granted.
     */
    private static boolean hasPermission(Context context, String permission){
        String op = AppOpsManagerCompat.permissionToOp(permission);
        return
                (op == null || ((AppOpsManagerCompat.noteOp(context, op, Process.myUid(), context.getPackageName())
                        == AppOpsManagerCompat.MODE_ALLOWED) && (PermissionChecker.checkSelfPermission(context, permission)
                        == PermissionChecker.PERMISSION_GRANTED)));
    }

    public static void showDefaultPermissionDialog(Activity activity) {
        showPermissionDialog(activity, null);
    }

    public static void showPermissionDialog(Activity activity, DialogInterface.OnClickListener confirmListener) {
        new PermissionDialog(activity)
                .setConfirmListener(confirmListener)
                .show();
    }

}
