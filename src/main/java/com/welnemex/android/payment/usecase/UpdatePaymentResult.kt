/*
 * Outcomes of updating a payment, like CreatePaymentResult but with no duplicate case. The
 * schedule, amount and locked cases name their text userFriendlyError, while BillPayError names it
 * userFriendlyMessage.
 */
package com.welnemex.android.payment.usecase

import com.welnemex.android.payment.model.Payment

sealed class UpdatePaymentResult {
    data class Success(val payment: Payment) : UpdatePaymentResult()
    object MustUpdateAddress : UpdatePaymentResult()
    data class InvalidSchedule(val userFriendlyError: String) : UpdatePaymentResult()
    data class InvalidAmount(val userFriendlyError: String) : UpdatePaymentResult()
    data class SubscriberLocked(val userFriendlyError: String) : UpdatePaymentResult()
    data class BillPayError(val userFriendlyMessage: String) : UpdatePaymentResult()
    object Error : UpdatePaymentResult()
}
