/*
 * Confirmation dialog with a title, a message and up to two buttons. Each constructor makes it
 * non-cancelable and shows it at once. Views exist only after onCreate, which runs during that
 * first show, so the setters null-check them and silently do nothing if the dialog never showed.
 * The flag chosen at construction selects a scrolling content view or a centered one, and onStart
 * adjusts full-screen state when the dialog sits over a BookActivity. Many public methods are
 * aliases that forward to the core setters.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

/**
 * 带标题文本类型
 */
public class TextDialog extends BaseDialog {

    private ImageView iconView;
    private TextView titleView, contentView, centerContentView;
    private Button button1, button2;
    private Context context;
    /**
     * Chosen at construction: true shows the centered message view, false the scrolling one.
     */
    boolean statusBarLight = false;

    public TextDialog(Context context) {
        super(context, R.style.TANUNCStyle);
        this.context = context;
        setCancelable(false);
        statusBarLight = false;
        // show runs inside the constructor, so onCreate has already created the views when the
        // caller's setters follow, unless show returned early.
        show();
    }

    public TextDialog(Context context, boolean statusBarLight) {
        super(context, R.style.TANUNCStyle);
        this.context = context;
        setCancelable(false);
        this.statusBarLight = statusBarLight;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_textview_layout);

        titleView = (TextView) this.findViewById(R.id.dialog_textview_layout_tv_title);
        contentView = (TextView) this.findViewById(R.id.dialog_textview_layout_tv_content);
        centerContentView = (TextView) this.findViewById(R.id.dialog_textview_layout_tv_content_center);
        // Long text scrolls inside the view itself rather than through a parent scroll container.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        button1 = (Button) this.findViewById(R.id.dialog_textview_layout_btn_1);
        button2 = (Button) this.findViewById(R.id.dialog_textview_layout_btn_2);
        // Only one message view is visible, but both receive every text that is set, so the choice
        // needs no copying.
        if (statusBarLight) {
            contentView.setVisibility(View.GONE);
            centerContentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            centerContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // Returns without showing when the context is null, not an Activity, or a finishing
        // Activity; the views then stay null.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // The window is non-focusable while it is being added and focusable right after, so adding
        // it does not take focus at that moment.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyStatusBar();
    }

    /**
     * 在阅读页时按阅读设置显示状态栏
     */
    private void applyStatusBar() {
        if (context != null && context instanceof BookActivity) {
            // Full-screen state follows the book's status-bar setting only while isOutOfDateShown
            // is true. Otherwise, and over any other context, the window keeps what its theme set.
            if (((BookActivity) context).isOutOfDateShown()) {
                boolean statebar = ((BookActivity) context).getBookSettings().isStatebar();
                AppUtils2.setWindowFullScreen(getWindow(), statebar);
            }
        }
    }

    /**
     * 返回主内容view
     */
    public TextView getContentView() {
        // Returns the scrolling view even when the centered one is displayed, and null before
        // onCreate.
        return contentView;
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

    public void setTitleColor(int colorid) {
        if (titleView != null) {
            titleView.setTextColor(colorid);
        }
    }

    /**
     * 设置内容文本
     */
    public void setContentText(CharSequence text) {
        // Writes both views so the text appears in whichever one the construction flag made
        // visible.
        if (contentView != null) {
            contentView.setText(text);
        }
        if (centerContentView != null) {
            centerContentView.setText(text);
        }
    }

    /**
     * 设置内容文本
     */
    public void setContentResId(int resid) {
        if (contentView != null) {
            contentView.setText(resid);
        }
        if (centerContentView != null) {
            centerContentView.setText(resid);
        }
    }

    public void setButton1Visible(boolean visible) {
        // GONE removes the button from the layout, so the other button can take its space.
        if (visible) {
            if (button1 != null)
                button1.setVisibility(View.VISIBLE);
        } else {
            if (button1 != null)
                button1.setVisibility(View.GONE);
        }
    }

    public void setButton2Visible(boolean visible) {
        if (visible) {
            if (button2 != null)
                button2.setVisibility(View.VISIBLE);
        } else {
            if (button2 != null)
                button2.setVisibility(View.GONE);
        }
    }

    public void hideButtons() {
        // Unlike the visibility setters, this keeps the buttons' space by using INVISIBLE and has
        // no null check, so onCreate must have run.
        button1.setVisibility(View.INVISIBLE);
        button2.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置按钮文本及按钮点击回调
     */
    public void setButton1(int id, View.OnClickListener click) {
        // Replaces any earlier listener. Nothing here dismisses the dialog on click, so click must
        // close it if needed.
        if (button1 != null) {
            button1.setText(id);
            button1.setOnClickListener(click);
        }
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
     * 设置按钮文本及按钮点击回调
     */
    public void setButton2(int id, View.OnClickListener click) {
        if (button2 != null) {
            button2.setText(id);
            button2.setOnClickListener(click);
        }
    }

    /**
     * 设置按钮文本及按钮点击回调
     */
    public void setButton2(String text, View.OnClickListener click) {
        if (button2 != null) {
            button2.setText(text);
            button2.setOnClickListener(click);
        }
    }

    /**
     * In these aliases, button 1 is the confirm button and button 2 the cancel button.
     */
    public void setConfirmButtonText(String text, View.OnClickListener click) {
        setButton1(text, click);
    }

    public void setCancelButtonText(String text, View.OnClickListener click) {
        setButton2(text, click);
    }

    public void setMessage(CharSequence text) {
        setContentText(text);
    }

    public void setMessage(int resid) {
        setContentResId(resid);
    }

    public void setContent(int resid) {
        setContentResId(resid);
    }

    public void setTitleTextColor(int color) {
        setTitleColor(color);
    }

    public void setTouchOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public TextView getContentTextView() {
        return getContentView();
    }

    public void setContentTextRes(int resid) {
        setContentResId(resid);
    }

    public void setConfirmButton(int id, View.OnClickListener click) {
        setButton1(id, click);
    }

    public void setCancelButton(int id, View.OnClickListener click) {
        setButton2(id, click);
    }
}
