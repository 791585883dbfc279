/*
 * Turns the progress dialog's chapter slider into chapter previews and jumps. Progress is read as
 * hundredths of a percent, 0 to 10000, and scaled by chapterCount to a chapter number: 0 means the
 * cover and n means directory entry n-1. The preview and change callbacks only update the dialog
 * text. The jump and next/previous callbacks open a chapter and set the shared pendingRestore
 * flag, so the page is redrawn when the menu closes.
 */
package com.tallatix.android.view.reader.view;

import android.widget.SeekBar;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.BookDirectoryInfo;
import com.tallatix.android.view.reader.view.dialog.ReadProgressDialog;

import java.text.DecimalFormat;
import java.util.List;

class ReaderSeekBarListener implements ReadProgressDialog.SeekListener {
    final ReadMenuController readerView;

    ReaderSeekBarListener(ReadMenuController readerView) {
        this.readerView = readerView;
    }

    @Override
    public void onSeekPreview(SeekBar seekBar) {
        // Nothing is previewed while no chapters are known.
        if (this.readerView.chapterCount > 0) {
            // For example, with 200 chapters, progress 2500 gives 0.25 * 200 = 50, which reads the
            // directory entry at index 49.
            int chapter = (int) ((((float) seekBar.getProgress()) / 10000.0f) * ((float) this.readerView.chapterCount));
            List<BookDirectoryInfo> list;
            String str;
            if (chapter == 0) {
                str = "封面";
            } else {
                list = this.readerView.bookActivity.getDirectoryList().getList();
                chapter--;
                str = list.get(chapter).getChapterName();
            }
            if (str != null) {
                // For example, progress 1250 shows as "12.50%" and 1205 as "12.05%".
                this.readerView.progressDialog.showProgress(seekBar.getProgress() / 100 + "." + (seekBar.getProgress() % 100 < 10 ? "0" : "") + (seekBar.getProgress() % 100) + "%", str);
            }
        }
    }

    @Override
    public void onSeekJump(SeekBar seekBar) {
        this.readerView.progressDialog.hideProgress();
        // The same scaling as the preview. Nothing opens when the slider lands on the chapter
        // already showing.
        int chapterNum = (int) ((((float) seekBar.getProgress()) / 10000.0f) * ((float) this.readerView.chapterCount));
        if (chapterNum != this.readerView.bookActivity.getReaderController().getChapterInfo().getChapterNum()) {
            ReadMenuController.pendingRestore = true;
            this.readerView.bookActivity.openChapterByNum(chapterNum, "", 0, false, false);
        }
    }

    @Override
    public void onSeekChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.readerView.chapterCount > 0) {
            int chapter = (int) ((((float) seekBar.getProgress()) / 10000.0f) * ((float) this.readerView.chapterCount));
            List<BookDirectoryInfo> list;
            String str;
            if (chapter == 0) {
                str = "封面";
            } else {
                list = this.readerView.bookActivity.getDirectoryList().getList();
                chapter--;
                str = list.get(chapter).getChapterName();
            }
            // An analytics event goes out on every change callback while chapters are known.
            AnalyticsEvents.reportEvent("reader_menu_chaptersliding");
            // DecimalFormat keeps two decimals, so progress 1205 becomes 12.05%, the same text the
            // preview builds by hand.
            this.readerView.progressDialog.updateProgress(new DecimalFormat("0.00").format(((float) seekBar.getProgress()) / 100.0f) + "%", str);
        }
    }

    @Override
    public void onNextChapter() {
        AnalyticsEvents.reportEvent("reader_menu_nextchapter");
        ReadMenuController.pendingRestore = true;
        // The next chapter is the current number plus one. This call passes true as the fourth
        // argument, while the previous-chapter and slider jumps pass false.
        this.readerView.bookActivity.openChapterByNum(this.readerView.bookActivity.getReaderController().getChapterInfo().getChapterNum() + 1, "", 0, true, false);
    }

    @Override
    public void onLastChapter() {
        AnalyticsEvents.reportEvent("reader_menu_lastchapter");
        ReadMenuController.pendingRestore = true;
        this.readerView.bookActivity.openChapterByNum(this.readerView.bookActivity.getReaderController().getChapterInfo().getChapterNum() - 1, "", 0, false, false);
    }
}
