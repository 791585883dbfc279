/*
 * Comment-writing screen. Its layout goes through BaseActivity.setContentView and so gets the
 * day/night wrapper. The "THEME" extra picks night colours when it is 6 and light colours for
 * anything else, and the "type" extra picks the title. onCreate moves the callback that
 * BaseActivity looked up into pendingCallback and clears the inherited field, so
 * BaseActivity.onDestroy does not send it a null. The inner callback classes either fill the input
 * with existing comment text or, on a null message, pass the null on to pendingCallback and close
 * the screen. finish also hides the soft keyboard.
 */
package com.tallatix.android.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BookCommentChildInfo;
import com.tallatix.android.model.BookCommentInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.mitaoread.R;

/**
 * 评论页面
 */
public class CommentActivity extends BaseActivity {

	public static final String THEME_KEY = "THEME";

	EditText commentEdit;
	// 数据来源的回调接口
	CallBackInterface pendingCallback;
	private TextView titleView;
	int theme;
	private LinearLayout commentLayout;
	private Button sendButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_activity);
		// Read after setContentView but before initView, which branches on it. The default 5 gives
		// the light branch.
		theme = getIntent().getIntExtra(THEME_KEY, 5);

		initView();
		// 接收回调接口，并置空。
		pendingCallback = callback;
		// From here on, only the null path of the inner callbacks reaches the source callback.
		callback = null;
	}

	@SuppressLint("NewApi")
	private void initView() {
		titleView = (TextView) findViewById(R.id.tv_title);
		View scrollComment = findViewById(R.id.scrollViewPanel);
		View titleBar = findViewById(R.id.vg_title);
		View editBackground = findViewById(R.id.viewEditBackground);
		commentLayout = (LinearLayout) findViewById(R.id.comment_ll);

		// The layout's title is kept when "type" is absent. Example: type 2 gives "回复评论", and an
		// unknown value falls back to "发表评论".
		if (getIntent() != null && getIntent().hasExtra("type")) {
			String title;
			switch (getIntent().getIntExtra("type", 0)) {
			case 0:
				title = "发表评论";
				break;
			case 1:
				title = "发表书摘评论";
				break;
			case 2:
				title = "回复评论";
				break;
			default:
				title = "发表评论";
			}
			titleView.setText(title);
		}

		findViewById(R.id.btn_back).setOnClickListener(new CommentBackListener(this));

		commentEdit = (EditText) findViewById(R.id.dialog_comment_layout_et_mycomt);
		sendButton = (Button) findViewById(R.id.dialog_comment_layout_btn_down);
		sendButton.setText(R.string.menu_book_comment_send);
		sendButton.setOnClickListener(new CommentSubmitListener(this));
		// 6 为夜间主题
		if (theme == 6) {
			// Status and navigation bar colours are set only on API 21 and above. The other night
			// colours apply on all versions.
			if (Build.VERSION.SDK_INT >= 21) {
				getWindow().setStatusBarColor(getResources().getColor(R.color.comment_title_background_night));
				getWindow().setNavigationBarColor(getResources().getColor(R.color.comment_title_background_night));
			}
			scrollComment.setBackgroundResource(R.color.comment_background_night);
			titleBar.setBackgroundResource(R.color.comment_title_background_night);
			commentLayout.setBackgroundResource(R.color.comment_title_background_night);
			titleView.setTextColor(ContextCompat.getColor(CommentActivity.this, R.color.comment_background_font_colour_night));
			editBackground.setBackgroundResource(R.drawable.comment_edit_background_night);
			titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.bookshelf_goback_night), null, null, null);
			commentEdit.setTextColor(getResources().getColor(R.color.comment_input_night));
			commentEdit.setHintTextColor(getResources().getColor(R.color.comment_input_hint_night));
		} else {
			scrollComment.setBackgroundResource(R.color.comment_background_light);
			titleBar.setBackgroundResource(R.color.comment_title_background_light);
			commentLayout.setBackgroundResource(R.color.comment_title_background_light);
			titleView.setTextColor(ContextCompat.getColor(CommentActivity.this, R.color.comment_background_font_colour_light));
			editBackground.setBackgroundResource(R.drawable.comment_edit_background);
			titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.selector_button_goback), null, null, null);
			commentEdit.setTextColor(getResources().getColor(R.color.comment_input_light));
			commentEdit.setHintTextColor(getResources().getColor(R.color.comment_input_hint_light));
		}
	}

	/**
	 * A null message means close. Any other object is cast to BookCommentInfo, and a different
	 * type would throw ClassCastException.
	 */
	class CommentCallback implements CallBackInterface {

		@Override
		public Object callBack(Object obj) {
			if (obj == null) {
				// 空消息：通知来源回调并关闭页面
				if (pendingCallback != null) {
					// Forwards the null on to the screen that opened this one before closing.
					pendingCallback.callBack(obj);
				}
				finish();
				return null;
			}
			BookCommentInfo info = (BookCommentInfo) obj;
			fillComment(info);
			return null;
		}

		private void fillComment(BookCommentInfo info) {
			String commentText = info.getContent();
			// Replaces whatever the user had typed with the existing comment text.
			commentEdit.setText(commentText);

		}
	}

	/**
	 * Same protocol as CommentCallback, but non-null messages must be BookCommentChildInfo.
	 */
	class ChildCommentCallback implements CallBackInterface {

		@Override
		public Object callBack(Object obj) {
			if (obj == null) {
				// 空消息：通知来源回调并关闭页面
				if (pendingCallback != null) {
					pendingCallback.callBack(obj);
				}
				finish();
				return null;
			}
			BookCommentChildInfo info = (BookCommentChildInfo) obj;
			fillChildComment(info);
			return null;
		}

		private void fillChildComment(BookCommentChildInfo info) {
			String commentText = info.getChildCommentText();
			commentEdit.setText(commentText);

		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after BaseActivity.finish has applied its exit transition, and hides the keyboard
		// for whichever view has focus.
		AppUtils2.hideSoftInputFromFocus(this);
	}
}
