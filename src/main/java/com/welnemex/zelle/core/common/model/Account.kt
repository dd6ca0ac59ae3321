package com.welnemex.zelle.core.common.model

import java.math.BigDecimal

/**
 * An account the user may send from or receive into. [displayBalance] is null when the balance
 * is not shown.
 */
data class Account(
    val id: AccountId,
    val name: String,
    val numbers: String,
    val displayBalance: BigDecimal?,
    val allowSend: Boolean?,
    val allowReceive: Boolean?,
)
