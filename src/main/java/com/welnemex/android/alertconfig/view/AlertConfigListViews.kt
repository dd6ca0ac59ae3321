/*
 * Builds the shared list screen in code: a vertical column of a title, a progress bar, an error
 * text and a recycler fed by the controller's adapter. render only toggles these views; the rows
 * themselves come from the controller.
 */
package com.welnemex.android.alertconfig.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.alertconfig.R
import com.welnemex.android.common.ui.recyclerview.RecyclerController

/**
 * The views of the alert list screens: a title, the loading and error states, and the rows of
 * [controller].
 */
class AlertConfigListViews(context: Context, controller: RecyclerController) {
    private val title = TextView(context)
    private val progress = ProgressBar(context)
    private val error = TextView(context).apply { setText(R.string.something_went_wrong_on_our_end_please_try_again) }

    /**
     * Children stack in the order they are added, so the title, progress bar and error sit above
     * the list rather than over it.
     */
    val root: View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(title)
        addView(progress)
        addView(error)
        addView(
            RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = controller.adapter
            },
        )
    }

    /** A blank title is hidden. */
    fun render(loading: Boolean, failed: Boolean, titleText: String? = null) {
        // Loading and failed are set independently, so both views show if a caller passes true for
        // both.
        progress.isVisible = loading
        error.isVisible = failed
        title.text = titleText
        title.isVisible = !titleText.isNullOrBlank()
    }
}
