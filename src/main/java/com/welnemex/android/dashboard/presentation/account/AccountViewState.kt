package com.welnemex.android.dashboard.presentation.account

import com.welnemex.android.account.model.Account
import com.welnemex.android.dashboard.model.DashboardAccountMode
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.sync.model.SyncStatus

/**
 * The accounts section: the accounts in the mode shown and the quick actions under them.
 */
data class AccountViewState(
    val displayAccounts: DisplayAccountsViewState,
    val quickActions: List<AccountQuickAction>,
) {
    val mode: DashboardAccountMode get() = displayAccounts.mode
}

sealed class DisplayAccountsViewState {
    abstract val mode: DashboardAccountMode

    data class Compact(val accounts: List<DisplayAccount>) : DisplayAccountsViewState() {
        override val mode: DashboardAccountMode get() = DashboardAccountMode.COMPACT
    }

    data class Expanded(val accounts: List<DisplayAccount>) : DisplayAccountsViewState() {
        override val mode: DashboardAccountMode get() = DashboardAccountMode.EXPANDED
    }

    data class Totals(val totals: List<AccountTotal>) : DisplayAccountsViewState() {
        override val mode: DashboardAccountMode get() = DashboardAccountMode.TOTAL
    }
}

/**
 * An account of the accounts section; accounts of the primary institution show its balance settings.
 */
data class DisplayAccount(
    val account: Account,
    val primaryInstitution: PrimaryInstitution,
    val syncStatus: SyncStatus,
) {
    val isPrimary: Boolean get() = account.institution.id == primaryInstitution.id
}
