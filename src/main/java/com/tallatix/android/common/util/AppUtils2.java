package com.tallatix.android.common.util;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.SharePopupWindow;
import com.tallatix.android.view.dialog.ProgressDialog;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.mitaoread.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * App-wide static helpers: toasts and loading dialogs, screen and window settings, string and
 * time formats, the server addresses (all through the host setting), device facts and logging.
 */
public class AppUtils2 {

    private static final String TAG = "tadu";
    /** The app server's host as the code names it; the host setting maps it to the one in use. */
    private static final String SERVER_HOST = "androidapi.example";
    /** The media (covers, plugins) server's host as the code names it. */
    private static final String MEDIA_HOST = "media.books.example";
    private static final String LICENSE_FILE = "license.dat";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final AtomicLong callbackKeys = new AtomicLong(System.currentTimeMillis());
    private static Dialog loadingDialog;
    private static String uniqueDeviceId;

    // ---------------------------------------------------------------- toasts and dialogs

    /** Shows a toast; longDuration picks Toast.LENGTH_LONG. Safe from any thread. */
    public static void showToast(final String message, final boolean longDuration) {
        showToastAt(message, longDuration, false);
    }

    public static void showToast(int resId, boolean longDuration) {
        showToast(getString(resId), longDuration);
    }

    /** A toast in the middle of the screen. */
    public static void showCenterToast(String message, boolean longDuration) {
        showToastAt(message, longDuration, true);
    }

    public static void showCenterToast(int resId, boolean longDuration) {
        showCenterToast(getString(resId), longDuration);
    }

