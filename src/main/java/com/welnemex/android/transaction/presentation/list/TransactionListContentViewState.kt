/*
 * Bundles the account, running balance type and amount formatter that a transaction list screen
 * renders with.
 */
package com.welnemex.android.transaction.presentation.list

import com.welnemex.android.account.model.Account
import com.welnemex.android.institution.model.RunningBalanceType
import java.text.DecimalFormat

data class TransactionListContentViewState(
    val account: Account,
    val runningBalanceType: RunningBalanceType?,
    val amountFormatter: DecimalFormat
)
