/*
 * Sets a progress bar's value, with animation unless told otherwise.
 */
package com.welnemex.android.common.ui

import android.widget.ProgressBar

fun ProgressBar.setProgressCompat(progress: Int, animate: Boolean = true) {
    setProgress(progress, animate)
}
