/*
 * Zero-argument action that starts a sync through the fragment's syncUtil.
 */
package com.welnemex.android.dashboard.view

internal class DashboardSyncAction(private val fragment: DashboardFragment) : () -> Unit {
    override fun invoke() {
        fragment.syncUtil.sync()
    }
}
