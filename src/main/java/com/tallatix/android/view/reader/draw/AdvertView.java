/*
 * Paints an advert onto the reader page canvas by copying the on-screen positions of the live
 * advert views held by the activity's screen advert view, and drawing their text, images, logo and
 * night-mode shadow at those spots. drawAdvert is the only drawing path, and it acts only on image
 * pages whose paraStart exceeds 1. Image-only and default adverts become one scaled bitmap. Other
 * adverts get a backing rectangle from drawPlaceholder, then the text lines, the badge, the image
 * and the logo. Every position comes from getAdjustedLocation, which reads the scroll flags that
 * drawPlaceholder sets by comparing against lastOffset. The ReaderElement overrides do nothing.
 */
package com.tallatix.android.view.reader.draw;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.BitmapUtil;
import com.tallatix.android.component.ad.sdk.model.TDReaderScreenWrapper;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

/**
 * 小说广告的element
 */

public class AdvertView extends ReaderElement {

    /**
     * Scroll direction flags shared by the whole drawing pass: drawPlaceholder sets them and
     * getAdjustedLocation reads them to move y by one status bar height. The end of drawAdvert and
     * its catch block clear both.
     */
    private boolean scrollingUp = false;
    private boolean scrollingDown = false;
    /**
     * Renderer top margin captured at the start of each image-page draw, so drawPlaceholder can
     * compare the placeholder's y against it; it holds -1 until the first such page.
     */
    private float lastOffset = -1f;

    @Override
    public int getType() {
        return TYPE_ADVERT;
    }

