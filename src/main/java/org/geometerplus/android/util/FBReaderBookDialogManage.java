/*
 * Drives the reader's read-aloud controls and the red-packet dialog over one FBReader activity.
 * showSpeakerBar builds a bottom popup for voice, speed, timer and exit, and showSpeakeTimeBar
 * swaps it for a timer picker that rebuilds the speaker bar after each choice. Both popups share
 * one menubarPop/menubarView pair; closeMenuBar dismisses it and nulls it, and that null is what
 * lets the next showSpeakerBar build again. changeRemainTime refreshes the countdown text in
 * whichever popup is open. showRedpaper closes that popup without resuming speech, then runs a
 * dialog that asks the server to open a packet and shows the result.
 */
package org.geometerplus.android.util;

import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.http.call.api.RedPaperApi;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ReadRedPaperPull;
import com.tallatix.android.model.json.ReadRedPaperPullBean;
import com.tallatix.mitaoread.R;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.core.application.ZLKeyBindings;

/**
 * Holds the single popup currently open, plus the timer state that survives between popups; every
 * method runs against the FBReader given to the constructor.
 */
public class FBReaderBookDialogManage {
    FBReader fbReader;

    /**
     * Remaining timer time in seconds: the timer buttons store speakTime * 60, and the speaker bar
     * shows it as minutes:seconds; 0 means no timer.
     */
    int remainTime = 0;
    /**
     * Last timer length chosen, in minutes (15, 30, 45 or 60); it only marks a timer option as
     * selected while remainTime is above 0.
     */
    int speakTime = 0;
    private PopupWindow menubarPop; //菜单弹窗
    private View menubarView; //菜单布局
    private boolean isPopSpeaker = false;
    /**
     * A fresh key-binding instance of this manager's own, used only when leaving read-aloud to put
     * the volume keys back on page scrolling.
     */
    ZLKeyBindings keyBindings = new ZLKeyBindings();

    /**
     * Keeps the reader; no popup is built until one of the show methods is called.
     */
    public FBReaderBookDialogManage(FBReader fbReader) {
        this.fbReader = fbReader;
    }

