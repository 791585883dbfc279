/*
 * List adapter that shows each SpeakerInfo's download state as a size, a state icon, a progress
 * view, a failure icon or a tip. For each row, getView merges progress from the SpeakerDao record,
 * the list item and DownloadManager. It then picks the display from DownloadManager's state or the
 * item's isDownload flag, or, at 100 percent, from the zip directory status and whether the
 * speaker's zip file exists. The holder and the size text are adapter fields shared by all getView
 * calls.
 */
package com.tallatix.android.view.reader.view.fontdialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.database.SpeakerDao;
import com.tallatix.android.common.events.DownloadManager;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.reader.view.controls.TasksCompletedView;
import com.tallatix.mitaoread.R;

import java.text.DecimalFormat;
import java.util.List;

public class SpeakerListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<SpeakerInfo> speakers;

	private Activity activity;

	private String keyword = "";

	public SpeakerListAdapter(Activity activity, List<SpeakerInfo> speakers, String keyword) {
		inflater = LayoutInflater.from(activity);
		this.speakers = speakers;
		this.keyword = keyword;
		this.activity = activity;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return speakers.size();
	}

	@Override
	public Object getItem(int position) {
		return speakers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding is only printed, and whatever convertView holds at that
		// point is returned.
		try {
			if (convertView != null) {
				holder = (SpeakerViewHolder) convertView.getTag();
			} else {
				holder = new SpeakerViewHolder();
				convertView = inflater.inflate(R.layout.dialog_change_font_listview_layout, null);
				holder.fontNameImage = (ImageView) convertView.findViewById(R.id.dialog_changefont_lv_fontname_img);
				holder.stateIcon = (ImageView) convertView.findViewById(R.id.dialog_changefont_state_iv);
				holder.sizeLabel = (TextView) convertView.findViewById(R.id.dowload_size);
				holder.progressView = (TasksCompletedView) convertView.findViewById(R.id.dialog_changefont_progress_iv);
				holder.failedIcon = (ImageView) convertView.findViewById(R.id.dialog_changefont_download_failed);
				holder.itemLayout = (FrameLayout) convertView
						.findViewById(R.id.dialog_change_font_listview_layout_linearlayout);
				holder.downloadTip = (TextView) convertView.findViewById(R.id.plugin_speaker_download_tv);
				convertView.setTag(holder);
			}
			// Every row starts from the same default look before its state is applied, so a
			// recycled row keeps nothing from its earlier speaker.
			holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.fontNameImage.setImageResource(R.drawable.plugin_speaker);
			SpeakerInfo speaker = speakers.get(position);
			holder.stateIcon.setVisibility(View.VISIBLE);
			holder.progressView.setVisibility(View.INVISIBLE);
			holder.failedIcon.setVisibility(View.INVISIBLE);
			holder.sizeLabel.setVisibility(View.VISIBLE);
			holder.downloadTip.setVisibility(View.GONE);
			SpeakerDao speakerDao = new SpeakerDao();
			SpeakerInfo info = speakerDao.queryById(speaker.getID());
			// The stored percent comes from the SpeakerDao record when one exists, and from the
			// list item otherwise.
			int dbPercent = 0;
			if (null != info) {
				dbPercent = info.getPercent();
			} else {
				dbPercent = speaker.getPercent();
			}
			int percent = DownloadManager.getInstance().getProgress(speaker.getID());
			// The larger of DownloadManager's progress and the stored percent wins: manager 40 and
			// stored 55 give 55, and manager 70 and stored 55 give 70.
			if (percent <= dbPercent) {
				percent = dbPercent;
			}

			if (percent != 100) {
				long size = speaker.getSize();
				DecimalFormat fnum = new DecimalFormat("0.0");
				// Sizes from 1,048,576 up are divided by 1,048,576 and shown with M, and smaller
				// ones are divided by 1024 and shown with K, so 3,670,016 gives "3.5M" and 512,000
				// gives "500.0K".
				if (size >= 1048576L) {
					sizeText = fnum.format((float) size / 1048576L) + "M";
				} else {
					sizeText = fnum.format((float) size / 1024L) + "K";
				}
				holder.sizeLabel.setText(sizeText);
				if (DownloadManager.getInstance().isDownloading(speaker.getID())) {
					int state = DownloadManager.getInstance().getState(speaker.getID());
					int follow = DownloadManager.getInstance().getProgress(speaker.getID());
					// A manager progress of -1 or 0 falls back to the list item's own percent.
					if (-1 == follow || follow == 0) {
						follow = speaker.getPercent();
					}
					holder.sizeLabel.setVisibility(View.VISIBLE);
					// State 0 swaps the icon for the progress view. States 1 and any unlisted
					// state show the pause icon with progress, 2 hides the icon, 3 shows the tip
					// instead of the size, and 4 shows the failure icon.
					switch (state) {
					case 0:
						holder.stateIcon.setVisibility(View.GONE);
						holder.progressView.setVisibility(View.VISIBLE);
						holder.progressView.setProgress(follow);
						break;
					case 1:
						holder.stateIcon.setImageResource(R.drawable.down_pause);
						holder.progressView.setProgress(follow);
						break;
					case 2:
						holder.stateIcon.setVisibility(View.INVISIBLE);
						break;
					case 3:
						holder.stateIcon.setVisibility(View.INVISIBLE);
						holder.downloadTip.setVisibility(View.VISIBLE);
						holder.sizeLabel.setVisibility(View.INVISIBLE);
						break;
					case 4:
						holder.failedIcon.setVisibility(View.VISIBLE);
						holder.failedIcon.setImageResource(R.drawable.download_failed);
						break;
					default:
						holder.stateIcon.setImageResource(R.drawable.down_pause);
						holder.progressView.setProgress(follow);

					}
				} else if (speaker.isDownload()) {
					// An item flagged for download that DownloadManager is not running shows the
					// pause icon with the merged percent, plus a toast on every redraw while
					// offline.
					if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
						AppUtils2.showToast("网络异常,请检查网络!", false);
					}
					holder.stateIcon.setImageResource(R.drawable.down_pause);
					holder.progressView.setProgress(percent);

				} else {
					// Neither downloading nor flagged: only the download icon and the size are
					// shown.
					holder.stateIcon.setImageResource(R.drawable.download);
				}

			} else {
				// At 100 percent the download icon and size return only when the zip directory
				// status is not 3 and the speaker's zip file is absent; otherwise the tip replaces
				// them.
				if (FileUtil.getFileStatus(AppConstants.getZipDir()) != 3
						&& !FileUtil.fileExists(AppUtils2.getStorageDirectory() + AppConstants.SPEAKER_PREFIX
								+ speaker.getID() + ".zip")) {
					long size = speaker.getSize();
					DecimalFormat fnum = new DecimalFormat("0.0");
					if (size >= 1048576L) {
						sizeText = fnum.format((float) size / 1048576L) + "M";
					} else {
						sizeText = fnum.format((float) size / 1024L) + "K";
					}
					holder.stateIcon.setImageResource(R.drawable.download);
					holder.sizeLabel.setText(sizeText);
				} else {
					holder.stateIcon.setVisibility(View.INVISIBLE);
					holder.downloadTip.setVisibility(View.VISIBLE);
					holder.sizeLabel.setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Shared across rows: getView writes these before each use, so their values only matter within
	 * one call.
	 */
	String sizeText = "";
	SpeakerViewHolder holder = null;

	private class SpeakerViewHolder {
		ImageView fontNameImage;
		ImageView failedIcon;
		ImageView stateIcon;
		TextView sizeLabel;
		TextView downloadTip;
		FrameLayout itemLayout;
		TasksCompletedView progressView;
	}
}
