package com.tallatix.mitaoread;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.provider.TaduProvider;
import com.tallatix.android.view.LoadingActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.gene.GuideActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start as a device runs it from its launcher icon, against the stand-in server
 * (stubs/server): LoadingActivity with the launcher intent, the first-run guide when the app asks
 * for it, then the main screen, whose text and picture go to target/start/screen.txt and .png.
 * Start it with: mvn test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.Device.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {
    /** Every host the code names: AppUtils2, strings_app.xml, the ad SDK's UrlConfig, Constants, the DNS tasks. */
    static final String[] HOSTS = {"androidapi.example", "media.books.example", "bookbar.example", "ad.example",
            "api.example", "log.example", "hybird.adplatform.example", "203.107.1.1", "119.29.29.29",
            "122.11.50.102", "crab.qingcdn.com", "www.baidu.com", "support.qq.com"};
    /** What a user taps through the first-run guide: gender and age, a reading choice, a gene, the shelf. */
    static final String[] GUIDE_TAPS = {"rb_man", "rb_20_30", "bt_confirm", "guide_man", "gene_item_name",
            "gene_next_btn", "recommend_start_shelf"};
    static final File OUT = new File("target/start");
    static Process server;

    /** The device: the stand-in server runs and the host setting points at it before the app's process starts. */
    public static class Device extends ApplicationData {
        @Override
        public void onCreate() {
            int port = startServer();
            for (String host : HOSTS) {
                getHostConfig().setValue(host, "127.0.0.1:" + port);
            }
            super.onCreate();
        }
    }

    static int startServer() {
        try (ServerSocket free = new ServerSocket(0)) {
            int port = free.getLocalPort();
            free.close();
            OUT.mkdirs();
            server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(port))
                    .redirectErrorStream(true).redirectOutput(new File(OUT, "server.log")).start();
            for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(100)) {
                try (Socket answer = new Socket("127.0.0.1", port)) {
                    return port;
                } catch (IOException e) {
                    if (System.currentTimeMillis() > end || !server.isAlive()) throw e;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    @Test
    public void launcherStartShowsTheShelfWithThePresetBooks() throws Exception {
        try {
            List<String> presetTitles = new ArrayList<>();
            JSONArray books = new JSONArray(new String(Files.readAllBytes(new File("stubs/server/data/books.json").toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < books.length(); i++) {
                if (books.getJSONObject(i).optBoolean("preset")) presetTitles.add(books.getJSONObject(i).getString("title"));
            }
            Application app = RuntimeEnvironment.getApplication();
            // A device creates the manifest's provider with the process; Robolectric leaves that to the test.
            Robolectric.setupContentProvider(TaduProvider.class, "com.tallatix.mitaoread.provider");
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoadingActivity.class);
            Robolectric.buildActivity(LoadingActivity.class, launcher).setup();
            Activity guide = null, main = null;
            int tap = 0;
            for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                    if (started instanceof GuideActivity) guide = started;
                    if (started instanceof TDMainActivity) main = started;
                }
                if (guide != null && main == null && tap < GUIDE_TAPS.length) {
                    View view = guide.findViewById(app.getResources().getIdentifier(GUIDE_TAPS[tap], "id", app.getPackageName()));
                    if (view != null && view.isShown()) {
                        if (tap == 0) capture(guide, "guide");
                        view.performClick();
                        tap++;
                    }
                }
                if (main != null && shows(visibleText(main), presetTitles)) break;
            }
            assertNotNull("the start reaches TDMainActivity (guide: " + (guide == null ? "not shown" : tap + " of " + GUIDE_TAPS.length + " taps") + ")", main);
            List<String> text = capture(main, "screen");
            assertTrue("the shelf shows the preset books " + presetTitles + ": " + text, shows(text, presetTitles));
        } finally {
            server.destroy();
        }
    }

    /** Writes the screen's shown text (one line per TextView) and a PNG of its decor view under target/start. */
    static List<String> capture(Activity activity, String name) throws IOException {
        List<String> text = visibleText(activity);
        Files.write(new File(OUT, name + ".txt").toPath(), text, StandardCharsets.UTF_8);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(OUT, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        return text;
    }

    static boolean shows(List<String> text, List<String> titles) {
        String all = String.join("\n", text);
        return titles.stream().allMatch(all::contains);
    }

    static List<String> visibleText(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    static void collect(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
