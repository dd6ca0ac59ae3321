package com.welnemex.grip.payment.process.startdate

/** The page of the start date step: the delivery options or a calendar. */
enum class PaymentStartDateScreen {
    AVAILABLE_DELIVERY_OPTION_SELECTION,
    CALENDAR,
}
