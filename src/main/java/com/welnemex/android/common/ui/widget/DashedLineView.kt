/*
 * Draws one horizontal dashed line through the vertical middle of the view, with a paint built
 * once from the theme colour and the screen density.
 */
package com.welnemex.android.common.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.welnemex.android.common.ui.R
import com.welnemex.android.common.ui.ViewUtil
import com.welnemex.android.common.ui.getColorIntFromAttr

/** A dashed horizontal line across the view, in the theme's divider colour. */
class DashedLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = context.getColorIntFromAttr(R.attr.divider_default_color)
        strokeWidth = ViewUtil.dipToPixels(context, 1f)
        val dash = ViewUtil.dipToPixels(context, 4f)
        // Dashes and gaps are both 4dp, and the pattern starts with a dash because the phase is
        // zero.
        pathEffect = DashPathEffect(floatArrayOf(dash, dash), 0f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = height / 2f
        // Padding trims the ends: a 100px-wide view with 8px left and right padding draws from x 8
        // to x 92.
        canvas.drawLine(paddingLeft.toFloat(), y, (width - paddingRight).toFloat(), y, paint)
    }
}
