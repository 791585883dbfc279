/*
 * Text-entry dialog with a title, an intro line, an input field, confirm and cancel buttons, a
 * clear icon and a progress bar, all bound from one layout in onCreate. The constructor calls
 * show(), and Dialog.show runs onCreate synchronously on first show, so the view fields are set
 * when the constructor returns. ClearIconWatcher and ClearClickListener reach editText and
 * clearIcon through package-private fields. Getters look a view up again when its field is null,
 * and dismiss is refused while the progress bar is visible.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

public class EditTextDialog extends BaseDialog {
    private TextView titleView;
    private TextView introView;
    EditText editText;
    private Button confirmButton;
    private Button cancelButton;
    ImageView clearIcon;
    private ProgressBar progressBar;

    public EditTextDialog(Context context) {
        super(context, R.style.TANUNCStyle);
        setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseDialog's setContentView(int) puts the layout inside the root wrapper; findViewById
        // still finds the inner views because it searches the whole window hierarchy.
        setContentView(R.layout.dialog_edittext_layout);
        titleView = (TextView) findViewById(R.id.dialog_title);
        introView = (TextView) findViewById(R.id.dialog_tv_introduction);
        editText = (EditText) findViewById(R.id.dialog_edit_layout_tv_content);
        confirmButton = (Button) findViewById(R.id.dialog_layout_btn_certain);
        cancelButton = (Button) findViewById(R.id.dialog_layout_btn_cancel);
        clearIcon = (ImageView) findViewById(R.id.iv_delete);
        progressBar = (ProgressBar) findViewById(R.id.progressView);

        editText.addTextChangedListener(new ClearIconWatcher(this));
        clearIcon.setOnClickListener(new ClearClickListener(this));
        // Fills the intro string's format argument with the app name string.
        introView.setText(getContext().getString(R.string.gift_tip, getContext().getString(com.qq.e.R.string.app_name)));
    }

    /**
     * A color of 0 keeps the current text color; any other value is applied as a color int.
     */
    public void setTitle(String title, int color) {
        titleView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        if (titleView != null) {
            titleView.setText(title);
        }
        if (color != 0) {
            titleView.setTextColor(color);
        }
    }

    public void setHint(int hintId) {
        if (editText != null) {
            editText.setHint(hintId);
        }
    }

    public void setIntroVisibility(int visibility) {
        introView.setVisibility(visibility);
    }

    /**
     * Returns null only when the field was never bound, which is before onCreate.
     */
    public String getText() {
        return (editText != null ? editText.getText().toString() : null);
    }

    public EditText getEditText() {
        if (editText == null) {
            editText = (EditText) findViewById(R.id.dialog_edit_layout_tv_content);
        }
        return editText;
    }

    public ProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progressView);
        }
        return progressBar;
    }

    public Button getConfirmButton() {
        if (confirmButton == null) {
            confirmButton = (Button) findViewById(R.id.dialog_layout_btn_certain);
        }
        return confirmButton;
    }

    public Button getCancelButton() {
        if (cancelButton == null) {
            cancelButton = (Button) findViewById(R.id.dialog_layout_btn_cancel);
        }
        return cancelButton;
    }

    @Override
    public void dismiss() {
        // Dismissal is blocked with a toast while loading is shown, so callers must hide the
        // progress bar first. Cancel and Back also end here, because Dialog.cancel calls dismiss.
        if (progressBar.getVisibility() == View.VISIBLE) {
            AppUtils2.showToast(R.string.gift_dialog_tochange_loading, false);
        } else {
            super.dismiss();
        }
    }

    /** Shows or hides the introduction line under the title (View.VISIBLE / GONE ...). */
    public void setTipVisibility(int visibility) {
        if (introView != null) {
            introView.setVisibility(visibility);
        }
    }
}
