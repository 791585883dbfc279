/*
 * Prepends image badges to comment text. setBadgedText reads a bit mask of FLAG_TOP, FLAG_JING and
 * FLAG_REWARD, and for each set bit insertBadge adds a placeholder character and a space, with the
 * placeholder covered by the image from createBadgeSpan.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tallatix.android.view.customControls.CustomImageSpan;
import com.tallatix.mitaoread.R;

public class CommentTextView extends TextView {
    public static final int FLAG_TOP = 2;
    public static final int FLAG_JING = 4;
    public static final int FLAG_REWARD = 8;
    public static final int FLAG_NONE = -1;

    private static final String PLACEHOLDER = "S";
    private static final String SPACE = " ";

    public CommentTextView(Context context) {
        super(context);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
    }

    /**
     * Inserting at index 0 puts each new badge left of earlier ones; the image covers only the
     * placeholder, so the space stays as a gap.
     */
    private void insertBadge(SpannableStringBuilder ssb, int badge) {
        ssb.insert(0, PLACEHOLDER + SPACE);
        ImageSpan badgeSpan = createBadgeSpan(badge);
        ssb.setSpan(badgeSpan, 0, PLACEHOLDER.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private ImageSpan createBadgeSpan(int badge) {
        int resId = 0;
        switch (badge) {
            case FLAG_TOP:
                resId = R.drawable.comment_top;
                break;
            case FLAG_JING:
                resId = R.drawable.comment_jing;
                break;
            case FLAG_REWARD:
                resId = R.drawable.comment_reward;
                break;
        }

        // Bounds are set to the intrinsic size because an ImageSpan draws within its drawable's
        // bounds.
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        return new CustomImageSpan(drawable, -100);
    }

    /**
     * Badges are inserted in reverse display order: badges = 6 (TOP|JING) inserts JING, then TOP,
     * leaving TOP leftmost. Null or empty text clears the view and ignores badges.
     */
    public void setBadgedText(CharSequence originText, int badges) {
        if (!TextUtils.isEmpty(originText)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(originText);
            // FLAG_NONE is -1, which has every bit set, so without this test all three badges
            // would show.
            if (badges != FLAG_NONE) {
                if ((badges & FLAG_REWARD) == FLAG_REWARD) {
                    insertBadge(ssb, FLAG_REWARD);
                }
                if ((badges & FLAG_JING) == FLAG_JING) {
                    insertBadge(ssb, FLAG_JING);
                }
                if ((badges & FLAG_TOP) == FLAG_TOP) {
                    insertBadge(ssb, FLAG_TOP);
                }
            }
            setText(ssb);
        } else {
            setText("");
        }
    }
}
