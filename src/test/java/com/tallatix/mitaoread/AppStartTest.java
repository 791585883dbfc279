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
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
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
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

    /**
     * The device: the stand-in server runs and the host setting points at it before the app's process starts;
     * ARouter's route tables are registered before ARouter.init, as its build plugin does in a device build.
     */
    public static class Device extends ApplicationData {
        @Override
        public void onCreate() {
            int port = startServer();
            for (String host : HOSTS) {
                getHostConfig().setValue(host, "127.0.0.1:" + port);
            }
            registerRouteTables();
            super.onCreate();
        }
    }

    /** The generated roots, providers and interceptors of com.alibaba.android.arouter.routes, through LogisticsCenter.register. */
    static void registerRouteTables() {
        String pkg = "com.alibaba.android.arouter.routes";
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (URL dir : Collections.list(AppStartTest.class.getClassLoader().getResources(pkg.replace('.', '/')))) {
                for (String file : new File(dir.toURI()).list()) {
                    if (file.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+\\.class")) {
                        register.invoke(null, pkg + "." + file.replace(".class", ""));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("ARouter's route tables", e);
        }
    }

    /** The device's surface: once a GLSurfaceView is attached, its holder gives a canvas on a bitmap of the view's size. */
    @Implements(GLSurfaceView.class)
    public static class Surface extends ShadowGLSurfaceView {
        @RealObject GLSurfaceView view;
        boolean created;
        Bitmap shown;
        final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                if (!created) return null;
                if (shown == null || shown.getWidth() != view.getWidth() || shown.getHeight() != view.getHeight()) {
                    shown = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
                }
                return new Canvas(shown);
            }
        };

        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        protected void onAttachedToWindow() {
            view.post(() -> {
                created = true;
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
            });
        }
    }

    static int startServer() {
        try (ServerSocket free = new ServerSocket(0)) {
            int port = free.getLocalPort();
            free.close();
            OUT.mkdirs();
            List<String> command = new ArrayList<>(Arrays.asList("python3", "stubs/server/server.py", "--port", String.valueOf(port)));
            // a test may start the stand-in from a record of accounts it writes (its --state file)
            if (System.getProperty("standin.state") != null) command.addAll(Arrays.asList("--state", System.getProperty("standin.state")));
            server = new ProcessBuilder(command)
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
            List<String> presetTitles = presetTitles();
            Activity main = launch(presetTitles);
            List<String> text = capture(main, "screen");
            assertTrue("the shelf shows the preset books " + presetTitles + ": " + text, shows(text, presetTitles));
        } finally {
            server.destroy();
        }
    }

    public static List<String> presetTitles() throws Exception {
        List<String> presetTitles = new ArrayList<>();
        JSONArray books = new JSONArray(new String(Files.readAllBytes(new File("stubs/server/data/books.json").toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < books.length(); i++) {
            if (books.getJSONObject(i).optBoolean("preset")) presetTitles.add(books.getJSONObject(i).getString("title"));
        }
        return presetTitles;
    }

    /**
     * Launches LoadingActivity as the launcher does and runs the device, tapping through the guide, until the main
     * screen shows the given titles on its shelf (or two minutes pass); returns the main screen.
     */
    public static Activity launch(List<String> shelfTitles) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as a new process has them: the main screen and the guide an earlier test left in this JVM are gone
        TDMainActivity.destroyed = true;
        GuideActivity.launched = true;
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
            Activity started = startNext();
            if (started instanceof GuideActivity) guide = started;
            if (started instanceof TDMainActivity) main = started;
            if (guide != null && main == null && tap < GUIDE_TAPS.length) {
                View view = guide.findViewById(app.getResources().getIdentifier(GUIDE_TAPS[tap], "id", app.getPackageName()));
                if (view != null && view.isShown()) {
                    if (tap == 0) capture(guide, "guide");
                    tap(view);
                    tap++;
                }
            }
            if (main != null && shows(visibleText(main), shelfTitles)) break;
        }
        assertNotNull("the start reaches TDMainActivity (guide: " + (guide == null ? "not shown" : tap + " of " + GUIDE_TAPS.length + " taps") + ")", main);
        return main;
    }

    /** Creates, starts and resumes the activity that the app last asked to start, as the device would; null if none. */
    public static Activity startNext() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Writes the screen's shown text (one line per TextView) and a PNG of its decor view under target/start. */
    public static List<String> capture(Activity activity, String name) throws IOException {
        List<String> text = visibleText(activity);
        Files.write(new File(OUT, name + ".txt").toPath(), text, StandardCharsets.UTF_8);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Bitmap window = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(window));
        Canvas screen = new Canvas(bitmap);
        drawSurfaces(decor, screen);
        screen.drawBitmap(window, 0, 0, null);
        try (FileOutputStream png = new FileOutputStream(new File(OUT, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        return text;
    }

    /** What the device's surfaces show where they stand: the window is drawn over them, through the holes their views leave. */
    static void drawSurfaces(View view, Canvas screen) {
        if (!view.isShown()) return;
        if (view instanceof GLSurfaceView && ((Surface) Shadow.extract(view)).shown != null) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            screen.drawBitmap(((Surface) Shadow.extract(view)).shown, at[0], at[1], null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) drawSurfaces(((ViewGroup) view).getChildAt(i), screen);
        }
    }

    /** Taps the shown text as a finger would: a touch at its centre, through its window, goes to what lies there. */
    public static void tapText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("a shown view with the text " + text, view);
        tap(view);
    }

    /** A finger's tap on the shown view: a touch down and up at its centre, sent through its window. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();   // the screen the finger sees: laid out and drawn
        assertTrue("shown: " + view, view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /**
     * A touch down and up at (x, y) of the window whose root view is given; then the time a tap takes passes, in which
     * the device runs what the touch posted (a list clicks its row once the row's pressed state has shown).
     */
    public static void touch(View root, float x, float y) {
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** A finger drags across the shown part of the view by (dx, dy) and rests before it lifts (no fling). */
    public static void drag(View over, int dx, int dy) {
        Rect shown = new Rect();
        over.getGlobalVisibleRect(shown);
        View root = over.getRootView();
        long t = SystemClock.uptimeMillis();
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4f, y + dy * i / 4f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's display for a third of a second: each 16 ms frame draws the window, which moves its animations on. */
    public static void frames(View root) {
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(frame));
        }
    }

    public static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** What the device's surface under the view shows now; null before the surface exists. */
    public static Bitmap surface(View view) {
        return ((Surface) Shadow.extract(view)).shown;
    }

    static boolean shows(List<String> text, List<String> titles) {
        String all = String.join("\n", text);
        return titles.stream().allMatch(all::contains);
    }

    public static List<String> visibleText(Activity activity) {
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
