/*
 * A fill-style Paint that keeps a reference to its owning DayNightRelativeLayout.
 */
package com.tallatix.android.view.customControls.daynight

import android.graphics.Paint

class DayNightPaint(val layout: DayNightRelativeLayout, flags: Int) : Paint(flags) {

    init {
        setStyle(Paint.Style.FILL)
    }

}
