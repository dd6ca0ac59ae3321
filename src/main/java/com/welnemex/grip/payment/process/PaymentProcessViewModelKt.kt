/*
 * Checks whether a payment's start date, chosen by date model, falls on a day its schedule
 * frequency allows.
 */
package com.welnemex.grip.payment.process

import com.welnemex.android.payment.model.DateModel
import com.welnemex.android.payment.model.Payment
import com.welnemex.android.payment.model.PaymentScheduleFrequency.RecurringScheduleFrequency
import com.welnemex.android.payment.model.PaymentScheduleFrequency.SingleScheduleFrequency

internal fun Payment.startDateMatchesFrequency(
    dateModel: DateModel,
): Boolean {
    val startDate = when (dateModel) {
        // A due date falls back to the process date when no estimated arrival is known.
        DateModel.DUE_DATE -> estimatedArrival ?: processDate
        DateModel.PROCESSING_DATE -> processDate
    }
    // The when has no else branch, so a new frequency subtype must be handled here before the code
    // compiles.
    return when (val frequency = schedule.frequency) {
        is RecurringScheduleFrequency.Monthly -> {
            // Day-of-month frequencies need an exact match: a Monthly schedule on day 15 accepts a
            // start on the 15th and rejects the 16th.
            startDate.dayOfMonth == frequency.dayOfMonth
        }
        is RecurringScheduleFrequency.EveryOtherMonth -> {
            startDate.dayOfMonth == frequency.dayOfMonth
        }
        is RecurringScheduleFrequency.EveryThreeMonths -> {
            startDate.dayOfMonth == frequency.dayOfMonth
        }
        is RecurringScheduleFrequency.EverySixMonths -> {
            startDate.dayOfMonth == frequency.dayOfMonth
        }
        is RecurringScheduleFrequency.TwiceMonthly -> {
            // Either configured day passes: with days 1 and 15, a start on the 15th is true and a
            // start on the 20th is false.
            startDate.dayOfMonth == frequency.firstDayOfMonth ||
                startDate.dayOfMonth == frequency.secondDayOfMonth
        }
        // Frequencies without a fixed day of month accept any start date.
        RecurringScheduleFrequency.Weekly,
        RecurringScheduleFrequency.EveryOtherWeek,
        RecurringScheduleFrequency.EveryFourWeeks,
        RecurringScheduleFrequency.Annual,
        SingleScheduleFrequency.Once,
        -> true
    }
}
