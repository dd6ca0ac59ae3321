package com.welnemex.android.dashboard.view

import android.content.Context
import com.welnemex.android.common.ui.ViewUtil

/**
 * Converts density-independent pixels to whole pixels for the given context's display.
 */
class DipsConverter(private val context: Context) {
    operator fun invoke(dips: Int): Int = ViewUtil.dipToPixels(context, dips.toFloat()).toInt()
}
