/*
 * A full-screen popup for a YuTangActivity whose image area's children slide in one after another.
 * showPopup builds the content and sets imageBackground, so it must run before animateChildrenOut
 * is used through a click. Each child is animated by a runnable posted on the window's handler,
 * 100 ms later than the one before. The question and answer views dismiss the popup and then call
 * the activity. The cancel button and the background start the slide-out.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.mitaoread.R;

public class YuTangPopupWindow extends PopupWindow implements View.OnClickListener {

    public YuTangPopupWindow(YuTangActivity activity) {
        this.activity = activity;
    }

    YuTangActivity activity;
    Handler handler = new Handler();
    RelativeLayout imageBackground;

    /**
     * Takes the width and height of the app screen as AppUtils2 reports them.
     */
    public void adjustSize() {
        setWidth(AppUtils2.getAppScreenWidth());
        setHeight(AppUtils2.getAppScreenHeight());
    }

    public void showPopup(View anchor) {

        View root = LayoutInflater.from(activity).inflate(R.layout.yutang_popupwindow, null);
        setContentView(root);
        imageBackground = (RelativeLayout) root.findViewById(R.id.yutang_popup_image_bg);
        root.findViewById(R.id.yutang_popup_cancle).setOnClickListener(this);
        root.findViewById(R.id.yutang_popup_bg).setOnClickListener(this);
        animateChildrenIn(imageBackground);
        // The background drawable, together with outside touch and focus, lets taps outside the
        // content and the back key dismiss the window.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }


    public void animateChildrenIn(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            child.setOnClickListener(this);
            // Each child is hidden first so it does not appear in place before its delayed
            // slide-in. Child i starts after i×100 ms, so the third child waits 200 ms.
            child.setVisibility(View.INVISIBLE);
            Runnable show = new ChildShowRunnable(this, child);

            handler.postDelayed(show, 100 * i);
        }
    }

    public void animateChildrenOut(ViewGroup root) {

        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            child.setOnClickListener(this);

            Runnable hide = new ChildHideRunnable(this, child);

            // Uses the same 100 ms stagger as the slide-in, so children leave in their layout
            // order.
            handler.postDelayed(hide, 100 * i);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears all pending show and hide runnables, so none animates a child after the window is
        // dismissed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yutang_popup_question:
                // Dismissing first also cancels any child animation still queued on the handler.
                dismiss();
                activity.showQuestion();
                break;
            case R.id.yutang_popup_anwser:
                dismiss();
                activity.showAnswer(1);
                break;
            case R.id.yutang_popup_bg:
            case R.id.yutang_popup_cancle:
                // Starts the staggered slide-out; this branch does not dismiss the window itself.
                animateChildrenOut(imageBackground);
                break;
            default:
                AppLogger.debug("tadu-wenxue", "Can not find this view.");
        }
    }
}
