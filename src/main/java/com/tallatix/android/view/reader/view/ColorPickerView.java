/*
 * Draws a panel for picking a custom theme's text and background colors, and reports the choice
 * when its complete button is tapped. Each color comes from two controls. A marker on the rainbow
 * area picks a base color, and a marker on the bar below shades that base linearly toward black;
 * the shaded value is the final color. The text-color and background-color icons each have one
 * marker in the rainbow and one on the bar, and only the selected pair follows the finger.
 * bindSettings must run before the view is measured, drawn or touched, because it sets the size,
 * geometry, icons and marker positions.
 */
package com.tallatix.android.view.reader.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.mitaoread.R;

/**
 *  颜色选择的View
 */
public class ColorPickerView extends View {

    private Context context;
    private int viewWidth; //view宽度参数
    private int viewHeight; //view高度参数
    private Bitmap rainbowBitmap; //彩虹背景bitmap
    private Paint bitmapPaint = new Paint();
    /**
     * Size of the rainbow area. It sits padding in from the left and padding below the top bar.
     */
    private int contentHeight; //颜色选取区域的高度
    private int contentWidth; //颜色选取区域的宽度
    private int fontColor; //字体颜色
    private int bgColor; //背景颜色
    private int padding; //布局padding

    private ColorChangeListener colorListener; //颜色改变的监听

    /**
     * Index 0 holds the rainbow color sampled under the selected marker, and index 1 is black.
     * gradientColorAt blends between them, so index 0 must be updated before a shade is computed.
     */
    private int[] gradientColors; //渐变颜色组
    /**
     * Its color also stores the latest rainbow sample, which onDraw copies back into
     * gradientColors[0] before building the bar shader.
     */
    private Paint barPaint; //颜色进度bar画笔
    private int barHeight; //颜色进度bar高度

    //方形、圆形点相关
    private Bitmap fontColorIcon;//字体颜色的提示bitmap
    private Bitmap bgColorIcon;//背景颜色的提示bitmap
    private float iconWidth;//字体、背景颜色提示的bitmap宽度参数
    /**
     * All four marker points are in view coordinates, with the padding and top-bar offsets
     * included. The bar markers use only x, because their y is fixed when drawn.
     */
    private PointF fontSliderPoint; //彩虹区域中方型滑块的位置
    private PointF bgSliderPoint; //彩虹区域中圆型滑块的位置
    private PointF fontSliderPos; //底部颜色区域的字体颜色方型滑块位置
    private PointF bgSliderPos; //底部颜色区域的背景颜色圆型滑块位置

    //topbar相关
    private int topBarHeight = 0;
    private Paint topBarPaint = new Paint(); //View背景画笔
    private Paint textPaint = new Paint(); //标题TextView画笔
    private String titleText = "自定义主题展示"; //标题内容
    private float titleTextSize = 0f;//标题字体大小
    private float titleDescent = 0f;//标题字体descent
    private float buttonWidth = 0f; //完成按钮宽度参数
    private float buttonHeight = 0f; //完成按钮高度参数
    private int buttonColor = 0x7f000000; //完成按钮的颜色
    private int completeTextColor = Color.WHITE; //完成text的颜色
    private int completeTextSize = 0;//完成的text的大小
    private String completeText = ""; //完成按钮的文字内容
    private float buttonMarginRight = 0f; //按钮距view右侧距离参数
    /**
     * Set only when a press lands in the complete button's area. While it is set, move events
     * change nothing.
     */
    private boolean isTopBarTouched = false; //顶部Bar是否被点击，完成按钮是否可点击

    //提示文字相关
    private int hintTextSize = 12;//提示文字大小
    private Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//提示文字画笔
    private String hintText = "拖动调整背景和文字颜色";//提示文字内容

    /**
     * Starts false, so the background pair is active until the text-color marker is pressed.
     */
    private boolean isFontSliderSelected = false; //是否点选的字体滑块
    private boolean isDraggingSlider = false; //触摸点是否在彩虹区域内（决定方形，圆形滑块是否可以移动）

    public ColorPickerView(Context context) {
        super(context);
        this.context = context;
    }

