/*
 * Gates the profile screen's camera behind the CAMERA runtime permission. checkCameraPermission
 * opens the camera when the permission is held, shows a rationale when the system wants one, and
 * otherwise requests the permission with code 2. The activity must forward its permission result
 * to onRequestPermissionsResult, which opens the camera, reports a permanent denial or reports a
 * plain denial. The rationale receives a CameraPermissionRequest whose proceed and cancel continue
 * that same flow.
 */
package com.tallatix.android.view.account;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper
{

    private static final String CAMERA_PERMISSIONS[] = {
        "android.permission.CAMERA"
    };
    /**
     * The calls below pass the literal 2 rather than this constant, so both values and the
     * activity's forwarded request code must stay equal.
     */
    private static final int REQUEST_CAMERA = 2;

    private CameraPermissionHelper()
    {
    }

    static void checkCameraPermission(UserProfileActivity target)
    {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS))
        {
            target.openCamera();
        } else
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS))
        {
            target.showCameraRationale(new CameraPermissionRequest(target));
        } else
        {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 2);
        }
    }

    static void onRequestPermissionsResult(UserProfileActivity target, int requestCode, int grantResults[])
    {
        switch (requestCode)
        {
        default:
            break;

        case 2:
            if (PermissionUtils.verifyPermissions(grantResults))
            {
                target.openCamera();
            } else
            if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS))
            {
                target.onPermissionPermanentlyDenied();
            } else
            {
                target.onPermissionDenied();
            }
            break;
        }
    }

    private static final class CameraPermissionRequest
        implements PermissionRequest
    {

        /**
         * Held weakly so a rationale still showing after the activity is destroyed does not keep
         * it in memory; proceed and cancel then do nothing.
         */
        private final WeakReference<UserProfileActivity> activityRef;

        @Override
        public void proceed()
        {
            UserProfileActivity target = activityRef.get();
            if (target == null)
            {
                return;
            } else
            {
                // Repeats the request with code 2, so its result comes back to
                // onRequestPermissionsResult above.
                ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 2);
                return;
            }
        }

        @Override
        public void cancel()
        {
            UserProfileActivity target = activityRef.get();
            if (target == null)
            {
                return;
            } else
            {
                target.onPermissionDenied();
                return;
            }
        }

        private CameraPermissionRequest(UserProfileActivity target)
        {
            activityRef = new WeakReference<>(target);
        }

    }
}
