/*
 * Deletes a recurring payment by id through the same delete use case as deletePaymentResult, with
 * nothing specific to recurring payments.
 */
package com.welnemex.grip.payment.process

import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.usecase.DeletePaymentResult

internal suspend fun BasePaymentProcessViewModel.deleteRecurringPaymentResult(paymentId: PaymentId): DeletePaymentResult {
    return deletePaymentUseCase.run(paymentId)
}