    public void bindSettings(BookSettingInfo setting,ColorChangeListener listener) {
        this.colorListener = listener;
        topBarHeight = AppUtils2.dpToPx(40);
        this.viewWidth = AppUtils2.getAppScreenWidth();
        this.viewHeight = AppUtils2.getAppScreenHeight()/2 + topBarHeight;

        this.padding = AppUtils2.dpToPx(16);
        this.barHeight = AppUtils2.dpToPx(24);
        this.contentWidth = viewWidth - padding * 2;
        // The view takes the full app width and half the app height plus the top bar. The rainbow
        // gets what is left after the top bar, the strip and three paddings. Example: a 1080x1920
        // app area with topBar 120, padding 48 and barHeight 72 px gives a 1080x1080 view with a
        // rainbow 984 wide and 1080-144-72-120 = 744 tall.
        this.contentHeight = viewHeight - padding * 3 - barHeight - topBarHeight;

        fontColor = setting.getFontColor();
        bgColor = setting.getBgColor();

        this.completeText = context.getString(R.string.complete);
        buttonWidth = AppUtils2.dpToPx(56);
        buttonHeight = AppUtils2.dpToPx(32);
        buttonMarginRight = AppUtils2.dpToPx(10);
        completeTextSize = AppUtils2.dpToPx(14);

        //底部颜色区域颜色条的画笔设置
        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeWidth(1);
        barPaint.setColor(setting.getBgColor());

        //轨迹圆和方块遮罩图片
        Resources res = context.getResources();
        fontColorIcon = BitmapFactory.decodeResource(res, R.drawable.btn_font_color);
        bgColorIcon = BitmapFactory.decodeResource(res, R.drawable.btn_bg_color);
        // iconWidth comes from the text-color icon only, but it is also used to place and hit-test
        // the background icon.
        iconWidth = fontColorIcon.getWidth();

        // 位置初始化
        fontSliderPoint = new PointF(setting.getCustomFontX1(), setting.getCustomFontY1());
        bgSliderPoint = new PointF(setting.getCustomBgX1(), setting.getCustomBgY1());
        fontSliderPos = new PointF(setting.getCustomFontX2(), 0);
        bgSliderPos = new PointF(setting.getCustomBgX2(), 0);

        //底部颜色渐变色组
        gradientColors = new int[2];
        gradientColors[0] = setting.getBgColor();
        gradientColors[1] = Color.BLACK;

        hintTextSize = AppUtils2.dpToPx(12);
        titleTextSize = AppUtils2.dpToPx(20);
        titleDescent = textPaint.getFontMetrics().descent;
        textPaint.getFontMetrics().descent = 0;
        textPaint.getFontMetrics().ascent = 0;
        textPaint.setTextSize(titleTextSize);

        topBarPaint.setColor(Color.BLACK);
        hintPaint.setColor(Color.WHITE);
        hintPaint.setTextSize(hintTextSize);
        //校正滑块位置
        moveFontPoint(fontSliderPoint.x,fontSliderPoint.y);
        moveFontSlider(fontSliderPos.x);
        moveBgPoint(bgSliderPoint.x,bgSliderPoint.y);
        moveBgSlider(bgSliderPos.x);

        // The stored colors read above are replaced by values recomputed from the marker
        // positions: the rainbow is sampled under the marker, then shaded by the bar marker.
        // Background goes last, so the bar starts with the background's base color, matching the
        // background pair that is selected at first.
        barPaint.setColor(sampleRainbowColor(fontSliderPoint.x - padding, fontSliderPoint.y - padding - topBarHeight));
        gradientColors[0] = barPaint.getColor();
        fontColor = gradientColorAt(fontSliderPos.x - padding);

        barPaint.setColor(sampleRainbowColor(bgSliderPoint.x - padding, bgSliderPoint.y - padding - topBarHeight));
        gradientColors[0] = barPaint.getColor();
        bgColor = gradientColorAt(bgSliderPos.x - padding);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The whole view is painted black first. The top bar is then filled with the background
        // color and the title is drawn in the text color, which previews the current choice.
        canvas.drawRect(0, 0, viewWidth, viewHeight, topBarPaint);
        textPaint.setColor(bgColor);
        canvas.drawRect(0, 0, viewWidth, topBarHeight, textPaint);
        textPaint.setColor(fontColor);
        textPaint.setTextSize(titleTextSize);
        // The baseline places a line of titleTextSize height in the middle of the top bar, raised
        // by the stored descent.
        canvas.drawText(titleText, padding, titleTextSize + (topBarHeight - titleTextSize) / 2f - titleDescent, textPaint);
        textPaint.setColor(buttonColor);
        float left, right, top, bottom;
        left = viewWidth - buttonWidth - buttonMarginRight;
        top = (topBarHeight -  buttonHeight) / 2f;
        right = left + buttonWidth;
        bottom = (topBarHeight +  buttonHeight) / 2f;
        canvas.drawRect(left, top, right, bottom, textPaint);
        textPaint.setColor(completeTextColor);
        textPaint.setTextSize(completeTextSize);
        // Horizontal centering estimates the text width as character count times text size instead
        // of measuring it. The hint line below does the same.
        canvas.drawText(completeText, left + (buttonWidth - completeText.length() * completeTextSize) / 2, completeTextSize + (topBarHeight - completeTextSize) / 2 - textPaint.getFontMetrics().descent, textPaint);

        canvas.drawText(hintText, (viewWidth - hintText.length() * hintTextSize) / 2,topBarHeight + hintTextSize, hintPaint);
        //彩虹区域
        Rect rect = new Rect(padding, padding + topBarHeight, contentWidth + padding, contentHeight + padding + topBarHeight);
        canvas.drawBitmap(getRainbowBitmap(), null, rect, bitmapPaint);
        //下方颜色slider
        gradientColors[0] = barPaint.getColor();
        // The bar shader is rebuilt on every draw, from the current base color to black.
        Shader barShader = new LinearGradient(
                padding, contentHeight + topBarHeight + padding * 2, padding + contentWidth, padding + contentHeight + topBarHeight + padding + barHeight,
                gradientColors, null, Shader.TileMode.MIRROR);
        barPaint.setShader(barShader);
        canvas.drawRect(new Rect(padding, contentHeight + topBarHeight + padding * 2, contentWidth + padding, padding + contentHeight + topBarHeight + padding + barHeight), barPaint);
        //绘制彩虹区域字体以及背景按钮
        canvas.drawBitmap(fontColorIcon, fontSliderPoint.x - (iconWidth / 2), fontSliderPoint.y - (iconWidth / 2), bitmapPaint);
        canvas.drawBitmap(bgColorIcon, bgSliderPoint.x - (iconWidth / 2), bgSliderPoint.y - (iconWidth / 2), bitmapPaint);

        //绘制颜色区域的滑块
        if (isFontSliderSelected)
            canvas.drawBitmap(fontColorIcon, fontSliderPos.x - (iconWidth / 2), padding + contentHeight + topBarHeight + padding - (iconWidth - barHeight) / 2, bitmapPaint);
        else
            canvas.drawBitmap(bgColorIcon, bgSliderPos.x - (iconWidth / 2), padding + contentHeight + topBarHeight + padding - (iconWidth - barHeight) / 2, bitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and uses the size fixed by bindSettings, which is 0x0
        // before binding.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * The press decides the mode (complete button, rainbow drag or bar slide) and may switch the
     * selected pair. After that, the press, each move and the release move the selected marker and
     * recompute its color. The complete button reports only when both the press and the release
     * fall in its area. Every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //判断事件是否在顶部Bar的范围中
            updateTopBarTouch(x, y);
            // Order matters. updateDragState reads the isTopBarTouched value just set, and the
            // selection is made before the move block below, so a newly selected marker jumps to
            // the press point.
            updateDragState(x, y);
            selectSliderByTouch(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isTopBarTouched){
                updateTopBarTouch(x,y);
                // The release point is checked again, so sliding off the button before lifting
                // cancels the report.
                if(isTopBarTouched){
                    notifyColorChanged();
                }
            return true;
            }
        }

        if (!isTopBarTouched) {
            if (isDraggingSlider) {
                if (isFontSliderSelected) {
                    // The rainbow is resampled before shading because gradientColorAt reads
                    // gradientColors[0]. The bar marker keeps its x, so the color keeps its shade
                    // while its base changes.
                    moveFontPoint(x, y);
                    barPaint.setColor(sampleRainbowColor(fontSliderPoint.x - padding, fontSliderPoint.y - padding - topBarHeight));
                    gradientColors[0] = barPaint.getColor();
                    fontColor = gradientColorAt(fontSliderPos.x - padding);
                } else {
                    moveBgPoint(x, y);
                    barPaint.setColor(sampleRainbowColor(bgSliderPoint.x - padding, bgSliderPoint.y - padding - topBarHeight));
                    gradientColors[0] = barPaint.getColor();
                    bgColor = gradientColorAt(bgSliderPos.x - padding);
                }
            } else {
                if (isFontSliderSelected) {
                    // Bar mode keeps the current base color and changes only the shade.
                    moveFontSlider(x);
                    fontColor = gradientColorAt(fontSliderPos.x - padding);
                } else {
                    moveBgSlider(x);
                    bgColor = gradientColorAt(bgSliderPos.x - padding);
                }
            }
            invalidate();
            return true;
        }

        return true;
    }

