/*
 * Buffers advert behavior records in memory, appends them to a per-day log file and sends the
 * device's log files as gzip archives to the advert upload address. saveBehavior(String, ...)
 * formats one bracketed line into behaviorContent. saveBehavior(boolean, boolean) appends the
 * buffer to advert_behavior/<ApplicationData.deviceId>_<unique device id>, resets it and calls
 * uploadFile, which moves matching files into a compress folder and starts a CompressUploadTask
 * thread. That thread tars and gzips them and posts the upload on the main looper. Its callBack
 * then deletes the archive and sends any leftover .tar.gz. mCompressUploadTask is set and cleared
 * only under the enum constant's lock.
 */
package com.tallatix.android.component.ad.sdk.behavior;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.NetworkUtils;
import com.tallatix.android.component.ad.sdk.config.TDAdvertConfig;
import com.tallatix.android.component.ad.sdk.utils.TDDeviceInfoUtil;
import com.tallatix.android.component.behavior.BehaviorSuffix;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.FileUploadBean;
import com.tallatix.android.symbol.AppConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 行为日志管理器
 */
public enum TDAdvertBehaviorManager {
	/**
	 * Each constant is a separate instance with its own buffer, counters and upload task;
	 * TDAdvertBehaviorUtils writes through INSTANCE.
	 */
	INSTANCE,
	TDAdvertBehaviorManager;

	/**
	 * Records appended to behaviorContent since the last flush; reset to 0 whenever the buffer is
	 * written out.
	 */
	private int behaviorNum = 0;
	private StringBuilder behaviorContent = new StringBuilder();
	/**
	 * With onPause false, the record that brings behaviorNum to 20 triggers a flush.
	 */
	private final int numberMax = 20;
	/**
	 * 2 * 1024 = 2048 bytes, compared with the current day file's length both to decide a flush
	 * and to skip small uploads on pause.
	 */
	private final int UPLOAD_MAX = 2 * 1024; // 日志文件大小如果小于UPLOAD_MAX的话则不上传之类的

	/**
	 * 5 * 60 * 1000 = 300000 ms; a registered task older than this no longer blocks a new upload.
	 */
	private final long UPLOAD_TASK_TIME = 5 * 60 * 1000;// 上传任务运行过久则重新生成新的上传任务

	private String today = "";// 添加每天零点时..重新切割文件..

