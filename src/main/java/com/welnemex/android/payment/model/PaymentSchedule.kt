/*
 * Models when a payment runs: either once on its start date with a rush option, or repeatedly with
 * a frequency, an expiration and the listed future payments. A single schedule always reports the
 * Once frequency, and the recurring type narrows frequency to RecurringScheduleFrequency so it
 * cannot hold Once.
 */
package com.welnemex.android.payment.model

import org.joda.time.LocalDate
import java.math.BigDecimal

sealed class PaymentSchedule {
    abstract val startDate: LocalDate
    abstract val frequency: PaymentScheduleFrequency

    data class SingleSchedule(
        override val startDate: LocalDate,
        val rushOption: RushOption,
    ) : PaymentSchedule() {
        override val frequency: PaymentScheduleFrequency get() = PaymentScheduleFrequency.SingleScheduleFrequency.Once
    }

    data class RecurringSchedule(
        override val frequency: PaymentScheduleFrequency.RecurringScheduleFrequency,
        override val startDate: LocalDate,
        val expiration: PaymentExpiration,
        val futurePayments: List<FuturePayment>,
    ) : PaymentSchedule()
}

data class FuturePayment(
    val id: FuturePaymentId,
    val processDate: LocalDate,
    val amount: BigDecimal,
)
