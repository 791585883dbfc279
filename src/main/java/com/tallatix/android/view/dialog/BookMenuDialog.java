/*
 * Base class for the reader's menu dialogs. A subclass supplies its view through
 * createContentView, and onCreate installs that view, makes the float_view area cancel the dialog
 * on tap, and stretches the window over the screen with bottom gravity and a window animation. The
 * host passes in the activity, type, listener, brightness and font size through the setters.
 * onStart then applies full-screen state from the activity's settings, and subclasses can override
 * the empty onSelected and onHide hooks.
 */
package com.tallatix.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

/**
 * 阅读器里面的菜单dialog需要使用的基类
 * 
 */
public abstract class BookMenuDialog extends Dialog {
	protected int type;
	protected boolean fullScreen = false;
	protected MenuListener listener;
	protected View contentView;
	protected BookActivity activity;
	/** The reader's brightness and font size when the menu opens. */
	protected int brightness;
	protected int fontSize;

	public BookMenuDialog(@NonNull Context context) {
		super(context, R.style.book_menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createContentView());
		// Every subclass layout must contain a view with id float_view, or this lookup returns
		// null and the call throws.
		findViewById(R.id.float_view).setOnClickListener(v -> cancel());

		setWindowParams();
	}

	private void setWindowParams() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT); // 全屏
		window.setAttributes(layoutParams);
		window.setWindowAnimations(R.style.BookShelf_bottom_DialogAnimation);
	}

	@Override
	public void show() {
		// The window is added while it is non-focusable, so it takes no input focus at that
		// moment; clearing the flag afterwards lets it take focus and key input.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		super.show();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		updateStatusBar();
	}

	public void setActivity(BookActivity activity) {
		this.activity = activity;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setListener(MenuListener listener) {
		this.listener = listener;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void onSelected(int id) {

	}

	public void onHide() {

	}

	protected abstract View createContentView();

	/**
	 * Does nothing until setActivity has been called. When the status bar setting is on, full
	 * screen is applied to the activity's window; otherwise it is turned off on this dialog's
	 * window.
	 */
	private void updateStatusBar() {
		if (activity != null) {
			if (activity.getSettings().isStatebar()) {
				AppUtils2.setWindowFullScreen(activity.getWindow(), true);
			} else {
				AppUtils2.setWindowFullScreen(getWindow(), false);
			}
		}
	}

	public interface MenuListener {

		void onToggle(boolean on);

		void onChange(int mOldId, int id);

		void onClose();

	}
}