	/**
	 * The registered upload, or null when none is running or the last one was cleared.
	 */
	private volatile CompressUploadTask mCompressUploadTask = null;
	/**
	 * Main-looper handler; uploads are started on it rather than on the compress thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 记录一条行为数据，条数或文件大小超限时写入文件
	 */
	public synchronized void saveBehavior(String behavior, boolean onPause, BehaviorSuffix coverSuffix) {
		try {
			// Records are dropped when there is no user info in the session.
			if (ApplicationData.instance.getSessionHelper().getUserInfo() != null) {
				String userName = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
				if (TextUtils.isEmpty(userName)) {
					userName = "";
				}

				today = AppUtils2.getTodayDateCompact();
				// ApplicationData.deviceId holds the date the current file is named after. On a
				// date change the old buffer is flushed under the old name first, so the new
				// record lands in the new day's file.
				if (!today.equals(ApplicationData.deviceId)) {
					saveBehavior(true, false);
					ApplicationData.deviceId = today;
				}

				addBeHaviorNum();

				try {
					// Encoding turns spaces into + and brackets into %5B and %5D, so the name
					// cannot break the bracketed fields.
					userName = URLEncoder.encode(userName, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Layout: [lv:3] [time] [fixed tag] [user] [behavior] [book id] [chapter id]
				// [network] [width*height], then five empty fields and a newline; book and chapter
				// are empty when coverSuffix is null.
				StringBuilder behaviors = new StringBuilder();

				// 组织行为数据
				behaviors.append("[lv:3]").append(" [").append(AppUtils2.getNowDateTimeMillis()).append("]").append(" [")
						.append("mitao").append("]").append(" [").append(userName).append("]").append(" [")
						.append(behavior)
						.append("]").append(" [").append(coverSuffix != null ? coverSuffix.getBookId() : "").append("]").append(" [")
						.append(coverSuffix != null ? coverSuffix.getChapterId() : "")
						.append("]").append(" [")
						.append(NetworkUtils.getNetworkTypeLabel())
						.append("]").append(" [").append(TDDeviceInfoUtil.getScreenWidth()).append("*").append(TDDeviceInfoUtil.getScreenHeight())
						.append("]").append(" [").append("")
						.append("]").append(" [").append("").append("]").append(" [").append("").append("]").append(" [").append("")
						.append("]").append(" [").append("").append("]").append("\n");

				AppLogger.info("tadu-behavior-advert", behaviors.toString());
				behaviorContent.append(behaviors);

				// A pause flushes at once. Otherwise a flush happens at 20 buffered records or
				// when the day file already exceeds 2048 bytes; for example, 5 records with a
				// 3000-byte file flush now.
				if (onPause) {
					saveBehavior(true, false);
				} else {
					if (behaviorNum >= numberMax || getTodayBehaviorSize() > UPLOAD_MAX) {
						saveBehavior(true, false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void saveBehavior(String behavior, boolean onPause) {
		saveBehavior(behavior, onPause, null);
	}

	private void addBeHaviorNum() {
		this.behaviorNum = behaviorNum + 1;
	}

	/**
	 * Clears only if task is still the registered one, so a timed-out task finishing late cannot
	 * unregister its replacement.
	 */
	private synchronized void clearUploadTask(CompressUploadTask task) {
		if (mCompressUploadTask == task) {
			mCompressUploadTask = null;
		}
	}

	/**
	 * 上传文件
	 */
	private void uploadFile(File behaviorFile, boolean onPause, boolean force) {
		// On pause a file under 2048 bytes is kept for later; without a network nothing is sent.
		if (behaviorFile.length() < UPLOAD_MAX && onPause) {
			return;
		}
		if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
			return;
		}

		// With force, the upload is skipped when the stored last successful upload date equals
		// today.
		if (force) {
			String lastUploadLogDate = AppPreferences.getAppFlagStringEmpty("tdlastUploadLogDate");
			if (!TextUtils.isEmpty(lastUploadLogDate) && lastUploadLogDate.equals(AppUtils2.getTodayDateCompact())) {
				return;
			}
		}

		// A task under five minutes old blocks a new one; an older one is only unregistered, not
		// stopped.
		CompressUploadTask currentTask = mCompressUploadTask;
		if (currentTask != null) {
			if (!currentTask.isTimeOut()) {
				return;
			} else {
				mCompressUploadTask = null;
			}
		}

		File behaviorFileParent = behaviorFile.getParentFile();

		// 防止日志目录被删除
		if (!behaviorFileParent.exists()) {
			return;
		}

		// After the move, the next flush creates a new day file, so records already handed to a
		// task are not packed again.
		File compressPath = new File(behaviorFileParent, "compress");
		if (compressPath.exists() || compressPath.mkdir()) {

			List<File> logFiles = new ArrayList<>();
			String deviceId = AppUtils2.getUniqueDeviceId();

			File[] files = behaviorFileParent.listFiles();

			if (files != null) {
				for (File file : files) {
					String name = file.getName();
					// 找到与当前设备相匹配的日志文件并移动到待上次的文件夹
					if (name.endsWith(deviceId)) {
						// Only files that exist at the new path are packed.
						File newTarLog = new File(compressPath, name);
						file.renameTo(newTarLog);
						if (newTarLog.exists()) {
							logFiles.add(newTarLog);
						}
					}
				}

				// The task starts even when no file name matched and the list is empty.
				mCompressUploadTask = new CompressUploadTask(logFiles, compressPath);
				mCompressUploadTask.start();
			}
		}
	}

	/**
	 * 界面退出时保存行为
	 */
	public synchronized void saveBehaviorBeforeExit() {
		// Writes the buffer without trying an upload. Counters reset only after a successful
		// write, so a failed write keeps the records for the next flush.
		String content = behaviorContent.toString();
		if (content.length() == 0) {
			return;
		}

		File dir = new File(FileUtil.getDirPath(AppConstants.BASE_DIR) + "advert_behavior");
		if (dir.exists()) {
			if (dir.isFile()) {
				dir.delete();
				dir.mkdirs();
			}
		} else {
			dir.mkdirs();
		}

		String deviceId = AppUtils2.getUniqueDeviceId();
		String fileName = ApplicationData.deviceId + "_" + deviceId;
		File file = new File(dir, fileName);

		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file, true);
			outputStream.write(content.getBytes());
			outputStream.close();

			behaviorNum = 0;
			behaviorContent.setLength(0);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * 获取当前的行为数据log大小
	 */
	private long getTodayBehaviorSize() {
		long size = 0;
		try {
			File dir = new File(FileUtil.getDirPath(AppConstants.BASE_DIR) + "advert_behavior");
			if (dir.exists()) {
				if (dir.isFile()) {
					dir.delete();
					dir.mkdirs();
				}
			} else {
				dir.mkdirs();
			}

			String deviceId = AppUtils2.getUniqueDeviceId();
			String fileName = ApplicationData.deviceId + "_" + deviceId;
			File file = new File(dir, fileName);
			// File.length gives 0 while the day file does not exist yet; this call also creates
			// the directory when needed.
			size = file.length();
		} catch (Exception e) {
			AppLogger.error("TD advert get today behavior file size error, the msg is: " + e.getMessage());
		}

		return size;
	}

	/**
	 * 将缓存的行为写入文件并尝试上传
	 */
	public synchronized void saveBehavior(boolean onPause, boolean force) {

		String content = behaviorContent.toString();
		File dir = new File(FileUtil.getDirPath(AppConstants.BASE_DIR) + "advert_behavior");
		// A plain file sitting at the directory path is deleted and replaced by a directory.
		if (dir.exists()) {
			if (dir.isFile()) {
				dir.delete();
				dir.mkdirs();
			}
		} else {
			dir.mkdirs();
		}

		String deviceId = AppUtils2.getUniqueDeviceId();
		String fileName = ApplicationData.deviceId + "_" + deviceId;
		File file = new File(dir, fileName);

		FileOutputStream outputStream = null;
		try {
			// An empty buffer writes nothing, but the reset and the upload check still run.
			if (!TextUtils.isEmpty(content)) {
				outputStream = new FileOutputStream(file, true);
				outputStream.write(content.getBytes());
				outputStream.close();
			}

			// A write failure skips both this reset and the upload.
			behaviorNum = 0;
			behaviorContent.setLength(0);

			uploadFile(file, onPause, force);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private class CompressUploadTask extends Thread implements CallBackInterface {

		/**
		 * Set in the constructor and read by isTimeOut.
		 */
		long createTime = 0;
		List<File> logFiles = null;
		File tarFilePath = null;
		File uploadFile = null;

		public CompressUploadTask(List<File> logFiles, File tarFilePath) {
			this.createTime = System.currentTimeMillis();
			this.logFiles = logFiles;
			this.tarFilePath = tarFilePath;
		}

		public boolean isTimeOut() {
			if (System.currentTimeMillis() - createTime > UPLOAD_TASK_TIME) {
				return true;
			}
			return false;
		}

		@Override
		public void run() {

			// The archive is named after the current time in milliseconds plus .tar, inside the
			// compress folder.
			File tarFilePathAndName = new File(tarFilePath, new Date().getTime() + ".tar");

			// 压缩tar
			if (FileUtil.tarFiles(logFiles, tarFilePathAndName)) {
				// 压缩gzip
				File gzipFile = FileUtil.gzip(tarFilePathAndName);
				// On success the task stays registered until callBack; on either failure it
				// unregisters and the moved logs remain in compress.
				if (gzipFile != null) {
					// 删除临时tar文件
					tarFilePathAndName.delete();

					// 删除原始log日志
					for (File file : logFiles) {
						file.delete();
					}

					raisePostRequest(gzipFile);

				} else {
					clearUploadTask(this);
				}
			} else {
				tarFilePathAndName.delete();
				clearUploadTask(this);
			}

		}

		/**
		 * uploadFile is remembered so callBack can delete the archive that was just sent.
		 */
		private void raisePostRequest(File needToUploadFile) {

			// 压缩的包
			uploadFile = needToUploadFile;

			FileUploadBean fileUploadBean = new FileUploadBean(TDAdvertConfig.getAdvertUpload());
			fileUploadBean.setFile(needToUploadFile);

			try {
				AppLogger.info("Td advert start log.");
				// uploadFileRetry runs on the main thread and reports back through callBack with
				// this task.
				handler.post(() -> new UserActions().uploadFileRetry(CompressUploadTask.this, fileUploadBean, null, null, false, false, false));
			} catch (Exception e) {
			}
		}

		/**
		 * 上传回调
		 */
		@Override
		public Object callBack(Object obj) {
			boolean isEmpty = true;

			FileUploadBean bean = (FileUploadBean) obj;
			// Only code 200 counts as success; anything else, including null, unregisters the task
			// and leaves the archive in place.
			if (bean != null && bean.getCode() == 200) {
				// 日志文件成功上传后修改日志上次上传时间
				AppPreferences.setAppFlagString("tdlastUploadLogDate", AppUtils2.getTodayDateCompact());

				// 删除压缩tar
				if (uploadFile != null) {
					uploadFile.delete();
				}

				// 判断文件夹中是否还有待上传的压缩包
				File[] files = tarFilePath.listFiles();

				// Only the registered task goes on with leftover archives.
				synchronized (TDAdvertBehaviorManager.this) {
				// Only the first leftover .tar.gz found is sent. Its callBack repeats this until
				// none remain; then isEmpty stays true and the task is cleared.
				if (files != null && mCompressUploadTask == this) {
					for (File file : files) {
						String name = file.getName();
						if (name.endsWith(".tar.gz")) {
							raisePostRequest(file);
							mCompressUploadTask = this;
							isEmpty = false;
							break;
						}
					}
				}
				}

			} else {
				clearUploadTask(this);
			}

			if (isEmpty) {
				clearUploadTask(this);
			}
			return null;
		}

	}

}
