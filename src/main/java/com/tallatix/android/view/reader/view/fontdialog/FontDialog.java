package com.tallatix.android.view.reader.view.fontdialog;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.tallatix.android.common.database.ormlite.table.SettingFontModel;
import com.tallatix.android.common.download2.FontManager;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.service.DownloadFileServer;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.customControls.ProgressButton;
import com.tallatix.android.view.dialog.FontSettingPanel;
import com.tallatix.android.view.dialog.MobileDataDialog;
import com.tallatix.mitaoread.R;

import java.util.List;

/**
 * The font list of the font screen: one row per font of FontManager's list, with a button that
 * downloads (buying a charged font first), pauses, resumes or uses the font. Download progress
 * comes in through FontDownloadListener and is shown on the row's FontItem.
 */
public class FontDialog extends BaseAdapter {
	public static final String logTag = "FontDialog";

	/**
	 * Told when a font was put to use.
	 */
	public interface OnFontListener {
		/** typeface: the installed font's file name (without ".ttf"), or "default". */
		void onFontApplied(String typeface, String fontName);

		/** systemFont true: the system font is in use; otherwise the font with this id. */
		void onFontChanged(boolean systemFont, int fontId);
	}

	final Context context;
	final FontDownloadListener downloadListener = new FontDownloadListener(this);
	OnFontListener fontCallback;
	/** Id of the font in use; -1 for the system font. */
	int selectedFontId = -1;
	/** The mobile-data prompt while it shows. */
	Dialog alertDialog;
	private FontSettingPanel settingPanel;
	private final FontItemClickListener itemClickListener = new FontItemClickListener(this);

	public FontDialog(Context context) {
		this.context = context;
	}

	public void setOnFontListener(OnFontListener listener) {
		this.fontCallback = listener;
	}

	/**
	 * Marks the font with this id as the one in use (-1: none of the list).
	 */
	public void setSelectedIndex(int fontId) {
		this.selectedFontId = fontId;
		notifyDataSetChanged();
	}

	private List<SettingFontModel> fonts() {
		return FontManager.getInstance().getFontList();
	}

	@Override
	public int getCount() {
		List<SettingFontModel> list = fonts();
		return list == null ? 0 : list.size();
	}

