/*
 * Base dialog fragment, extended by FontMenuDialog: on every start it passes its dialog's window
 * to AppUtils2 to apply the navigation bar color.
 */
package com.tallatix.android.view.dialog;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.Window;

import com.tallatix.android.common.util.AppUtils2;

public class FullScreenDialogFragment extends DialogFragment {

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		AppUtils2.applyNavigationBarColor(window);
	}

}
