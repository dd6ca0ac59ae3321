package com.welnemex.android.membertransfer.model

import com.welnemex.android.account.model.AccountId

/** One of the user's accounts that a member transfer may be sent from. */
data class MemberTransferAccount(
    val accountId: AccountId,
    val name: String,
    val maskedAccountNumber: String,
)