    /**
     * Only stores the value; unlike changeRemainTime it does not touch an open popup, so it takes
     * effect the next time the speaker bar is built.
     */
    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    /**
     * Speech is paused first in every case, but the bar is built and shown only when no popup is
     * held; if menubarPop is still set, the call just pauses. Callers that want a rebuild must
     * close the menu (nulling menubarPop) first, as the timer buttons do.
     */
    public void showSpeakerBar() {
        fbReader.pauseSpeak();
        if (menubarPop == null) { //初始化
            isPopSpeaker = true;
            menubarView = View.inflate(fbReader, R.layout.book_speakerbar_layout, null);
            TextView speak_remain_time = (TextView) menubarView.findViewById(R.id.book_speakbar_speak_remain_time);
            SeekBar bar = (SeekBar) menubarView.findViewById(R.id.book_speakbar_speak_speed);
            // The seek bar starts at the saved speed, so reopening the bar reflects the last value
            // sent through speakeSpeed.
            bar.setProgress(AppPreferences.getSpeakSpeed());


            final RadioGroup group = (RadioGroup) menubarView.findViewById(R.id.book_speakbar_speaker_rg);
            final RadioButton speaker_xiaofeng = (RadioButton) menubarView.findViewById(R.id.book_speakbar_speaker_xiaofeng);
            final RadioButton speaker_xiaoyan = (RadioButton) menubarView.findViewById(R.id.book_speakbar_speaker_xiaoyan);
            final RadioButton speaker_xiaomeng = (RadioButton) menubarView.findViewById(R.id.book_speakbar_speaker_xiaomeng);
            final RadioButton speaker_nannan = (RadioButton) menubarView.findViewById(R.id.book_speakbar_speaker_nannan);
            final RadioButton speaker_xiaorong = (RadioButton) menubarView.findViewById(R.id.book_speakbar_speaker_xiaorong);
            final RadioButton speaker_xiaoqian = (RadioButton) menubarView.findViewById(R.id.book_speakbar_speaker_xiaoqian);

            // Maps the stored speaker code to a button: "0" xiaoyan, "1" xiaofeng, "2" xiaomeng,
            // "3" nannan, "4" xiaorong, "5" xiaoqian. Any other value leaves the group with
            // nothing checked.
            String type = AppPreferences.getSpeakerType();
            if ("0".equals(type)) {
                speaker_xiaoyan.setChecked(true);
            } else if ("1".equals(type)) {
                speaker_xiaofeng.setChecked(true);
            } else if ("2".equals(type)) {
                speaker_xiaomeng.setChecked(true);
            } else if ("3".equals(type)) {
                speaker_nannan.setChecked(true);
            } else if ("4".equals(type)) {
                speaker_xiaorong.setChecked(true);
            } else if ("5".equals(type)) {
                speaker_xiaoqian.setChecked(true);
            }
            // Uses the same code table as the preset above, so the saved type and the button shown
            // stay in step.
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkId) {
                    // Current speech is cancelled without the flag before the voice changes. The
                    // closeMenuBar(true) at the end then resumes reading with the new voice.
                    fbReader.cancelSpeak(false);

                    if (checkId == R.id.book_speakbar_speaker_xiaofeng) { //小丰
                        speaker_xiaofeng.setChecked(true);
                        fbReader.spearkerStyle("1");

                    } else if (checkId == R.id.book_speakbar_speaker_xiaoyan) { //小研
                        speaker_xiaoyan.setChecked(true);
                        fbReader.spearkerStyle("0");
                    } else if (checkId == R.id.book_speakbar_speaker_xiaomeng) { //小萌
                        speaker_xiaomeng.setChecked(true);
                        fbReader.spearkerStyle("2");

                    } else if (checkId == R.id.book_speakbar_speaker_nannan) { //楠楠
                        speaker_nannan.setChecked(true);
                        fbReader.spearkerStyle("3");
                    } else if (checkId == R.id.book_speakbar_speaker_xiaorong) {   //小荣
                        fbReader.spearkerStyle("4");
                        speaker_xiaorong.setChecked(true);
                    } else if (checkId == R.id.book_speakbar_speaker_xiaoqian) {
                        //小倩
                        fbReader.spearkerStyle("5");
                        speaker_xiaoqian.setChecked(true);
                    }
                    // Any voice choice closes the bar and resumes speech, so picking a voice is a
                    // one-tap action.
                    closeMenuBar(true);
                }
            });

            // With a timer running, the label shows minutes:seconds under the highlighted icon.
            // Otherwise only the plain icon is shown.
            if (remainTime > 0) {
                String remain_time_text;
                // Despite its name, min holds the seconds part. Below 10 it gets a leading zero:
                // remainTime 905 gives 15 and 5, shown as "15:05", while 930 shows "15:30".
                int min = remainTime % 60;
                if (min >= 10) {
                    remain_time_text = (remainTime / 60) + ":" + (remainTime % 60);
                } else {
                    remain_time_text = (remainTime / 60) + ":0" + (remainTime % 60);
                }
                Drawable drawable = fbReader.getResources().getDrawable(R.drawable.book_speakbar_speak_on_time_selected);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                speak_remain_time.setCompoundDrawables(null, drawable, null, null);//只放上面
                speak_remain_time.setTextColor(fbReader.getResources().getColor(R.color.title_text_color_selcted));
                speak_remain_time.setText(remain_time_text);
            } else {
                // With no timer the text is emptied and its size set to 0, so the label takes no
                // room and only the top icon remains.
                speak_remain_time.setText("");
                speak_remain_time.setTextSize(0);
                Drawable drawable = fbReader.getResources().getDrawable(R.drawable.book_speakbar_speak_on_time);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                speak_remain_time.setCompoundDrawables(null, drawable, null, null);//只放上面
            }
            //退出朗读
            menubarView.findViewById(R.id.book_speakbar_exit_speak).setOnClickListener(new View.OnClickListener() {

                // Leaving read-aloud cancels speech with the flag set, closes the bar, and rebinds
                // volume down and up to scrolling forward and backward.
                @Override
                public void onClick(View v) {
                    AnalyticsEvents.reportEvent("reader_menu_reading_exit");
                    fbReader.cancelSpeak(true);
                    closeMenuBar(true);
                    keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false, "volumeKeyScrollForward");
                    keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false, "volumeKeyScrollBackward");
                }
            });

            //seekBar拖动
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                // Speed is applied only when the drag ends, not on each progress change. Speech is
                // cancelled, the new speed set, and the bar closed with a resume, so reading
                // restarts at that speed.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    AnalyticsEvents.reportEvent("reader_menu_reading_speed");
                    int pro = seekBar.getProgress();
                    fbReader.cancelSpeak(false);
                    fbReader.speakeSpeed(pro);
                    closeMenuBar(true);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }
            });

            // Tapping the countdown label replaces this bar with the timer picker;
            // showSpeakeTimeBar dismisses this popup itself.
            menubarView.findViewById(R.id.book_speakbar_speak_remain_time).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showSpeakeTimeBar();
                    AnalyticsEvents.reportEvent("reader_menu_reading_timing");
                }
            });

            // Full width, content height, anchored at the bottom centre of the reader's view
            // widget. It is not focusable, so the reader window keeps input focus while the bar is
            // open.
            menubarPop = new PopupWindow(menubarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            menubarPop.setFocusable(false);
            menubarPop.setAnimationStyle(R.style.menubar_top_anim);
            menubarPop.showAtLocation((View) fbReader.getViewWidget(), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
            if(android.os.Build.VERSION.SDK_INT<24) {
                menubarPop.update();
            }
            // Registered last because it installs the popup's dismiss listener, which restores the
            // reader's system UI state however the popup is closed.
            handleNavigation(menubarPop);
        }

    }

    //朗读定时菜单
    final void showSpeakeTimeBar() {
        // Any open popup is dismissed and dropped before the timer layout is inflated. Unlike
        // closeMenuBar, this neither resumes speech nor runs the gc call.
        try {
            if (menubarPop != null && menubarPop.isShowing()) {
                menubarPop.dismiss();
                menubarPop = null;
            }
        } catch (Exception e) {
        }
        menubarView = View.inflate(fbReader, R.layout.book_speakerbar_time_layout, null);
        // With a timer running, the option matching speakTime is marked selected and an analytics
        // event for that length is sent, so these events fire when the picker opens, not when a
        // length is tapped.
        if (remainTime > 0) {
            switch (speakTime) {
                case 15: //15分钟
                    menubarView.findViewById(R.id.book_speakbar_time_15).setSelected(true);
                    AnalyticsEvents.reportEvent("reader_menu_reading_timing_15");
                    break;
                case 30: //30分钟
                    menubarView.findViewById(R.id.book_speakbar_time_30).setSelected(true);
                    AnalyticsEvents.reportEvent("reader_menu_reading_timing_30");
                    break;
                case 45: //45分钟
                    menubarView.findViewById(R.id.book_speakbar_time_45).setSelected(true);
                    AnalyticsEvents.reportEvent("reader_menu_reading_timing_45");
                    break;
                case 60: //60分钟
                    menubarView.findViewById(R.id.book_speakbar_time_60).setSelected(true);
                    AnalyticsEvents.reportEvent("reader_menu_reading_timing_60");
                    break;
                default:
                    break;
            }
        }

        // Each length button follows the same order: store minutes, turn them into seconds (15
        // gives 900), hand them to the reader, close the menu without resuming, then call
        // showSpeakerBar. The close step nulls menubarPop, and without it showSpeakerBar would
        // only pause and show nothing.
        menubarView.findViewById(R.id.book_speakbar_time_15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakTime = 15;
                remainTime = speakTime * 60;
                fbReader.speakeTime(remainTime);
                closeMenuBar(false);
                view.setSelected(true);
                showSpeakerBar();
            }
        });
        // Same sequence as the 15-minute button; 30 minutes gives remainTime 1800.
        menubarView.findViewById(R.id.book_speakbar_time_30).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakTime = 30;
                remainTime = speakTime * 60;
                fbReader.speakeTime(remainTime);
                closeMenuBar(false);
                view.setSelected(true);
                showSpeakerBar();
            }
        });
        // Same sequence; 45 minutes gives remainTime 2700.
        menubarView.findViewById(R.id.book_speakbar_time_45).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakTime = 45;
                remainTime = speakTime * 60;
                fbReader.speakeTime(remainTime);
                closeMenuBar(false);
                view.setSelected(true);
                showSpeakerBar();
            }
        });
        // Same sequence; 60 minutes gives remainTime 3600.
        menubarView.findViewById(R.id.book_speakbar_time_60).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakTime = 60;
                remainTime = speakTime * 60;
                fbReader.speakeTime(remainTime);
                closeMenuBar(false);
                view.setSelected(true);
                showSpeakerBar();
            }
        });

        // Turning the timer off sends 0 to the reader and clears remainTime, so the next speaker
        // bar shows the icon with no text. It then closes the picker and resumes speech, without
        // reopening the speaker bar.
        menubarView.findViewById(R.id.book_speakbar_close_timer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.reportEvent("reader_menu_reading_timing_off");
                fbReader.speakeTime(0);
                remainTime = 0;
                closeMenuBar(true);
            }
        });
        // Built like the speaker bar, but with its own animation style.
        menubarPop = new PopupWindow(menubarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menubarPop.setFocusable(false);
        menubarPop.setAnimationStyle(R.style.menubar_anim);
        menubarPop.showAtLocation((View) fbReader.getViewWidget(), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
          if(android.os.Build.VERSION.SDK_INT<24) {
              menubarPop.update();
          }
        handleNavigation(menubarPop);
    }

    /**
     * While a popup is shown, system UI visibility is applied with TRUE. On dismiss it goes back
     * to whatever the reader's isStatusBar reports, so the state follows the reader's setting
     * rather than a saved value.
     */
    private void handleNavigation(PopupWindow popupWindow) {
        if (fbReader != null) {
            AppUtils2.applySystemUiVisibility(fbReader.getWindow(), Boolean.TRUE);
        }
        // This listener replaces any dismiss listener set earlier on the same popup, and it also
        // runs when closeMenuBar dismisses it.
        popupWindow.setOnDismissListener(() -> {
            if (fbReader != null) {
                AppUtils2.applySystemUiVisibility(fbReader.getWindow(), fbReader.isStatusBar());
            }
        });
    }

    /**
     * Always stores the new value. The label is refreshed only when a popup is held and its
     * content has the countdown view; the timer picker layout may lack it, hence the null check.
     */
    public void changeRemainTime(int remainTime) {
        this.remainTime = remainTime;
        if (menubarPop != null) {
            menubarView = menubarPop.getContentView();
            TextView remain_time_text = (TextView) menubarView.findViewById(R.id.book_speakbar_speak_remain_time);
            if (remain_time_text != null) {
                try {
                    String remain_time_text_c;
                    // Same minutes:seconds formatting as in showSpeakerBar; for example, 61
                    // becomes "1:01".
                    int minutes = remainTime % 60;
                    if (minutes >= 10) {
                        remain_time_text_c = remainTime / 60 + ":" + (remainTime % 60);
                    } else {
                        remain_time_text_c = remainTime / 60 + ":0" + (remainTime % 60);
                    }

                    remain_time_text.setText(remain_time_text_c);
                    if(android.os.Build.VERSION.SDK_INT<24) {
                        menubarPop.update();
                    }
                } catch (Exception e) {
                    // A failure while formatting or updating the label is only logged; the stored
                    // remainTime keeps the new value.
                    Log.e("BookDialogManange", e.getMessage());
                }
            }
        }
    }

    /**
     * True only while a popup is held and still on screen; a popup dismissed elsewhere but not yet
     * nulled reports false.
     */
    public boolean isShowMenu() {
        if (menubarPop != null && menubarPop.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Safe to call with no popup open; it then only resumes speech when asked and runs the gc
     * call. Nulling menubarPop is what allows showSpeakerBar to build the bar again.
     */
    public void closeMenuBar(boolean needToContinueSpeak) {
        if (menubarPop != null) {
            menubarPop.dismiss();
            menubarPop = null;
        }
        if (needToContinueSpeak) {
            fbReader.resumeSpeak();
        }
        System.gc();
    }

    /**
     * Builds a full-screen dialog for packet packageId. Nothing is sent until the open button is
     * tapped, and one server reply drives the result view or a retry state.
     */
    public void showRedpaper(final FBReader reader, final long packageId) {
        AnalyticsEvents.reportEvent("reader_luckymoney_show");
        final Dialog dialog = new Dialog(reader, R.style.mini_Dialog);
        Window window = null;
        final View bt_startnow;
        final View pd_waite;
        final View iv_top;
        final TextView tv_redpaper_count;
        View iv_close;
        // The content view is set before the window is sized and the views are looked up, since
        // findViewById on the dialog reads that layout.
        dialog.setContentView(R.layout.dialog_redpaper);
        window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.dialog_redpaper);
        // Outside taps do not close the dialog; the close view is the explicit way out.
        dialog.setCanceledOnTouchOutside(false);
        final ImageView iv_centent = (ImageView) dialog.findViewById(R.id.iv_center);
        bt_startnow = dialog.findViewById(R.id.bt_startnow);
        pd_waite = dialog.findViewById(R.id.pd_waite);
        iv_top = dialog.findViewById(R.id.redpaper_iv_top);
        tv_redpaper_count = (TextView) dialog.findViewById(R.id.tv_redpaper_count);
        iv_close = dialog.findViewById(R.id.redpaper_iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final TextView tv_test = (TextView) dialog.findViewById(R.id.tv_more);
        tv_test.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_test.getPaint().setAntiAlias(true);
        final Gson gson = new Gson();
        RedPaperBitmapModel redPaperBitmapModel = null;
        // Artwork settings come from a JSON value in app preferences; when it is empty the
        // layout's own images are kept and the link text is hidden.
        String json = AppPreferences.getAppFlagStringEmpty("red_paper_bitmap");
        String open_img_file = null;
        if (!TextUtils.isEmpty(json)) {
            redPaperBitmapModel = gson.fromJson(json, RedPaperBitmapModel.class);
            // One DownloadTask is reused by switching its URL. The closed image is set right away
            // if its file is already downloaded, while the opened image's path is only kept for
            // later; neither is downloaded here.
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.setUrl(redPaperBitmapModel.getSealPic());
            if (downloadTask.isComplete()) {
                iv_centent.setImageBitmap(AppUtils2.decodeFileBitmap(downloadTask.getLocalFile().getAbsolutePath()));
            }
            downloadTask.setUrl(redPaperBitmapModel.getOpenPic());

            if (downloadTask.isComplete()) {
                open_img_file = downloadTask.getLocalFile().getAbsolutePath();
            }
        }

        // The underlined link appears only when the model exists and haseUrl says so; a tap opens
        // its href in the reader's pop-up browser.
        if (redPaperBitmapModel != null && redPaperBitmapModel.haseUrl()) {
            tv_test.setVisibility(View.VISIBLE);
            tv_test.setText(redPaperBitmapModel.getHrefText());
            final String href = redPaperBitmapModel.getHref();
            tv_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reader.openPopBrowser(href);
                }
            });
        } else {
            tv_test.setVisibility(View.GONE);
        }
        final TextView tv_redpaper_type = (TextView) dialog.findViewById(R.id.tv_redpaper_type);
        // Copied into a final local so the callback below can read the opened-image path chosen
        // above.
        final String finalOpen_img_file = open_img_file;
        // The tap swaps the button for the progress view, so it cannot be pressed again while the
        // request is pending. Every non-success path swaps them back so the user can retry.
        bt_startnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.reportEvent("reader_luckymoney_open");
                pd_waite.setVisibility(View.VISIBLE);
                bt_startnow.setVisibility(View.GONE);
                ReadRedPaperPullBean task = new ReadRedPaperPullBean();
                task.setPacketid(packageId);
                LoginPromptHelper helper = new LoginPromptHelper();
                // A request bean carries the packet id for the request builder, and the same id is
                // the argument of pullRedPaper.
                helper.buildRequest(task).create(RedPaperApi.class).pullRedPaper(packageId)
                        .enqueue(new RetrofitCallback<ReadRedPaperPull>() {
                            @Override
                            public void onSuccess(RetrofitResult<ReadRedPaperPull> response) {
                                ReadRedPaperPull bean = response.getData();
                                // A reply with no data is treated like a network problem: a toast,
                                // then the button restored for retry.
                                if (bean == null) {
                                    AppUtils2.showToast("网络异常，请检查网络", false);
                                    pd_waite.setVisibility(View.GONE);
                                    bt_startnow.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // Status 1 opens the packet; 3, 2, -1 and any other value each
                                // show a toast and restore the open button, leaving the dialog
                                // open.
                                switch (bean.getStatus()) {
                                    case 1: {
                                        // Before any view changes, an event string is posted on
                                        // the default EventBus for its subscribers.
                                        EventBus.getDefault().post("event_book_order_reload");
                                        if (finalOpen_img_file != null) {
                                            iv_centent.setImageBitmap(AppUtils2.decodeFileBitmap(finalOpen_img_file));
                                        } else {
                                            iv_centent.setImageResource(R.drawable.redpaper_opened);
                                        }
                                        pd_waite.setVisibility(View.GONE);
                                        dialog.findViewById(R.id.redpaper_ll_num).setVisibility(View.VISIBLE);
                                        tv_redpaper_count.setText(bean.getReceive_num() + "");
                                        tv_redpaper_type.setText(bean.getType());
                                        // Fades the top piece from fully visible to invisible over
                                        // 400 ms; setFillAfter keeps it invisible after the
                                        // animation ends.
                                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                                        alphaAnimation.setDuration(400);
                                        alphaAnimation.setFillAfter(true);
                                        iv_top.startAnimation(alphaAnimation);
                                        // Adds 8 dp to the existing bottom margin rather than
                                        // setting it, so each success moves the block up by
                                        // another 8 dp.
                                        int padding = AppUtils2.dpToPx(8);
                                        View fl_get = dialog.findViewById(R.id.fl_get);
                                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fl_get.getLayoutParams();
                                        layoutParams.bottomMargin += padding;
                                        fl_get.setLayoutParams(layoutParams);
                                        break;
                                    }
                                    // Status 3 gets its own message, while status 2 and unknown
                                    // statuses share the retry toast.
                                    case 3:
                                        AppUtils2.showToast("您已领取过活动红包，不能重复领取", false);
                                        pd_waite.setVisibility(View.GONE);
                                        bt_startnow.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        AppUtils2.showToast("领取失败，请重试", false);
                                        pd_waite.setVisibility(View.GONE);
                                        bt_startnow.setVisibility(View.VISIBLE);
                                        break;
                                    case -1:
                                        pd_waite.setVisibility(View.GONE);
                                        bt_startnow.setVisibility(View.VISIBLE);
                                        AppUtils2.showToast("红包已失效", false);
                                        break;
                                    default:
                                        AppUtils2.showToast("领取失败，请重试", false);
                                        pd_waite.setVisibility(View.GONE);
                                        bt_startnow.setVisibility(View.VISIBLE);
                                        break;
                                }

                            }

                            // Transport or HTTP failures get the same retry toast and button
                            // restore as a failed status.
                            @Override
                            public void onError(Throwable error, Response<RetrofitResult<ReadRedPaperPull>> response) {
                                AppUtils2.showToast("领取失败，请重试", false);
                                pd_waite.setVisibility(View.GONE);
                                bt_startnow.setVisibility(View.VISIBLE);
                            }
                        });

            }
        });
        // The speaker or timer popup is closed without resuming speech, so reading stays paused
        // while the dialog is up.
        closeMenuBar(false);
        dialog.show();
    }
}
