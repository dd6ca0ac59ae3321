/*
 * Describes how often a payment runs as a closed hierarchy: a one-time branch holding only Once,
 * and a recurring branch whose week-based and annual options carry no data while month-based
 * options carry one or two days of the month.
 */
package com.welnemex.android.payment.model

sealed class PaymentScheduleFrequency {

    sealed class SingleScheduleFrequency : PaymentScheduleFrequency() {
        object Once : PaymentScheduleFrequency.SingleScheduleFrequency()
    }

    sealed class RecurringScheduleFrequency : PaymentScheduleFrequency() {
        object Weekly: RecurringScheduleFrequency()
        object EveryOtherWeek: RecurringScheduleFrequency()
        object EveryFourWeeks: RecurringScheduleFrequency()
        data class Monthly(val dayOfMonth: Int) : RecurringScheduleFrequency()
        /**
         * Both days are plain Ints, and nothing here enforces a range or an order between them.
         */
        data class TwiceMonthly(val firstDayOfMonth: Int, val secondDayOfMonth: Int) :
            RecurringScheduleFrequency()

        data class EveryOtherMonth(val dayOfMonth: Int) : RecurringScheduleFrequency()
        data class EveryThreeMonths(val dayOfMonth: Int) : RecurringScheduleFrequency()
        data class EverySixMonths(val dayOfMonth: Int) : RecurringScheduleFrequency()
        object Annual : RecurringScheduleFrequency()
    }
}
