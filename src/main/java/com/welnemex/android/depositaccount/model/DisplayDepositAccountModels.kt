package com.welnemex.android.depositaccount.model

import com.welnemex.android.account.model.AccountId

data class DisplayDepositAccount(
    val depositAccount: DepositAccount,
    val linkedAccountInfo: LinkedAccountInfo?,
)

data class LinkedAccountInfo(
    val accountName: String,
    val accountNumbers: String,
)

/**
 * An account the user asks to enroll in remote deposit.
 */
data class CreateDepositAccount(
    val name: String,
    val rdcAccountType: DepositAccountType,
    val accountId: AccountId?,
)
