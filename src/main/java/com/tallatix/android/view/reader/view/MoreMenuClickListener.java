/*
 * Toggles the secondary "more" popup below the reader's top bar. The popup is created once and
 * kept in the controller. Each time it opens, the chapter-error entry is refreshed: it is enabled
 * with a light text color, or disabled with the greyed icon and darker text when the current
 * chapter number is 0. Clicking again while it shows dismisses it.
 */
package com.tallatix.android.view.reader.view;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.mitaoread.R;

/**
 * 更多菜单点击监听器
 */
class MoreMenuClickListener implements View.OnClickListener {

    final ReadMenuController holder;

    MoreMenuClickListener(ReadMenuController holder) {
        this.holder = holder;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("reader_menu_more");
        if (holder.secondaryPopup != null && holder.secondaryPopup.isShowing()) {
            holder.secondaryPopup.dismiss();
        } else {
            // Created lazily and reused on later clicks, always with moreContentView as its
            // content.
            if (holder.secondaryPopup == null) {
                holder.secondaryPopup = new PopupWindow(holder.moreContentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            ImageView imageLeft = (ImageView) holder.moreContentView.findViewById(R.id.iv_error);
            TextView textLeft = (TextView) holder.moreContentView.findViewById(R.id.book_menubar_top_more_chapterError_tv);
            // The state is refreshed on every opening because the current chapter can change
            // between openings.
            if (holder.bookActivity.getReaderController().getChapterInfo().getChapterNum() == 0) {
                imageLeft.setImageResource(R.drawable.book_menubar_top_more_chaptererror_disendable);
                holder.moreContentView.findViewById(R.id.book_menubar_top_more_chapterError).setEnabled(false);
                textLeft.setTextColor(0xFF696969);
            } else {
                imageLeft.setImageResource(R.drawable.book_menubar_top_more_chaptererror);
                holder.moreContentView.findViewById(R.id.book_menubar_top_more_chapterError).setEnabled(true);
                textLeft.setTextColor(0xFFCCCCCC);
            }
            // The background is a transparent oval drawable, so only the content view's own
            // drawing is visible.
            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
            shapeDrawable.getPaint().setColor(holder.bookActivity.getResources().getColor(android.R.color.transparent));
            holder.secondaryPopup.setFocusable(true);
            holder.secondaryPopup.setBackgroundDrawable(shapeDrawable);
            // Anchored to the top right, 11dp in from the right edge, at a y offset equal to the
            // top bar's height plus the status bar's height.
            holder.secondaryPopup.showAtLocation(holder.topView, Gravity.TOP | Gravity.RIGHT, AppUtils2.dpToPx(11), holder.topView.getHeight() + AppUtils2.getStatusBarHeight(holder.bookActivity));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                holder.secondaryPopup.update();
            }
        }
    }
}
