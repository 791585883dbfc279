/*
 * Click handler that dismisses the font dialog's alertDialog, whichever view was clicked.
 */
package com.tallatix.android.view.reader.view.fontdialog;

import android.view.View;

/**
 * 关闭对话框监听器
 */
class DialogDismissListener implements View.OnClickListener {
	final FontDialog dialog;

	DialogDismissListener(FontDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.alertDialog.dismiss();
	}
}
