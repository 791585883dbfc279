/*
 * Modal progress dialog with a single message line, built on BaseDialog. The constructor stores
 * the text and may show the dialog at once, and onCreate inflates the layout and fills in that
 * text. onStart matches the window's full-screen state to the reading screen when the owner is an
 * FBReader.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tallatix.mitaoread.R;

import org.geometerplus.android.fbreader.FBReader;

import com.tallatix.android.common.util.AppUtils2;

public class ProgressDialog2 extends BaseDialog {

    private TextView messageView;

    private String message = null;

    /**
     * Applied in onCreate; touching outside never dismisses, whatever this value is.
     */
    private boolean cancelable = false;

    private Activity activity;

    public ProgressDialog2(Activity activity, String message, boolean cancelable, boolean show) {
        super(activity, R.style.TANCStyle);
        this.message = message;
        this.cancelable = cancelable;
        this.activity = activity;
        // Shows only when asked to and when the owning activity exists and is not finishing, so no
        // window is attached to an activity that is going away.
        if (show && activity != null && !activity.isFinishing()) {
            show();
        }
    }

    @Override
    public void show() {
        // The window is non-focusable while it is being added and focusable again right after, so
        // adding it does not take focus from the window behind at that moment.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Stays false unless the owner is an FBReader, whose isStatusBar value is passed through
        // unchanged.
        boolean fullscreen = false;
        if (activity != null && activity instanceof FBReader) {
            fullscreen = ((FBReader) activity).isStatusBar();
        }
        AppUtils2.setWindowFullScreen(getWindow(), fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        this.setContentView(View.inflate(this.getContext(), R.layout.dialog_progress_layout,
                null));

        messageView = (TextView) this.findViewById(R.id.dialog_progress_layout_tv_message);
        messageView.setText(message);
    }

    /**
     * Needs onCreate to have run, since messageView is set there; null or empty text keeps the
     * current message.
     */
    public void setMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }
}
