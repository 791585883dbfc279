/*
 * Opens the profile page under Robolectric and waits until profileData is set before any check.
 * Edits are saved through the toolbar menu, and the page finishing marks a completed save, after
 * which a fresh page is opened to read the saved values back. The avatar test plays both result
 * steps by hand. The picker's result goes to the profile page, which starts the clip page. The
 * clip page's result is then handed back before the profile is reopened.
 */
package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.android.view.account.PhoneAccountTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.tallatix.android.common.application.ApplicationData;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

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
        // Field checks are made only once profileData has arrived from the server, so a fresh page
        // is compared with loaded values.
        waitFor(() -> activity.profileData != null);
        return activity;
    }

    @Test
    public void savedNicknameAndGenderShowOnTheNextOpen() throws Exception {
        PhoneAccountTest.visitor();
        UserProfileActivity first = open();
        ((EditText) first.findViewById(R.id.user_profile_nickname)).setText("书虫");
        tap(first, R.id.user_profile_sex_female);
        tap(first, R.id.toolbar_menu);
        // Polls isFinishing through a method reference, since closing the page is how the saved
        // profile is confirmed.
        waitFor(first::isFinishing);

        UserProfileActivity again = open();
        assertEquals("书虫", ((EditText) again.findViewById(R.id.user_profile_nickname)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.user_profile_sex_female)).isChecked());
    }

    @Test
    public void anEmptyNicknameIsRefused() throws Exception {
        PhoneAccountTest.visitor();
        UserProfileActivity first = open();
        EditText nickname = first.findViewById(R.id.user_profile_nickname);
        nickname.setText("");
        tap(first, R.id.toolbar_menu);
        // The empty nickname must bring up the error view, and the toast is checked once that view
        // shows.
        waitFor(() -> first.nicknameError.getVisibility() == View.VISIBLE);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedPictureIsClippedAndUploadedAsTheAvatar() throws Exception {
        PhoneAccountTest.visitor();
        UserProfileActivity profile = open();
        tap(profile, R.id.user_profile_avatar);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.user_avatar_pick));
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(profile.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 300 by 300 PNG to the cache directory, so the picker result carries a
            // file URI the page can read.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the pick result as the picker would, and the page responds by starting the
        // clipping activity for a result.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult clipping = shadowOf(profile).getNextStartedActivityForResult();
        // The clip page is built from the exact intent the profile page started, so it receives
        // the picked picture.
        ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, clipping.intent).setup().get();
        tap(clip, R.id.clip_activity_enable);
        waitFor(clip::isFinishing);
        // The clip's result code and intent are passed back by hand, because activities built
        // separately by Robolectric do not deliver results to each other.
        shadowOf(profile).receiveResult(clipping.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        String username = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
        // A fresh page reads the server's copy, whose image path ends with the user's name; for a
        // user u1 that is /img/avatar/u1.png.
        assertTrue(open().profileData.getUserImage().endsWith("/img/avatar/" + username + ".png"));
    }
}