    /**
     * The generic element draw paths paint nothing for adverts; drawing needs the activity and
     * page info that only drawAdvert receives.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float offsetX, float offsetY) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public ReaderElement copy() {
        // Copying an advert element yields null rather than a new element.
        return null;
    }

    @Override
    public boolean hasText() {
        return false;
    }

    @Override
    public void recycle() {
    }

    @Override
    public void clearText() {
    }

    /**
     * Synchronized because the scroll flags and lastOffset are instance state written and read
     * across the helper calls of one pass.
     */
    public synchronized void drawAdvert(final Canvas canvas, final Paint paint, final Paint shadowPaint, final BookActivity bookActivity, final PageInfo pageInfo) {
        try {
            // Any other page skips all drawing and only clears the scroll flags.
            if (pageInfo.isImagePage() && pageInfo.paraStart > 1) {
                lastOffset = bookActivity.getBookRenderer().topMargin;
                boolean bNewPage = true;
                try {
                    // True when the page being drawn has the same page key plus paraStart string
                    // as the controller's current page, e.g. key "p" with paraStart 3 gives "p3".
                    // If the lookup throws, the flag stays true.
                    bNewPage = (pageInfo.getPageKey() + pageInfo.paraStart).equals(bookActivity.getReaderController().getCurrentPage().getPageKey() + bookActivity.getReaderController().getCurrentPage().paraStart);
                } catch (Exception e) {
                }
                // The wrapper returned here is dereferenced without a check just below, so every
                // later step relies on renderAdvert returning one.
                final TDReaderScreenWrapper adWrapper = bookActivity.getScreenAdvertView().renderAdvert(pageInfo.getPageKey(), String.valueOf(pageInfo.paraStart), false, bNewPage);
                // These styles have no separate text parts, so one bitmap is drawn and the method
                // returns before the rest of the pass.
                if (adWrapper.isOnlyImgStyle() || adWrapper.isDefaultAdvert()) {
                    View view = bookActivity.getScreenAdvertView().findViewById(R.id.advert_layout);
                    // A zero width means the layout has not been measured yet, so drawImageError
                    // draws at fixed screen coordinates instead of the view's place.
                    if (view.getWidth() > 0) {
                        drawImage(canvas, paint, bookActivity, view, adWrapper.glideDrawable);
                        if (bookActivity.getSettings().isNightMode()) {
                            drawShadow(canvas, shadowPaint, view, bookActivity);
                        }
                    } else {
                        drawImageError(canvas, paint, adWrapper.glideDrawable, bookActivity);
                    }
                    return;
                }

                // True only when the advert layout still has zero height. The full advert image
                // then goes to the fixed box, and the text parts are skipped.
                if (drawPlaceholder(canvas, shadowPaint, bookActivity)) {
                    drawImageError(canvas, paint, adWrapper.glideDrawable, bookActivity);
                    return;
                }

                //绘制广告描述、标记和标题
                final TextView advertDesc = (TextView) bookActivity.getScreenAdvertView().findViewById(R.id.advert_desc);
                final TextView advertTitle = (TextView) bookActivity.getScreenAdvertView().findViewById(R.id.advert_title);
                final TextView adTitle = (TextView) bookActivity.getScreenAdvertView().findViewById(R.id.advert_word);
                final Resources resources = bookActivity.getResources();
                // Day-mode resources. Night mode swaps all four, and drawTextLine reuses the
                // chosen colour ids to paint on the canvas.
                int descColorResId = R.color.comm_text_h1_color;
                int titleColorResId = R.color.comm_text_h2_color;
                int adTitleColorResId = R.color.white;
                int adTitleBgResId = R.drawable.shape_advert_shadow;
                if (bookActivity.getSettings().isNightMode()) {
                    descColorResId = R.color.advert_night_desc;
                    titleColorResId = R.color.advert_night_title;
                    adTitleColorResId = R.color.advert_night_ad;
                    adTitleBgResId = R.drawable.shape_advert_night_shadow;
                }
                // Styling the live views can throw, so the same values are applied again later
                // through the view's message queue. The canvas drawing below goes on with whatever
                // styles the views hold at that moment.
                try {
                    adTitle.setBackground(bookActivity.getResources().getDrawable(adTitleBgResId));
                    adTitle.setTextColor(resources.getColor(adTitleColorResId));
                    advertDesc.setTextColor(resources.getColor(descColorResId));
                    advertTitle.setTextColor(resources.getColor(titleColorResId));
                } catch (Exception e) {
                    //失败时通过post重试
                    int finalAdTitleBgResId = adTitleBgResId;
                    int finalAdTitleColorResId = adTitleColorResId;
                    int finalDescColorResId = descColorResId;
                    int finalTitleColorResId = titleColorResId;
                    adTitle.post(() -> {
                        try {
                            adTitle.setBackground(bookActivity.getResources().getDrawable(finalAdTitleBgResId));
                            advertDesc.setTextColor(resources.getColor(finalDescColorResId));
                            adTitle.setTextColor(resources.getColor(finalAdTitleColorResId));
                            advertTitle.setTextColor(resources.getColor(finalTitleColorResId));
                        } catch (Exception e1) {
                        }
                    });
                }

                drawTextLine(canvas, bookActivity, advertDesc, adWrapper != null ? adWrapper.getTitle() : advertDesc.getText().toString(), descColorResId);

                try {
                    // If the badge fails to draw, the retry is posted and later paints onto the
                    // same canvas object captured by the lambda.
                    drawTextView(canvas, paint, bookActivity, adTitle);
                } catch (Exception e) {
                    //失败时通过post重试
                    adTitle.post(() -> {
                        try {
                            drawTextView(canvas, paint, bookActivity, adTitle);
                        } catch (Exception e1) {
                        }
                    });

                }

                drawTextLine(canvas, bookActivity, advertTitle, adWrapper != null ? adWrapper.getDescription() : advertTitle.getText().toString(), titleColorResId);

                ImageView advertImg = (ImageView) bookActivity.getScreenAdvertView().findViewById(R.id.advert_img);
                try {
                    // The image uses the wrapper's drawable, scaled to the advert_img view's
                    // current size.
                    drawImageSafe(canvas, paint, bookActivity, advertImg, adWrapper != null ? adWrapper.glideDrawable : advertImg.getDrawable());

                } catch (Exception e) {
                    //失败时通过post重试
                    advertImg.post(() -> {
                        try {
                            drawImageSafe(canvas, paint, bookActivity, advertImg, adWrapper != null ? adWrapper.glideDrawable : advertImg.getDrawable());
                        } catch (Exception e1) {
                        }
                    });
                }

                // A network logo is drawn only for adverts that are neither own nor FF.
                // findLogoView picks the CSJ or the GDT logo view.
                if (!adWrapper.isOwnAdvert() && !adWrapper.isFFAdvert()) {
                    ImageView advertLogo = findLogoView(adWrapper, bookActivity);
                    try {
                        drawImageSafe(canvas, paint, bookActivity, advertLogo, advertLogo.getDrawable());
                    } catch (Exception e) {
                        //失败时通过post重试
                        advertLogo.post(() -> {
                            try {
                                drawImageSafe(canvas, paint, bookActivity, advertLogo, advertLogo.getDrawable());
                            } catch (Exception e1) {
                            }
                        });
                    }
                }

                // Night mode dims only the image area, not the text.
                if (bookActivity.getSettings().isNightMode()) {
                    drawShadow(canvas, shadowPaint, advertImg, bookActivity);
                }
            }
            scrollingUp = false;
            scrollingDown = false;
        } catch (Exception e) {
            // Any failure in the pass is logged, the flags are cleared, and drawAdvertFallback may
            // still put an image in the fixed box.
            AppLogger.error("BookView draw advert fail, the msg is: " + e.getMessage());
            scrollingUp = false;
            scrollingDown = false;
            drawAdvertFallback(bookActivity, pageInfo, canvas, paint, shadowPaint);

        }
    }

