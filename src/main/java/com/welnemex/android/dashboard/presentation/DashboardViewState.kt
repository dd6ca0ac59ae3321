/*
 * Holds an immutable snapshot of the dashboard screen and, at construction, derives two display
 * strings from it: a greeting from the greeting state and a section title from the account state.
 * Both derived values are body properties, so they stay out of equals, hashCode and toString, but
 * copy() rebuilds them through the constructor.
 */
package com.welnemex.android.dashboard.presentation

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.model.DashboardAccountMode
import com.welnemex.android.dashboard.presentation.account.AccountViewState
import com.welnemex.android.institution.model.RdcProvider
import com.welnemex.android.sync.model.SyncStatuses

/**
 * Equality and copy() cover only the constructor parameters listed below.
 */
data class DashboardViewState(
    val institutionName: String,
    val accountViewState: AccountViewState?,
    val dashboardCards: List<DashboardCardViewState>,
    val greeting: DashboardGreeting,
    val addConnectionEnabled: Boolean,
    val switchUserEnabled: Boolean,
    val shiftLastPositionRight: Boolean,
    val isDefaultConfig: Boolean,
    val syncStatuses: SyncStatuses,
    val rdcProvider: RdcProvider?,
    val conversationsEnabled: Boolean,
    val contactEmail: String?,
    val requiresUserProfile: Boolean,
    val showProgressForInstitutionLink: Boolean,
    val confirmationDialogViewState: ConfirmationDialogViewState?
) {

    /**
     * Preferred and first names share one prefix resource that takes the name as an argument.
     * Loading gives an empty string until a name arrives. The when has no else, so a new greeting
     * subtype fails to compile until it gets a branch.
     */
    val userGreeting: StringProvider =
            when (greeting) {
                is DashboardGreeting.PreferredName ->
                    StringProvider.stringProviderForResource(R.string.user_greeting_prefix, greeting.name)
                is DashboardGreeting.FirstName ->
                    StringProvider.stringProviderForResource(R.string.user_greeting_prefix, greeting.name)
                is DashboardGreeting.NoName -> StringProvider.stringProviderForResource(R.string.generic_user_greeting)
                is DashboardGreeting.Loading -> StringProvider.stringProviderForString("")
            }

    val accountSectionTitle: StringProvider =
            when (accountViewState) {
                // With no account state the title is empty rather than absent.
                null -> StringProvider.stringProviderForString("")
                else ->
                    if (accountViewState.mode == DashboardAccountMode.TOTAL) {
                        StringProvider.stringProviderForResource(R.string.account_totals)
                    } else {
                        StringProvider.stringProviderForResource(R.string.accounts)
                    }
            }
}
