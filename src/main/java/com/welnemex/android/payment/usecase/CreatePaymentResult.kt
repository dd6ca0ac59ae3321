/*
 * Outcomes of creating a payment: Success carries the created Payment, the cases with a String
 * hold text ready for the user, and MustUpdateAddress, DuplicatePayment and Error carry nothing.
 */
package com.welnemex.android.payment.usecase

import com.welnemex.android.payment.model.Payment

sealed class CreatePaymentResult {
    data class Success(val payment: Payment) : CreatePaymentResult()
    object MustUpdateAddress : CreatePaymentResult()
    object DuplicatePayment : CreatePaymentResult()
    data class InvalidSchedule(val userFriendlyMessage: String) : CreatePaymentResult()
    data class InvalidAmount(val userFriendlyMessage: String) : CreatePaymentResult()
    data class SubscriberLocked(val userFriendlyMessage: String) : CreatePaymentResult()
    data class BillPayError(val userFriendlyMessage: String) : CreatePaymentResult()
    object Error : CreatePaymentResult()
}
