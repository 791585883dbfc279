/*
 * Runs UserActions against the server after loadUserPrivilege(null, null) has produced a session
 * id. Buying paid chapter "1003003" of book "1003" with the new account must end in a toast
 * containing 充值. The purchase callback must not run, and auto-pay stays off for the book. The
 * session test checks that UserAccountManager and a reload through the session helper give the id
 * the helper holds.
 */
package com.tallatix.android.common.task;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.events.UserAccountManager;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** The reader's chapter purchase (UserActions.loadDataWithFlags) and the visitor's stored session against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class UserActionsTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void paidChapterWithTheNewAccountAsksForRechargeAndKeepsNoAutoPay() throws Exception {
        // Starts registration of the visitor account. The session id arrives later, so the next
        // line waits until it is non-empty.
        new UserActions().loadUserPrivilege(null, null);
        waitFor(() -> !TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()));
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> called = new AtomicReference<>();
        // The callback records its argument and must return a value, hence null. If it never runs,
        // called stays null.
        new UserActions().loadDataWithFlags(reader, "1003", "1003003", true, false, false, r -> {
            called.set(r);
            return null;
        });
        // Waits for any toast first, then checks its text, since the toast comes after the server
        // replies.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.getTextOfLatestToast().contains("充值"));
        assertNull(called.get());
        // Auto-pay is stored per book id; a refused purchase must not switch it on for "1003".
        assertFalse(AppPreferences.getAutoPayBoolean("1003"));
    }

    /** The reader reloads the stored account (ChapterReadCallBack) and a new process reads it: both get the visitor's session. */
    @Test
    public void theRegisteredVisitorsSessionIsStored() throws Exception {
        new UserActions().loadUserPrivilege(null, null);
        waitFor(() -> !TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()));
        String session = ApplicationData.instance.getSessionHelper().getSessionId();
        // A new UserAccountManager must report the same id the helper holds in memory.
        assertEquals(session, new UserAccountManager().getSessionId());
        // reloadUserInfo must also come back with this same id.
        assertEquals(session, ApplicationData.instance.getSessionHelper().reloadUserInfo().getSessionId());
    }
}
