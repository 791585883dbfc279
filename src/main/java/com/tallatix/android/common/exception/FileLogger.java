/*
 * Appends timestamped text to files under AppConstants.getRootPath() on external storage. All
 * writes are gated by a static debug flag.
 */
package com.tallatix.android.common.exception;

import android.os.Environment;
import android.util.Log;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.symbol.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class FileLogger {
	private static boolean debugEnabled = false;

	/**
	 * Enables or disables writing logs to file.
	 * 
	 * @param value
	 *            true/false
	 */
	public static void setDebug(String value) {
		try {
			// Boolean.parseBoolean does not throw. It yields true only for "true" in any case, and
			// false for anything else, including null.
			debugEnabled = Boolean.parseBoolean(value);
		} catch (Exception e) {
			/* Error message is not necessary. */
		}
	}

	public static boolean logException(Exception e) {
		// When debugging is off, nothing is written and true is reported as success.
		if (!debugEnabled)
			return true;
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		Throwable t = e.getCause();
		// Walks the cause chain, printing each cause's trace into the same buffer.
		while (t != null) {
			t.printStackTrace(pw);
			t = t.getCause();
		}
		pw.close();
		return writeErrorLog(sw.toString());
	}

	public static boolean writeErrorLog(String log) {
		return writeToFile("err.txt", log);
	}

	public static boolean writeToFile(String filename, String log) {
		boolean result = true;
		// Disabled logging returns true without touching storage.
		if (!debugEnabled)
			return result;
		// Each entry starts with a newline and the current time on its own line.
		log = "\n" + AppUtils2.getNowDateTimeSecond() + "\n" + log;
		// Writing requires mounted external storage; otherwise false is returned.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.e("TestFile", "SD card is not avaiable/writeable right now.");
			result = false;
		} else {
			try {
				String pathName = AppConstants.getRootPath();
				String fileName = pathName + filename;
				File path = new File(pathName);
				File file = new File(fileName);
				if (!path.exists()) {
					// mkdir creates only the last directory level, so the parent path must already
					// exist.
					path.mkdir();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				// Opens in append mode so earlier entries are kept.
				FileOutputStream stream = new FileOutputStream(file, true);
				try {
					byte[] buf = log.getBytes();
					stream.write(buf);
				} finally {
					stream.close();
				}
			} catch (Exception e) {
				Log.e("TestFile", "Error on writeFilToSD.");
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}
}
