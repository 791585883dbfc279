/*
 * Shows when the new-user result screen starts and what it says. The first test builds the main
 * screen with the provider and permissions in place, registers the visitor, taps past the shelf
 * guide and drains the started intents until one targets NewUserPrivilegeResultActivity. Built
 * from that intent, the screen finishes at once, and a book page opened later starts no such
 * screen. The second test registers a phone account and builds the screen with isfromreg set,
 * expecting the free-days text.
 */
package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.provider.TaduProvider;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookstore.BookInfoActivity;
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

/**
 * The new-user result screen follows a registration on the main screen and closes itself at once
 * for a visitor with no free period; opening a book page afterwards starts it no more. A newly
 * registered account is shown its free days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class NewUserPrivilegeResultActivityTest {
    /**
     * The application that the activities start from; nextResultScreen reads its queue of started
     * intents.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void followsTheVisitorsRegistrationOnlyAndClosesItself() throws Exception {
        // Registered under this authority so the main screen's queries for it reach TaduProvider.
        Robolectric.setupContentProvider(TaduProvider.class, "com.tallatix.mitaoread.provider");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(TDMainActivity.class).setup();
        new UserActions().loadUserPrivilege(null, null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.root_view));   // the shelf guide goes first
        // A one-element array lets the wait's lambda hand back the intent it found.
        Intent[] result = new Intent[1];
        waitFor(() -> (result[0] = nextResultScreen()) != null);
        assertNotNull("the registration starts the result screen", result[0]);
        // Built from the very intent that the registration started, the screen must finish itself
        // during setup.
        assertTrue(Robolectric.buildActivity(NewUserPrivilegeResultActivity.class, result[0]).setup().get().isFinishing());

        BookInfoActivity book = Robolectric.buildActivity(BookInfoActivity.class,
                new Intent(app, BookInfoActivity.class).putExtra(BookInfoActivity.BOOK_ID, "1001")).setup().get();
        TextView name = book.findViewById(R.id.book_info_name);
        // Waits until the book name has loaded, so the page has handled its load before the
        // started intents are checked.
        waitFor(() -> "灯塔守夜人".contentEquals(name.getText()));
        assertEquals("灯塔守夜人", name.getText().toString());
        // The queue was drained up to the first result screen, so only the intents after it are
        // looked through here.
        assertFalse("a book page starts no result screen", nextResultScreen() != null);
    }

    @Test
    public void aNewlyRegisteredAccountIsShownItsFreeDays() throws Exception {
        PhoneAccountTest.visitor();
        PhoneAccountTest.register("13800000009", "secret1");   // the set-password reply carries site.json's free days
        Intent intent = new Intent(app, NewUserPrivilegeResultActivity.class).putExtra("isfromreg", true);
        NewUserPrivilegeResultActivity activity = Robolectric.buildActivity(NewUserPrivilegeResultActivity.class, intent).setup().get();
        // Unlike the visitor's screen in the other test, this one stays open.
        assertFalse(activity.isFinishing());
        assertEquals("7天免费中", ((TextView) activity.findViewById(R.id.newuserpreresult_text_tv)).getText().toString());
    }

    Intent nextResultScreen() {
        // Takes started intents off the queue one by one, skipping other screens, and returns the
        // first one for the result screen; it returns null once the queue is empty.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (NewUserPrivilegeResultActivity.class.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }
}
