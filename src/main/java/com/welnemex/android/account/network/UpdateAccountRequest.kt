/*
 * Body of AccountApi.updateAccount with an account's editable settings. Its hideInApp is the
 * inverse of Account.showInApp.
 */
package com.welnemex.android.account.network

import com.welnemex.android.account.model.AccountId
import java.math.BigDecimal

data class UpdateAccountRequest(
    val accountId: AccountId,
    val lowFundsAlertEnabled: Boolean,
    val lowFundsAlertThreshold: BigDecimal,
    val showBalanceAndActivity: Boolean,
    val hideInApp: Boolean,
    val sortIndex: Int?,
)