    /**
     * Draws only own, FF or default adverts, at the fixed error position. Other types draw
     * nothing. Errors here go to printStackTrace and are not rethrown.
     */
    private void drawAdvertFallback(BookActivity bookActivity, PageInfo pageInfo, Canvas canvas, Paint paint, Paint shadowPaint) {
        try {
            // Fetches the wrapper by page key and paraStart without calling renderAdvert again.
            TDReaderScreenWrapper adWrapper = bookActivity.getScreenAdvertView().getLocalAdTypeWrapper(pageInfo.getPageKey(), String.valueOf(pageInfo.paraStart));
            View view = bookActivity.getScreenAdvertView().findViewById(R.id.advert_layout);
            if (adWrapper.isOwnAdvert() || adWrapper.isFFAdvert() ||adWrapper.isDefaultAdvert() ) {
                drawImageError(canvas, paint, adWrapper.glideDrawable, bookActivity);
                if (bookActivity.getSettings().isNightMode()) {
                    drawShadow(canvas, shadowPaint, view, bookActivity);
                }
            }
        } catch (Exception fallbackException) {
            fallbackException.printStackTrace();
        }
    }

    /**
     * Any advert that isn't CSJ falls through to the GDT logo view.
     */
    private ImageView findLogoView(TDReaderScreenWrapper adWrapper, BookActivity bookActivity) {
        ImageView advertLogo;
        if (adWrapper.isCsjAdvert()) {
            advertLogo = (ImageView) bookActivity.getScreenAdvertView().findViewById(R.id.advert_logo_csj);
        } else {
            advertLogo = (ImageView) bookActivity.getScreenAdvertView().findViewById(R.id.advert_logo_gdt);
        }
        return advertLogo;
    }

