package com.welnemex.grip.payment.process.frequency

/** The frequencies offered on the frequency screen. */
enum class PaymentFrequency {
    ONCE,
    WEEKLY,
    EVERY_OTHER_WEEK,
    EVERY_FOUR_WEEKS,
    TWICE_MONTHLY,
    MONTHLY,
    EVERY_OTHER_MONTH,
    EVERT_THREE_MONTHS,
    EVERY_SIX_MONTHS,
    ANNUAL,
}
