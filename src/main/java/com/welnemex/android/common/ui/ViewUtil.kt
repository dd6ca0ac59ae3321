package com.welnemex.android.common.ui

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import android.view.inputmethod.InputMethodManager

object ViewUtil {
    /** The smallest touch target, in dp, that accessibility guidelines ask for. */
    private const val MIN_TOUCH_SIZE_DP = 48f

    @JvmStatic
    fun dipToPixels(context: Context?, dip: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context!!.resources.displayMetrics)

    @JvmStatic
    fun hideKeyboard(view: View) {
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(view: View) {
        view.requestFocus()
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Widens the area that receives [view]'s touches to at least 48dp square, through a
     * [TouchDelegate] on its parent, once the view is laid out.
     */
    @JvmStatic
    fun ensureViewHitRectForTouchSize(view: View) {
        val parent = view.parent as? View ?: return
        parent.post {
            val minSize = dipToPixels(view.context, MIN_TOUCH_SIZE_DP).toInt()
            val hitRect = Rect()
            view.getHitRect(hitRect)
            val extraWidth = (minSize - hitRect.width()).coerceAtLeast(0) / 2
            val extraHeight = (minSize - hitRect.height()).coerceAtLeast(0) / 2
            hitRect.inset(-extraWidth, -extraHeight)
            parent.touchDelegate = TouchDelegate(hitRect, view)
        }
    }
}