    /**
     * Sends both colors with the six marker coordinates, the same values bindSettings reads back
     * from BookSettingInfo.
     */
    private void notifyColorChanged() {
        if (colorListener != null) {
            colorListener.onColorChanged(fontColor, bgColor, fontSliderPoint.x, fontSliderPoint.y, bgSliderPoint.x, bgSliderPoint.y, fontSliderPos.x, bgSliderPos.x);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The rainbow is rebuilt lazily, but the icons are decoded only in bindSettings, so a
        // reattached view must be bound again before it is drawn.
        if (rainbowBitmap != null && !rainbowBitmap.isRecycled()) {
            rainbowBitmap.recycle();
            rainbowBitmap = null;
        }

        if (fontColorIcon != null && !fontColorIcon.isRecycled()) {
            fontColorIcon.recycle();
            fontColorIcon = null;
        }

        if (bgColorIcon != null && !bgColorIcon.isRecycled()) {
            bgColorIcon.recycle();
            bgColorIcon = null;
        }

        super.onDetachedFromWindow();
    }

    public interface ColorChangeListener {
        void onColorChanged(int fontColor, int bgColor, float fontX1, float fontY1, float bgX1, float bgY1, float fontX2, float bgX2);
    }

    private Bitmap getRainbowBitmap() {
        // Built once at content size. A horizontal six-color gradient is combined with a vertical
        // white-to-black gradient in SCREEN mode, so the top row is white and the bottom row shows
        // the plain hues. RGB_565 stores no alpha and 16-bit color, so the samples are opaque and
        // coarsely quantized.
        if (rainbowBitmap == null) {
            Paint rainbowPaint = new Paint();
            rainbowPaint.setStrokeWidth(1);

            rainbowBitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.RGB_565);
            Canvas rainBowCanvas = new Canvas(rainbowBitmap);
            int rainbow[] = new int[]{
                    0xFFFF0000, 0xFFFFFF00, 0xFF00FF00,
                    0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF
            };
            Shader rainbowShader = new LinearGradient(0, contentHeight / 2, contentWidth, contentHeight / 2, rainbow,
                    null, Shader.TileMode.REPEAT);

            Shader alphaShader = new LinearGradient(contentWidth / 2, 0, contentWidth / 2, contentHeight, 0xFFFFFFFF, 0xFF000000,
                    Shader.TileMode.CLAMP);
            ComposeShader shader = new ComposeShader(rainbowShader, alphaShader, PorterDuff.Mode.SCREEN);
            rainbowPaint.setShader(shader);

            rainBowCanvas.drawRect(0, 0, contentWidth, contentHeight, rainbowPaint);
        }
        return rainbowBitmap;
    }

