/*
 * Copies a payment into a PartialPayment, dropping schedule, comment and memo; isRecurring is
 * passed positionally in their place.
 */
package com.welnemex.android.payment.model

fun Payment.toPartialPayment(): PartialPayment =
    PartialPayment(id, payeeId, accountId, amount, status, processDate, estimatedArrival, isRecurring)
