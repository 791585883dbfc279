/*
 * Computes the page geometry and paints the reader draws with, from a BookSettingInfo and the
 * device screen. applySettings fills the public fields in order: bar heights, view height, header
 * and footer metrics, then font size and spacing. After those come the paints and typeface, then
 * content width, column spacing, content height and characters per page. When ads are allowed, the
 * advert layout's top margin is also synced to the header bottom. Callers read the fields directly
 * after the call, which is synchronized on this instance. updateChapter has the page view compute
 * a chapter's title bottom and exits the reader if that throws.
 */
package com.tallatix.android.view.reader.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.NotchUtils;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

/**
 * 书籍排版聚合
 */

public class ReaderLayoutHelper {
    /**
     * This activity supplies screen sizes, title bar state, the advert layout and the page view to
     * both methods.
     */
    private BookActivity activity;

    public ReaderLayoutHelper(BookActivity activity) {
        this.activity = activity;
    }

    /**
     * 背景色
     */
    public int bgColor = 0;

    public float leftMargin;
    public float topMargin;
    // 行间距
    public float lineSpacing = 0;
    // 段间距
    public float paragraphSpacing = 0;
    // 列间距
    public float columnSpacing = 0;
    /**
     * 文本画笔
     */
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float screenWidth;// 屏幕宽度
    public float viewHeight;// 屏幕高度
    public float contentWidth;// 这页内容宽度
    public float contentHeight;// 这页内容高度
    public int fontSizePx;// 字体大小
    public Paint tipPaint = null;// 头尾标题画笔
    public Paint subTipPaint = null;// 头尾标题画笔
    public Paint titlePaint = null;
    public Paint pageNumPaint = null;// 页码画笔
    public Paint shadowPaint = null;// 阴影
    /**
     * Set to contentWidth minus one font size.
     */
    public float lastColumnX = 0;
    /**
     * Holds lines per page times characters per line, as computed at the end of applySettings.
     */
    public int columnsPerPage = 0;// 每页字数
    public float lineOffset = 0;
    // 系统通栏高度
    public int notificationHeight = 0;
    // 系统虚拟健高度
    public int systemUiHeight = 0;
    // 系统整个屏幕高度
    public int virtualHeight = 0;

    public float headerMargin = 0;
    public float sidePadding = 0;
    public float footerHeight = 0;
    public int contentTop = 0;
    public int topPadding = 0;
    public int bottomPadding = 0;
    public int maxTitleWidth = 0;
    public int tipTextSize = 0;
    public int headerBottom = 0;
    public int headerTop = 0;
    public int footerPadding = 0;
    public int footerTextSize = 0;
    /**
     * Both arrays are indexed by the settings' line-space value, so only 0 to 3 work. Any other
     * value throws into the outer catch.
     */
    public final float[] lineSpaceRatios = {0.4f, 0.7f, 0.9f, 1.1f};
    public final float[] paragraphSpaceRatios = {2f, 2.5f, 3f, 3.5f};
    /**
     * True only when applySettings got no explicit height (-1).
     */
    public boolean useDefaultSize = true;
    public int titleBarOffset = 0;             //标题栏高度
    // 手机分辨率密度 (set by the activity from the display metrics)
    public float density = 1f;

    /**
     * Passes -1, so the height comes from the device calculation.
     */
    public void applySettings(BookSettingInfo settings) {
        applySettings(settings, -1, false);
    }

    public void applySettings(BookSettingInfo settings, int height) {
        applySettings(settings, height, false);
    }

