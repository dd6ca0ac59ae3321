package com.welnemex.grip.payment.process.frequency

import com.welnemex.grip.transfer.scheduled.FrequencyScreen

/**
 * The frequency screen: the frequency picked, those offered, the days of the month picked for a
 * twice-monthly payment, the page shown and the day picked for a monthly-style payment.
 */
data class PaymentFrequencyModelState(
    val selectedFrequency: PaymentFrequency,
    val frequencies: List<PaymentFrequency>,
    val selectedDaysOfMonth: List<Int>,
    val screen: FrequencyScreen,
    val selectedDayOfMonth: Int?,
)
