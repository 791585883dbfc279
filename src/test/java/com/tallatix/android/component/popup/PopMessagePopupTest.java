/*
 * Drives the main screen under Robolectric with the ServerDevice application. It loads the user
 * privilege, waits for a session, then opens TDMainActivity and taps the shelf guide dialog away.
 * It waits for the first showing dialog that holds a pop_image view. A tap on that image must
 * close the dialog and start PopBrowserActivity with a url ending in /android/book/1003/. A tap on
 * a second such dialog must start an activity of the APK install type. PostedNotifications records
 * each notification posted, so the first download notification's remote view can be rebuilt and
 * read after the manager no longer holds any notification.
 */
package com.tallatix.android.component.popup;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * The server's table-screen popups show on the main screen once the shelf guide is tapped away: a tap on the first opens
 * its link, a tap on the app advert after it downloads the package under the download notification and opens the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class, shadows = PopMessagePopupTest.PostedNotifications.class)
public class PopMessagePopupTest {
    /** The notification manager, keeping each notification posted, as the shade showed it in turn. */
    @Implements(NotificationManager.class)
    public static class PostedNotifications extends ShadowNotificationManager {
        /**
         * Static, so the shadow instance and the test share one list. It is copy-on-write, so
         * appends and the test's reads need no lock between them.
         */
        static final List<Notification> posted = new CopyOnWriteArrayList<>();

        /**
         * Each post is appended before the usual shadow bookkeeping runs. A later cancel removes
         * the notification from the shadow but not from posted, which is why the first progress
         * view can still be read at the end.
         */
        @Implementation
        protected void notify(String tag, int id, Notification notification) {
            posted.add(notification);
            super.notify(tag, id, notification);
        }
    }

    @After
    public void stop() {
        // Stops the server the ServerDevice application started, so it does not outlive this test.
        ServerDevice.stopServer();
    }

    @Test
    public void tableScreenPopupsFollowTheShelfGuideOpenTheirLinkAndDownloadTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only installs content providers registered this way, under the authority the
        // app uses.
        Robolectric.setupContentProvider(TaduProvider.class, "com.tallatix.mitaoread.provider");
        new UserActions().loadUserPrivilege(null, null);
        // Holds until the session helper has a non-empty session id, so the requests the main
        // screen makes are signed in.
        waitFor(() -> !TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // setup runs create, start, resume and visible, so the shelf guide dialog is already shown
        // when it returns.
        Robolectric.buildActivity(TDMainActivity.class).setup();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertNotNull("the shelf guide shows first", guide.findViewById(R.id.root_view));
        tap(guide.findViewById(R.id.root_view));

        // Polls until a showing dialog with a pop_image view exists, because the popups come only
        // after the guide has been tapped away.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.pop_image) != null));
        Dialog popup = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.pop_image) != null).findFirst().orElse(null);
        assertNotNull("the table-screen popup shows after the guide", popup);
        tap(popup.findViewById(R.id.pop_image));
        assertTrue(!popup.isShowing());
        Intent next;
        // Takes started intents off the queue until one targets PopBrowserActivity. next ends as
        // null if none did, and the assertion below reports that.
        while ((next = shadowOf(app).getNextStartedActivity()) != null && !PopBrowserActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        assertNotNull("the popup's tap opens its link", next);
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith("/android/book/1003/"));

        // Both popups hold a pop_image view, so the app advert is told apart from the first popup
        // by identity.
        Predicate<Dialog> appAdvert = d -> d != popup && d.isShowing() && d.findViewById(R.id.pop_image) != null;
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(appAdvert));
        tap(ShadowDialog.getShownDialogs().stream().filter(appAdvert).findFirst().get().findViewById(R.id.pop_image));
        // peek leaves the intent queued, so the next line can take it and check its type.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The package-archive MIME type shows the downloaded file was handed to the installer.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        assertTrue("the download showed no notification", PostedNotifications.posted.size() > 0);
        // Inflates the first posted notification's RemoteViews into a real view tree, so its
        // title, bar and text can be read.
        View progress = PostedNotifications.posted.get(0).contentView.apply(app, new FrameLayout(app));
        assertEquals("ad4.apk", ((TextView) progress.findViewById(R.id.tv_tilte)).getText().toString());
        assertEquals(1000, ((ProgressBar) progress.findViewById(R.id.notification_download_layout_pb)).getProgress());
        // the progress text: downloaded of total, in megabytes
        String sizes = ((TextView) progress.findViewById(R.id.notification_download_layout_tv)).getText().toString();
        // For example "1.2M/3.4M": digits, one decimal place and M, then a slash, then the same
        // pattern again.
        assertTrue(sizes, sizes.matches("\\d+\\.\\dM/\\d+\\.\\dM"));
        // done: the notification is taken away
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
