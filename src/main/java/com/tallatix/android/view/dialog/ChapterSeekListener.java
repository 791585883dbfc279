/*
 * Drives chapter navigation from the reader menu's progress bar. Touch start shows a percentage
 * tip with the page title, moves update the percent text and tip title, and release dismisses the
 * tip and sends the reader to the chosen page.
 */
package com.tallatix.android.view.dialog;

import android.view.View;
import android.widget.SeekBar;

import com.tallatix.android.component.behavior.AnalyticsEvents;

class ChapterSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ReaderMenuDialog dialog;
	
	ChapterSeekListener(ReaderMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	    if (dialog.tipPopup != null) {
            dialog.tipPopup.dismiss(); // 隐藏进度提示
            dialog.tipPopup = null;
        }
	    // Progress is zero-based but the reader's pages are one-based, so progress 0 goes to page
	    // 1.
	    int page = seekBar.getProgress() + 1;
        dialog.reader.gotoPage(page);
        dialog.reader.jumpToChapter();
    }

	@Override
    public void onStartTrackingTouch(SeekBar seekBar) {
		int pageNumber = seekBar.getProgress();
        // Progress is shown as hundredths of a percent: 1234 shows 12.34%, and 5 shows 0.05%
        // because of the zero pad.
        dialog.showTip((pageNumber / 100) + "." + (pageNumber % 100 < 10 ? "0" : "") + (pageNumber % 100) + "%", dialog.reader.getTitleByPage(pageNumber + 1));
    }

	@Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reported on every change, not once per drag.
        AnalyticsEvents.reportEvent("reader_menu_chaptersliding");
        // The percent uses the dialog's seekBar progress over this bar's max; for example, 250 of
        // 1000 gives 25 before formatting.
        if (dialog.percentText != null && fromUser) {
            // 底部SeekBar 进度
            dialog.percentText.setText(dialog.decimalFormat.format((float) dialog.seekBar.getProgress() / seekBar.getMax() * 100) + "%");
        }
        if (dialog.percentText != null && dialog.percentText.getVisibility() == View.VISIBLE && fromUser) {
            dialog.tipText.setText(dialog.reader.getTitleByPage(progress + 1));
        }
    }
	
}
