package com.welnemex.android.dashboard.view

import android.view.View
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.model.DashboardConfiguration

/**
 * On a failed configuration update: puts the menu's selection back and offers to send the same
 * configuration again.
 */
class ShowRetrySnackbarObserver(
    private val resetSelection: () -> Unit,
    private val view: () -> View,
    private val callbacks: DashboardCardMenuCallbacks,
) : Observer<DashboardConfiguration> {
    override fun onChanged(value: DashboardConfiguration) {
        resetSelection()
        Snackbar.make(view(), R.string.error_updating, Snackbar.LENGTH_LONG)
            .setAction(R.string.retry) { callbacks.onRetryUpdateConfiguration(value) }
            .show()
    }
}
