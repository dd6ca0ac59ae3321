/*
 * Immutable snapshot of the account menu. Each label is none when the view model found no text to
 * offer.
 */
package com.welnemex.android.dashboard.presentation.account

import arrow.core.Option
import com.welnemex.android.common.ui.StringProvider

data class AccountMenuViewState(
    val openAccountLabel: Option<StringProvider>,
    val connectAccountLabel: Option<StringProvider>,
    val showOrganizeAccounts: Boolean,
    val useNewAddInstitutionFlow: Boolean,
)
