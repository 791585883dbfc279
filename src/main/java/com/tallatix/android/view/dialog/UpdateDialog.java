/*
 * App-update prompt with a title, scrolling release text, a progress bar, one action button and a
 * close icon. The constructor makes it cancelable only when the update is optional and shows it at
 * once, so onCreate has filled the views before the caller sets text and listeners. The close icon
 * gets UpdateDialogCloseListener by default. The back key goes to an optional listener instead of
 * the normal back handling.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.mitaoread.R;

/**
 * 更新提示对话框类型
 */
public class UpdateDialog extends BaseDialog {

    private ImageView iconView;
    private TextView titleView, contentView;
    private ImageView closeView;
    private ProgressBar progressBar;
    private Button button1;
    /**
     * Read by UpdateDialogCloseListener to choose between refreshing app data and dismissing.
     */
    boolean forceUpdate;
    Activity activity;
    private View.OnClickListener backListener = null;

    public UpdateDialog(Context context, boolean forceUpdate) {
        super(context);
        // A forced update makes the dialog non-cancelable.
        setCancelable(!forceUpdate);
        this.forceUpdate = forceUpdate;
        // context must be an Activity; any other Context fails this cast with ClassCastException.
        this.activity = (Activity) context;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_update_layout);

        titleView = (TextView) this.findViewById(R.id.dialog_update_layout_tv_title);
        contentView = (TextView) this.findViewById(R.id.dialog_update_layout_tv_content);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        progressBar = (ProgressBar) this.findViewById(R.id.dialog_update_layout_pb);
        button1 = (Button) this.findViewById(R.id.dialog_update_layout_btn_1);
        closeView = (ImageView) findViewById(R.id.close);
        // Default close action; setNegativeButton replaces it with a caller's listener.
        closeView.setOnClickListener(new UpdateDialogCloseListener(this));
    }

    /**
     * 设置内容布局图片
     */
    public void setIconRes(int id) {
        if (iconView != null) {
            iconView.setImageResource(id);
        }
    }

    /**
     * 设置标题文本
     */
    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置标题文本
     */
    @Override
    public void setTitle(int resid) {
        if (titleView != null) {
            titleView.setText(resid);
        }
    }

    /**
     * 设置内容文本
     */
    public void setContentText(String text) {
        if (contentView != null) {
            contentView.setText(text);
        }
    }

    /**
     * 设置内容文本
     */
    public void setContentResId(int resid) {
        if (contentView != null) {
            contentView.setText(resid);
        }
    }

    public void setProgressVisible(boolean visible) {
        // GONE frees the bar's space rather than leaving a blank area.
        if (visible) {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        } else {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the bar itself so callers can set its progress; it is null before onCreate.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setButton1Visible(boolean visible) {
        if (visible) {
            if (button1 != null)
                button1.setVisibility(View.VISIBLE);
        } else {
            if (button1 != null)
                button1.setVisibility(View.GONE);
        }
    }

    /**
     * 设置按钮文本及按钮点击回调
     */
    public void setButton1(int id, View.OnClickListener click) {
        if (button1 != null) {
            button1.setText(id);
            button1.setOnClickListener(click);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean intercepted;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK: {
                // Back is handled on ACTION_UP only, so one press fires backListener once, with a
                // null view argument.
                if (backListener != null && event.getAction() == KeyEvent.ACTION_UP)
                    backListener.onClick(null);
                // super is not called for back, so the dialog's own back handling, including
                // cancel, does not run. Without a backListener, back has no effect on this dialog.
                intercepted = false;
                break;
            }
            default:
                // Every other key takes the normal dialog path.
                intercepted = super.dispatchKeyEvent(event);
                break;
        }
        return intercepted;
    }

    /**
     * 设置按钮文本及按钮点击回调
     */
    public void setButton1(String text, View.OnClickListener click) {
        if (button1 != null) {
            button1.setText(text);
            button1.setOnClickListener(click);
        }
    }

    /**
     * 设置返回键点击回调
     */
    public void setBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    public void setMessage(String text) {
        setContentText(text);
    }

    public void setPositiveButton(int id, View.OnClickListener click) {
        setButton1(id, click);
    }

    public void setPositiveButton(String text, View.OnClickListener click) {
        setButton1(text, click);
    }

    /** The close icon: the listener replaces what it does by default. */
    public void setNegativeButton(View.OnClickListener click) {
        // Replaces the default close behavior, so a forced update no longer refreshes app data on
        // close unless click does so.
        if (closeView != null) {
            closeView.setOnClickListener(click);
        }
    }

    public void setCancelVisible(boolean visible) {
        if (closeView != null) {
            // Hiding uses GONE, which removes the icon from the layout.
            closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setProgressShown(boolean shown) {
        setProgressVisible(shown);
    }
}
