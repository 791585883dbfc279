/*
 * Bottom-anchored dialog whose cancel flags, content view and full-screen choice are fixed at
 * construction and applied in onCreate, after BaseDialog's defaults. The window is pinned to the
 * bottom, spans the full width, and either fills the height or wraps its content. Back is handled
 * specially when the content view's id equals R.layout.dialog_bookshelf_common: while a book-name
 * editor is showing, Back commits or rejects the edit instead of closing the dialog.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

public class BottomDialog extends BaseDialog {
    private boolean cancelable = false;
    private View contentView2 = null;
    private boolean canceledOnTouchOutside = false;
    private boolean fullScreen = false;

    public BottomDialog(Context context, View contentView, boolean cancelable, boolean canceledOnTouchOutside, boolean fullScreen) {
        super(context);
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.fullScreen = fullScreen;
        this.contentView2 = contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseDialog.onCreate, so these values replace its
        // setCanceledOnTouchOutside(false).
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setCancelable(cancelable);
        // Going through setContentView wraps the view in the root layout. With a null view the
        // dialog keeps whatever BaseDialog.onCreate set.
        if (contentView2 != null)
            setContentView(contentView2);
        // Applied after the content is set, so the layout, gravity and animation act on the final
        // window.
        applyWindowLayout(this, fullScreen);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //点击返回键隐藏编辑框
                switch (contentView2.getId()) {
                    case R.layout.dialog_bookshelf_common:
                        TextView textBookName = (TextView) contentView2.findViewById(R.id.text_book_name);
                        EditText editBookName = (EditText) contentView2.findViewById(R.id.edit_book_name);
                        ImageView clearIcon = (ImageView) contentView2.findViewById(R.id.edit_clear_icon);
                        // While the editor is visible, a non-blank trimmed name is copied into the
                        // label and the editor and clear icon are hidden. A blank name only shows
                        // a tip toast and leaves the editor open. Both branches return false
                        // without calling super, so the dialog stays open. Example: "  Novels "
                        // becomes "Novels".
                        if (editBookName.getVisibility() != View.GONE) {
                            //editBookName 作为输入更改框存在
                            //点击返回键隐藏editBookName，展示textBookName
                            //并把输入内容填入textBookName
                            String inputName = editBookName.getText().toString().trim();
                            if (!TextUtils.isEmpty(inputName)) {
                                textBookName.setText(inputName);
                                editBookName.setVisibility(View.GONE);
                                clearIcon.setVisibility(View.GONE);
                                textBookName.setVisibility(View.VISIBLE);
                            } else {
                                AppUtils2.showToast(R.string.menu_create_floder_tip, false);
                            }
                            return false;
                        }
                        // With the editor already hidden, Back falls through to the default Dialog
                        // handling.
                        return super.onKeyDown(keyCode, event);
                    default:
                        return super.onKeyDown(keyCode, event);
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Width always matches the parent; fullScreen picks MATCH_PARENT height, otherwise
     * WRAP_CONTENT. The attributes are written back and the slide animation style is set last.
     */
    private void applyWindowLayout(BottomDialog dialog, boolean fullScreen) {
        Window dialogWindow = dialog.getWindow();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams params =
                dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        if (fullScreen) {
            //全屏
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.BookShelf_bottom_DialogAnimation);
    }
}
