package com.welnemex.conversations.common.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Point
import android.util.TypedValue
import android.view.View
import android.view.ViewAnimationUtils
import androidx.core.content.ContextCompat
import kotlin.math.hypot

/** The colour a theme attribute points at, whether it holds a colour or a colour resource. */
fun Context.getColorIntFromAttr(attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

fun dipToPixels(context: Context, dip: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.resources.displayMetrics)

private fun View.revealRadius() = hypot(width.toDouble(), height.toDouble()).toFloat()

/** Once laid out, the view grows as a circle from the focus point. */
fun View.registerEnterAnimation(focus: () -> Point) {
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
        ) {
            removeOnLayoutChangeListener(this)
            val point = focus()
            ViewAnimationUtils.createCircularReveal(v, point.x, point.y, 0f, revealRadius()).start()
        }
    })
}

/** The view shrinks as a circle into the focus point, then onEnd runs. */
fun View.registerExitAnimation(focus: () -> Point, onEnd: () -> Unit) {
    val point = focus()
    ViewAnimationUtils.createCircularReveal(this, point.x, point.y, revealRadius(), 0f).apply {
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.INVISIBLE
                onEnd()
            }
        })
    }.start()
}
