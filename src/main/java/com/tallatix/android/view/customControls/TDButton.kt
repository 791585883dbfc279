/*
 * Builds a button whose background is a TDButtonDrawable created from the XML attributes, while
 * keeping the padding the view had before that background was set. When the drawable asks for it,
 * the text color is also taken from the drawable. Either style change method updates the existing
 * background drawable in place, refreshes the drawable state, then applies the text color again.
 */
package com.tallatix.android.view.customControls

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.tallatix.mitaoread.R

/**
 * Button
 * <p>
 * 背景为由attrs生成的TDButtonDrawable
 */
class TDButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatButton(context, attrs, defStyleAttr) {
    /**
     * When false, updateTextColor leaves the text color alone; init copies its starting value from
     * the drawable.
     */
    var isAutoChangeTextColor = false

    init {
        val t = TDButtonDrawable.fromAttributeSet(context, attrs, defStyleAttr)
        setBackgroundKeepingPadding(this, t)
        gravity = Gravity.CENTER

        isAutoChangeTextColor = t.isAutoChangeTextColor
        updateTextColor(t)
    }

    private fun updateTextColor(t: TDButtonDrawable) {
        if (isAutoChangeTextColor) {
            // In border mode with a color state list, the text takes the same state colors as the
            // border; in every other case it is plain white.
            if(t.isBorderModel && t.colorStateList != null) {
                setTextColor(t.colorStateList)
            } else {
                setTextColor(ActivityCompat.getColor(context, R.color.comm_white))
            }
        }
    }

    private fun setBackgroundKeepingPadding(view: View, drawable: Drawable) {
        // Padding is saved first because setting a background can replace it with the drawable's
        // own padding; it is restored on the last line.
        val paddings = intArrayOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.background = drawable
        } else {
            view.setBackgroundDrawable(drawable)
        }
        view.setPadding(paddings[0], paddings[1], paddings[2], paddings[3])
    }

    /**
     * 只提供有限枚举样式引入
     * <p>
     * 类型见 STYLE_1 STYLE_2 STYLE_3
     */
    @JvmOverloads
    fun changeStyleWithType(type: Int, isBorderModel: Boolean = false) {
        // This cast throws if the background was replaced with any other drawable type.
        val drawable = background as TDButtonDrawable
        drawable.setBackgroundWithType(context, type, isBorderModel)
        // Sends the button's current pressed and enabled state to the updated drawable so its new
        // colors take effect now.
        drawableStateChanged()

        updateTextColor(drawable)
    }

    /**
     * 引入Xml资源样式
     */
    @JvmOverloads
    fun changeStyleWithRes(resId: Int, isBorderModel: Boolean = false) {
        val drawable = background as TDButtonDrawable
        drawable.setBackgroundWithRes(context, resId, isBorderModel)
        drawableStateChanged()

        updateTextColor(drawable)
    }

    companion object {
        const val STYLE_1 = 1
        const val STYLE_2 = 2
        const val STYLE_3 = 3
    }
}
