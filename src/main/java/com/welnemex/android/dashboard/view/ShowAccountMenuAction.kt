/*
 * Click handler that ignores the clicked view and opens the account menu for the captured state's
 * account mode.
 */
package com.welnemex.android.dashboard.view

import android.view.View
import com.welnemex.android.dashboard.model.DashboardAccountMode
import com.welnemex.android.dashboard.presentation.DashboardViewState
import com.welnemex.android.dashboard.presentation.account.AccountViewState

internal class ShowAccountMenuAction(
    private val state: DashboardViewState,
    private val fragment: DashboardFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Does nothing when either the account view state or its mode is null.
        state.accountViewState?.let { accountViewState ->
            accountViewState.mode?.let { fragment.showAccountMenu(it) }
        }
    }
}
