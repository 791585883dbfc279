/*
 * Holds the sizes and Paint objects for laying out reader text in one instance built at class load
 * from saved book settings. applySettings derives the content area, font sizes, gaps and spacing
 * from a BookSettingInfo, then rebuilds the title and label paints from the main paint.
 * PageProvider calls it again when settings change. An exception during the update is printed,
 * leaving the fields set before it updated and the rest unchanged.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.symbol.AppConstants;

public class ReaderLayoutConfig {

    public int contentWidth;
    public int contentHeight;
    public int titleSize;
    public int fontSize;
    public int margin = AppUtils2.dpToPx(40.0f);
    public int lineSpacing;
    public int lineHeight;
    public int paragraphSpacing;
    public int horizontalGap;
    public int titleGap;
    private static final int ANTI_ALIAS_FLAG = 1;
    public Paint paint;
    public Paint labelPaint;
    public Paint titlePaint;

    /**
     * These ratios are indexed by the line space setting, so valid values are 0 to 3. Line spacing
     * is fontSize times the ratio, so a 40 px font at index 1 gives 24.
     */
    public final float[] lineSpacingRatios = {0.4f, 0.6f, 0.8f, 1.0f};
    /**
     * The same index picks the paragraph ratio, so a 40 px font at index 1 gives 100.
     */
    private final float[] paragraphSpacingRatios = {2.0f, 2.5f, 3.0f, 3.5f};

    private static ReaderLayoutConfig INSTANCE;

    static {
        INSTANCE = new ReaderLayoutConfig(AppPreferences.loadBookSettings());
    }

    private ReaderLayoutConfig(BookSettingInfo bookSettingInfo) {
        paint = new Paint(ANTI_ALIAS_FLAG);
        applySettings(bookSettingInfo);
    }

    public static ReaderLayoutConfig getInstance() {
        return INSTANCE;
    }

    void applySettings(BookSettingInfo info) {

        try {
            int topMargin = 0;
            if (info.isStatebar()) {
                topMargin = getStatusBarHeight();
            }


            contentWidth = AppUtils2.getAppScreenWidth() - AppUtils2.dpToPx(44.0f);
            int realHeight = AppPreferences.getAppFlagIntAlt("real_activity_height", 0);
            // A stored activity height, when positive, replaces the screen height, and the status
            // bar (if shown) and 64 dp are then taken off it.
            contentHeight = (realHeight > 0 ? realHeight : AppUtils2.getAppScreenHeight()) - topMargin - AppUtils2.dpToPx(64.0f);
            fontSize = AppUtils2.dpToPx((float) info.getFontSize());


            paint.setTextSize(fontSize);
            paint.setColor(info.getFontColor());
            if (TextUtils.equals(info.getFontStyle(), "default")) {
                paint.setTypeface(Typeface.SANS_SERIF);
            } else {
                try {
                    // If the font file fails to load, the setting is switched back to default and
                    // saved, and the paint keeps its previous typeface.
                    paint.setTypeface(Typeface.createFromFile(AppConstants.getFontDir() + info.getFontStyle() + ".ttf"));
                } catch (Exception e) {
                    e.printStackTrace();
                    info.setFontStyle("default");
                    AppPreferences.saveBookSettings(info);
                }
            }

            // The copy is made after the typeface is chosen, so titles share the body font at 1.5
            // times its size.
            titlePaint = new Paint(paint);
            titlePaint.setTextSize(fontSize * 1.5f);
            titlePaint.setColor(info.getFontColor());
            labelPaint = new Paint(paint);
            labelPaint.setTextSize(AppUtils2.dpToPx(20.0f) * 1.5f);


            // The width is spread over one fewer glyph than fits. With width 1000 and font 40, 25
            // fit, 1000 - 40*24 = 40, and 40/23 gives 1 by integer division.
            horizontalGap = (contentWidth - fontSize * (contentWidth / fontSize - 1)) / (contentWidth / fontSize - 1 - 1);

            titleGap = (contentWidth - (int) labelPaint.getTextSize() * (contentWidth / (int) labelPaint.getTextSize() - 1)) / (contentWidth / (int) labelPaint.getTextSize() - 1 - 1);

            lineSpacing = (int) (fontSize * lineSpacingRatios[info.getLineSpace()]);

            titleSize = (int) (AppUtils2.dpToPx(20.0f) * 1.5f * 0.8);

            paragraphSpacing = (int) (fontSize * paragraphSpacingRatios[info.getLineSpace()]);
            lineHeight = fontSize + lineSpacing;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int getStatusBarHeight() {
        int result = 0;
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = Resources.getSystem().getDimensionPixelSize(resourceId);
        }
        System.out.println("标题栏高度  = " + result);
        return result;
    }

}
