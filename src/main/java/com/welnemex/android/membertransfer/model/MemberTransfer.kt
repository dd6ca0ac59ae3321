package com.welnemex.android.membertransfer.model

import com.welnemex.android.account.model.AccountId
import java.math.BigDecimal

/**
 * Money sent from one of the user's accounts to another member's account, named by its number and
 * checked against the member's last name.
 */
data class MemberTransfer(
    val fromAccountId: AccountId,
    val toAccountNumber: String,
    val toMemberLastName: String,
    val amount: BigDecimal,
)