    public synchronized void applySettings(BookSettingInfo bookStyle, int height, boolean isPreStyle) {
        try {
            useDefaultSize = height == -1;

            // With the status bar shown, its height is reserved and no navigation bar height is
            // added. Otherwise the status bar counts only on notched devices, and the navigation
            // and real screen heights are read. virtualHeight is set only in that branch, so
            // status-bar mode keeps any earlier value.
            if (bookStyle.isStatebar()) {
                notificationHeight = AppUtils2.getStatusBarHeight(activity);
                systemUiHeight = 0;
            } else {
                notificationHeight = NotchUtils.hasAnyNotch() ? AppUtils2.getStatusBarHeight(activity) : 0;
                systemUiHeight = AppUtils2.getNavigationBarHeight(activity);
                virtualHeight = AppUtils2.getRealScreenHeight(activity);
            }

            bgColor = bookStyle.getBgColor();


            screenWidth = AppUtils2.getAppScreenWidth();


            // A positive height is used as given. -1 or 0 falls through to the device calculation.
            if (height > 0) {
                viewHeight = height;
            } else {
                // 部分刘海屏不计通知栏高度
                if ((bookStyle.isStatebar() && !NotchUtils.hasColorNotch() || !NotchUtils.hasOppoNotch())
                        && (bookStyle.isStatebar() || !NotchUtils.hasHuaweiNotch())) {
                    // Within the kept branch, status-bar mode on any notched device still drops
                    // the status bar height.
                    if (bookStyle.isStatebar() && NotchUtils.hasNotch(activity)) {
                        // 处于全面屏状态下刘海屏单独处理
                        notificationHeight = 0;
                    }
                } else {
                    // Reached, for example, without the status bar on a device reporting an Oppo
                    // or Huawei notch.
                    notificationHeight = 0;
                }
                AppUtils2.log("Book paint Height" + AppUtils2.getAppScreenHeight() + "----notificationHeight:" + notificationHeight);
                AppUtils2.log("Book paint virHeight" + virtualHeight + "----systemUiHeight:" + systemUiHeight);

                // Example in non-status-bar mode on a notched device: app height 2200, status bar
                // 80 and navigation bar 130 give 2250. A real height of 2340 leaves 2250 as is,
                // while a real height of 2200 caps it at 2200.
                viewHeight = AppUtils2.getAppScreenHeight() - notificationHeight + systemUiHeight;// fix height by device

                // A virtualHeight of 0 means no real height is known, so no cap is applied.
                if (virtualHeight != 0){
                    if (viewHeight > virtualHeight){ // fix height by virtual height
                        viewHeight = virtualHeight;
                    }
                }

            }

            // The 57 dp offset is later subtracted from contentHeight.
            if (activity.isTitleBarShown()){
                titleBarOffset = AppUtils2.dpToPx(57.0F);
            } else {
                titleBarOffset = 0;
            }

            AppLogger.debug("Book paint src height: " + viewHeight);

            topPadding = AppUtils2.dpToPx(10.0F);
            bottomPadding = AppUtils2.dpToPx(14.0F);
            maxTitleWidth = AppUtils2.dpToPx(120.0F);

            tipTextSize = AppUtils2.dpToPx(11.0F);
            // At 2 px per dp this is 20 + 22 + 28 = 70 px.
            contentTop = topPadding + tipTextSize + bottomPadding;
            headerTop = topPadding;
            footerPadding = AppUtils2.dpToPx(14.0F);
            footerTextSize = tipTextSize;
            headerBottom = headerTop + tipTextSize + footerPadding;

            /** 字体大小 */
            fontSizePx = AppUtils2.dpToPx((float) bookStyle.getFontSize());
            /** 行间距 */
            lineSpacing = (int) (fontSizePx * lineSpaceRatios[bookStyle.getLineSpace()]);
            /** 段间距 */
            paragraphSpacing = (int) (fontSizePx * paragraphSpaceRatios[bookStyle.getLineSpace()] - lineSpacing);
            // These two are used below as the left and right insets of the content width, not as
            // vertical sizes.
            headerMargin = AppUtils2.dpToPx(22.0F);
            footerHeight = AppUtils2.dpToPx(22.0F);

            // Example: font 18 dp at 2 px per dp is 36 px. Line-space index 1 then gives line
            // spacing (int)(36×0.7) = 25 and paragraph spacing (int)(36×2.5 − 25) = 65.
            textPaint.setTextSize(fontSizePx);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(bookStyle.getFontColor());

            // Shadow and derived paints are new objects on every call, while textPaint alone is
            // reused.
            shadowPaint = new Paint();
            shadowPaint.setColor(Color.parseColor("#42505050"));

            // Custom fonts load from the font directory as name.ttf. If that throws, textPaint
            // keeps its previous typeface for this call, and the style is reset to default and
            // saved so later calls use sans-serif.
            if (TextUtils.equals(bookStyle.getFontStyle(), "default")) {
                textPaint.setTypeface(Typeface.SANS_SERIF);
            } else {
                try {
                    textPaint.setTypeface(Typeface.createFromFile(AppConstants.getFontDir() + bookStyle.getFontStyle() + ".ttf"));
                } catch (Exception e) {
                    e.printStackTrace();
                    bookStyle.setFontStyle("default");
                    AppPreferences.saveBookSettings(bookStyle);
                }
            }
            // Side padding is 10% of the screen width.
            sidePadding = screenWidth * 0.1f;

            // The derived paints copy textPaint after its size, color and typeface are set, so
            // they inherit those values.
            pageNumPaint = new Paint(textPaint);
            pageNumPaint.setTextSize(AppUtils2.dpToPx(30.0F));
            pageNumPaint.setTextAlign(Paint.Align.CENTER);
            pageNumPaint.setAntiAlias(true);
            pageNumPaint.setDither(true);
            pageNumPaint.setColor(bookStyle.getFontColor());

            titlePaint = new Paint(textPaint);
            // Titles are 1.3 times the body size and fake-bold.
            titlePaint.setTextSize((float) (textPaint.getTextSize() * 1.3));
            titlePaint.setFakeBoldText(true);

            tipPaint = new Paint(textPaint);
            tipPaint.setTextSize(tipTextSize);
            tipPaint.setColor(bookStyle.getFontColor());
            // Theme 4 overrides the tip color with a color resource.
            if (bookStyle.getTheme() == 4) {
                tipPaint.setColor(activity.getResources().getColor(R.color.book_brown_toptext_color));
            }
            // Alpha 153 of 255 draws the header text at about 60% opacity.
            tipPaint.setAlpha(153);

            subTipPaint = new Paint(textPaint);
            subTipPaint.setTextSize(tipTextSize);
            subTipPaint.setColor(bookStyle.getFontColor());
            subTipPaint.setAlpha(153);


            leftMargin = headerMargin;
            contentWidth = screenWidth - headerMargin - footerHeight;
            // Example: width 1080 with insets of 44 + 44 gives 992. At 36 px that is (int)(27.55 −
            // 1) = 26 columns, with spacing (992 − 936) / 25 = 2.24.
            int columnCount = (int) (contentWidth / fontSizePx - 1);//一页的列数
            columnSpacing = (contentWidth - fontSizePx * columnCount) / (columnCount - 1);// 列间距
            // The vertical bands and the title bar offset are subtracted from the view height.
            contentHeight = viewHeight - headerTop - footerTextSize - footerPadding - topPadding - tipTextSize - bottomPadding - titleBarOffset;
            topMargin = headerBottom;

            // setLayoutParams is only called when the margin actually differs, so an unchanged
            // margin does not request a new layout.
            if (activity.isAdAllowed()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.getAdvertLayout().getLayoutParams();
                if (layoutParams.topMargin != topMargin) {
                    layoutParams.setMargins(0, (int) topMargin, 0, 0);
                    activity.getAdvertLayout().setLayoutParams(layoutParams);
                }
            }

            lastColumnX = (contentWidth - fontSizePx);
            // Example: content height 1800, line spacing 25 and font 36 give (int)(1825/61) = 29
            // lines. Times (int)(992/36) = 27 characters per line, that is 783.
            columnsPerPage = (int) ((contentHeight + lineSpacing) / (fontSizePx + lineSpacing)) * (int) (contentWidth / fontSizePx);
        } catch (Exception ex) {
            // A failure here leaves every field after the failing step with its value from the
            // previous call.
            ex.printStackTrace();
        }

    }

    /**
     * Chapters that are null or numbered 0 or below are skipped.
     */
    public void updateChapter(ChapterInfo info) {
        try {
            if (info != null && info.getChapterNum() > 0) {
                activity.getPageView().computeTitleBottom(info);
            }
        } catch (Exception e) {
            activity.exitReader();
        }
    }
}
