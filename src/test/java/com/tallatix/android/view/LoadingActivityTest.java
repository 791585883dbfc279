/*
 * Starts LoadingActivity as the launcher would, answers its last permission request with every
 * permission denied, and checks the dialog that follows. The dialog's layout_content must hold
 * four rows. Each row from the second on must start at or below the bottom of the row before, and
 * that earlier row must have some height, so the rows are stacked rather than drawn over each
 * other.
 */
package com.tallatix.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The launcher's start when the user refuses the permissions it asks for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class LoadingActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void refusedPermissionsShowTheirRowsOneBelowAnother() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(loading).getLastRequestedPermission();
        // One denied result per requested permission, so the grant array matches the permission
        // array in length, as the platform's callback delivers it.
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        loading.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        // Runs what the result handler posts, so the dialog is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.layout_content);
        assertEquals(4, rows.getChildCount());
        for (int i = 1; i < rows.getChildCount(); i++) {
            // The height check keeps two zero-height rows at the same spot from passing the order
            // check.
            assertTrue(rows.getChildAt(i).getTop() >= rows.getChildAt(i - 1).getBottom() && rows.getChildAt(i - 1).getHeight() > 0);
        }
    }
}
