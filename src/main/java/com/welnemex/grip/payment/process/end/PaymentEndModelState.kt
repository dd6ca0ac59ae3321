package com.welnemex.grip.payment.process.end

import org.joda.time.LocalDate

/**
 * The end step: the page shown, the option picked, the end date picked, the number of payments
 * typed, the first date the calendar offers, and the option and date last saved.
 */
data class PaymentEndModelState(
    val screen: PaymentEndOptionScreen,
    val selectedEndOption: EndOption?,
    val selectedEndDate: LocalDate?,
    val endFrequency: Int?,
    val minimumEndDate: LocalDate?,
    val savedEndOption: EndOption?,
    val savedEndDate: LocalDate?,
)
