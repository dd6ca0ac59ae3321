/*
 * Draws a fixed string centred in a square drawable. One paint holds the colour, size, centre
 * alignment and typeface. Alpha and colour filter change that same paint, so they take effect on
 * the next draw.
 */
package com.welnemex.android.common.ui.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * A short text (a currency sign, a "+") drawn as a [size] by [size] pixel drawable, to stand
 * beside the text of an input field.
 */
class TextDrawable(
    private val text: String,
    color: Int,
    textSize: Float,
    private val size: Int,
    bold: Boolean,
    italic: Boolean,
    fontFamily: String,
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        this.textSize = textSize
        textAlign = Paint.Align.CENTER
        // Bold and italic combine into one style: both true gives BOLD_ITALIC and neither gives
        // NORMAL.
        val style = when {
            bold && italic -> Typeface.BOLD_ITALIC
            bold -> Typeface.BOLD
            italic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
        typeface = Typeface.create(fontFamily, style)
    }

    init {
        // Bounds are set at construction so the drawable has a size before any view sets them. The
        // intrinsic width and height report the same size.
        setBounds(0, 0, size, size)
    }

    override fun draw(canvas: Canvas) {
        // Ascent is negative and descent positive, so subtracting their half-sum from the centre
        // puts the glyphs' middle on it. For example, ascent -30 and descent 8 in bounds 0..48
        // give a baseline of 24 + 11 = 35.
        val baseline = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(text, bounds.exactCenterX(), baseline, paint)
    }

    override fun getIntrinsicWidth(): Int = size

    override fun getIntrinsicHeight(): Int = size

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
