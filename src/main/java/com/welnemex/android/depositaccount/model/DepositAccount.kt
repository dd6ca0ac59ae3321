/*
 * App form of a deposit account, built from NetworkDepositAccount; accountId may be absent.
 */
package com.welnemex.android.depositaccount.model

import com.welnemex.android.account.model.AccountId

data class DepositAccount(
    val welnemexId: String,
    val name: String,
    val rdcAccountType: DepositAccountType,
    val status: DepositAccountStatus,
    val accountId: AccountId?,
)
