/*
 * Glide transformation that draws a bitmap into a rounded rectangle with a radius given in dp.
 * When both width and height are set the source is first scaled to that size, otherwise the source
 * size is kept; the output comes from the bitmap pool when one fits.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tallatix.android.common.util.AppUtils2;

/**
 * glide 图片圆角处理
 */
public class RoundedCornerTransformation extends BitmapTransformation {

    /**
     * Corner radius in pixels, converted from dp in the constructor.
     */
    private float radius = 0.0f;
    /**
     * Target size in pixels, or -1 to keep the source dimension.
     */
    private int width;
    private int height;

    public RoundedCornerTransformation(Context context, int dp,int width,int height) {
        super(context);
        this.radius = AppUtils2.dpToPx(dp);
        // -1 is stored as is rather than converted, so it still means unset after construction.
        this.width = width == -1 ? -1 : AppUtils2.dpToPx(width);
        this.height = height == -1 ? -1 : AppUtils2.dpToPx(height);
    }

    public RoundedCornerTransformation(Context context){
        // Default radius is 5 dp with no target size.
        this(context,5);
    }

    public RoundedCornerTransformation(Context context, int dp) {
        this(context, dp,-1,-1);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool,toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;
        int width;
        int height;

        // A fixed size applies only when both are set; with just one set the source size is kept.
        if ((this.width!=-1)&&(this.height!=-1)) {
            width = this.width;
            height = this.height;
            source = AppUtils2.scaleBitmap(source,width,height);
        }else{
            width = source.getWidth();
            height = source.getHeight();
        }

        Bitmap output = pool.get(width, height, Bitmap.Config.ARGB_8888);
        //我们需要检测有没有可以用来复用的bitmap
        if (output == null) {
            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        // The CLAMP shader paints the source from the output origin, and drawing the round rect
        // through it keeps only pixels inside the rounded shape.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius,
                paint);
        return output;
    }

    @Override
    public String getId() {
        // The cache key holds the rounded radius and target size, so different settings cache
        // apart; radius 10.0 with no size gives the class name followed by 10_-1x-1.
        return getClass().getName()+ Math.round(radius) + "_" + width + "x" + height;
    }
}
