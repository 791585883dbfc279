/*
 * Modal loading dialog that shows one message and, if asked, shows itself at construction when its
 * activity is still alive. show() keeps the window unfocusable only while it is being added. Each
 * onStart re-applies the status-bar state when the owner is a BookActivity.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

public class ProgressDialog extends BaseDialog {
    // messages
    private String message = null;
    private TextView messageView;
    // dialog
    private boolean cancelable = false;
    private Activity activity;
    private boolean keepStatusBar;

    public ProgressDialog(Activity activity, String msg, boolean cancelable, boolean initShow) {
        super(activity, R.style.TANCStyle);
        this.message = msg;
        this.cancelable = cancelable;
        this.activity = activity;
        // Not shown for a null or finishing activity, because adding a window over a finishing
        // activity can throw.
        if (initShow && activity != null && !activity.isFinishing()) {
            show();
        }
    }

    @Override
    public void show() {
        // 显示期间暂不获取焦点
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the status-bar state is re-applied each time the dialog becomes
        // visible.
        applyStatusBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        // Inflated explicitly and routed through BaseDialog.setContentView, so it is wrapped in
        // the root layout.
        setContentView(View.inflate(getContext(), R.layout.dialog_progress_layout, null));
        messageView = (TextView) findViewById(R.id.dialog_progress_layout_tv_message);
        if (message != null || "" != message)
            messageView.setText(message);
    }

    /**
     * A null or empty message is ignored and the old text stays. messageView is bound only in
     * onCreate, so this works only after the dialog has been created.
     */
    public void setMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            this.messageView.setText(message);
        }
    }

    /**
     * Acts only for a BookActivity owner whose isOutOfDateShown() is true. It passes the reader's
     * status-bar setting, ORed with keepStatusBar (false unless set elsewhere), to
     * AppUtils2.setWindowFullScreen.
     */
    private void applyStatusBar() {
        if (activity != null && activity instanceof BookActivity) {
            if (((BookActivity) activity).isOutOfDateShown()){
                boolean showStatusBar = ((BookActivity) activity).getSettings().isStatebar();
                AppUtils2.setWindowFullScreen(getWindow(), showStatusBar||keepStatusBar);
            }
        }
    }
}
