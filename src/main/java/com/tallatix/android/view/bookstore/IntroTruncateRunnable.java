/*
 * Cuts the book intro to its first four laid-out lines when the text runs longer, then shows the
 * expand icon and makes the intro area clickable. Shorter text, or any exception while cutting,
 * clears cachedIntro, hides the icon and makes the area unclickable. It reads the TextView's
 * layout, so it works only after layout; before that, the exception path applies.
 */
package com.tallatix.android.view.bookstore;

import android.text.Layout;
import android.util.Log;
import android.view.View;

class IntroTruncateRunnable implements Runnable {
    final BookInfoActivity activity;

    IntroTruncateRunnable(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.detailText.getLineCount() > 4) {
            try {
                int offset = 4;
                // Approximates characters per line as view width divided by text size, e.g. 720 px
                // / 40 px = 18.
                int lineWidth = (int) (activity.detailText.getWidth() / activity.detailText.getTextSize());
                Layout layout = activity.detailText.getLayout();
                String content = layout.getText().toString();
                String contentFour = "";
                for (int i = 0; i < 4; i++) {
                    int lineStart = layout.getLineStart(i);
                    int lineEnd = layout.getLineEnd(i);
                    contentFour += content.substring(lineStart, lineEnd);
                }
                Log.v("intro", "contentFour=" + contentFour);
                // Example with lineWidth 18: a fourth line of 15 characters gives 16 > 14, so the
                // last 4 characters of the four-line text are dropped.
                if (layout.getLineEnd(3) - layout.getLineStart(3) + 1 > lineWidth - offset) {//最后1行字符数超过阈值时去掉末尾4个字符
                    activity.cachedIntro = contentFour.substring(0, contentFour.length() - offset);
                } else {//最后一行字符数没有超过阈值，直接使用前4行内容
                    activity.cachedIntro = contentFour;
                }
                Log.v("intro", "bookDetailSub=" + activity.cachedIntro);
                activity.detailText.setText(activity.cachedIntro);
                activity.detailText.setMaxLines(4);
                activity.detailExpandIcon.setVisibility(View.VISIBLE);
                activity.detailLayout.setClickable(true);
                return;
            } catch (Exception ignored) {
            }
        }
        activity.cachedIntro = null;
        activity.detailExpandIcon.setVisibility(View.GONE);
        activity.detailLayout.setClickable(false);
    }
}
