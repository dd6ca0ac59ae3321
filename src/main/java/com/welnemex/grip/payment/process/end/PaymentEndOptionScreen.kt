package com.welnemex.grip.payment.process.end

/** The page of the end step: the options, a calendar for the end date or the number of payments. */
enum class PaymentEndOptionScreen {
    LIST,
    CALENDAR,
    FREQUENCY_INPUT,
}
