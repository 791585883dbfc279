package com.dordevel.ffadsdk.Common.jump;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dordevel.ffadsdk.AdViews.Native.FFNativeViewContainer;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdData;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdListener;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdManager;
import com.dordevel.ffadsdk.Common.util.DownloadUtils;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** The in-house SDK's app-download advert: a tap asks before using mobile data, then fetches the package from the server and opens it to install. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class AppDownloaderTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void tappingTheAppAdvertDownloadsItsPackageAndOpensTheInstaller() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // the device has room for the package
        ShadowStatFs.registerStats(DownloadUtils.getCacheDirPath(activity), 1000, 1000, 1000);
        NativeAdManager manager = null;
        // the server rotates its adverts on a slot: load until its app advert comes
        for (int i = 0; i < 6 && manager == null; i++) {
            NativeAdManager next = NativeAdManager.create(activity);
            AtomicReference<String> title = new AtomicReference<>();
            next.loadAd(activity, "26", "170", new NativeAdListener() {
                public void onNativeAdReceived(ArrayList<NativeAdData> ads) {
                    title.set(ads.get(0).getTitle());
                }

                public void onNativeAdReceiveFailed(String error) {
                    title.set("");
                }

                public void onDownloadStatusChange(int status) {
                }
            });
            waitFor(() -> title.get() != null);
            if (title.get().contains("下载应用")) manager = next;
        }
        assertNotNull("the slot never served its app advert", manager);
        FFNativeViewContainer container = new FFNativeViewContainer(activity);
        TextView advert = new TextView(activity);
        container.addView(advert);
        activity.setContentView(container);
        manager.bindViews(container, Collections.singletonList((View) advert), null);

        advert.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(activity).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
