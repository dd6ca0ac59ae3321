package com.welnemex.android.wire.model

import java.math.BigDecimal

/**
 * A wire set up for the business, waiting to be transmitted from its debit account.
 */
data class Wire(
    val id: WireId,
    val name: String,
    val debitAccountName: String,
    val creditAccountNumber: String,
    val receivingFi: String,
    val amount: BigDecimal,
    val status: String,
    val repeats: Boolean,
)
