/*
 * Font-download prompt shown in a BottomDialog in the reader. The caller sets the mode, price,
 * traffic size and an ActionListener, then calls show. A tap on any of the three buttons reports a
 * TYPE constant to the listener and hides the panel. The buy button first goes through
 * confirmDownload, which proceeds at once on Wi-Fi and otherwise asks in a MobileDataDialog whose
 * continue and cancel listeners decide whether the callback runs.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.service.DownloadFileServer;
import com.tallatix.mitaoread.R;

/**
 * 阅读页-字体设置面板
 */
public class FontSettingPanel implements View.OnClickListener {
	/**
	 * These values go to ActionListener.onAction: cancel reports TYPE_BUY, the buy path reports
	 * TYPE_TOP_UP through BuyListener, and top-up reports TYPE_RECHARGE.
	 */
	public static final int TYPE_BUY = 1;
	public static final int TYPE_TOP_UP = 2;
	public static final int TYPE_RECHARGE = 3;

	public static final int MODE_BUY_CANCEL = 1;
	public static final int MODE_TOP_UP = 2;

	private Context context;
	private BottomDialog dialog;

	private TextView titleView;
	private TextView tipView;
	private TextView cancelView;
	private TextView buyView;
	private TextView topUpView;

	private String trafficSize;

	/**
	 * Package-private so that BuyListener and the prompt's button listeners can reach them.
	 */
	ActionListener listener;
	MobileDataDialog mobileDataDialog;

	public FontSettingPanel(Context context) {
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		View view = View.inflate(context, R.layout.dialog_book_setting_font, null);
		titleView = (TextView) view.findViewById(android.support.v4.R.id.title);
		tipView = (TextView) view.findViewById(R.id.tip);
		cancelView = (TextView) view.findViewById(R.id.cancel);
		buyView = (TextView) view.findViewById(R.id.action_buy);
		topUpView = (TextView) view.findViewById(R.id.action_top_up);

		dialog = new BottomDialog(context, view, true, true, false);

		cancelView.setOnClickListener(this);
		buyView.setOnClickListener(this);
		topUpView.setOnClickListener(this);
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public void hide() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Also closes the mobile-data prompt if it is open.
	 */
	public void dismissAll() {
		hide();
		if (mobileDataDialog != null && mobileDataDialog.isShowing()) {
			mobileDataDialog.dismiss();
		}
	}

	/**
	 * 设置展示模式
	 */
	public void setMode(int mode) {
		// Any other mode leaves the current button visibility unchanged.
		if (mode == MODE_BUY_CANCEL) {
			cancelView.setVisibility(View.VISIBLE);
			buyView.setVisibility(View.VISIBLE);
			topUpView.setVisibility(View.GONE);
		} else if (mode == MODE_TOP_UP) {
			cancelView.setVisibility(View.GONE);
			buyView.setVisibility(View.GONE);
			topUpView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置字体价格
	 */
	public void setPrice(int price) {
		// The colour span starts right after the fixed prefix, so only the price and its unit are
		// tinted; for a price of 30 it covers the trailing "30塔豆".
		String content = price + "塔豆";
		String Str = "下载本字体需支付" + content;
		SpannableString spanStr = new SpannableString(Str);
		ForegroundColorSpan fontColorSpan = new ForegroundColorSpan(Color.parseColor("#FD890A"));
		spanStr.setSpan(fontColorSpan, "下载本字体需支付".length(), Str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		titleView.setText(spanStr);
	}

	/**
	 * 设置流量数
	 */
	public void setTrafficSize(String trafficSize) {
		// Read only into the mobile-data message; if it was never set, the message shows the text
		// null.
		this.trafficSize = trafficSize;
	}

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 流量下载提示
	 */
	private void confirmDownload(DownloadFileServer.DownloadCallback callback) {
		boolean isWifi = AppUtils2.getNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
		// On Wi-Fi the callback runs at once and no prompt is shown.
		if (isWifi) {
			callback.onProceed();
		} else {
			// The prompt is created once and reused, and its buttons are rebound on each call so
			// that continue runs the latest callback.
			if (mobileDataDialog == null) {
				mobileDataDialog = new MobileDataDialog(context);
			}
			mobileDataDialog.setButton1("继续下载", new ContinueDownloadListener(this, callback));
			mobileDataDialog.setButton2("取消", new CancelDownloadListener(this));
			mobileDataDialog.setTitleText("提示");
			mobileDataDialog.setMessage("您当前数据网络流量，下载字体会消耗" + trafficSize + "流量，是否继续下载？");
			mobileDataDialog.show();
		}
	}

	@Override
	public void onClick(View view) {
		// Taps are reported to analytics even without a listener; only the listener call is
		// skipped when it is null.
		switch (view.getId()) {
			case R.id.action_buy:
				AnalyticsEvents.reportEvent("reader_menu_type_changetype_download_popup_buy");
				if (listener != null) {
					confirmDownload(new BuyListener(this));
				}
				break;
			case R.id.action_top_up:
				AnalyticsEvents.reportEvent("reader_menu_type_changetype_download_popup_recharge");
				if (listener != null) {
					listener.onAction(TYPE_RECHARGE);
				}
				break;
			case R.id.cancel:
				AnalyticsEvents.reportEvent("reader_menu_type_changetype_download_popup_cancel");
				if (listener != null) {
					listener.onAction(TYPE_BUY);
				}
				break;
		}
		// Runs after every click, so the panel closes even while the mobile-data prompt is still
		// open.
		hide();
	}

	/**
	 * 点击按钮的回调
	 *
	 */
	public interface ActionListener {
		void onAction(int type);
	}
}
