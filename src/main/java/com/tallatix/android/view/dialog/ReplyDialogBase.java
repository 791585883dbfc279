package com.tallatix.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

/**
 * Bottom input dialog shared by comment replies and new comments: an edit field and a submit
 * button that is enabled only while text is typed. Subclasses set the texts (initViews) and send
 * the request (loadData); the result comes back through submitReply / handleReplyError.
 */
public abstract class ReplyDialogBase extends BaseDialog {

    EditText replyEdit;
    Button replyButton;
    /** Shows the soft keyboard for replyEdit. */
    final Runnable showKeyboardTask = new OwnerActivityRunnable(this);

    public ReplyDialogBase(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reply_edit);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        replyEdit = (EditText) findViewById(R.id.reply_edit);
        replyButton = (Button) findViewById(R.id.reply_button);
        replyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState(TextUtils.isEmpty(s.toString().trim()));
            }
        });
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyButton.setEnabled(false);
                loadData();
            }
        });
        updateSubmitState(true);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        replyEdit.postDelayed(showKeyboardTask, 50);
    }

    protected abstract void initViews();

    protected abstract void loadData();

    /** The submit button is disabled while the input is empty. */
    void updateSubmitState(boolean empty) {
        replyButton.setEnabled(!empty);
    }

    /** The server accepted the text: the draft is cleared and the dialog closed. */
    void submitReply(String message) {
        if (!TextUtils.isEmpty(message)) {
            AppUtils2.showToast(message, false);
        }
        replyEdit.getText().clear();
        AppUtils2.hideSoftInput(getOwnerActivity(), replyEdit);
        dismiss();
    }

    /** The request failed: the message is shown and the draft kept for another try. */
    void handleReplyError(Throwable e, String errorCode, int id, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            AppUtils2.showToast(msg, false);
        }
        updateSubmitState(TextUtils.isEmpty(replyEdit.getText().toString().trim()));
    }
}
