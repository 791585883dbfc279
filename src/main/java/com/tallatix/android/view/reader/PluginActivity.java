/*
 * Lists speech plugin packages from SpeakerDao and drives their downloads through the
 * DownloadManager singleton. onCreate fills the list, adding one default entry when the table is
 * empty, checks the first entry's download state, binds the adapter and registers a connectivity
 * receiver that onDestroy removes. Progress is read back from SpeakerDao by id before each start
 * or resume.
 */
package com.tallatix.android.view.reader;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.tallatix.android.common.database.SpeakerDao;
import com.tallatix.android.common.events.DownloadManager;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.reader.view.fontdialog.SpeakerListAdapter;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 听书插件管理类
 *
 */
public class PluginActivity extends BaseActivity  {
	/**
	 * 说书人列表适配器
	 */
	static SpeakerListAdapter speakerAdapter;
	/**
	 * 说书人列表
	 */
	List<SpeakerInfo> speakers;
	private ListView speakerListView;

	/**
	 * 关闭本类按钮
	 */
	private ImageView closeButton;
	private BroadcastReceiver networkReceiver;
	/**
	 * Set in onCreate; updateDownloadState compares its type with Wi-Fi to decide whether to start
	 * a download by itself.
	 */
	NetworkInfo networkInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_activity);
		speakerListView = (ListView) findViewById(R.id.plugin_lv_speaker);
		speakerListView.setDivider(new ColorDrawable(Color
				.parseColor("#eeeeee")));
		speakerListView.setDividerHeight(1);
		closeButton = (ImageView) findViewById(R.id.plugin_speaker_btn_close);
		closeButton.setOnClickListener(new CloseActivityClickListener(this));
		speakers = new SpeakerDao().queryAll();
		// With an empty table, one default entry is added to the in-memory list only; it reaches
		// SpeakerDao when updateDownloadState saves it.
		if(speakers.size()==0||speakers==null){
			SpeakerInfo s=new SpeakerInfo();
			s.setID("1");
			s.setName("听书插件");
			s.setSize(3322532l);
			s.setDownLoadUrl(AppUtils2.toAbsoluteMediaUrl("http://media.books.example/readPlug.zip"));
			speakers.add(s);
		}
		networkInfo = AppUtils2.getNetworkInfo();
		// networkInfo must be set before this call, since updateDownloadState reads it.
		initSpeakerList();
		networkReceiver = new SpeakerChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 初始化说书人列表
	 */
	private void initSpeakerList() {
		// Only the first speaker's state is checked here, so the list must not be empty, which the
		// default entry guarantees.
		updateDownloadState(speakers.get(0));

		speakerAdapter = new SpeakerListAdapter(this, speakers,
				 "");
		speakerListView.setAdapter(speakerAdapter);
		speakerListView.setOnItemClickListener(new SpeakerItemClickListener(this));
	}

	/**
	 * 处理说书人的下载
	 *
	 * @param info 当前要处理的说书人
	 */
	final void handleDownloadClick(SpeakerInfo info) {
		// The stored percent stays 0 when the lookup throws, for example when no row exists for
		// this id.
		int percent = 0;
		try {
			percent = new SpeakerDao().queryById(info.getID())
					.getPercent();
		} catch (Exception e) {
		}
		// At 100 the download is restarted from zero only if the root path's file status is not 3;
		// otherwise the click does nothing.
		if (100 == percent) {
			if (FileUtil.getFileStatus(AppConstants.getRootPath()) != 3) {
				info.setDownload(true);
				info.setPercent(0);
				List<SpeakerInfo> list = new ArrayList<SpeakerInfo>();
				list.add(info);
				new SpeakerDao().saveAll(list);
				DownloadManager.getInstance().download(info,
						new PluginUiCallBack(PluginActivity.this));
			}
		} else {
			// Below 100, a download that isDownloaded reports for this id is resumed; otherwise
			// the stored percent is copied in, the entry is saved as downloading and a new
			// download starts.
			if (DownloadManager.getInstance().isDownloaded(info.getID())) {
				DownloadManager.getInstance().resume(info.getID());
			} else {
				try {
					info.setPercent(new SpeakerDao().queryById(
							info.getID()).getPercent());
				} catch (Exception e) {
				}
				info.setDownload(true);
				List<SpeakerInfo> list = new ArrayList<SpeakerInfo>();
				list.add(info);
				new SpeakerDao().saveAll(list);
				DownloadManager.getInstance().download(info,
						new PluginUiCallBackAlt(PluginActivity.this));
			}
		}
	}

	/**
	 * 更新说书人下载状态
	 *
	 * @param info 当前说书人
	 */
	final void updateDownloadState(SpeakerInfo info) {
		int percent = 0;
		try {
			percent = new SpeakerDao().queryById(info.getID())
					.getPercent();
		} catch (Exception e) {

		}
		// At 100 with a file status other than 3, the entry is reset to not downloading at 0
		// percent and saved, but no download starts.
		if (100 == percent) {
			if (FileUtil.getFileStatus(AppConstants.getRootPath()) != 3) {
				info.setDownload(false);
				info.setPercent(0);
				List<SpeakerInfo> list = new ArrayList<SpeakerInfo>();
				list.add(info);
				new SpeakerDao().saveAll(list);
			}
		} else {
			try {
				info.setPercent(new SpeakerDao().queryById(info.getID())
						.getPercent());
			} catch (Exception e) {
			}
			// Below 100, both branches save the entry as downloading, but only on Wi-Fi does the
			// download start here.
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				info.setDownload(true);
				List<SpeakerInfo> list = new ArrayList<SpeakerInfo>();
				list.add(info);
				new SpeakerDao().saveAll(list);
				DownloadManager.getInstance().download(info,
						new PluginUiCallBackSecond(PluginActivity.this));
			} else {
				info.setDownload(true);
				List<SpeakerInfo> list = new ArrayList<SpeakerInfo>();
				list.add(info);
				new SpeakerDao().saveAll(list);
			}
		}
	}

}
