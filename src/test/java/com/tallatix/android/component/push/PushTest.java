package com.tallatix.android.component.push;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.provider.TaduProvider;
import com.tallatix.android.service.Server;
import com.tallatix.android.view.LoadingActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.ReadingHistoryActivity;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.ServerDevice;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Pushes and links: the push service shows the server's push; a push's or a link's tadu: action opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class PushTest {
    /**
     * The application whose started activities, notifications and broadcasts every check below
     * reads.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void pushServiceShowsTheServersPush() throws Exception {
        // Runs the service's onCreate and then onStartCommand with flags 0 and start id 1, as a
        // system start would.
        Robolectric.buildService(Server.class).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted once the server answers, so the wait polls the manager's list
        // rather than checking it once.
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("御风少年更新了", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void pushAndLinkActionsOpenTheBookPage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // False here, unlike the cold-start test, so the routes are taken with the main screen
        // counted as alive.
        TDMainActivity.destroyed = false;
        Robolectric.buildActivity(ReadingHistoryActivity.class).setup();
        // The activity's setup leads to the app's UmengClickHandler being set on the push agent.
        // The wait holds until that handler replaces whatever was there before.
        waitFor(() -> PushAgent.getInstance(app).getNotificationClickHandler() instanceof UmengClickHandler);
        UMessage message = new UMessage();
        message.custom = "tadu:bookinfo?bookId=1001";
        // Calls the handler as the push library would for a notification whose custom field holds
        // the action.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, message);
        assertEquals("1001", nextBookPage());

        // The explicit package lets the implicit broadcast reach the app's own receiver. The extra
        // is JSON whose action field carries the route.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"action\":\"tadu:bookinfo?bookId=1003\"}"));
        // Runs the receiver and anything it posts on the main looper before the started activities
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1003", nextBookPage());

        // The action is URL-encoded into the actionUrl parameter, so its own ? and = stay part of
        // the value.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mitaoread://open?actionUrl=" + Uri.encode("tadu:bookinfo?bookId=1002")));
        Robolectric.buildActivity(LoadingActivity.class, link).setup();
        assertEquals("1002", nextBookPage());
    }

    @Test
    public void linkActionOpensTheBookPageFromAColdStart() throws Exception {
        Robolectric.setupContentProvider(TaduProvider.class, "com.tallatix.mitaoread.provider");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AppPreferences.setAppFlagBoolean("isquestionnaire", true);   // a returning user: no guide
        // True here: the link must first bring up TDMainActivity, then the book page.
        TDMainActivity.destroyed = true;
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mitaoread://open?actionUrl=" + Uri.encode("tadu:bookinfo?bookId=1002")));
        Robolectric.buildActivity(LoadingActivity.class, link).setup();
        Activity main = null;
        // Polls for up to 60 seconds of real time. Each round advances the main looper by 50 ms so
        // delayed posts run, then asks AppStartTest.startNext for the next activity and stops once
        // it returns one.
        for (long end = System.currentTimeMillis() + 60000; main == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main = AppStartTest.startNext();
        }
        assertTrue(String.valueOf(main), main instanceof TDMainActivity);
        assertEquals("1002", nextBookPage());
    }

    /**
     * Intents before the match are consumed, and intents with no component are skipped. Each call
     * therefore sees only what was started after the previous call, and it returns null once the
     * queue runs out.
     */
    String nextBookPage() {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && BookInfoActivity.class.getName().equals(next.getComponent().getClassName())) return next.getStringExtra("bookId");
        }
        return null;
    }
}
