/*
 * Builds the comment form for the book named by the "bookId" extra and sends the comment when
 * submit is pressed. The submit control starts inactive, and a press does nothing until it is
 * active. When active, the trimmed title and content are sent through BookCommentApi.addComment,
 * and CommentAddCallback handles the response. Both text inputs get watchers that are given this
 * activity.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tallatix.android.common.http.call.api.BookCommentApi;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.result.CommentAddData;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.BaseResponse;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;

/**
 * 写书评：可选标题（最多 titleMaxLength 字）和正文（最多 maxLength 字）。无标题时正文至少 5 字，
 * 有标题时至少 50 字才能提交。extra "type"：1 书籍详情页，2 书末页。
 */
@Route(path = "/activity/publish_comment")
public class AddCommentActivity extends BaseActivity {

    EditText titleInput;
    EditText contentInput;
    TextView hintView;
    TextView tipView;
    SubmitButton submitButton;
    int maxLength = 2000;
    int titleMaxLength = 20;
    /**
     * Read from the "type" extra, with 1 when it is absent.
     */
    int sourceType;
    private String bookId;

    /**
     * The submit control: enabled only while the text is long enough.
     */
    static final class SubmitButton {
        private final View view;

        SubmitButton(View view) {
            this.view = view;
        }

        /**
         * Enabled and selected always change together, so the control's look follows whether it
         * can be pressed.
         */
        void setActive(boolean active) {
            view.setEnabled(active);
            view.setSelected(active);
        }

        /**
         * Only the enabled state is read.
         */
        boolean isActive() {
            return view.isEnabled();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        // getStringExtra returns null when the extra is missing, and that null is sent as the book
        // id.
        bookId = getIntent().getStringExtra("bookId");
        sourceType = getIntent().getIntExtra("type", 1);
        titleInput = (EditText) findViewById(R.id.add_comment_title);
        contentInput = (EditText) findViewById(R.id.add_comment_content);
        hintView = (TextView) findViewById(R.id.add_comment_hint);
        tipView = (TextView) findViewById(R.id.add_comment_tip);
        View submit = findViewById(R.id.add_comment_submit);
        submitButton = new SubmitButton(submit);
        submitButton.setActive(false);
        submit.setOnClickListener(this);
        // Touching the title does not focus it directly; the touch listener, given this activity,
        // receives the touch.
        titleInput.setFocusableInTouchMode(false);
        titleInput.setOnTouchListener(new CommentFocusTouchListener(this));
        titleInput.addTextChangedListener(new TitleTextWatcher(this));
        contentInput.addTextChangedListener(new CommentTextWatcher(this));
        findViewById(R.id.back_iv).setOnClickListener(this);
    }

    @Override
    public void onClickNoCombo(View v) {
        switch (v.getId()) {
            case R.id.add_comment_submit:
                // Even if a click gets through while the control is inactive, nothing is sent.
                if (!submitButton.isActive()) {
                    return;
                }
                String title = titleInput.getText().toString().trim();
                String content = contentInput.getText().toString().trim();
                // Content that is only whitespace is empty after trim and is refused with a toast.
                if (TextUtils.isEmpty(content)) {
                    AppUtils2.showToast("内容不能为空", false);
                    return;
                }
                // The title may be empty, and the second argument is always an empty string; the
                // activity is passed to the callback twice.
                ApiClient.getInstance().create(BookCommentApi.class).addComment(bookId, "", title, content)
                        .compose(RequestScheduler.<BaseResponse<CommentAddData>>applySchedulers())
                        .subscribe(new CommentAddCallback(this, this));
                break;
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