	@Override
	public SettingFontModel getItem(int position) {
		return fonts().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FontItem fontItem;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_setting_font, null);
			fontItem = new FontItem(convertView);
			convertView.setTag(fontItem);
		} else {
			fontItem = (FontItem) convertView.getTag();
		}
		fontItem.bind(getItem(position));
		return convertView;
	}

	/**
	 * Asks before buying a font (mode 1: buy or cancel; mode 2: top up when the balance is short).
	 */
	public void showBuyConfirm(FontSettingPanel.ActionListener listener, int price, int mode, String trafficSize) {
		if (settingPanel == null) {
			settingPanel = new FontSettingPanel(context);
		}
		settingPanel.setListener(listener);
		settingPanel.setPrice(price);
		settingPanel.setMode(mode);
		settingPanel.setTrafficSize(trafficSize);
		settingPanel.show();
	}

	/**
	 * On Wi-Fi the download goes ahead; on mobile data the user is asked first, naming the size.
	 */
	public void showMobileDataTransmissionDialog(final DownloadFileServer.DownloadCallback callback, String trafficSize) {
		if (AppUtils2.getNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
			callback.onProceed();
			return;
		}
		MobileDataDialog dialog = new MobileDataDialog(context);
		alertDialog = dialog;
		dialog.setTitleText("提示");
		dialog.setMessage("您当前数据网络流量，下载字体会消耗" + trafficSize + "流量，是否继续下载？");
		dialog.setButton1("继续下载", v -> {
			alertDialog.dismiss();
			callback.onProceed();
		});
		dialog.setButton2("取消", new DownloadServiceDismissListener(this, callback));
		dialog.show();
	}

	/**
	 * Drops a failed or broken download: its task record and partial file go, and the row offers
	 * the download again.
	 */
	public void cleanTaskData(FontItem fontItem) {
		SettingFontModel model = FontManager.getInstance().getFontModel(fontItem.fontId);
		if (model != null) {
			FileDownloader.getImpl().clear(fontItem.taskId, model.getPath());
		}
		fontItem.markStopped(-1, 0, 0);
	}

	/**
	 * Stops listening for downloads and closes the open prompts.
	 */
	public void release() {
		FileDownloader.getImpl().pause(downloadListener);
		if (settingPanel != null) {
			settingPanel.dismissAll();
		}
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		fontCallback = null;
	}

	/**
	 * One font row. state: 1 can be downloaded (or resumed), 2 downloading, 3 on the device.
	 */
	public class FontItem {
		final View rootView;
		final ImageView preview;
		final TextView name;
		final ProgressButton actionButton;
		int fontId;
		int taskId;
		int state = 1;
		/** Part downloaded, 0 to 1. */
		float progress;
		/** File size in bytes, once known. */
		float fileSize;

		FontItem(View rootView) {
			this.rootView = rootView;
			preview = (ImageView) rootView.findViewById(R.id.task_image);
			name = (TextView) rootView.findViewById(R.id.font_name);
			actionButton = (ProgressButton) rootView.findViewById(R.id.task_action_btn);
			actionButton.setTag(this);
			actionButton.setOnClickListener(itemClickListener);
		}

		void bind(SettingFontModel model) {
			fontId = model.getFontId();
			taskId = FileDownloadUtils.generateId(model.getUrl(), model.getPath());
			name.setText(model.getName());
			FontManager.getInstance().putFontItem(taskId, this);
			if (FileUtil.fileExists(AppConstants.getFontDir() + model.getHashFontName() + ".ttf")) {
				setSelected(fontId == selectedFontId);
				return;
			}
			byte status = FileDownloader.getImpl().getStatus(taskId, model.getPath());
			long soFar = FileDownloader.getImpl().getSoFar(taskId);
			long total = FileDownloader.getImpl().getTotal(taskId);
			if (status == FileDownloadStatus.completed) {
				setSelected(fontId == selectedFontId);
			} else if (FileDownloadStatus.isIng(status)) {
				markActive(3, (int) soFar, (int) total);
			} else {
				markStopped(status == FileDownloadStatus.paused ? -2 : 0, (int) soFar, (int) total);
				if (soFar <= 0) {
					actionButton.setState(false, model.isFree() ? "下载"
							: (model.getIsCharged() == 3 ? model.getSale() : model.getPrice()) + "塔豆");
				}
			}
		}

		/**
		 * A download is queued (1), connected (2) or running (3).
		 */
		void markActive(int status, int soFarBytes, int totalBytes) {
			state = 2;
			update(soFarBytes, totalBytes);
			actionButton.setProgress((int) (progress * 100));
			actionButton.setState(false, status == 1 ? "等待中" : (int) (progress * 100) + "%");
		}

		/**
		 * A download stopped: -1 failed, -2 paused (0: not started). The button offers to go on.
		 */
		void markStopped(int status, int soFarBytes, int totalBytes) {
			state = 1;
			update(soFarBytes, totalBytes);
			actionButton.setProgress((int) (progress * 100));
			actionButton.setState(false, status == -2 ? "继续" : "下载");
		}

		/**
		 * The font is on the device: "in use" when selected, otherwise "use".
		 */
		void setSelected(boolean selected) {
			state = 3;
			progress = 1f;
			actionButton.setProgress(100);
			actionButton.setState(selected, selected ? "使用中" : "使用");
		}

		private void update(int soFarBytes, int totalBytes) {
			if (totalBytes > 0) {
				fileSize = totalBytes;
				progress = (float) soFarBytes / totalBytes;
			} else {
				progress = 0;
			}
		}
	}
}
