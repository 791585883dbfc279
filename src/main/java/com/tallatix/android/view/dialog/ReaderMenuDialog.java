/*
 * Full-screen menu overlay for the hosting FBReader activity. It has a top bar with back, bookmark
 * and speaker; a bottom bar with catalog, font, settings and day/night; and a chapter seek bar
 * with previous and next links. Most taps dismiss the menu first and then hand off to a reader
 * method, and onDismiss calls reader.switchFullScreen. getInstance keeps one instance in a static
 * field that onDestroy clears. The seek bar listener, animation listener, root click listener and
 * handler are separate classes built with this dialog, and showTip places a popup above the bottom
 * of the reader's view.
 */
package com.tallatix.android.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.TtsPluginManager;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.mitaoread.R;

import java.text.DecimalFormat;

import org.geometerplus.android.fbreader.FBReader;

public class ReaderMenuDialog extends FullScreenDialogFragment implements View.OnClickListener {

    private ImageView backImage;
    private ImageView bookmarkImage;
    private View moreView;

    //底部菜单
    private LinearLayout bottomLayout;
    private ImageView catalogButton;
    private ImageView fontButton;
    private View hiddenButton;
    private View settingButton;
    /**
     * Package-private, unlike most views here, so other classes in this package can reach it.
     */
    ImageView dayNightImage;

    /**
     * Set in onCreate by casting the host activity, so showing this dialog from any other activity
     * throws ClassCastException.
     */
    FBReader reader;
    //top menu
    private ImageView rewardImage;
    private ImageView downloadImage;
    private ImageView speakerImage;

    SeekBar seekBar;
    private TextView preChapterText;
    private TextView nextChapterText;
    /**
     * tipPopup, tipText and percentText are replaced on every showTip call.
     */
    PopupWindow tipPopup;
    TextView tipText;
    TextView percentText;
    /**
     * The pattern 0.00 gives two decimals; for example, 0.5 becomes 0.50.
     */
    DecimalFormat decimalFormat;
    private Animation enterAnimation;
    private Animation repeatAnimation;

    /**
     * Lazily creates the shared instance. Because onDestroy nulls the field, the next call after
     * destruction builds a fresh dialog.
     */
    public static ReaderMenuDialog getInstance() {
        if (instance == null) {
            instance = new ReaderMenuDialog();
        }
        return instance;
    }

    private static ReaderMenuDialog instance = null;
    private PopupWindow popupWindow;

