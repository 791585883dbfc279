// Stand-in for the FBReader engine's UIMessageUtil (org.geometerplus.android.util): shows an error
// message, named by its resource key, as a toast.
package org.geometerplus.android.util;

import android.app.Activity;
import android.widget.Toast;

public final class UIMessageUtil {
    private UIMessageUtil() {
    }

    public static void showErrorMessage(Activity activity, String resourceKey) {
        if (activity == null) {
            return;
        }
        String message = "cannotOpenBook".equals(resourceKey) ? "Cannot open the book" : resourceKey;
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
