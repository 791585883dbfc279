/*
 * Full-screen dialog fragment over the reader activity with a chapter seek bar and previous/next
 * chapter buttons. onCreate picks a theme from the status-bar setting and keeps the host activity
 * as reader, which the later callbacks and ProgressSeekListener use. onCreateView inflates the
 * layout, binds the views and hands the seek bar to reader.setupNavigation. Dragging shows a popup
 * with the position, and dismissing the fragment calls reader.switchFullScreen.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallatix.android.common.application.TDAppLibray;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.mitaoread.R;

import java.text.DecimalFormat;

import org.geometerplus.android.fbreader.FBReader;

public class ReaderProgressDialog extends FullScreenDialogFragment implements View.OnClickListener {

    /**
     * Package-private so ProgressSeekListener can use them. percentView and titleView belong to
     * the current popup and stay null until showPopup first runs.
     */
    FBReader reader;
    SeekBar progressBar;
    TextView percentView, titleView;
    PopupWindow popupWindow;
    private TextView prevChapterButton;
    private TextView nextChapterButton;
    DecimalFormat percentFormat;

    private final TDAppLibray config = (TDAppLibray) TDAppLibray.Instance();

    public static ReaderProgressDialog newInstance() {
        ReaderProgressDialog fragment = new ReaderProgressDialog();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the status bar shown, a theme with a title area is used; otherwise a no-title
        // full-screen theme.
        if (config.showStatusBar.getValue()) {
            setStyle(STYLE_NORMAL, R.style.dialog_full_title);
        } else {
            setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
        // Assumes the host activity is the reader; any other host throws ClassCastException here.
        reader = (FBReader) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on each start so the window matches the reader's current status-bar state.
        AppUtils2.setWindowFullScreen(getDialog().getWindow(), reader.isStatusBar());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.book_menubar_progress_dialog, container, false);
        // DialogFragment has already created its dialog when onCreateView runs, so the window can
        // be styled here.
        getDialog().getWindow().setWindowAnimations(R.style.menubar_anim);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // initViews must come first because setupSeekBar uses the progressBar it binds.
        initViews(view);
        setupSeekBar();

        return view;
    }

    public void initViews(View view) {
        // The "0.00" pattern always gives two decimals: 25 becomes "25.00".
        percentFormat = new DecimalFormat("0.00");
        progressBar = (SeekBar) view.findViewById(R.id.dialog_jump_layout_seekbar);
        prevChapterButton = (TextView) view.findViewById(R.id.dialog_jump_layout_btn_pre_chapter);
        nextChapterButton = (TextView) view.findViewById(R.id.dialog_jump_layout_btn_next_chapter);
        view.findViewById(R.id.menubar_progress_view).setOnClickListener(this);
        // When reader.isVisible() is true, both chapter buttons get listeners and one text color.
        // Otherwise they get the other color and are made non-clickable.
        if (reader.isVisible()) {
            prevChapterButton.setTextColor(Color.parseColor("#b4b4b4"));
            nextChapterButton.setTextColor(Color.parseColor("#b4b4b4"));
            prevChapterButton.setOnClickListener(this);
            nextChapterButton.setOnClickListener(this);
        } else {
            prevChapterButton.setTextColor(Color.parseColor("#6d6d6d"));
            nextChapterButton.setTextColor(Color.parseColor("#6d6d6d"));
            prevChapterButton.setClickable(false);
            nextChapterButton.setClickable(false);
        }
    }

    public void setupSeekBar() {
        reader.setupNavigation(progressBar);
        progressBar.setOnSeekBarChangeListener(seekListener);
    }

    /**
     * Field initializers run during construction, before onCreateView, so setupSeekBar always has
     * this listener to attach.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menubar_progress_view:
                dismiss();
                break;
            case R.id.dialog_jump_layout_btn_pre_chapter:
                AnalyticsEvents.reportEvent("reader_menu_lastchapter");
                reader.getPreChapter();
                // Runs after the chapter change so the bar shows the new position.
                reader.setupNavigation(progressBar);
                break;
            case R.id.dialog_jump_layout_btn_next_chapter:
                AnalyticsEvents.reportEvent("reader_menu_nextchapter");
                reader.getNextChapter();
                reader.setupNavigation(progressBar);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // reader is null only if onCreate never ran.
        if (reader != null) {
            reader.switchFullScreen();
        }
    }

    /**
     * Each call inflates a new half-screen-wide popup and rebinds percentView and titleView to it.
     * The subTitle text goes into percentView and the title into titleView, and titleView is
     * hidden when subTitle is empty. The popup sits at the bottom center, raised by 70 dp plus the
     * navigation bar height when the status bar is shown. Example: at density 2 with a 96 px
     * navigation bar, the offset is 140 + 96 = 236 px.
     */
    final void showPopup(final String title, final String subTitle) {

		/* 获取自定义布局 View */
        View contentView = View.inflate(getActivity(), R.layout.dialog_show_layout, null);
        percentView = (TextView) contentView.findViewById(R.id.dialog_show_layout_percent_tv);
        titleView = (TextView) contentView.findViewById(R.id.dialog_show_layout_tv);
        titleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        percentView.setText(subTitle);
        titleView.setText(title);

        popupWindow = new PopupWindow(contentView,
                (int) (AppUtils2.getAppScreenWidth() * 0.5),
                ViewGroup.LayoutParams.WRAP_CONTENT);
		/* 不获取焦点 */
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.menubar_anim);

		/* 设置位置显示 */
        int bottomHeight = AppUtils2.dpToPx(70.0f);
        if (reader != null) {
            bottomHeight += reader.isStatusBar() ? AppUtils2.getNavigationBarHeight((Context) reader) : 0;
        }
        popupWindow.showAtLocation((View) reader.getViewWidget(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                bottomHeight);
        // Below API 24 an extra update() is called once the popup is showing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.update();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
