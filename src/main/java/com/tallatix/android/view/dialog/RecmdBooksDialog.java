/*
 * Confirmation dialog for recommended books that back presses and outside taps cannot cancel. The
 * constructor shows it at once, and onCreate then sets the layout, binds the two buttons and
 * starts a five-second ReadCountdown. The countdown updates timeView and, if the dialog is still
 * showing, confirms reading by itself. Confirm calls listener.onConfirm and cancel calls
 * listener.onCancel, each followed by dismiss.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tallatix.mitaoread.R;

/**
 * 推荐书籍确认dialog
 */
public class RecmdBooksDialog extends BaseDialog {
	public Listener listener;
	private Activity activity;

	private boolean cancelable = false;
	private long countdownMillis = 5 * 1000;

	private TextView titleView;
	private TextView contentView3;
	TextView timeView;
	private Button readButton;
	private Button cancelButton;

	public RecmdBooksDialog(Context context, Listener listener) {
		super(context);
		this.listener = listener;

		// Must come before the content is set, which happens in onCreate when show runs below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setCancelable(cancelable);
		// The context must be an Activity, or this cast throws.
		activity = (Activity) context;
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_recmd_books);
		init();
	}

	private void init() {
		findViews();
		bindListeners();
		startCountdown();
	}

	private void bindListeners() {
		readButton.setOnClickListener(new ReadListener());
		cancelButton.setOnClickListener(new CancelListener());
	}

	/**
	 * Each call starts a separate timer that is not kept, so nothing here can stop it;
	 * ReadCountdown checks isShowing before it confirms.
	 */
	public void startCountdown() {
		new ReadCountdown(this, countdownMillis, 1000L).start();
	}

	final void confirmRead() {
		listener.onConfirm();
		dismiss();
	}

	private void findViews() {
		timeView = (TextView) findViewById(R.id.tv_time);
		titleView = (TextView) findViewById(R.id.tv_title);
		contentView3 = (TextView) findViewById(R.id.tv_content);
		readButton = (Button) findViewById(R.id.btn_do_read);
		cancelButton = (Button) findViewById(R.id.btn_do_cancel);
	}

	class ReadListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			confirmRead();
		}
	}

	class CancelListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			listener.onCancel();
			dismiss();
		}
	}

	/**
	 * 推荐书籍回调
	 *
	 */
	public interface Listener {
		void onConfirm();

		void onCancel();
	}
}
