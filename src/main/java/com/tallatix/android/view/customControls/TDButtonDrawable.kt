/*
 * Builds a button background that colors either its fill or its outline from a color state list,
 * so the color follows the enabled and pressed state. fromAttributeSet reads the styled
 * attributes, falls back to a built-in three-state palette when no color is given, and sets fill
 * or stroke and the corner shape. setBackgroundWithType and setBackgroundWithRes switch the model
 * and colors later. The stored colorStateList and isBorderModel drive onStateChange, which
 * recolors stroke or fill on each state change. With mRadiusAdjustBounds set, onBoundsChange makes
 * the ends fully round.
 */
package com.tallatix.android.view.customControls

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.util.AttributeSet
import com.tallatix.android.common.util.AppUtils
import com.tallatix.mitaoread.R

class TDButtonDrawable: GradientDrawable(){
    companion object {
        private const val STROKE_WIDTH = 1f
        /**
         * Reads the TDButtonDrawable styleable by index: 0 text color, 1 stroke width, 2 auto text
         * color, 3 border model, 4 radius from bounds, 5 uniform radius, 6 to 9 per-corner radii,
         * 10 palette type. The stroke width defaults to STROKE_WIDTH dp, and the uniform radius
         * defaults to 6 dp.
         */
        fun fromAttributeSet(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : TDButtonDrawable {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TDButtonDrawable, defStyleAttr, 0)

            var customTextColor = typedArray.getColorStateList(0)
            val strokeWidth = typedArray.getDimensionPixelSize(1, AppUtils.dpToPx(STROKE_WIDTH))
            val radiusAdjustBounds = typedArray.getBoolean(4, false)
            val borderModel = typedArray.getBoolean(3, false)//default button is fill model
            val autoChangeTextColor = typedArray.getBoolean(2, true)
            val cornerRadius = typedArray.getDimensionPixelSize(5, AppUtils.dpToPx(6f))
            val cornerRadiusTopLeft = typedArray.getDimensionPixelSize(8, 0)
            val cornerRadiusTopRight = typedArray.getDimensionPixelSize(9, 0)
            val cornerRadiusBottomLeft = typedArray.getDimensionPixelSize(6, 0)
            val cornerRadiusBottomRight = typedArray.getDimensionPixelSize(7, 0)
            val colorStyle = typedArray.getInt(10, 0)
            // The TypedArray is recycled only after every value is copied into locals, because
            // values cannot be read after recycling.
            typedArray.recycle()

            val result = TDButtonDrawable()
            // An explicit color list wins, so colorStyle only matters when attribute 0 is absent.
            if(customTextColor == null) {
                customTextColor = getColorStateListByType(context, colorStyle)
            }
            result.isAutoChangeTextColor = autoChangeTextColor
            result.isBorderModel = borderModel
            if(borderModel) {
                result.setStrokeData(strokeWidth, customTextColor)
            } else {
                result.setBackgroundData(customTextColor)
            }
            // Bounds-based rounding skips both radius attributes, so onBoundsChange sets the
            // radius once the size is known.
            if(radiusAdjustBounds){
                result.mRadiusAdjustBounds = true
            } else {
                // If any corner is above zero, the per-corner radii replace the uniform radius,
                // and unset corners stay square. The array holds an x,y pair per corner in the
                // order top-left, top-right, bottom-right, bottom-left.
                if(cornerRadiusTopLeft > 0 || cornerRadiusTopRight > 0 || cornerRadiusBottomLeft > 0 || cornerRadiusBottomRight > 0) {
                    result.cornerRadii = floatArrayOf(cornerRadiusTopLeft.toFloat(), cornerRadiusTopLeft.toFloat(),
                            cornerRadiusTopRight.toFloat(), cornerRadiusTopRight.toFloat(),
                            cornerRadiusBottomRight.toFloat(), cornerRadiusBottomRight.toFloat(),
                            cornerRadiusBottomLeft.toFloat(), cornerRadiusBottomLeft.toFloat())
                } else {
                    result.cornerRadius = cornerRadius.toFloat()
                }
            }
            return result
        }

        private fun getColorStateListByType(context: Context, type: Int) : ColorStateList {
            // Types 1 to 3 pick their palette. Type 0 and any other value fall back to the style1
            // colors.
            val colorArray = when(type) {
                1 -> intArrayOf(ActivityCompat.getColor(context, R.color.comm_button_style1_disable)
                               ,ActivityCompat.getColor(context, R.color.comm_button_style1_press)
                               ,ActivityCompat.getColor(context, R.color.comm_button_style1_default))
                2 -> intArrayOf(ActivityCompat.getColor(context, R.color.comm_button_style2_disable)
                               ,ActivityCompat.getColor(context, R.color.comm_button_style2_press)
                               ,ActivityCompat.getColor(context, R.color.comm_button_style2_default))
                3 -> intArrayOf(ActivityCompat.getColor(context, R.color.comm_button_style3_disable)
                               ,ActivityCompat.getColor(context, R.color.comm_button_style3_press)
                               ,ActivityCompat.getColor(context, R.color.comm_button_style3_default))
                else -> intArrayOf(ActivityCompat.getColor(context, R.color.comm_button_style1_disable)
                ,ActivityCompat.getColor(context, R.color.comm_button_style1_press)
                ,ActivityCompat.getColor(context, R.color.comm_button_style1_default))
            }
            // ColorStateList uses the first spec that matches, so this order matters. A disabled
            // button takes the disable color even while pressed, and the empty spec matches any
            // remaining state.
            val stateArray = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf()
            )
            return ColorStateList(stateArray, colorArray)
        }

    }

    private var mStrokeWidth: Int = AppUtils.dpToPx(STROKE_WIDTH)
    var mRadiusAdjustBounds: Boolean = false
    var colorStateList: ColorStateList? = null
    private set
    var isAutoChangeTextColor = false
    private set
    var isBorderModel = false
    private set

    /**
     * Each state change resolves one color from colorStateList and applies it to the stroke in
     * border model or to the fill otherwise. It returns true so the drawable is redrawn. A state
     * with no match gives 0, which is transparent.
     */
    override fun onStateChange(stateSet: IntArray): Boolean {
        val coverDraw = super.onStateChange(stateSet)
        if(colorStateList != null && isBorderModel){
            val stateColor: Int = colorStateList!!.getColorForState(stateSet, 0)
            setStroke(mStrokeWidth, stateColor)
            return true
        } else if (colorStateList != null) {
            setColor(colorStateList!!.getColorForState(stateSet, 0))
            return true
        }
        return coverDraw
    }

    /**
     * Reporting stateful lets the owning view pass its state changes on to onStateChange.
     */
    override fun isStateful(): Boolean {
        return if (colorStateList != null) {
            colorStateList!!.isStateful || super.isStateful()
        } else {
            super.isStateful()
        }
    }

    override fun onBoundsChange(r: Rect) {
        super.onBoundsChange(r)
        if(mRadiusAdjustBounds) {
            // For example, 200×80 bounds give a radius of 40, which makes round ends.
            val radius = Math.min(r.width(), r.height()) / 2
            cornerRadius = radius.toFloat()
        }
    }

    fun setBackgroundWithType(context: Context, type: Int, isBorderModel: Boolean) {
        this.isBorderModel = isBorderModel
        if(isBorderModel) {
            // Clearing the fill to 0 keeps only the outline in border model. In fill mode the
            // stroke color is cleared to 0 but its width is kept.
            setColor(0)
            setStrokeData(mStrokeWidth, getColorStateListByType(context, type))
        } else {
            setStroke(mStrokeWidth, 0)
            setBackgroundData(getColorStateListByType(context, type))
        }
    }

    fun setBackgroundWithRes(context: Context, res: Int, isBorderModel: Boolean) {
        this.isBorderModel = isBorderModel
        if(isBorderModel) {
            setColor(0)
            @Suppress("DEPRECATION")
            setStrokeData(mStrokeWidth, context.resources.getColorStateList(res))
        } else {
            setStroke(mStrokeWidth, 0)
            @Suppress("DEPRECATION")
            setBackgroundData(context.resources.getColorStateList(res))
        }
    }

    private fun setBackgroundData(colorStateList: ColorStateList?) {
        this.colorStateList = colorStateList
        // The ColorStateList overload of setColor needs Lollipop. Older versions get the color for
        // the current state only, and later changes rely on onStateChange.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.setColor(colorStateList)
        } else {
            setColor(colorStateList?.getColorForState(state, 0) ?: 0)
        }
    }

    private fun setStrokeData(width: Int, colorStateList: ColorStateList?) {
        this.colorStateList = colorStateList
        // The width is stored so that onStateChange redraws the stroke with the same width.
        mStrokeWidth = width
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.setStroke(width, colorStateList)
        } else {
            setStroke(width, colorStateList?.getColorForState(state, 0) ?: 0)
        }
    }
}
