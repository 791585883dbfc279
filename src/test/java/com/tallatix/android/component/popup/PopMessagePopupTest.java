package com.tallatix.android.component.popup;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.provider.TaduProvider;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The server's table-screen popup shows on the main screen once the shelf guide is tapped away, and its tap opens its link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class PopMessagePopupTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void tableScreenPopupFollowsTheShelfGuideAndOpensItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(TaduProvider.class, "com.tallatix.mitaoread.provider");
        new UserActions().loadUserPrivilege(null, null);
        waitFor(() -> !TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(TDMainActivity.class).setup();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertNotNull("the shelf guide shows first", guide.findViewById(R.id.root_view));
        guide.findViewById(R.id.root_view).performClick();

        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.pop_image) != null));
        Dialog popup = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.pop_image) != null).findFirst().orElse(null);
        assertNotNull("the table-screen popup shows after the guide", popup);
        popup.findViewById(R.id.pop_image).performClick();
        assertTrue(!popup.isShowing());
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null && !PopBrowserActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        assertNotNull("the popup's tap opens its link", next);
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith("/android/book/1003/"));
    }
}