    private static void showToastAt(final String message, final boolean longDuration, final boolean center) {
        if (TextUtils.isEmpty(message) || ApplicationData.instance == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(ApplicationData.instance, message,
                        longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        if (isOnMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }

    /** Shows the shared loading dialog with the message; dismissLoading closes it. */
    public static void showLoading(Context context, String message) {
        dismissLoading();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        loadingDialog = new ProgressDialog((Activity) context, message, true, true);
    }

    public static void dismissLoading() {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    /** The share popup for a book (or for the app when info is null), shown at the bottom of the screen. */
    public static void showBookOptionsPopup(BookInfo info, Activity activity, String description, View parent,
            int shareType) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PopupWindow popup = new SharePopupWindow((BaseActivity) activity, info, description, shareType);
        popup.showAtLocation(parent != null ? parent : activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** Shares the app (share type 2) through the share popup. */
    public static void shareApp(BookInfo info, Activity activity, String description, View parent, int shareType) {
        showBookOptionsPopup(info, activity, description, parent, shareType);
    }

    public static void showSoftInput(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard of whatever view holds the focus. */
    public static void hideSoftInputFromFocus(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    /** Sizes a ListView inside a scroll view to the height of all its rows. */
    public static void setListViewHeightToContent(ListView listView) {
        ListAdapter adapter = listView == null ? null : listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) ApplicationData.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
            showToast("已复制", false);
        }
    }

    /** Opens the dialer with the number filled in. */
    public static void dialPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEmail(Activity activity, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openWirelessSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Hands the downloaded apk to the package installer. */
    public static void installApk(Activity activity, String apkPath) {
        File apk = new File(apkPath);
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- screen and window

    public static int dpToPx(float dp) {
        return ConvertUtils.dpToPxInt(dp);
    }

    private static DisplayMetrics getDisplayMetrics() {
        return ApplicationData.instance.getResources().getDisplayMetrics();
    }

    /** Width of the app's display area in pixels. */
    public static int getAppScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /** Height of the app's display area in pixels. */
    public static int getAppScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /** Height of the activity's window content. */
    public static int getActivityHeight(Activity activity) {
        View content = activity.getWindow().getDecorView();
        if (content.getHeight() > 0) {
            return content.getHeight();
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /** Full height of the display, system bars included. */
    public static int getRealScreenHeight(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        if (!hasNavigationBar(context)) {
            return 0;
        }
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean hasNavigationBar(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    /** Shows (showStatusBar) or hides the status bar of a window. */
    public static void setWindowFullScreen(Window window, boolean showStatusBar) {
        if (window == null) {
            return;
        }
        if (showStatusBar) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Shows (showStatusBar) or hides the status bar of the activity. */
    public static void setFullScreen(Activity activity, boolean showStatusBar) {
        if (activity != null) {
            setWindowFullScreen(activity.getWindow(), showStatusBar);
        }
    }

    /** Immersive layout: hides the navigation bar, and the status bar unless showStatusBar. */
    public static void applySystemUiVisibility(Window window, Boolean showStatusBar) {
        if (window == null) {
            return;
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (showStatusBar == null || !showStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        setWindowFullScreen(window, showStatusBar != null && showStatusBar);
    }

    /** Gives the window's navigation bar the reader's stored bar colour. */
    public static void applyNavigationBarColor(Window window) {
        if (window == null || !isLollipopOrLater()) {
            return;
        }
        int color = AppPreferences.getDefaultNavBarColor();
        if (color != 0) {
            window.setNavigationBarColor(color);
        }
    }

    /** Reader with the out-of-date page shown: the navigation bar stays hidden, the status bar follows the page. */
    public static void applyNavigationBarMode(Activity activity, boolean outOfDateShown) {
        if (activity != null) {
            applySystemUiVisibility(activity.getWindow(), outOfDateShown);
        }
    }

    /** Reader: the status bar is shown while the error page is up and hidden otherwise. */
    public static void applyErrorStatusBar(Activity activity, boolean errorShown) {
        setFullScreen(activity, errorShown);
    }

    /** Reader: the status bar follows the reader setting. */
    public static void applyStatusBar(Activity activity, boolean showStatusBar) {
        setFullScreen(activity, showStatusBar);
    }

    /** Re-tints a reader dialog's window after a day/night or theme change. */
    public static void applyWindowTheme(Window window) {
        applyNavigationBarColor(window);
        if (window != null) {
            StatusBarUtil.setWindowDarkIcon(window, !AppPreferences.isNightMode());
        }
    }

    /** Window brightness on a 0-100 scale; a negative value follows the system setting. */
    public static void setScreenBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (brightness < 0) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            lp.screenBrightness = Math.max(1, Math.min(brightness, 100)) / 100f;
        }
        activity.getWindow().setAttributes(lp);
    }

    /** Applies the stored brightness for the current day/night mode. */
    public static void applyNightBrightness(Activity activity) {
        if (AppPreferences.isCheckFollowSystem()) {
            setScreenBrightness(activity, -1);
        } else if (AppPreferences.isNightMode()) {
            setScreenBrightness(activity, AppPreferences.getBrightnessNight());
        } else {
            setScreenBrightness(activity, AppPreferences.getScreenLight());
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap decodeFileBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // ---------------------------------------------------------------- strings and formats

    public static String getString(int resId) {
        return ApplicationData.instance.getString(resId);
    }

    public static String getStringFormatted(int resId, Object... args) {
        return ApplicationData.instance.getString(resId, args);
    }

    public static boolean getBoolean2(int resId) {
        return ApplicationData.instance.getResources().getBoolean(resId);
    }

    /** Counts of 10000 or more as "1.2万". */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.getDefault(), "%.1f万", count / 10000f);
    }

    /** Text for drawing: runs of blanks become one, ends trimmed. */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[\\s\u3000]+", " ").trim();
    }

    /** A web view's title; the local default page's file name is not shown. */
    public static String translateDefaultPage(String title) {
        if (title == null || title.startsWith("file://") || title.endsWith(".html")) {
            return "";
        }
        return title;
    }

    /** An address sent by a web page, made absolute against the app server. */
    public static String formatUrl(String url) {
        return toAbsoluteUrl(url);
    }

    public static String decodeUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            return ConvertUtils.bytesToHex(bytes).toLowerCase(Locale.ENGLISH);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** DES (ECB, PKCS5) of the text with the request-signing key, as hex. */
    public static String encryptDes(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] key = FileUtil.getSignKey().getBytes("UTF-8");
            byte[] des = new byte[8];
            System.arraycopy(key, 0, des, 0, Math.min(8, key.length));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(des, "DES"));
            return ConvertUtils.bytesToHex(cipher.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** A random number string (the "rn" of the request header). */
    public static String generateRandomNumber() {
        return String.valueOf(new Random().nextInt(900000) + 100000);
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** 6 to 16 letters, digits or underscores. */
    public static boolean isValidPassword(String password) {
        return password != null && Pattern.matches("^[A-Za-z0-9_]{6,16}$", password);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    // ---------------------------------------------------------------- time

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    private static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** Today as yyyyMMdd. */
    public static String getTodayDateCompact() {
        return formatNow("yyyyMMdd");
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getNowDateTimeSecond() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }

    /** Now as yyyy-MM-dd HH:mm:ss.SSS. */
    public static String getNowDateTimeMillis() {
        return formatNow("yyyy-MM-dd HH:mm:ss.SSS");
    }

    /** Midnight at the start of the current week (Monday). */
    public static long getWeekStart() {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (cal.getTimeInMillis() > System.currentTimeMillis()) {
            cal.add(Calendar.WEEK_OF_YEAR, -1);
        }
        return cal.getTimeInMillis();
    }

    /** The time lies in the current week (Monday to Sunday). */
    public static boolean isSameWeek(long time) {
        long start = getWeekStart();
        return time >= start && time < start + 7L * 24 * 60 * 60 * 1000;
    }

    /** More than interval milliseconds lie between last and now (no last time counts as exceeded). */
    public static boolean isIntervalExceeded(Long last, long now, long interval) {
        return last == null || now - last > interval;
    }

    // ---------------------------------------------------------------- network and hosts

    public static NetworkInfo getNetworkInfo() {
        return new NetworkInfo(ApplicationData.instance);
    }

    /** The app server's host, the key of its entry in the host setting. */
    public static String getServerHost() {
        return SERVER_HOST;
    }

    /** The app server's address ("http://host"), through the host setting. */
    public static String getServerAddress() {
        return "http://" + ApplicationData.instance.getHostConfig().getValue(SERVER_HOST);
    }

    /** The app server's address with a trailing "/", the base relative paths resolve against. */
    public static String getServerUrl() {
        return getServerAddress() + "/";
    }

    /** The book bar's address (R.string.bookBarAddress), through the host setting. */
    public static String getBookBarAddress() {
        return ApplicationData.instance.getHostConfig().resolveUrl(getString(R.string.bookBarAddress));
    }

    /** The media server's address with a trailing "/", through the host setting. */
    public static String getMediaServerUrl() {
        return "http://" + ApplicationData.instance.getHostConfig().getValue(MEDIA_HOST) + "/";
    }

    private static boolean isAbsolute(String url) {
        String lower = url.trim().toLowerCase(Locale.ENGLISH);
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://");
    }

    private static String join(String base, String path) {
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

    /** A path on the app server made absolute; absolute urls go through the host setting. */
    public static String toAbsoluteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("//")) {
            return ApplicationData.instance.getHostConfig().resolveUrl("http:" + url);
        }
        if (isAbsolute(url)) {
            return ApplicationData.instance.getHostConfig().resolveUrl(url);
        }
        return join(getServerAddress(), url);
    }

    public static String toAbsoluteUrlTrimmed(String url) {
        return url == null ? null : toAbsoluteUrl(url.trim());
    }

    /** A path on the media server made absolute. */
    public static String toAbsoluteMediaUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (isAbsolute(url)) {
            return ApplicationData.instance.getHostConfig().resolveUrl(url);
        }
        return join(getMediaServerUrl(), url);
    }

    /** A path on the book bar made absolute. */
    public static String toBookBarUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return getBookBarAddress();
        }
        if (isAbsolute(url)) {
            return ApplicationData.instance.getHostConfig().resolveUrl(url);
        }
        String path = url;
        while (path.startsWith("//")) {
            path = path.substring(1);
        }
        return join(getBookBarAddress(), path);
    }

    /** The free-zone page with the user's reading preference. */
    public static String appendReadLikeParam(String url) {
        String absolute = toAbsoluteUrl(url);
        return absolute + (absolute.contains("?") ? "&" : "?") + "readLike="
                + AppPreferences.getAppFlagIntAlt(AppPreferences.buildUserKeyAlt("readLike"), 0);
    }

    /** The book's review page on the app server. */
    public static String getBookShelfUrl(String bookId) {
        return toAbsoluteUrl(Constants.bookFriendCommentPath + "&bookId=" + bookId);
    }

    /** The share stamp appended to shared links. */
    public static String getShareParam() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** host[:port] of a url ("http://a.b:80/x" gives "a.b:80"); a bare host stays as is. */
    public static String getHostFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String authority = uri.getEncodedAuthority();
        return TextUtils.isEmpty(authority) ? url : authority;
    }

    /** The IP address the url's host resolves to; "" when it does not resolve. */
    public static String getHostIpAddress(String url) {
        try {
            String host = Uri.parse(url).getHost();
            if (TextUtils.isEmpty(host)) {
                host = url;
            }
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** Pings the host count times; true when it answers. */
    public static boolean pingHost(int count, String host) {
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(new String[]{"ping", "-c", String.valueOf(count), "-w", "10", host});
            return p.waitFor() == 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (p != null) {
                try {
                    p.getOutputStream().close();
                    p.getInputStream().close();
                    p.getErrorStream().close();
                } catch (Exception ignored) {
                }
                p.destroy();
            }
        }
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.ENGLISH);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** The client sends a fixed ip (AppConstants.IP_FILE_PATH) only on a test device; not in this build. */
    public static boolean isVmIp() {
        return false;
    }

    /** Host names go through the app's own IP resolution (ServerIpManager); off in this build. */
    public static boolean isAnalysisHost() {
        return false;
    }

    // ---------------------------------------------------------------- device and app

    /** A device id that stays the same across starts (ANDROID_ID, else a stored random id). */
    public static synchronized String getUniqueDeviceId() {
        if (uniqueDeviceId != null) {
            return uniqueDeviceId;
        }
        String id = null;
        try {
            id = Settings.Secure.getString(ApplicationData.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            id = AppPreferences.getAppFlagString("unique_device_id", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                AppPreferences.setAppFlagString("unique_device_id", id);
            }
        }
        uniqueDeviceId = id;
        return id;
    }

    public static String getFullVersionName() {
        return AppUtils.getFullVersion();
    }

    /** First number of a version ("5.75" or "p.5.75.c" give 5). */
    public static int getVersionMajor(String version) {
        return Integer.parseInt(versionParts(version)[0]);
    }

    /** Second number of a version ("5.75" or "p.5.75.c" give 75). */
    public static int getVersionBuild(String version) {
        return Integer.parseInt(versionParts(version)[1]);
    }

    private static String[] versionParts(String version) {
        String[] parts = version.split("\\.");
        if (parts.length >= 4) {
            return new String[]{parts[1], parts[2]};
        }
        return parts;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The SIM's phone number; "" when it cannot be read. */
    public static String getPhoneNumber() {
        return getPhoneNumber(ApplicationData.instance);
    }

    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    /** The app's storage root, ending in "/": external storage when mounted, else the app's files dir. */
    public static String getStorageDirectory() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = Environment.getExternalStorageDirectory();
            if (dir != null) {
                return dir.getAbsolutePath() + "/";
            }
        }
        return ApplicationData.instance.getFilesDir().getAbsolutePath() + "/";
    }

    /** The device licence id kept in the app's files (sent with sign-in requests); "" when none. */
    public static String readLicenseFile() {
        File file = new File(ApplicationData.instance.getFilesDir(), LICENSE_FILE);
        if (!file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return new String(FileUtil.readBytes(in), "UTF-8").trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isMainProcess(Context context) {
        return isProcessRunning(context, context.getPackageName());
    }

    /** This process is the one with the given name. */
    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return processName != null && processName.equals(info.processName);
            }
        }
        return false;
    }

    public static boolean isOnMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isJellyBeanOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isApiAbove27() {
        return Build.VERSION.SDK_INT > 27;
    }

    /** The single-book edition of the app; this build is the full app. */
    public static boolean isSingleBook() {
        return false;
    }

    /** Push is part of this build. */
    public static boolean isPushEnabled() {
        return true;
    }

    /** The user lets push run (the push switch in settings). */
    public static boolean isPushServiceAllowed() {
        return AppPreferences.getAppFlagBoolean(AppPreferences.pushOpenKey, AppPreferences.pushOpenDefault);
    }

    /** The TTS plugin's resources are in place. */
    public static boolean isTtsAvailable() {
        return new File(AppConstants.getTtsResourceDir() + "common.jet").exists();
    }

    /** Adverts of the given kind are on in this build. */
    public static boolean isAdOpen(int type) {
        return true;
    }

    /** The reader's advert scroll-direction check is on. */
    public static boolean isScrollCheckDisabled() {
        return false;
    }

    public static boolean isDebugLogEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    /** A new key for ApplicationData.callbacks. */
    public static long newCallbackKey() {
        return callbackKeys.incrementAndGet();
    }

    // ---------------------------------------------------------------- actions and log

    /** Fetches the book's info and puts it on the shelf, with the toast. */
    public static void addBookToShelf(Activity activity, String bookId, CallBackInterface callback) {
        new UserActions().addToBookshelf(activity, bookId, true, callback);
    }

    /** Loads the book's info in the background after it was put on the shelf. */
    public static void downloadBook(Activity activity, String bookId) {
        new UserActions().addBookToShelf(activity, bookId);
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
