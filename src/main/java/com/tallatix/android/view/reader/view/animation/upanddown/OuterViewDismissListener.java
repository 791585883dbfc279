/*
 * Click listener that dismisses the guide dialog it was given; showGuideDialog attaches it to the
 * guide layout, so any tap on that layout closes it.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;

import com.tallatix.android.view.dialog.BaseDialog;

class OuterViewDismissListener implements View.OnClickListener {
	final UpAndDownView outerView;
	final BaseDialog dialog;

	OuterViewDismissListener(UpAndDownView upAndDownView, BaseDialog guideDialog) {
		outerView = upAndDownView;
		dialog = guideDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
