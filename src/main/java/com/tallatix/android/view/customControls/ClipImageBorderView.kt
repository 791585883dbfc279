package com.tallatix.android.view.customControls

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

class ClipImageBorderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var tempBitmap: Bitmap? = null
    private var tempCanvas: Canvas? = null

    var horizontalPadding: Int = 0

    init {
        // CLEAR makes drawCircle erase pixels to transparent, so the circle becomes a see-through
        // hole in the dimmed overlay.
        circlePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onDraw(canvas: Canvas) {

        // The overlay is drawn into its own bitmap so the CLEAR circle erases only the overlay,
        // not what lies beneath this view. The bitmap follows the current size of the view.
        if (tempBitmap == null || tempBitmap!!.width != width || tempBitmap!!.height != height) {
            tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            tempCanvas = Canvas(tempBitmap!!)
        }

        tempBitmap?.eraseColor(Color.TRANSPARENT)
        tempCanvas?.drawARGB(120, 0, 0, 0)

        // Radius is half the width minus horizontalPadding, e.g. width 1080 and padding 40 give
        // 500.
        tempCanvas?.drawCircle(measuredWidth / 2f,
                measuredHeight / 2f,
                measuredWidth / 2f - horizontalPadding,
                circlePaint)

        canvas.drawBitmap(tempBitmap!!, 0f, 0f, null)
    }
}