    /**
     * Reconfigures the passed paint, which drawAdvert passes as the shadow paint, to colour the
     * backing rectangle. Day mode uses white with alpha 102 of 255, about 40%. Returns true,
     * drawing nothing and leaving the flags alone, when the advert layout has no height yet.
     */
    private boolean drawPlaceholder(Canvas canvas, Paint paint, BookActivity bookActivity) {
        //等待广告控件加载完成
        paint.setTextAlign(Paint.Align.LEFT);
        if (bookActivity.getSettings().isNightMode()) {
            paint.setColor(bookActivity.getResources().getColor(R.color.text_def));
        } else {
            paint.setColor(Color.WHITE);
            paint.setAlpha(102);
        }
        View advertPlaceholder = bookActivity.getScreenAdvertView().findViewById(R.id.advert_layout);
        if (advertPlaceholder.getHeight() == 0) {
            return true;
        } else {
            int[] loc2d = getAdjustedLocation(advertPlaceholder, bookActivity);
            if (!AppUtils2.isScrollCheckDisabled()) {
                // A placeholder below the top margin sets scrollingUp, and one above it sets
                // scrollingDown. The location is then read again so the status bar shift applies,
                // e.g. y 300 against margin 120 with a 24px bar gives 276.
                if (loc2d[1] > lastOffset) {
                    scrollingUp = true;
                    scrollingDown = false;
                    loc2d = getAdjustedLocation(advertPlaceholder, bookActivity);
                } else if (loc2d[1] < lastOffset) {
                    scrollingUp = false;
                    scrollingDown = true;
                    loc2d = getAdjustedLocation(advertPlaceholder, bookActivity);
                } else {
                    scrollingUp = false;
                    scrollingDown = false;
                }
            }
            // The rectangle uses the whole screen advert view's size. With left 40 and width 1080,
            // the right edge is 1040, and the bottom is the top plus the full height.
            int w = bookActivity.getScreenAdvertView().getWidth();
            int h = bookActivity.getScreenAdvertView().getHeight();
            int l = loc2d[0];
            int r = w - loc2d[0];
            int t = loc2d[1];
            int b = h + loc2d[1];
            if (advertPlaceholder.getHeight() == 0) {
                l = AppUtils2.dpToPx(20f);
                r = AppUtils2.getAppScreenWidth() - AppUtils2.dpToPx(20f);
            }
            canvas.drawRect(l, t, r, b, paint);
            return false;
        }
    }

    /**
     * Covers the view's adjusted on-screen rectangle with a fixed translucent colour. This
     * overrides whatever colour drawPlaceholder left on the same paint.
     */
    private void drawShadow(Canvas canvas, Paint shadowPaint, View view, BookActivity bookActivity) {
        shadowPaint.setColor(0x8C130E04);
        int[] loc4a = getAdjustedLocation(view, bookActivity);
        float l = loc4a[0];
        float t = loc4a[1];
        float r = view.getWidth() + loc4a[0];
        int b = view.getHeight();
        int bottom = loc4a[1] + b;
        canvas.drawRect(l, t, r, bottom, shadowPaint);
    }

