package com.welnemex.zelle.ui.common.extensions

import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView

interface ShadowSyntax {
    /**
     * This bottom panel casts a shadow while [scrollView] has content below the panel, and none
     * once it is scrolled to its end.
     */
    fun View.setupWithNestedScroll(scrollView: NestedScrollView) {
        val panel = this
        val shadow = 8 * resources.displayMetrics.density
        fun update() {
            panel.elevation = if (scrollView.canScrollVertically(1)) shadow else 0f
        }
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> update() })
        scrollView.viewTreeObserver.addOnGlobalLayoutListener { update() }
        update()
    }

    // The panel is a ViewGroup here, which keeps this form's JVM signature apart from the extension's.
    fun setupWithNestedScroll(panel: ViewGroup, scrollView: NestedScrollView) = panel.setupWithNestedScroll(scrollView)
}
