/*
 * On any message, shows the icon for the opposite of the reader's current mode: the night icon in
 * day mode and the day icon in night mode. The message contents are not read.
 */
package com.tallatix.android.view.dialog;

import android.os.Handler;
import android.os.Message;

import com.tallatix.mitaoread.R;

class DayNightIconHandler extends Handler {

	final ReaderMenuDialog dialog;
	
	DayNightIconHandler(ReaderMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if (dialog.reader.isDayModel) { // 日间模式，显示夜间图标
			dialog.dayNightImage.setImageResource(R.drawable.dialog_model_night);
		} else { // 夜间模式，显示日间图标
			dialog.dayNightImage.setImageResource(R.drawable.dialog_model_day);
		}
	}
	
}
