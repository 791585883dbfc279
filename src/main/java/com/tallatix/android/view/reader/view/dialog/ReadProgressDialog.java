/*
 * The dialog sits at the bottom of the screen, full width and as tall as its content, with the
 * view wiring done in onCreate. setProgressValue and setSeekEnabled may run before onCreate, when
 * the seek bar is still null. Their values wait in fields until onCreate applies them, and after
 * that they go straight to the bar. Touch events and chapter taps reach the SeekListener only if
 * one is set. The floating label is a PopupWindow held by this dialog: each showProgress builds a
 * new one, and hideProgress or dismiss removes it.
 */
package com.tallatix.android.view.reader.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallatix.mitaoread.R;

/**
 * The reader menu's progress panel: a seek bar over the book (0 to 10000, hundredths of a
 * percent) with previous and next chapter buttons. While the bar is dragged a floating label shows
 * the percentage and the chapter name. The SeekListener does the jumping.
 */
public class ReadProgressDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Told about the seek bar and the chapter buttons.
     */
    public interface SeekListener {
        /** The finger went down on the bar. */
        void onSeekPreview(SeekBar seekBar);

        /** The bar moved. */
        void onSeekChanged(SeekBar seekBar, int progress, boolean fromUser);

        /** The finger left the bar: jump there. */
        void onSeekJump(SeekBar seekBar);

        /**
         * The next-chapter button was tapped.
         */
        void onNextChapter();

        /**
         * The previous-chapter button was tapped.
         */
        void onLastChapter();
    }

    private SeekBar seekBar;
    private TextView prevChapterButton;
    private TextView nextChapterButton;
    private SeekListener seekListener;
    /**
     * Held here until onCreate creates the seek bar, then applied to it.
     */
    private boolean seekEnabled = true;
    private int progressValue = 0;
    /**
     * Null whenever no label is showing.
     */
    private PopupWindow popupWindow;
    private TextView percentView;
    private TextView titleView;

    public ReadProgressDialog(Context context) {
        super(context, R.style.dialog_full_notitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_menubar_progress_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.menubar_anim);
        }
        seekBar = (SeekBar) findViewById(R.id.dialog_jump_layout_seekbar);
        prevChapterButton = (TextView) findViewById(R.id.dialog_jump_layout_btn_pre_chapter);
        nextChapterButton = (TextView) findViewById(R.id.dialog_jump_layout_btn_next_chapter);
        // Tapping this view closes the dialog (see onClick).
        findViewById(R.id.menubar_progress_view).setOnClickListener(this);
        prevChapterButton.setOnClickListener(this);
        nextChapterButton.setOnClickListener(this);
        // With a maximum of 10000, one step is a hundredth of a percent, so 10000 means 100 %.
        seekBar.setMax(10000);
        // This applies any value set before the dialog was created.
        seekBar.setProgress(progressValue);
        seekBar.setEnabled(seekEnabled);
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setSeekEnabled(boolean enabled) {
        this.seekEnabled = enabled;
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
    }

    /**
     * Position in hundredths of a percent: 250 is 2.5 %.
     */
    public void setProgressValue(int value) {
        this.progressValue = value;
        if (seekBar != null) {
            seekBar.setProgress(value);
        }
    }

    /**
     * Shows the floating label with the percentage and the chapter name.
     */
    public void showProgress(String percent, String chapterName) {
        // Any earlier label is removed first, so repeated calls never leave an old popup on screen
        // without a reference to it.
        hideProgress();
        View contentView = View.inflate(getContext(), R.layout.dialog_show_layout, null);
        percentView = (TextView) contentView.findViewById(R.id.dialog_show_layout_percent_tv);
        titleView = (TextView) contentView.findViewById(R.id.dialog_show_layout_tv);
        // The label is half the screen width.
        popupWindow = new PopupWindow(contentView, getContext().getResources().getDisplayMetrics().widthPixels / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup does not take focus away from the dialog.
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.menubar_anim);
        updateProgress(percent, chapterName);
        View anchor = getWindow() != null ? getWindow().getDecorView() : seekBar;
        // The label is raised by the panel's height so it sits just above the panel. Before layout
        // that height is 0, so the code falls back to 70 dp, which is 140 px at density 2.
        int offset = anchor.getHeight() > 0 ? anchor.getHeight() : (int) (70 * getContext().getResources().getDisplayMetrics().density);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offset);
    }

    /**
     * Changes the floating label's text while it shows.
     */
    public void updateProgress(String percent, String chapterName) {
        // Before the first showProgress these views are null and nothing changes.
        if (percentView != null) {
            percentView.setText(percent);
        }
        if (titleView != null) {
            // A null or empty chapter name hides the title line.
            titleView.setVisibility(TextUtils.isEmpty(chapterName) ? View.GONE : View.VISIBLE);
            titleView.setText(chapterName);
        }
    }

    public void hideProgress() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Clearing the reference lets the next showProgress build a new popup.
            popupWindow = null;
        }
    }

    @Override
    public void dismiss() {
        // The label is hidden first so it never outlives the panel.
        hideProgress();
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.menubar_progress_view) {
            dismiss();
        } else if (id == R.id.dialog_jump_layout_btn_pre_chapter) {
            if (seekListener != null) {
                seekListener.onLastChapter();
            }
        } else if (id == R.id.dialog_jump_layout_btn_next_chapter) {
            if (seekListener != null) {
                seekListener.onNextChapter();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user are passed on. Calls from setProgressValue arrive with fromUser
        // false and are not reported back.
        if (fromUser && seekListener != null) {
            seekListener.onSeekChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekListener != null) {
            seekListener.onSeekPreview(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The jump happens only when the finger lifts, not on every change.
        if (seekListener != null) {
            seekListener.onSeekJump(seekBar);
        }
    }
}
