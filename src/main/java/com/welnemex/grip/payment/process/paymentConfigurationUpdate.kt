/*
 * Returns a reducer that copies the given state, replacing both recurring-payment flags and
 * keeping every other field.
 */
package com.welnemex.grip.payment.process

/**
 * The parameter order matches the pair that loadPaymentConfiguration returns.
 */
internal fun paymentConfigurationUpdate(canAddRecurringPayment: Boolean, canManageRecurringPayment: Boolean): (PaymentProcessModelState) -> PaymentProcessModelState =
    {
        it.copy(
            canAddRecurringPayment = canAddRecurringPayment,
            canManageRecurringPayment = canManageRecurringPayment
        )
    }
