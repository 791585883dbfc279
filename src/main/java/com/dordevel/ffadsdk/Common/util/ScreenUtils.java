/*
 * A grab bag of static helpers that an ad-serving layer calls to describe the device, app and
 * network, scale layouts to the screen, keep small counters and caches, and send reports. Many
 * helpers read platform services through the passed Context and fall back to an empty string,
 * zero, false or null when a permission is missing or a call throws, so callers rarely see
 * exceptions. Several methods share the preferences file named after the package (the saved
 * fallback ID, impression counters, the timestamped cache), so clearing it in one helper resets
 * the others. Screen size, density and the user agent are held in static fields between calls.
 */
package com.dordevel.ffadsdk.Common.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dordevel.ffadsdk.Common.constants.UrlConfig;
import com.dordevel.ffadsdk.Common.http.HttpRequester;

public class ScreenUtils {

	/**
	 * Total length that getCompositeDeviceId pads its result to with trailing zeros.
	 */
	public static final int DEVICE_ID_LENGTH = 32;
	/**
	 * Overwritten by initScreenSize on every size query; after that call it holds the shorter side
	 * of the default display in pixels.
	 */
	private static int screenWidth;
	private static int screenHeight;
	/**
	 * A value of -1 means not computed yet; getDisplayDensity fills it once and returns the cached
	 * value after that.
	 */
	private static double density = -1;
	public static final int BITS_PER_BYTE = 8;
	/**
	 * Filled lazily by getUserAgent and kept for the process lifetime, including an empty string
	 * after a failed lookup.
	 */
	private static String userAgent;

	/**
	 * 获取手机号码的国际区号前缀
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhoneNumberPrefix(Context context) {
		// The permission check below returns early, so without any of the three phone permissions
		// the number is never read.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String phoneNum = "";
		try {
			if (ActivityCompat.checkSelfPermission(context,
					Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(context,
					Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(context,
					Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				return phoneNum;
			}
			String num = tm.getLine1Number();
			// Only numbers starting with '+' and longer than three characters yield a prefix; a
			// bare local number gives "".
			if (!TextUtils.isEmpty(num) && num.length() > 3 && num.startsWith("+")) {
				// Keeps the plus sign and the next two characters, for example "+4412345" gives
				// "+44"; a longer calling code is cut to two digits.
				phoneNum = num.substring(0, 3);
			}

		} catch (Exception e) {
			phoneNum = "";
		}

		return phoneNum;
	}

	public static long getCurrentTimeSeconds() {
		// Integer division drops the milliseconds, so 1700000000999 ms becomes 1700000000.
		return System.currentTimeMillis() / 1000;
	}

	public static double getDisplayDensity(Activity activity) {
		// The -1 sentinel makes the lookup run once; later calls skip it even when a different
		// Activity is passed.
		if (density == -1) {
			try {
				ApplicationInfo ai = activity
						.getPackageManager()
						.getApplicationInfo(
								activity.getPackageName(),
								0);
				// Apps whose manifest targets an API level below 4 are given density 1.0 instead
				// of the real metrics.
				if (ai.targetSdkVersion < 4) {
					density = 1.0;
				} else {
					DisplayMetrics metrics = new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay()
							.getMetrics(metrics);
					density = metrics.density;
				}
			} catch (Exception e) {
				// A failed lookup is logged and cached as 1.0, so it is not retried on later
				// calls.
				logError("",e);
				density = 1.0;
			}
		}
		return density;
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nw = manager.getActiveNetworkInfo();
			// No active network, or any exception from the service lookup, leaves the result
			// false.
			if (nw != null) {
				result = nw.isAvailable();
			}
		} catch (Exception e) {

		}
		return result;
	}

	public static boolean isKeyguardLocked(Context context) {
		KeyguardManager km = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		return km.inKeyguardRestrictedInputMode();
	}

	/**
	 * Writes two lowercase hex digits per byte, high nibble first, so {0x0A, (byte) 0xF3} becomes
	 * "0af3"; an empty array gives "".
	 */
	public static String bytesToHex(final byte b[]) {
		StringBuffer result = new StringBuffer();
		int x0;
		int x1;

		for (int i = 0; i < b.length; ++i) {
			x1 = b[i];
			// Masking after the unsigned shift keeps only the high nibble even though a negative
			// byte is sign-extended to an int.
			x1 = (x1 >>> 4) & 0x0F;
			x0 = b[i];
			x0 = x0 & 0x0F;

			// Two passes per byte: the first prints the high nibble, then x1 is replaced by the
			// low nibble for the second.
			for (int j = 0; j < 2; ++j) {
				if (0 <= x1 && x1 <= 9) {
					result.append((char) ('0' + x1));
				} else {
					result.append((char) ('a' + (x1 - 10)));
				}
				x1 = x0;
			}
		}
		return result.toString();
	}

