/*
 * Pairs a Deposit with a DisplayDepositAccount in one value.
 */
package com.welnemex.android.deposit

import com.welnemex.android.deposit.model.Deposit
import com.welnemex.android.depositaccount.model.DisplayDepositAccount

data class DisplayDeposit(
    val deposit: Deposit,
    val displayDepositAccount: DisplayDepositAccount,
)
