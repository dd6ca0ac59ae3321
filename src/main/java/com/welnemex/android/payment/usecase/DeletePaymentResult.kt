/*
 * Outcomes of deleting a payment; only the locked and bill-pay cases carry text for the user.
 */
package com.welnemex.android.payment.usecase

sealed class DeletePaymentResult {
    object Success : DeletePaymentResult()
    data class SubscriberLocked(val userFriendlyMessage: String) : DeletePaymentResult()
    data class BillPayError(val userFriendlyMessage: String) : DeletePaymentResult()
    object Error : DeletePaymentResult()
}