	public static int scaleDimension(int value, double scale) {
		// A scale of zero or below means no scaling; otherwise the product is truncated, so 3 *
		// 0.5 gives 1 and 50 * 1.5 gives 75.
		if (scale > 0) {
			return (int) (value * scale);
		} else {
			return value;
		}
	}

	public static int getScreenWidth(Context ctx) {
		// Each call re-reads the display, so the returned value follows the current display rather
		// than a cached one.
		initScreenSize(ctx);
		return screenWidth;
	}

	public static int getScreenHeight(Context ctx) {
		initScreenSize(ctx);
		return screenHeight;
	}

	/**
	 * Height of a w x h template shown at the full screen width, keeping its aspect ratio.
	 */
	public static int getScaledHeight(Context ctx, int w, int h) {
		// Integer arithmetic truncates: on a 1080-pixel-wide screen a 640 x 100 template gives
		// 1080 * 100 / 640 = 168; w must not be zero.
		return getScreenWidth(ctx) * h / w;
	}

	@SuppressLint("WrongConstant")
	public static boolean hasPermission(Context ctx, String permission) {
		// Checks the permission against this app's own package, so it reflects what the manifest
		// and user have granted the host app.
		return ctx.getPackageManager().checkPermission(permission,
				ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	public static String getSubscriberIdPadded(Context ctx) {
		final TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		final StringBuffer sb = new StringBuffer();
		try {
			// Without READ_PHONE_STATE no subscriber ID is read and the result is fifteen zeros.
			if (hasPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
				sb.append(tm.getSubscriberId() == null ? "" : tm
						.getSubscriberId());
			}
			// Pads short or missing values to at least fifteen characters with trailing zeros;
			// longer values are left as they are.
			while (sb.length() < 15) {
				sb.append("0");
			}
		} catch (Exception e) {
			logError("",e);
			// On an exception fifteen zeros are appended to whatever was already built.
			sb.append("000000000000000");
		}
		return sb.toString();
	}

	public static void initScreenSize(Context ctx) {
		WindowManager windowManager = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();

		// Swapping makes the width the shorter side and the height the longer one whatever the
		// current orientation, so a 2340 x 1080 landscape reading is stored as 1080 x 2340.
		if (screenWidth > screenHeight) {
			int tmp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = tmp;
		}
	}

	public static int getDisplayDensityDpi(Context ctx) {
		// Reads the dots-per-inch bucket from the resources' metrics; getDensityDpi below gives
		// the same value.
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		return dm.densityDpi;
	}

	public static synchronized String getAppPackageName(Context context) {
		String appPackageName = "";
		try {
			PackageManager pm = context.getPackageManager();
			// Looks up this app's own package info, so the result normally equals
			// context.getPackageName(); any failure gives "".
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			appPackageName = pi.packageName;
		} catch (Exception e) {
			appPackageName = "";
		}
		return appPackageName;
	}

	public static String getAppLabel(Context context) {
		String name;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// Resolves the manifest label through its string resource ID; a label given as a
			// literal string has no resource and falls into the catch.
			int labelRes = pi.applicationInfo.labelRes;
			Resources r = context.getResources();
			name = r.getString(labelRes);
			// Labels containing any character in the CJK range are URL-encoded as UTF-8 so they
			// can be placed in a URL; other labels are returned unchanged.
			if (containsChinese(name)) {
				name = URLEncoder.encode(name, "utf-8");
			}

		} catch (Exception e) {
			// Every failure returns this fixed fallback text as spelled here.
			name = "unkonw";
		}
		return name;
	}

	public static boolean containsChinese(String s) {
		if (s == null)
			return false;
		char[] chars = s.toCharArray();
		for (char c : chars) {
			if (isChineseChar(c)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isChineseChar(char c) {
		// Tests the code unit against the fixed range U+4E00 to U+9FA5 only; characters outside
		// that block, such as full-width punctuation, count as non-matching.
		return c >= 0x4e00 && c <= 0x9fa5; // CJK 统一汉字范围
	}

	public static String getDeviceUniqueId(Context ctx) {
		String deviceId = "";
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuffer sb = new StringBuffer();

		try {
			// Uses the telephony device ID when READ_PHONE_STATE is granted and the ID is
			// non-null; any exception leaves the buffer empty and triggers the fallback.
			if (hasPermission(ctx, android.Manifest.permission.READ_PHONE_STATE)) {
				if (tm.getDeviceId() != null)
					sb.append(tm.getDeviceId());
			}
		}catch (Exception e) {
			Logger.error("",e);
		}
		deviceId = sb.toString();
		// Empty, short or all-zero IDs, and the "null00000000000" form produced when a null ID is
		// padded, all switch to the app-generated fallback.
		if (TextUtils.isEmpty(deviceId) || deviceId.equals("000000000000000") || deviceId == null || deviceId.length() < 15 || deviceId.equals("null00000000000")) {
			String fAppId = "";
			StringBuffer randomBuffer = new StringBuffer();
			String alpha[] = { "a", "b", "c", "d", "e", "f", "g", "h", "i",
					"j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t",
					"u", "v", "w", "x", "y", "z" };
			String number[] = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" };
			// Builds thirteen random letters followed by thirteen random digits; this string is
			// only used when no fallback has been saved yet.
			for (int i = 0; i < 13; i++) {
				randomBuffer.append(alpha[(int) (Math.random() * (alpha.length - 1))]);
			}
			for (int i = 0; i < 13; i++) {
				randomBuffer.append(number[(int) (Math.random() * (number.length - 1))]);
			}
			SharedPreferences ftSharedPreferences=ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
			// A fallback saved by an earlier call is reused, so the generated ID stays stable
			// until the package-named preferences file is cleared (incrementCounter can clear it).
			fAppId=ftSharedPreferences.getString("ifsSdkSaltKey", "");
			if(TextUtils.isEmpty(fAppId)){
				// A new fallback is the fixed prefix plus the 26 random characters, and it is
				// committed at once so later calls return the same value.
				fAppId="ifsSdk"+randomBuffer.toString();
				Editor ftEditor=ftSharedPreferences.edit();
				ftEditor.putString("ifsSdkSaltKey", fAppId);
				ftEditor.commit();
			}
			deviceId =fAppId ;
		}
		return deviceId ;
	}

	public static String getImei(Context ctx) {
		final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

		final StringBuffer sb = new StringBuffer();
		String imei;
		try {
			// Without the permission nothing is appended and the result is fifteen zeros.
			if (hasPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
				// A null device ID is appended as the text "null"; after padding this gives
				// "null00000000000", which the replace below turns into fifteen zeros.
				sb.append(tm.getDeviceId());
			}
			while (sb.length() < 15) {
				sb.append("0");
			}
		}  catch (final Exception e) {
			logError("",e);
		}

		imei = sb.toString();
		// Replaces every occurrence of "null" with four zeros, keeping the length unchanged.
		imei = imei.replace("null", "0000");

		return imei;
	}

	public static String md5(String s) {
		String strResult = "";
		// Empty or null input returns "" without hashing.
		if (TextUtils.isEmpty(s)) {
			return strResult;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Hashes the string's bytes in the platform default charset, so the digest of
			// non-ASCII text depends on that charset.
			byte[] bytes = digest.digest(s.getBytes());

			for(byte aByte : bytes) {
				// Masking with 255 turns the signed byte into 0 to 255, so -1 becomes "ff" rather
				// than a sign-extended value; single digits get a leading zero, giving 32 hex
				// characters in all.
				String hex = Integer.toHexString(aByte & 255);

				if (hex.length() == 1) {
					hex = "0" + hex;
				}

				strResult += hex;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return strResult;
	}

	public static String getMacAddress(Context ctx) {
		String mac;
		try {
			WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// Returns whatever the Wi-Fi connection info reports; an exception, for example from a
			// missing Wi-Fi service, gives null.
			mac = info.getMacAddress();
		} catch (Exception e) {
			Logger.errorText("" + e);
			mac = null;
		}


		return mac;
	}

	/**
	 * 获取经纬度信息
	 *
	 * @param context
	 * @return
	 */
	public static Location getLastKnownLocation(Context context) {
		LocationUpdateListener listener = new LocationUpdateListener();
		LocationManager locManage = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// Only providers that are currently enabled are considered; with neither network nor GPS
		// enabled the method returns null at once.
		List<String> providers = locManage.getProviders(true);
		String provider;
		Location location;
		// The network provider is preferred over GPS whenever both are enabled.
		if (providers.contains(android.location.LocationManager.NETWORK_PROVIDER)) // 有基站的情况下
		{
			provider = android.location.LocationManager.NETWORK_PROVIDER;
		} else if (providers
				.contains(android.location.LocationManager.GPS_PROVIDER)) {
			provider = android.location.LocationManager.GPS_PROVIDER;
		} else {
			return null;
		}
		location = locManage.getLastKnownLocation(provider);
		// With no cached fix and a location permission granted, updates are requested at zero
		// interval and distance so a later call may find a cached fix; this call still returns
		// null.
		if (location == null
				&& (ActivityCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
			locManage.requestLocationUpdates(provider, 0, 0, listener);
		}
		return location;
	}

	/**
	 * 获取网络类型
	 *
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context) {
		// Result codes are "0" unknown or no network, "1" Wi-Fi, and "2", "3", "4" for mobile
		// generations.
		String netType = "0"; // 默认取值0,表示未知网络类型
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			return netType;
		}
		int nType = activeNetInfo.getType();
		if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = "1"; // WIFI网络类型为1
		} else if (nType == ConnectivityManager.TYPE_MOBILE) {
			int nSubType = activeNetInfo.getSubtype();
			TelephonyManager mTm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Only non-roaming LTE is reported as "4"; roaming LTE matches none of the branches
			// and ends in the final else as "2".
			if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
					&& !mTm.isNetworkRoaming()) {
				netType = "4"; // 非漫游4G
			} else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
					|| nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTm
					.isNetworkRoaming())) {
				netType = "3"; // 非漫游3G
			} else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
					|| nSubType == TelephonyManager.NETWORK_TYPE_EDGE
					|| (nSubType == TelephonyManager.NETWORK_TYPE_CDMA && !mTm
					.isNetworkRoaming())) {
				netType = "2"; // 只需判定为2G
			} else {
				netType = "2";
			}
		}
		return netType;
	}

	/**
	 * 获取本机第一个非回环的IPv4地址
	 *
	 * @param context
	 * @return
	 */
	public static String getLocalIpAddress(Context context) {
		try {
			// Walks interfaces and their addresses in the order the system lists them and returns
			// the first IPv4 address that is not loopback.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
		}
		// Reached when no interface has such an address or the listing throws SocketException.
		return "";
	}

	/**
	 * 根据SIM卡运营商代码获取运营商类型
	 *
	 * @param context
	 * @return
	 */
	public static String getCarrierType(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Maps the SIM's MCC+MNC string to a small code; any other operator, or an empty string,
		// stays "0".
		String operator = tm.getSimOperator();
		String carrier = "0";
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007")) {
				carrier = "1"; // 中国移动
			} else if (operator.equals("46001")) {
				carrier = "2"; // 中国联通
			} else if (operator.equals("46003")) {
				carrier = "3"; // 中国电信
			}
		}
		return carrier;
	}

	public static void logWarning(String strText, Throwable e) {
		// All four log helpers use the same fixed tag; prefixing with "" makes a null message
		// print as "null" rather than throw.
		Log.w("SDK_LOADER", "" + strText, e);
	}

	public static void logDebug(String strText) {
		Log.d("SDK_LOADER", "" + strText);
	}

	public static void logError(String strText, Throwable e) {
		Log.e("SDK_LOADER", "" + strText, e);
	}

	public static void logInfo(String strText) {
		Log.i("SDK_LOADER", "" + strText);
	}

	public static void writeLogFile(String fileName, String strText) {
		BufferedWriter bw = null;
		FileWriter fw = null;
		Date date = new Date();
		// Each line starts with a millisecond timestamp in local time, followed by one space and
		// the text.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		String strDate = formatter.format(date);
		strText = strDate + " " + strText;

		File fileLog = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "adview_log");

		// Creates the log folder under external storage when it is missing; a failure to create it
		// shows up as an IOException below.
		if (!fileLog.exists()) {
			fileLog.mkdirs();
		}

		try {
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "adview_log"
					+ File.separator + fileName + ".txt");
			if (!file.exists()) {
				file.createNewFile();
			}
			// Opens in append mode, so each call adds one line to fileName + ".txt" instead of
			// replacing the file.
			fw = new FileWriter(file, true);
			bw = new BufferedWriter(fw);
			bw.write(strText);
			bw.newLine();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The writer is closed before the underlying FileWriter so buffered text is
				// flushed first.
				if (bw != null)
					bw.close();
				if (fw != null)
					fw.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Keeps per-type counters in one JSON array string under the "multi" key, for example
	 * [{"type":2,"show":3}]; each call adds one to the counter named by count inside the object
	 * for type.
	 */
	public static void saveMultiCount(Context ctx, String spName, int type,
									  String count) {
		SharedPreferences sp = ctx.getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();

		try {
			String multi = sp.getString("multi", null);
			JSONArray array = null;
			JSONObject object = null;

			if (multi != null) {
				array = new JSONArray(multi);

				boolean added = false;
				for (int i = 0; i < array.length(); i++) {
					object = array.getJSONObject(i);

					// Only the first object with a matching type is updated; for the example
					// above, type 2 with count "show" makes it 4.
					if (object.getInt("type") == type) {
						if (object.has(count)) {
							object.put(count, object.getInt(count) + 1);
						} else {
							object.put(count, 1);
						}

						added = true;
						break;
					}
				}

				// A type not yet present gets a new object with that counter at 1, appended to the
				// end of the array.
				if (!added) {
					object = new JSONObject();
					object.put("type", type);
					object.put(count, 1);
					array.put(object);
				}
			} else {
				// With nothing stored yet the first object is built here and wrapped in a new
				// array below.
				object = new JSONObject();
				object.put("type", type);
				object.put(count, 1);
			}

			if (array == null) {
				array = new JSONArray();
				array.put(object);
			}

			editor.putString("multi", array.toString());
			editor.commit();

		} catch (JSONException e) {
			// Stored text that is not valid JSON, or a counter that is not an integer, lands here
			// and nothing is saved.
			logError("JSONException", e);
		}
	}

	public static String httpGet(String urlStr) {
		String result = null;
		HttpsURLConnection conn = null;

		try {
			URL url = new URL(urlStr);
			// The cast means only https URLs work; an http URL fails the cast, the catch swallows
			// it and the method returns null.
			conn = (HttpsURLConnection) url.openConnection();

			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			// Connect waits at most 3 s and reading at most 5 s; a timeout is caught and yields
			// null.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(5000);

			if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
				StringBuilder sb = new StringBuilder();
				String line;
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				// Lines are concatenated without their line breaks, so multi-line bodies come back
				// as one line.
				while ((line = reader.readLine()) != null){
					sb.append(line);
				}
				result = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}

			} catch (Exception e) {
			}
		}

		// Null means the request failed or the status was not 200; an empty string means a 200
		// response with an empty body.
		return result;
	}

	/**
	 * Builds "<device id, at least 15 chars>:<MAC without colons or 12 zeros>:" and pads it with
	 * zeros to DEVICE_ID_LENGTH; a 15-character ID and a full MAC give 15 + 1 + 12 + 1 = 29
	 * characters plus three zeros.
	 */
	public static String getCompositeDeviceId(Context context) {
		String deviceId = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		StringBuffer sb = new StringBuffer();

		try {
			// Unlike getImei this reads the device ID without a permission check; an exception
			// here ends the method with whatever was built so far, possibly "".
			deviceId = tm.getDeviceId();

			if (deviceId == null) {
				deviceId = "000000000000000";
			}

			sb.append(deviceId);

			while (sb.length() < 15) {
				sb.append("0");
			}

			sb.append(":");

			String mac = getMacAddress(context);

			if (!TextUtils.isEmpty(mac)) {
				// Only the colons are removed, so a MAC reported in the usual form gives 12 hex
				// characters.
				mac = mac.replace(":", "");
			} else {
				mac = "000000000000";
			}

			sb.append(mac);

			sb.append(":");
			while (sb.length() < DEVICE_ID_LENGTH) {
				sb.append("0");
			}
		} catch (Exception e) {
			e.printStackTrace();
			logDebug("Failed to take mac as IMEI");
		}

		return sb.toString();
	}

	public static String getAndroidId(Context context) {
		// Reads the ANDROID_ID setting through the app's content resolver and returns it
		// unchanged, which may be null.
		return Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static int getDensityDpi(Context ctx) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = ctx.getResources().getDisplayMetrics();
		return dm.densityDpi;
	}

	public static String getBundleName(Context context) {
		// Uses the application context's package name and turns null or empty into "".
		String packageName = context.getApplicationContext().getPackageName();
		if (!TextUtils.isEmpty(packageName))
			return packageName;
		return "";
	}

	public static String getUserAgent(Context context) {
		if (userAgent == null) {
			// Below API 19 the string is read from a throwaway WebView; newer levels use the
			// static default lookup, which needs no WebView instance.
			if (Build.VERSION.SDK_INT < 19) {
				try {
					WebView webview = new WebView(context);
					userAgent = webview.getSettings().getUserAgentString();
				} catch (Exception e) {
					// The empty string is cached in the static field, so a failed lookup is not
					// retried.
					userAgent = "";
				}
			} else {
				userAgent=WebSettings.getDefaultUserAgent(context);
			}
		}
		return userAgent;
	}

	public static int isSimulator(Context ctx) {
		int ret = 0;
		// A null context returns 0; otherwise 1 means the device ID is null or fifteen zeros.
		if (ctx != null) {
			final TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei == null || imei.equals("000000000000000")) {
				ret = 1;
			} else {
				ret = 0;
			}
			logDebug("isSimulator, ret=" + ret);
		}
		return ret;
	}

	/**
	 * 通过反射调用静态方法，失败时返回null
	 */
	public static Object invokeStaticMethod(String className, String methodName,
			Class[] paramTypes, Object[] args) {
		Object result = null;
		try {
			// getDeclaredMethod only finds methods declared on that exact class, not inherited
			// ones; any failure, like a void method, returns null, so the two cannot be told
			// apart.
			result = Class.forName(className).getDeclaredMethod(methodName, paramTypes)
					.invoke(null, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 通过反射调用对象的方法，失败时返回null
	 */
	public static Object invokeMethod(Object target, String methodName,
			Class[] paramTypes, Object[] args) {
		Object result;
		try {
			// Looks the method up on the target's runtime class only, so a method declared in a
			// superclass is not found and null is returned.
			result = target.getClass().getDeclaredMethod(methodName, paramTypes)
					.invoke(target, args);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * 通过反射读取静态字段，失败时返回null
	 */
	public static Object getStaticField(String className, String fieldName) {
		Object result = null;
		try {
			// getField only reaches public fields, including inherited ones; a missing or
			// non-public field gives null.
			result = Class.forName(className).getField(fieldName).get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@SuppressLint("MissingPermission")
	public static boolean isInChina(Context ctx) {
		// 返回 true 表示国家码不是 cn
		boolean bChina = false;
		// The result is true when the detected country code is anything other than "cn"; a null
		// context, or a null or all-zero device ID, returns false.
		if (ctx != null) {
			final TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei != null && !imei.equals("000000000000000")) {

				String countryCodeDefault = Locale.getDefault().getCountry()
						.toLowerCase();
				String countryCodeNetwork = tm.getNetworkCountryIso()
						.toLowerCase();
				String locale = Locale.getDefault().toString();

				logDebug("run in device, imei=" + imei);
				logDebug("countryCodeDefault=" + countryCodeDefault);
				logDebug("countryCodeNetwork=" + countryCodeNetwork);
				logDebug("locale=" + locale);

				// The network country wins whenever it is non-empty; the locale country is only
				// used when the network reports none.
				if (countryCodeNetwork != null
						&& countryCodeNetwork.length() > 0) {
					bChina = countryCodeNetwork.compareTo("cn") != 0;
					return bChina;
				}

				if (countryCodeDefault != null
						&& countryCodeDefault.length() > 0) {
					bChina = countryCodeDefault.compareTo("cn") != 0;
					return bChina;
				}
				// Reached only when both country codes are empty; the location lookup below only
				// logs what it finds and never changes the result, which stays false.
				try {

					String locationString = null;
					String provider = null;
					Location location = null;

					final LocationManager lManager = (LocationManager) ctx
							.getSystemService(Context.LOCATION_SERVICE);
					// 位置筛选条件
					final Criteria c = new Criteria();

					// 设置位置的精准度，精确
					c.setAccuracy(Criteria.ACCURACY_FINE);
					// 设置是否要求海拔
					c.setAltitudeRequired(false);
					// 设置是否要求方向
					c.setBearingRequired(false);
					// 设置是否允许产生费用
					c.setCostAllowed(true);
					// 设置对电源的需求
					c.setPowerRequirement(Criteria.POWER_LOW);

					// 根据设置的Criteria对象，获取最符合此标准的provider对象
					provider = lManager.getBestProvider(c, true);

					// The best provider is looked up among enabled providers only, so null or
					// empty means no usable provider and the location stays null.
					if (provider != null && provider.length() > 0) {
						logDebug("provider=" + provider);
						boolean enabled = lManager.isProviderEnabled(provider);
						logDebug(provider + " enable =" + enabled);

						// 根据当前provider对象获取最后一次位置信息
						location = lManager.getLastKnownLocation(provider);
					}

					if (location != null) {
						logDebug("location != null");

						double latitude = location.getLatitude();
						double lontitude = location.getLongitude();

						locationString = String.valueOf(latitude) + ","
								+ String.valueOf(lontitude);
						logDebug("locationString=" + locationString);

					} else {
						logDebug("location == null");
					}
				} catch (Exception e) {
					logDebug(e.toString());
				}
			} else {
				logDebug("There is no imei, or run in emulator");
			}
		}
		return bChina;
	}

	/**
	 * 按宽高比计算屏幕宽度可容纳的数量
	 * 
	 * @param content
	 * @param type
	 * @return
	 */
	public static int calcRequestCount(Context context, int content, int type) {
		int _rCount = 0;
		// A zero content or type returns 0 without touching the screen size.
		if (content != 0 && type != 0) {
			// The ratio is rounded half-up to two decimals: content 640 and type 100 give 6.40,
			// and on a 1080-pixel-wide screen ceil(1080 / 6.4) = ceil(168.75) = 169.
			double _r = new BigDecimal((float) content / type).setScale(2,
					BigDecimal.ROUND_HALF_UP).doubleValue();
			Double screenWith = Double.valueOf(getScreenWidth(context.getApplicationContext()));
			// If the rounded ratio is 0.00, as with content 1 and type 1000, the double division
			// gives infinity and the int cast yields Integer.MAX_VALUE.
			_rCount = (int) Math.ceil(screenWith/ _r);
		}
		return _rCount;
	}
	
	public static int incrementCounter(Context context, String adNo) {
		// 生成随机100次的访问量
		String key = "FFImpnumKey" + adNo;
		int impressionCount = 0;
		SharedPreferences sharedPrefrence=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// A missing key starts from a random value from 1 to 100, so a first call returns
		// something from 2 to 101.
		impressionCount = sharedPrefrence.getInt(key,
				new Random().nextInt(100) % 100 + 1);

		if (TextUtils.isEmpty(impressionCount + "")) {
			impressionCount = new Random().nextInt(100) % 100 + 1;
		} else {
			// Above 1000 the counter restarts from a new random value, and the whole package-named
			// preferences file is cleared, which also drops the saved fallback device ID and any
			// cached values.
			if (impressionCount > 1000) {
				impressionCount = new Random().nextInt(100) % 100 + 1;
				// 如果大于1000的请求，则清理sharedPrefence的数据
				sharedPrefrence.edit().clear().commit();

			}
		}

		// Increment and store
		int advanceCount = impressionCount + 1;

		Editor editor = sharedPrefrence.edit();
		editor.putInt(key, advanceCount);
		editor.commit();
		return advanceCount;
	}

	public static void reportResponse(Context context,String rUrl, String requestTimes,
			String index) {
	        try {
	        	String url = rUrl;

	        	// Each placeholder is replaced everywhere it appears: {RT} becomes the current
	        	// time in milliseconds, {RETY} the request count, {INDEX} the index.
	        	url = url.replace("{RT}", ""+Calendar.getInstance().getTimeInMillis());
	        	url = url.replace("{RETY}", requestTimes);
	        	url = url.replace("{INDEX}", index);

	        	Logger.info("发送响应日志"+url);

				// The report is fire-and-forget: the callback discards the reply and any
				// exception, including a null argument to replace, is swallowed.
				HttpRequester.postClientInfo(context, url, new NoOpTextCallback());
			} catch (Exception e) {
			}
	}
	/**
	 * 获取虚拟菜单的高度，若无虚拟菜单则返回0
	 * 
	 * @param context
	 * @return
	 */
	public static int getNavigationBarHeight(Context context) {
		int result = 0;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		DisplayMetrics realDisplayMetrics = new DisplayMetrics();

		try {
			// Asks the display for its full real metrics by reflection, so the call fails quietly
			// and leaves 0 where the method is absent.
			Class<?> displayClass = Class.forName("android.view.Display");
			Method method = displayClass
					.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, realDisplayMetrics);
			// The gap between the real height and the usable height counts as the bar, for example
			// 2340 - 2210 = 130 pixels.
			result = realDisplayMetrics.heightPixels - wm.getDefaultDisplay().getHeight();

		} catch (Exception e) {
		}
		return result;
	}


	/**
	 * 判断是否刘海屏
	 *
	 * @return
	 */
	public static boolean hasNotch(Activity activity) {
		// The checks short-circuit left to right; the first vendor property check only runs on one
		// manufacturer, and the final cutout check only works once the window is attached.
		return getSystemPropertyInt("ro.miui.notch", activity) == 1 || hasHuaweiNotch(activity) || hasOppoNotch(activity) || hasVivoNotch(activity) || getDisplayCutout(activity) != null;
	}

	public static DisplayCutout getDisplayCutout(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// Before API 28 there is no cutout API, and before the view is attached its root insets
		// are null, so both cases return null.
		if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			final WindowInsets insets = view.getRootWindowInsets();
			if (insets != null) {
				return insets.getDisplayCutout();
			}
		}
		return null;
	}

	public static int getSystemPropertyInt(String propertyName, Activity activity) {
		int result = 0;
		// The reflective property read only runs when the manufacturer check passes; on other
		// devices the result is 0.
		if (isXiaomi()) {
			try {
				final Class<?> systemProperties = activity.getClassLoader().loadClass("android.os.SystemProperties");
				// Reads the named system property as an int with 0 as the default when it is
				// unset.
				result = (Integer) systemProperties
						.getMethod("getInt", String.class, int.class)
						.invoke(systemProperties, propertyName, 0);
			} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			}
		}
		return result;
	}

	public static boolean hasHuaweiNotch(Context ctx) {
		boolean ret = false;
		try {
			ClassLoader cl = ctx.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util"
					+ ".HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			// Any failure is logged and the method returns false; the return in finally also
			// discards any exception not caught above.
			ret = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Logger.errorText("hasNotchAtHuawei ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Logger.errorText("hasNotchAtHuawei NoSuchMethodException");
		} catch (Exception e) {
			Logger.errorText("hasNotchAtHuawei Exception");
		} finally {
			return ret;
		}
	}

	public static boolean hasVivoNotch(Context ctx) {
		boolean ret = false;
		try {
			ClassLoader cl = ctx.getClassLoader();
			Class FtFeature = cl.loadClass("android.util.FtFeature");
			Method get = FtFeature.getMethod("isFeatureSupport", int.class);
			// Same pattern as the check above: the vendor class is loaded by name, and its absence
			// on other devices logs the failure and gives false.
			ret = (boolean) get.invoke(FtFeature, 0x00000020);//0x00000020:是否有刘海
		} catch (ClassNotFoundException e) {
			Logger.errorText("hasNotchAtVivo ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Logger.errorText("hasNotchAtVivo NoSuchMethodException");
		} catch (Exception e) {
			Logger.errorText("hasNotchAtVivo Exception");
		} finally {
			return ret;
		}
	}

	public static boolean hasOppoNotch(Context ctx) {
		boolean ret;
		// A plain feature-flag lookup, so devices that do not declare this string report no notch.
		ret = ctx.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
		return ret;
	}

	/**
	 * 判断设备是否是小米
	 *
	 * @return
	 */
	public static boolean isXiaomi() {
		// Compares the exact, case-sensitive manufacturer string, so differently cased spellings
		// do not match.
		return "Xiaomi".equals(Build.MANUFACTURER);
	}

	public static String joinList(List<String> lst, String splitString) {
		// An empty list returns ""; null entries are skipped and every other entry is trimmed.
		if (lst.size() <= 0)
			return "";
		else {
			final StringBuffer sbf = new StringBuffer();
			for (int i = 0; i < lst.size(); ++i) {
				if (lst.get(i) != null)
					sbf.append(lst.get(i).toString().trim() + splitString);
			}
			if (sbf.length() == 0) {
				return "";
			} else
				return sbf.substring(0, sbf.length() - 1).toString();
		}
	}

	/**
	 * 上报sdk异常
	 * @param context
	 * @param appId
	 * @param placementId
	 * @param errorCode
	 * @param unionSn
	 * @param unionCode
	 */
	public static void uploadErrorReport(Context context ,String appId ,String placementId ,int errorCode ,String unionSn ,String unionCode){
		JSONObject params = new JSONObject();
		try {
			params.put("sdk_version", "and2.2.0");
			params.put("bundle_name", ScreenUtils.getBundleName(context));
			params.put("app_version", ScreenUtils.getAppVersionName(context));
			params.put("ad_id", placementId);
			params.put("app_id", appId);
			// An error code of 0 is left out of the report, and the union fields are only sent
			// when unionSn is non-empty.
			if (errorCode!=0){
				params.put("error_code",errorCode);
			}
			if (!TextUtils.isEmpty(unionSn)){
				params.put("union_sn", unionSn);
				params.put("union_code", unionCode);
			}
		} catch (JSONException ignored) {
		}
		try {
			// The JSON is posted to the configured error address with a callback that ignores the
			// reply, so delivery failures are not reported back.
			HttpRequester.postJsonPlain(context, UrlConfig.getErrorUrl(), new NoOpTextCallback(), params);
		} catch (JSONException ignored) {
		}

	}

	/**
	 * Get vesionName
	 *
	 * @return versionName
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// A package name that cannot be found leaves the result as "".
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}


	/**
	 * 取出并删除缓存值，缓存超过一天则返回空串
	 * @param context
	 * @param cacheKey
	 * @return
	 */
	public static String popCachedValue(Context context , String cacheKey) {

		String value = "";
		// A null or empty key or a null context returns "" without touching storage.
		if (TextUtils.isEmpty(cacheKey) || cacheKey == null
				|| context == null) {
			return value;
		}

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		value = sharedPreferences.getString(cacheKey, "");
		// One shared timestamp covers every key: cacheValue rewrites it on each write, so age is
		// measured from the most recent write of any key.
		long frquency = sharedPreferences.getLong("kttimeStampKey", 0);
		long now = currentTimeMillis();

		Editor editor = sharedPreferences.edit();
		// The key is removed before the age check, so even an expired value is deleted and can be
		// read only once.
		editor.remove(cacheKey);
		editor.commit();
		// Older than one day (86,400,000 ms) gives ""; with no timestamp stored the age is the
		// whole epoch time, so the value is also discarded.
		if (now - frquency > 86400000l) {
			value = "";
		}
		return value;
	}


	public static void cacheValue(Context context,String key, String value) {
		// Null or empty keys, null values and a null context are ignored.
		if (TextUtils.isEmpty(key) || key == null ||value==null||context==null) {
			return;
		}

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);

		String oldvalue = sharedPreferences.getString(key, "");

		Editor editor = sharedPreferences.edit();
		// Every write refreshes the shared timestamp, which also extends the lifetime of values
		// cached earlier under other keys.
		editor.putLong("kttimeStampKey", currentTimeMillis());

		if (oldvalue == null || TextUtils.isEmpty(oldvalue)) {
			editor.putString(key, value);
			editor.commit();
		} else {
			// For an existing key the old value is removed and committed before the new one is put
			// and committed, which is two disk writes per call.
			editor.remove(key);
			editor.commit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	private static long currentTimeMillis() {
		long currentTimeMillis = 0;
		try {
			// A thrown exception leaves 0, which popCachedValue would treat as a very old
			// timestamp.
			currentTimeMillis = System.currentTimeMillis();
		} catch (Exception e) {
		}
		return currentTimeMillis;
	}

}
