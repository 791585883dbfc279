/*
 * Simple tip dialog with a title, scrollable content and a confirm button; outside taps do not
 * close it. The apply methods store their text and update the views only once those exist, and
 * initViews replays the stored text, so they can be called before or after the dialog is created.
 * The close view and the confirm button both just dismiss.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallatix.mitaoread.R;

/**
 * 提示对话框
 * 
 */
public class TipDialog extends BaseDialog {

	private String titleText;
	private String contentText;
	private String confirmText;

	private TextView titleView;
	private TextView contentView;
	private Button confirmButton;

	public TipDialog(Context context) {
		this(context, R.style.TANUNCStyle);
	}

	public TipDialog(Context context, int defStyleRes) {
		super(context, defStyleRes);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tip);
		setCanceledOnTouchOutside(false);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(android.support.v4.R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		confirmButton = (Button) findViewById(R.id.confirm);

		// Lets long content scroll inside the TextView.
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

		applyTitle(titleText);
		applyContent(contentText);
		applyConfirmText(confirmText);

		findViewById(R.id.close).setOnClickListener(view -> dismiss());
		confirmButton.setOnClickListener(view -> dismiss());
	}

	/**
	 * 设置标题，为空时不显示标题
	 * 
	 * @param title 标题文字
	 */
	public void applyTitle(String title) {
		titleText = title;
		// Null until onCreate, after which initViews applies the stored text. An empty or null
		// title hides the title view.
		if (titleView != null) {
			titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
			titleView.setText(title);
		}
	}

	/**
	 * 设置内容
	 * 
	 * @param content 内容文字
	 */
	public void applyContent(String content) {
		contentText = content;
		if (contentView != null) {
			contentView.setText(content);
		}
	}

	/**
	 * 设置按钮执行文字，为空时默认不显示按钮
	 * 
	 * @param text 按钮文字
	 */
	public void applyConfirmText(String text) {
		confirmText = text;
		// An empty or null text hides the button, leaving only the close view to dismiss the
		// dialog.
		if (confirmButton != null) {
			confirmButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
			confirmButton.setText(text);
		}
	}
}
