package com.welnemex.android.payment.model

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.payee.model.PayeeId
import org.joda.time.LocalDate
import java.math.BigDecimal

/**
 * The list-level view of a [Payment]: no schedule details, only whether it recurs.
 */
data class PartialPayment(
    val id: PaymentId,
    val payeeId: PayeeId,
    val accountId: AccountId,
    val amount: BigDecimal,
    val status: PaymentPartnerStatus,
    val processDate: LocalDate,
    val estimatedArrival: LocalDate?,
    val isRecurring: Boolean,
)
