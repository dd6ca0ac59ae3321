/*
 * Fades a view in or out over FADE_MS milliseconds.
 */
package com.welnemex.grip.widget.decorator

import android.view.View

/**
 * Shows and hides [view] with a short fade.
 */
class FadingViewDecorator(private val view: View) {

    fun fadeIn() {
        // Cancelling first stops a running fade-out, whose end action would otherwise set the view
        // GONE after this fade-in has started.
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(FADE_MS).start()
    }

    fun fadeOut() {
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(FADE_MS).withEndAction { view.visibility = View.GONE }.start()
    }

    private companion object {
        const val FADE_MS = 200L
    }
}
