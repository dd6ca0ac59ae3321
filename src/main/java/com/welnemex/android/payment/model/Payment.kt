/*
 * Holds a payment as the app uses it after mapping from NetworkPayment, with typed ids, a
 * BigDecimal amount, Joda dates and its schedule.
 */
package com.welnemex.android.payment.model

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.payee.model.PayeeId
import org.joda.time.LocalDate
import java.math.BigDecimal

data class Payment(
    val id: PaymentId,
    val payeeId: PayeeId,
    val accountId: AccountId,
    val amount: BigDecimal,
    val status: PaymentPartnerStatus,
    val processDate: LocalDate,
    val estimatedArrival: LocalDate?,
    val schedule: PaymentSchedule,
    val comment: String?,
    val memo: String?,
) {
    /**
     * Computed from the schedule, so it is not a constructor value and takes no part in equals or
     * copy.
     */
    val isRecurring: Boolean get() = schedule is PaymentSchedule.RecurringSchedule
}
