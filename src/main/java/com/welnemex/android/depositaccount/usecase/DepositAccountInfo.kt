/*
 * Deposit accounts with the account ids that may enroll, plus marker objects for a failed fetch
 * and a failed create.
 */
package com.welnemex.android.depositaccount.usecase

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.depositaccount.model.DepositAccount

data class DepositAccountInfo(
    val accounts: List<DepositAccount>,
    val enrollableAccountIds: List<AccountId>,
)

object FailedToGetDepositAccounts

object FailedToCreateDepositAccounts
