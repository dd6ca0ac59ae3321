package com.welnemex.android.account.model

import java.math.BigDecimal

/**
 * Fresh balances of one account, sent by a server task.
 */
data class AccountEnrichment(
    val id: AccountId,
    val balance: BigDecimal,
    val availableBalance: BigDecimal?,
)