    /**
     * Ellipsizes src to the view's width and builds a StaticLayout only to learn the line height.
     * Draws with the view's own TextPaint, whose colour and flags it changes, and returns the
     * string drawn.
     */
    private String drawTextLine(Canvas canvas, BookActivity bookActivity, TextView textView, String src, int desColorResId) {
        String desc;
        TextPaint textPaint = textView.getPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        int[] loc4b = getAdjustedLocation(textView, bookActivity);
        textPaint.setColor(bookActivity.getResources().getColor(desColorResId));
        int maxWidth = textView.getWidth();
        desc = TextUtils.ellipsize(src, textPaint, maxWidth, TextUtils.TruncateAt.END).toString();
        StaticLayout layout = new StaticLayout(desc, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        float x = loc4b[0];
        int y = loc4b[1];
        // Centres the baseline inside the layout height using integer maths. Height 40 with top
        // -30 and bottom 8 gives 20 - (-22)/2 = 31, so the baseline sits 31px below the view's y.
        float v = layout.getHeight() / 2 - (fontMetricsInt.bottom + fontMetricsInt.top) / 2 + y;
        canvas.drawText(desc, x, v, textPaint);
        return desc;
    }

    /**
     * Scales the drawable's bitmap separately on each axis to fill the view exactly, e.g. 480x270
     * into 960x540 gives 2.0 by 2.0, then draws it at the view's adjusted location.
     */
    private void drawImage(Canvas canvas, Paint paint, BookActivity bookActivity, View view, Drawable drawable) {
        AppLogger.info("Advert block draw img.");
        Bitmap bitmap = AppUtils2.drawableToBitmap(drawable);
        int[] loc3 = getAdjustedLocation(view, bookActivity);
        Matrix matrix = new Matrix();
        float scaleWidth = (float) view.getWidth() / bitmap.getWidth();
        float scaleHeight = (float) view.getHeight() / bitmap.getHeight();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        canvas.drawBitmap(newbmp, loc3[0], loc3[1], paint);
    }

    /**
     * Fixed box used when no measured view is available: 20dp from the left, top at the renderer's
     * top margin, screen width minus 40dp wide and 224dp high. The image is stretched to that box
     * whatever its aspect ratio.
     */
    private void drawImageError(Canvas canvas, Paint paint, Drawable drawable, BookActivity bookActivity) {
        AppLogger.info("Advert block draw img error.");
        Bitmap bitmap = AppUtils2.drawableToBitmap(drawable);
        int[] loc3 = new int[2];
        loc3[0] = AppUtils2.dpToPx(20f);
        loc3[1] = (int) bookActivity.getBookRenderer().topMargin;
        Matrix matrix = new Matrix();
        float scaleWidth = (float) (AppUtils2.getAppScreenWidth() - AppUtils2.dpToPx(40f)) / bitmap.getWidth();
        float scaleHeight = (float) AppUtils2.dpToPx(224f) / bitmap.getHeight();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        canvas.drawBitmap(newbmp, loc3[0], loc3[1], paint);
    }


    /**
     * Lets BitmapUtil render the drawable straight at the view's size, with no matrix step, then
     * places it at the adjusted location.
     */
    private void drawImageSafe(Canvas canvas, Paint paint, BookActivity bookActivity, View view, Drawable drawable) {
        Bitmap bitmap = BitmapUtil.toBitmap(drawable, view.getWidth(), view.getHeight());
        int[] loc = getAdjustedLocation(view, bookActivity);
        canvas.drawBitmap(bitmap, loc[0], loc[1], paint);
    }

    /**
     * Paints the badge background at the badge's own size first, so the centred text lands on top
     * of it.
     */
    private void drawTextView(Canvas canvas, Paint paint, BookActivity bookActivity, TextView adTitle) throws Exception {
        Bitmap bitmap = BitmapUtil.toBitmap(adTitle.getBackground(), adTitle.getWidth(), adTitle.getHeight());
        int[] loc = getAdjustedLocation(adTitle, bookActivity);
        canvas.drawBitmap(bitmap, loc[0], loc[1], paint);
        drawCenteredText(canvas, bookActivity, adTitle);
    }

    private void drawCenteredText(Canvas canvas, BookActivity bookActivity, TextView adTitle) {
        int[] loc = getAdjustedLocation(adTitle, bookActivity);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(adTitle.getTextSize());
        textPaint.setColor(adTitle.getCurrentTextColor());
        // Ellipsizes against 10px less than the badge width, leaving a small margin inside the
        // background.
        int width = adTitle.getWidth()-10;
        CharSequence text = TextUtils.ellipsize(adTitle.getText().toString(), textPaint, width, TextUtils.TruncateAt.END);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();

        float textSize = text.toString().length();

        String desc = text.toString();
        float x = loc[0] + adTitle.getWidth() / 2 - textSize / 2 * adTitle.getTextSize();
        int y = loc[1] + adTitle.getHeight() / 2 - (fontMetricsInt.bottom + fontMetricsInt.top) / 2;
        canvas.drawText(desc, x, y, textPaint);
    }


    /**
     * Starts from window coordinates. When the status bar setting is on and y lies below the bar,
     * the bar height is subtracted. The scroll flags then shift y once more by that height, e.g. y
     * 500, bar 60, scrolling down gives 500 - 60 + 60 = 500.
     */
    private int[] getAdjustedLocation(View view, BookActivity bookActivity) {
        int[] loc2d = new int[2];
        view.getLocationInWindow(loc2d);
        if (bookActivity != null && bookActivity.getSettings() != null && bookActivity.getSettings().isStatebar() && loc2d[1] > AppUtils2.getStatusBarHeight(bookActivity)) {
            loc2d[1] -= AppUtils2.getStatusBarHeight(bookActivity);
        }
        if (scrollingUp) {
            loc2d[1] -= AppUtils2.getStatusBarHeight(bookActivity);
        } else if (scrollingDown) {
            loc2d[1] += AppUtils2.getStatusBarHeight(bookActivity);
        }
        loc2d[1] = loc2d[1];
        return loc2d;
    }
}
