/*
 * Posts a comment on book 1001, then searches the community for a phrase inside it and checks the
 * first result's content and its first label. The post's callback sets a one-element array,
 * because a lambda can only capture effectively final locals. The test holds until that flag is
 * set, so the comment exists before the search runs.
 */
package com.tallatix.android.view.bookstore.yutang;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.ReadingHistoryActivity;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 书友圈 search: a word finds the book comment that holds it, with the book as its label. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class YuTangSearchActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void aWordFindsTheCommentThatHoldsIt() throws Exception {
        new UserActions().loadUserPrivilege(null, null);
        waitFor(() -> !TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        // submitComment takes an activity, so a ReadingHistoryActivity is brought to the started
        // state only to serve as one.
        BaseActivity page = Robolectric.buildActivity(ReadingHistoryActivity.class).create().start().get();
        boolean[] posted = {false};
        new UserActions().submitComment(page, "1001", "灯光照见的那艘船让人难忘", result -> posted[0] = true);
        waitFor(() -> posted[0]);

        YuTangSearchActivity search = Robolectric.buildActivity(YuTangSearchActivity.class).setup().get();
        search.searchEdit.setText("那艘船");
        // Sending IME_ACTION_SEARCH to the field does what the keyboard's search key does.
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results arrive asynchronously; until then the list is empty.
        waitFor(() -> !search.results.isEmpty());
        assertEquals("灯光照见的那艘船让人难忘", search.results.get(0).getContent());
        // The label is the name of book 1001, the book the comment was posted on.
        assertEquals("灯塔守夜人", search.results.get(0).getLabels().get(0));
    }
}
