package com.welnemex.grip.payment.process

/** The screen of the payment process that shows; CONFIGURATION is the hub the sub-screens return to. */
enum class PaymentProcessStep {
    LOADING,
    PAYEE_SELECTION,
    CONFIGURATION,
    ACCOUNT,
    FREQUENCY,
    START_DATE,
    END,
    NOTES,
    MANAGE_RECURRING_PAYMENT,
    PAYEE_ADDRESS,
    SUCCESS,
}
