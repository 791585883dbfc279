package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The new-user reward: a new account's register reply carries the free days (site.json), and the result page shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class NewUserPrivilegeResultActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void aNewAccountIsShownItsFreeDays() throws Exception {
        PhoneAccountTest.visitor();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUserPrivilegeResultActivity.class).putExtra("isfromreg", true);
        NewUserPrivilegeResultActivity activity = Robolectric.buildActivity(NewUserPrivilegeResultActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("7天免费中", ((TextView) activity.findViewById(R.id.newuserpreresult_text_tv)).getText().toString());
    }
}
