package com.dordevel.ffadsdk.AdViews.Native;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tallatix.mitaoread.ServerDevice;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The in-house ad SDK's native ads, loaded from its server (the stand-in) through the host setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class NativeAdManagerTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    /** What the listener heard for app "26" and slot adId: the ads, or the failure text. */
    static Object load(String adId) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        AtomicReference<Object> got = new AtomicReference<>();
        NativeAdManager.create(app).loadAd(app, "26", adId, new NativeAdListener() {
            @Override
            public void onNativeAdReceived(ArrayList<NativeAdData> ads) {
                got.set(ads);
            }

            @Override
            public void onNativeAdReceiveFailed(String error) {
                got.set("failed: " + error);
            }

            @Override
            public void onDownloadStatusChange(int downloadStatus) {
            }
        });
        waitFor(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void exploreSlotGetsTheServersAdWithTitleAndPicture() throws Exception {
        Object got = load("170");
        assertTrue(String.valueOf(got), got instanceof ArrayList);
        NativeAdData ad = ((ArrayList<NativeAdData>) got).get(0);
        JSONArray ads = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data/site.json").toPath()), StandardCharsets.UTF_8)).getJSONArray("ads");
        boolean known = false;
        for (int i = 0; i < ads.length(); i++) known |= ads.getJSONObject(i).getString("title").equals(ad.getTitle());
        assertTrue("not one of the server's ads: " + ad.getTitle(), known);
        assertTrue(ad.getImageUrl(), ad.getImageUrl().startsWith("http://127.0.0.1:"));
        assertEquals(1, ad.getType());
    }

    /** The splash slot answers an OPEN_SCREEN ad, which a native (information-flow) loader refuses. */
    @Test
    public void splashSlotIsRefusedByTheNativeLoader() throws Exception {
        Object got = load("160");
        // refused by style (error 10005, which carries no text), not a transport failure ("网络请求失败")
        assertEquals("failed: null", String.valueOf(got));
    }

    /** Slots the server gives to an alliance (site.json "ffAlliances") load through that alliance's SDK. */
    @Test
    public void allianceSlotsLoadThroughTheirSdks() throws Exception {
        String[][] slots = {{"164", "gdt"}, {"165", "csj"}, {"163", "baidu"}};
        for (String[] slot : slots) {
            Object got = load(slot[0]);
            assertTrue(slot[0] + ": " + got, got instanceof ArrayList);
            String picture = ((ArrayList<NativeAdData>) got).get(0).getImageUrl();
            assertTrue(slot[0] + ": " + picture, picture.endsWith(slot[1] + "_placeholder_ad.png"));
        }
    }
}