    /**
     * 触摸事件后判断是否选中了相应滑块
     */
    private void selectSliderByTouch(float x, float y) {
        // Toggles the selection. The text pair is selected by pressing within iconWidth of its
        // rainbow marker while it is not selected. The background pair is selected by pressing
        // near its own marker while the text pair is selected. The hit box extends a full
        // iconWidth on each side.
        if (!isFontSliderSelected//当字体按钮未被选中且点击点有效
                && x > fontSliderPoint.x - iconWidth
                && x < fontSliderPoint.x + iconWidth
                && y > fontSliderPoint.y - iconWidth
                && y < fontSliderPoint.y + iconWidth) {
            isFontSliderSelected = true;
        } else if (isFontSliderSelected//当背景按钮未被选中且点击点有效
                && x > bgSliderPoint.x - iconWidth
                && x < bgSliderPoint.x + iconWidth
                && y > bgSliderPoint.y - iconWidth
                && y < bgSliderPoint.y + iconWidth) {
            isFontSliderSelected = false;
        }
    }

    private void updateDragState(float x, float y) {
        // The limit is the rainbow's bottom edge. A press in the top bar outside the button
        // therefore also drags a rainbow marker, clamped to the rainbow's top edge. A press on the
        // bar or below it slides the bar marker.
        if (y > 0 && y < topBarHeight + contentHeight + padding) { //判断触摸点是否在彩虹区域底边以上
            //当点选了Topbar移动标识为false;
            if (isTopBarTouched) isDraggingSlider = false;
            else isDraggingSlider = true;
        } else isDraggingSlider = false;
    }

