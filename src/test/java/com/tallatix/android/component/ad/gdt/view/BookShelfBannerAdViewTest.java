/*
 * Registers TaduProvider, registers a visitor account, syncs adverts into the provider, and waits
 * until Advert.contentUri2 returns rows. A BookShelfBannerAdView is then set as content. The test
 * waits for its shown callback and checks that the picture view has a drawable and an Advert tag
 * whose image link ends with bookId=1002.
 */
package com.tallatix.android.component.ad.gdt.view;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.widget.ImageView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.component.sync.SyncManager;
import com.tallatix.android.provider.TaduProvider;
import com.tallatix.android.provider.advert.Advert;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

/** The shelf's banner: the adverts synced from the server after registering, the shelf's type among them, show as its picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class BookShelfBannerAdViewTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void shelfBannerShowsTheSyncedShelfAdvert() throws Exception {
        // Registers the provider under this authority so that the later query on
        // Advert.contentUri2 has a provider to reach.
        Robolectric.setupContentProvider(TaduProvider.class, "com.tallatix.mitaoread.provider");
        new UserActions().loadUserPrivilege(null, null);
        waitFor(() -> !TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()));
        // Sync starts only after a session id exists, which the line above waits for.
        SyncManager.getInstance().syncAdvert();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Each poll runs a new query; the wait ends once the synced adverts are in the provider.
        waitFor(() -> activity.getContentResolver().query(Advert.contentUri2, null, null, null, null).getCount() > 0);

        AtomicBoolean shown = new AtomicBoolean();
        // The second callback ignores its argument. The third records the boolean the banner
        // reports, which the wait below watches.
        BookShelfBannerAdView banner = new BookShelfBannerAdView(activity, ignored -> { }, shown::set);
        activity.setContentView(banner);
        waitFor(() -> shown.get());
        // Gives a readable message if the banner never reported being shown.
        assertTrue("the banner was not shown", shown.get());
        ImageView picture = banner.findViewById(R.id.advert_img);
        assertNotNull(picture.getDrawable());
        // The picture's tag is the Advert row it was drawn from, so the link shows which synced
        // advert the banner picked.
        assertTrue(((Advert) picture.getTag()).advertImageLink.endsWith("bookId=1002"));
    }
}
