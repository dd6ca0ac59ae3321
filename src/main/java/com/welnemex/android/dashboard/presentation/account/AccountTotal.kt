/*
 * Per display-type summary: account count, failed-update count and a preformatted balance.
 */
package com.welnemex.android.dashboard.presentation.account

import com.welnemex.android.account.model.DisplayAccountType

data class AccountTotal(
    val type: DisplayAccountType,
    val numberOfAccounts: Int,
    val numberOfAccountsFailedToUpdate: Int,
    val formattedBalance: String,
)
