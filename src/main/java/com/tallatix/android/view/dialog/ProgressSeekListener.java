/*
 * Seek-bar listener for ReaderProgressDialog. Starting a drag opens a popup with the percentage
 * and chapter title, moving updates the popup text, and releasing closes the popup and jumps the
 * reader. Seek progress p always maps to page p + 1.
 */
package com.tallatix.android.view.dialog;

import android.view.View;
import android.widget.SeekBar;

import com.tallatix.android.component.behavior.AnalyticsEvents;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    final ReaderProgressDialog owner;

    ProgressSeekListener(ReaderProgressDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (owner.popupWindow != null) {
            owner.popupWindow.dismiss();
            owner.popupWindow = null;
        }
        // Progress is zero-based and pages are one-based: progress 0 opens page 1.
        int page = (seekBar.getProgress() + 1);
        owner.reader.gotoPage(page);
        owner.reader.jumpToChapter();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Progress is read as hundredths of a percent: 1234 gives "12.34%", and 1205 gives
        // "12.05%" thanks to the zero pad.
        int percent = seekBar.getProgress() / 100;
        owner.showPopup(percent + "." + (progress % 100 < 10 ? "0" : "") + (progress % 100) + "%", owner.reader.getTitleByPage(progress + 1));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
        // Reported on every change, including changes not made by the user.
        AnalyticsEvents.reportEvent("reader_menu_chaptersliding");
        if (owner.percentView != null && fromUser) {
            // owner.progressBar is the bar this listener is attached to. Example: progress 250 of
            // max 1000 gives "25.00%". The popup views stay null until the first drag starts, so
            // nothing updates before that.
            owner.percentView.setText(owner.percentFormat.format((owner.progressBar.getProgress() / (float) seekBar
                    .getMax()) * 100f) + "%");
        }
        if (owner.percentView != null && owner.percentView.getVisibility() == View.VISIBLE && fromUser) {
            owner.titleView.setText(owner.reader.getTitleByPage(progress + 1));
        }
    }


}