    public ReaderMenuDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        this.setStyle(STYLE_NORMAL, R.style.dialog_full_title);
        reader = (FBReader) getActivity();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_book_menu_bar, container, false);
        decimalFormat = new DecimalFormat("0.00");
        // Window animations and a transparent background leave only the inflated bars visible over
        // the page.
        getDialog().getWindow().setWindowAnimations(R.style.menubar_anim);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        catalogButton = (ImageView) view.findViewById(R.id.book_menubar_bottom_layout_ib_0);
        catalogButton.setOnClickListener(this);
        fontButton = (ImageView) view.findViewById(R.id.book_menubar_bottom_layout_ib_1);
        hiddenButton = view.findViewById(R.id.book_menubar_bottom_layout_ib_2);
        hiddenButton.setVisibility(View.GONE);
        settingButton = view.findViewById(R.id.book_menubar_bottom_layout_ib_3);
        settingButton.setOnClickListener(this);
        settingButton.setVisibility(View.VISIBLE);
        dayNightImage = (ImageView) view.findViewById(R.id.book_menubar_bottom_layout_daynight_iv);
        dayNightImage.setVisibility(View.VISIBLE);
        view.findViewById(R.id.book_menubar_bottom_layout_ib_5).setVisibility(View.GONE);
        bottomLayout = (LinearLayout) view.findViewById(R.id.book_menubar_bottom_layout_bottom);


        //top
        rewardImage = (ImageView) view.findViewById(R.id.book_menubar_top_layout_reward);
        // INVISIBLE, not GONE, keeps the space of these icons so the rest of the top bar stays in
        // place.
        rewardImage.setVisibility(View.INVISIBLE);
        downloadImage = (ImageView) view.findViewById(R.id.book_menubar_top_layout_download);
        downloadImage.setVisibility(View.INVISIBLE);
        speakerImage = (ImageView) view.findViewById(R.id.book_menubar_top_layout_speaker_img_ll);
        speakerImage.setOnClickListener(this);
        moreView = view.findViewById(R.id.book_menubar_top_layout_more);
        moreView.setVisibility(View.GONE);
        bookmarkImage = (ImageView) view.findViewById(R.id.book_menubar_top_layout_mk);
        bookmarkImage.setVisibility(View.VISIBLE);
        bookmarkImage.setImageResource(R.drawable.internalbook_menubar_top_more_bookmark_add);
        // The reader may replace the default add-bookmark image that was just set above.
        reader.showPlusReduceBookMark(bookmarkImage);
        bookmarkImage.setOnClickListener(this);
        backImage = (ImageView) view.findViewById(R.id.book_menubar_top_layout_back);
        backImage.setOnClickListener(this);

        seekBar = (SeekBar) view.findViewById(R.id.dialog_jump_layout_seekbar);
        preChapterText = (TextView) view.findViewById(R.id.dialog_jump_layout_btn_pre_chapter);
        nextChapterText = (TextView) view.findViewById(R.id.dialog_jump_layout_btn_next_chapter);
        // Chapter links get click listeners only when reader.isVisible() returns true; otherwise
        // they take the darker color and are made unclickable.
        if (reader.isVisible()) {
            preChapterText.setTextColor(Color.parseColor("#b4b4b4"));
            nextChapterText.setTextColor(Color.parseColor("#b4b4b4"));
            preChapterText.setOnClickListener(this);
            nextChapterText.setOnClickListener(this);
        } else {
            preChapterText.setTextColor(Color.parseColor("#6d6d6d"));
            nextChapterText.setTextColor(Color.parseColor("#6d6d6d"));
            preChapterText.setClickable(false);
            nextChapterText.setClickable(false);
        }
        // This runs before the listener is attached, so progress set here does not reach
        // seekBarListener.
        reader.setupNavigation(seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        handler.sendEmptyMessage(1);
        enterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_day_night_enter);
        // The enter animation plays once per view creation; repeatAnimation is kept for day/night
        // taps.
        dayNightImage.startAnimation(enterAnimation);
        repeatAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_day_night_repeat);
        repeatAnimation.setAnimationListener(new MenuAnimationListener(this));
        dayNightImage.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        // Taps on the root view outside the buttons go to DismissOnClickListener.
        view.setOnClickListener(new DismissOnClickListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back on key-down closes the whole reader activity rather than only the menu, and
        // returning true consumes that event.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            boolean result = false;
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                reader.closeActivity();
                result = true;
            }
            return result;
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The guard is needed because reader is set only in onCreate.
        if (reader != null) {
            reader.switchFullScreen();
        }
    }

    private void showFontMenu() {
        reader.showFontMenu();
    }

    @Override
    public void onClick(View v) {
        // Most branches dismiss first, so the menu is gone before the reader opens its next
        // screen; the day/night and chapter branches keep it open.
        switch (v.getId()) {
            case R.id.book_menubar_bottom_layout_daynight_iv:
                // 改变白天与黑夜.
                reader.changeDayOrNight();
                // The repeat animation's listener is MenuAnimationListener, attached in
                // onCreateView.
                dayNightImage.startAnimation(repeatAnimation);
                break;
            case R.id.book_menubar_bottom_layout_ib_1:
                // 显示字体菜单
                this.dismiss();
                showFontMenu();
                break;
            case R.id.book_menubar_bottom_layout_ib_0:
                // 打开书籍目录.
                this.dismiss();
                reader.openInternalDirectory();
                AnalyticsEvents.reportEvent("reader_menu_catalog");
                break;
            case R.id.book_menubar_bottom_layout_ib_3:
                // 打开书籍设置.
                this.dismiss();
                reader.openBookSetting();
                AnalyticsEvents.reportEvent("reader_menu_type");
                break;
            case R.id.book_menubar_top_layout_back:
                AnalyticsEvents.reportEvent("reader_menu_return");
                this.dismiss();
                reader.closeActivity();
                break;
            case R.id.book_menubar_top_layout_speaker_img_ll:
                this.dismiss();
                AnalyticsEvents.reportEvent("reader_menu_reading");
                // Build.VERSION.SDK is the API level as a string. Speech starts only above level
                // 10, and older systems get a toast instead.
                if (Integer.parseInt(Build.VERSION.SDK) > 10) {
                    //start tts plugin
                    TtsPluginManager.getInstance().requestPluginInfo();
                    reader.prepareSpeak();
                } else {
                    AppUtils2.showToast( "您的系统版本低，暂时不支持听书。",true);
                }
                break;
            case R.id.dialog_jump_layout_btn_next_chapter:
                AnalyticsEvents.reportEvent("reader_menu_nextchapter");
                reader.getNextChapter();
                // After the chapter changes, setupNavigation updates the seek bar for the new
                // chapter while the menu stays open.
                reader.setupNavigation(seekBar);
                break;
            case R.id.dialog_jump_layout_btn_pre_chapter:
                AnalyticsEvents.reportEvent("reader_menu_lastchapter");
                reader.getPreChapter();
                reader.setupNavigation(seekBar);
                break;
            case R.id.book_menubar_top_layout_mk:
                //添加或删除书签
                this.dismiss();
                reader.addOrDeleteBookMark(bookmarkImage);
                break;


            default:
                break;
        }
    }

    /**
     * The field initializer runs at construction, so the listener already exists when onCreateView
     * attaches it.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new ChapterSeekListener(this);

    final void showTip(String text, String time) {
        View view = View.inflate(getActivity(), R.layout.dialog_show_layout, null);
        percentText = (TextView) view.findViewById(R.id.dialog_show_layout_percent_tv);
        tipText = (TextView) view.findViewById(R.id.dialog_show_layout_tv);

        // tipText's visibility depends on whether time is empty, even though time is shown in
        // percentText.
        tipText.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
        percentText.setText(time);
        tipText.setText(text);

        // The popup is half the screen wide; for example, it is 540 px on a 1080 px screen.
        tipPopup = new PopupWindow(view, (int) (AppUtils2.getAppScreenWidth() * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopup.setFocusable(false);
        tipPopup.setAnimationStyle(R.style.menubar_anim);
        // The offset is 70 dp above the bottom, plus the navigation bar height when isStatusBar()
        // is true.
        int offY = AppUtils2.dpToPx(70.0F);
        if (reader != null && reader.isStatusBar()) {
            offY += AppUtils2.getNavigationBarHeight(reader);
        }
        tipPopup.showAtLocation((View) reader.getViewWidget(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offY);
        // Below API 24, the popup also gets update() after being shown.
        if (Build.VERSION.SDK_INT < 24) {
            //7.0以下需要重新update位置
            tipPopup.update();
        }
    }

    /**
     * The handler is built at construction with this dialog, and onCreateView sends it message 1.
     */
    final Handler handler = new DayNightIconHandler(this);

}
