package com.tallatix.android.view.account;

import static com.tallatix.android.view.account.PhoneAccountTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The profile page against the stand-in server: what a user saves shows again on the next open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class UserProfileActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    static UserProfileActivity open() throws Exception {
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        waitFor(() -> activity.profileData != null);
        return activity;
    }

    @Test
    public void savedNicknameAndGenderShowOnTheNextOpen() throws Exception {
        new UserActions().loadUserPrivilege(null, null);
        waitFor(() -> !TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        UserProfileActivity first = open();
        ((EditText) first.findViewById(R.id.user_profile_nickname)).setText("书虫");
        tap(first, R.id.user_profile_sex_female);
        tap(first, R.id.toolbar_menu);
        waitFor(first::isFinishing);

        UserProfileActivity again = open();
        assertEquals("书虫", ((EditText) again.findViewById(R.id.user_profile_nickname)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.user_profile_sex_female)).isChecked());
    }
}