    private void updateTopBarTouch(float x, float y) {
        // The button's hit area runs from its left edge to the view's right edge, including the
        // right margin, over the full top-bar height.
        if (y > 0 && y < topBarHeight && x >= viewWidth - buttonWidth - buttonMarginRight)
            isTopBarTouched = true;
        else isTopBarTouched = false;
    }

    /**
     * 移动字体方块区域操作
     */
    private void moveFontPoint(float x, float y) {
        // Clamps to the rainbow rectangle in view coordinates, with the edges included.
        if (x < padding) {
            fontSliderPoint.x = padding;
        } else if (x > padding + contentWidth) {
            fontSliderPoint.x = padding + contentWidth;
        } else {
            fontSliderPoint.x = x;
        }

        if (y < padding + topBarHeight) {
            fontSliderPoint.y = padding + topBarHeight;
        } else if (y > padding + contentHeight + topBarHeight) {
            fontSliderPoint.y = padding + topBarHeight + contentHeight;
        } else {
            fontSliderPoint.y = y;
        }
    }

    /**
     * 移动背景圆区域操作
     */
    private void moveBgPoint(float x, float y) {
        // The same clamping as moveFontPoint, applied to the background marker.
        if (x < padding) {
            bgSliderPoint.x = padding;
        } else if (x > padding + contentWidth) {
            bgSliderPoint.x = padding + contentWidth;
        } else {
            bgSliderPoint.x = x;
        }

        if (y < padding + topBarHeight) {
            bgSliderPoint.y = padding + topBarHeight;
        } else if (y > padding + contentHeight + topBarHeight) {
            bgSliderPoint.y = padding + topBarHeight + contentHeight;
        } else {
            bgSliderPoint.y = y;
        }
    }

    /**
     * 移动字体颜色区域操作
     */
    private void moveFontSlider(float x) {
        // Clamps to the bar's horizontal span, from padding to padding + contentWidth.
        if (x < padding) {
            fontSliderPos.x = padding;
        } else if (x > padding + contentWidth) {
            fontSliderPos.x = padding + contentWidth;
        } else {
            fontSliderPos.x = x;
        }
    }

    /**
     * 移动背景颜色区域操作
     */
    private void moveBgSlider(float x) {
        if (x < padding) {
            bgSliderPos.x = padding;
        } else if (x > padding + contentWidth) {
            bgSliderPos.x = padding + contentWidth;
        } else {
            bgSliderPos.x = x;
        }
    }

    /**
     * Takes rainbow-local coordinates. The clamped right and bottom edges fall one past the last
     * pixel, so they are pulled in: with contentWidth 984, x 984 reads column 983. Callers pass
     * clamped markers, so the values start at 0.
     */
    private int sampleRainbowColor(float x, float y) {
        Bitmap bitmap = getRainbowBitmap();
        int dx = (int) x;
        int dy = (int) y;

        if (dx >= bitmap.getWidth()) {
            dx = bitmap.getWidth() - 1;
        }
        if (dy >= bitmap.getHeight()) {
            dy = bitmap.getHeight() - 1;
        }

        return bitmap.getPixel(dx, dy);
    }

    private int gradientColorAt(float x) {
        int startColor, endColor;
        startColor = gradientColors[0];
        endColor = gradientColors[1];

        int a, r, g, b;
        // Blends per channel from gradientColors[0] at x 0 to black at contentWidth. Example: with
        // a pure red base at x = contentWidth/2, red is round(-255*0.5)+255 = 128, and green and
        // blue stay 0.
        float radio = x / (float) contentWidth;

        a = interpolateChannel(Color.alpha(startColor), Color.alpha(endColor), radio);
        r = interpolateChannel(Color.red(startColor), Color.red(endColor), radio);
        g = interpolateChannel(Color.green(startColor), Color.green(endColor), radio);
        b = interpolateChannel(Color.blue(startColor), Color.blue(endColor), radio);

        return Color.argb(a, r, g, b);
    }

    private int interpolateChannel(int left, int right, float radio) {
        int delta = right - left;

        // A ratio of 0 returns left and a ratio of 1 returns right.
        return Math.round(delta * radio) + left;
    }
}
