/*
 * Draws a segmented outline over a row of radio buttons: a rounded border in the unchecked color,
 * vertical dividers that split the width evenly among the children, and a highlight around the
 * checked child's slot. addView records each child's id against its position, and onDraw and
 * getRadii use that record to find the checked slot. Any listener set through
 * setOnCheckedChangeListener is wrapped so the group redraws before the listener runs, which keeps
 * the highlight in step with the selection.
 */
package com.tallatix.android.view.customControls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import com.tallatix.android.common.util.AppUtils2
import com.tallatix.mitaoread.R

class TDOptionRadioGroup @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs) {
    private val paint = Paint(HIGH_QUALITY_FLAGS)
    private val borderRect = RectF()
    private val borderPath = Path()
    private val checkedRect = RectF()
    private val checkedPath = Path()
    // Maps a child's view id to the number of children present before it was added. An id with no
    // entry reads as 0, which is the first slot.
    private val checkedIndexArray = SparseIntArray()
    private var drawPadding = AppUtils2.dpToPx(1f).toFloat()
    private var strokeWidth = AppUtils2.dpToPx(1f).toFloat()
    // These hold color resource ids, which are turned into colors with ContextCompat.getColor on
    // each draw.
    private var checkedColor = R.color.setting_radio_button_border_checked
    private var uncheckedColor = R.color.setting_radio_button_border_unchecked
    private var radius = AppUtils2.dpToPx(2f).toFloat()

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        // A ViewGroup skips onDraw by default, so without this none of the outline would be drawn.
        setWillNotDraw(false)
    }

    private fun getCheckedIndex() = checkedIndexArray.get(checkedRadioButtonId)

    private fun isFirstButtonChecked() = getCheckedIndex() == 0

    private fun isLastButtonChecked() = getCheckedIndex() == childCount - 1

    // Returns an x,y radius pair for each corner, clockwise from top left, as addRoundRect
    // expects. A checked first slot rounds only its left corners to match the border, and a
    // checked last slot rounds only its right corners. With a single child the first branch wins,
    // so only the left side is rounded.
    private fun getRadii(): FloatArray {
        val topLeft: Float
        val topRight: Float
        val bottomRight: Float
        val bottomLeft: Float

        when {
            isFirstButtonChecked() -> {
                topLeft = radius
                bottomLeft = radius
                topRight = 0f
                bottomRight = 0f
            }
            isLastButtonChecked() -> {
                bottomRight = radius
                topRight = radius
                topLeft = 0f
                bottomLeft = 0f
            }
            else -> {
                topLeft = 0f
                topRight = 0f
                bottomRight = 0f
                bottomLeft = 0f
            }
        }

        return floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // childCount is read before the view is added, so the first child gets 0 and the second
        // gets 1.
        checkedIndexArray.put(child.id, childCount)
        super.addView(child, index, params)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val childCount = getChildCount()
        // Example: a measured width of 300, a padding of 3 and 3 children give 294 / 3 = 98 per
        // slot. With no children the value goes unused, because the check below skips drawing.
        val width = (measuredWidth - drawPadding * 2) / childCount

        if (childCount > 0) {
            paint.color = ContextCompat.getColor(context, uncheckedColor)
            borderRect.set(drawPadding, drawPadding, measuredWidth - drawPadding, measuredHeight - drawPadding)

            borderPath.rewind()
            borderPath.addRoundRect(borderRect, radius, radius, Path.Direction.CW)
            canvas.drawPath(borderPath, paint)

            // In the example, the dividers fall at x = 101 and x = 199.
            for (i in 1 until childCount) {
                canvas.drawLine(drawPadding + i * width, drawPadding, drawPadding + i * width, measuredHeight - drawPadding, paint)
            }

            if (checkedRadioButtonId != View.NO_ID) {
                paint.color = ContextCompat.getColor(context, checkedColor)
                // In the example, a checked index of 1 spans x = 101 to 199, which is the middle
                // slot.
                checkedRect.set(getCheckedIndex() * width + drawPadding, drawPadding, getCheckedIndex() * width + width + drawPadding, measuredHeight - drawPadding)

                checkedPath.rewind()
                checkedPath.addRoundRect(checkedRect, getRadii(), Path.Direction.CW)
                canvas.drawPath(checkedPath, paint)
            }
        }
    }

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        // Radio check changes do not redraw this group by themselves, so the wrapper calls
        // invalidate before passing each change on.
        super.setOnCheckedChangeListener(CheckedChangeListenerWrapper(this, listener))
    }

    companion object {
        private const val HIGH_QUALITY_FLAGS = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
    }
}

/**
 * Redraws the group's checked outline on every change, then passes the change on.
 */
private class CheckedChangeListenerWrapper(private val owner: TDOptionRadioGroup,
                                           private val listener: RadioGroup.OnCheckedChangeListener) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        owner.invalidate()
        listener.onCheckedChanged(group, checkedId)
    }
}
