/*
 * Static helpers for getting and installing APKs from ad clicks, plus network, permission, storage
 * and package checks. fetchDownloadUrl turns a click URL into a final link taken from a JSON
 * response. openConnection opens the HTTP GET that downloadApk consumes. downloadApk streams the
 * body into a cache-directory temp file named by the URL's MD5 and renames it to .apk, and
 * installApk hands such a file to the package installer. showWifiWarning wires a custom dialog to
 * the OK and cancel listener classes so one callback gets the user's choice.
 */
package com.dordevel.ffadsdk.Common.util;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordevel.ffadsdk.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONObject;

public class DownloadUtils {
	/**
	 * Uses the external cache dir only when it exists, storage is mounted with free space, and
	 * WRITE_EXTERNAL_STORAGE is granted. Otherwise it falls back to the internal cache dir.
	 */
	public static String getCacheDirPath(Context context) {
		String cacheDir = "";
		// 检查存储卡 权限 空间大小
		if (context.getExternalCacheDir() != null &&
				android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) &&
				android.os.Environment.getExternalStorageDirectory().getFreeSpace() > 0 &&
				hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			cacheDir = context.getExternalCacheDir().getAbsolutePath();
		} else {
			cacheDir = context.getCacheDir().getAbsolutePath();
		}
		return cacheDir;
	}

	/**
	 * On HTTP 200 this returns the "dstlink" string inside the response's "data" object. On any
	 * other status, a null connection, or a read or parse error, it returns clickUrl unchanged.
	 */
	public static String fetchDownloadUrl(String clickUrl) {
		BufferedReader reader = null;
		HttpURLConnection connection = openConnection(clickUrl);
		if (connection != null) {
			try {
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream istream = connection.getInputStream();
					// Lines are joined without separators, which does not affect JSON parsing.
					reader = new BufferedReader(new InputStreamReader(istream), 4096);
					StringBuilder builder = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					JSONObject jsonObject = new JSONObject(builder.toString());
					jsonObject = jsonObject.getJSONObject("data");
					// getJSONObject and getString throw when a key is missing, which lands in the
					// catch and leaves clickUrl as passed in.
					clickUrl = jsonObject.getString("dstlink");
				}
			} catch (Exception e) {
				Logger.error("getDownloadUrl", e);
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
					// The connection is disconnected in every case once it was opened, whether or
					// not parsing succeeded.
					connection.disconnect();
				} catch (IOException e) {
					Logger.error("getDownloadUrl", e);
				}
			}
		}
		return clickUrl;
	}

	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required to start an activity from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri contentUri = FileProvider
					.getUriForFile(context, context.getPackageName() + ".FFFileProvider", file);
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}

		context.startActivity(intent);
	}

	/**
	 * Returns the saved .apk on HTTP 200 and null for any other status. The space check and I/O
	 * errors throw to the caller. The connection is disconnected in the finally block either way,
	 * so the caller must not reuse it.
	 */
	public static File downloadApk(Context context, HttpURLConnection connection, String downloadUrl) throws Exception {
		File result = null;
		RandomAccessFile raf = null;
		InputStream istream = null;
		try {
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String cacheDirPath = DownloadUtils.getCacheDirPath(context);
				// Hashing the URL gives a stable 32-character name, so the same URL always maps to
				// the same .temp and .apk paths.
				String md5 = DownloadUtils.md5Hex(downloadUrl);
				String downloadTmpFileName = md5 + ".temp";
				String downloadFileName = md5 + ".apk";
				File downloadTmpFile = new File(cacheDirPath, downloadTmpFileName);
				File downloadFile = new File(cacheDirPath, downloadFileName);

				// Old files are removed first, so an earlier partial or finished download is never
				// resumed or reused.
				if (downloadTmpFile.exists()) {
					downloadTmpFile.delete();
				}
				if (downloadFile.exists()) {
					downloadFile.delete();
				}

				long contentLength = connection.getContentLength();
				long availableSpace = DownloadUtils.getAvailableSpace(cacheDirPath);
				// getContentLength returns -1 when the length is unknown, so the check is skipped
				// then, and also for lengths of 0 and 1.
				if (contentLength > 1 && contentLength > availableSpace) {
					throw new Exception("存储空间不足！");
				}
				istream = connection.getInputStream();
				// "rwd" mode writes file content through to storage on each write.
				raf = new RandomAccessFile(downloadTmpFile, "rwd");
				byte[] buffer = new byte[4096];
				int hasRead = 0;
				while ((hasRead = istream.read(buffer)) != -1) {
					raf.write(buffer, 0, hasRead);
				}
				// Writing to .temp first means the .apk name only appears after the stream has
				// been read to its end.
				downloadTmpFile.renameTo(downloadFile);
				downloadTmpFile.delete();
				result = downloadFile;
			}
		} finally {
			try {
				if (istream != null) {
					istream.close();
				}
				if (raf != null) {
					raf.close();
				}
				connection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Inflates ff_dialog, sets the warning text, and routes OK, cancel and dialog-cancel events to
	 * the single listener. "which" is R.id.dialog_ok or R.id.dialog_cancel, and the dialog is
	 * dismissed before the callback.
	 */
	public static void showWifiWarning(Context context, final DialogInterface.OnClickListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.ff_dialog, null);

		final AlertDialog dialog = new AlertDialog.Builder(context)
				.setView(view)
				.create();

		TextView msg = view.findViewById(R.id.dialog_message);
		msg.setText("当前网络为非wifi环境，继续下载将消耗流量，是否继续？");

		view.findViewById(R.id.dialog_ok).setOnClickListener(new OkClickListener(dialog, listener));
		view.findViewById(R.id.dialog_cancel).setOnClickListener(new CancelClickListener(dialog, listener));
		// Without this, cancelling the dialog other than through its buttons would never reach the
		// listener.
		dialog.setOnCancelListener(new CancelListener(listener));
		dialog.show();
	}

    /**
     * Creates a connection to the given url. The connection must be closed
     * (actually, disconnected) after receiving the file (or if later an exception occurs during receiving)
     *
     * @param url where to connect
     * @return connection
     */
    public static HttpURLConnection openConnection(String url) {
        // The connection is assigned before connect(), so a failed connect still returns a
        // non-null connection and callers must handle errors from it. Null comes back only when
        // URL parsing or opening fails.
        HttpURLConnection connection = null;
        try {
            URL downloadUrl = new URL(url);
            connection = (HttpURLConnection) downloadUrl.openConnection();
            // Connect and read each time out after 30 seconds.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            connection.connect();
        } catch (Exception e) {
            Logger.error("createConnection failed", e);
        }
        return connection;
    }

	/**
	 * Returns the lowercase hex MD5 of the string's UTF-8 bytes, always 32 characters.
	 */
	public static String md5Hex(String data) {
        byte[] bytes;
        try {
            bytes = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xFF turns a negative byte into 0–255, for example -16 becomes 240, which is
            // "f0". A zero is prepended because toHexString drops it, so 0x0A gives "0a", not "a".
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

	public static long getAvailableSpace(String path) {
		StatFs stats = new StatFs(path);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return stats.getAvailableBytes();
		}
		else {
			// The cast makes the product a long. For example, 1,000,000 blocks times 4096 bytes is
			// 4,096,000,000, which is past the int limit.
			long availableBlocks = (long) stats.getAvailableBlocks();
			return stats.getBlockSize() * availableBlocks;
		}
	}

    /**
     * Returns true when there is no ConnectivityManager, no active network, or an active network
     * that is not WiFi; mobile data, for example, gives true.
     */
    public static boolean isNotWifi(Context context) {
        boolean notWifi = true;
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            final int wifi = ConnectivityManager.TYPE_WIFI;
            notWifi = info == null || info.getType() != wifi;
        }
        return notWifi;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

	/**
	 * Deletes the secondary path first, then the primary. Null paths and missing files are
	 * skipped.
	 */
	public static void deleteFiles(String primaryPath, String secondaryPath) {
		deleteFile(secondaryPath);
		deleteFileQuietly(primaryPath);
	}
	
	/**
	 * Does nothing for a null path or a file that does not exist.
	 */
	public static void deleteFile(String path) {
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Same check as deleteFile: null paths and absent files are skipped.
	 */
	public static void deleteFileQuietly(String path) {
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean retval;
		PackageManager packageManager;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				packageManager = context.getPackageManager();
				// GET_UNINSTALLED_PACKAGES also matches packages removed but whose data was kept.
				// NameNotFoundException means the package is absent, and an empty name gives false
				// without a lookup.
				packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				retval = true;
			} catch (PackageManager.NameNotFoundException e) {
				retval = false;
			}
		} else {
			retval = false;
		}
		return retval;
	}

	/**
	 * True only when the screen is interactive and a process named after this package has
	 * IMPORTANCE_FOREGROUND. A missing system service or process list gives false.
	 */
	private static boolean isAppInForeground(final Context context) {
		ActivityManager localActivityManager = (ActivityManager) context.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		if (localActivityManager == null) {
			return false;
		}

		List<ActivityManager.RunningAppProcessInfo> appProcesses = localActivityManager.getRunningAppProcesses();

		if (appProcesses == null) {
			return false;
		}

		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (powerManager == null) {
			return false;
		}

		// isInteractive exists from API 20, so older versions fall back to isScreenOn.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			if (!powerManager.isInteractive()) { // screen is off
				return false;
			}
		} else {
			if (!powerManager.isScreenOn()) {
				return false;
			}
		}

		final String packageName = context.getApplicationContext().getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}

		return false;
	}
}
