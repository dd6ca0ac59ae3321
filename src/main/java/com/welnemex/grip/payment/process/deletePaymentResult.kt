/*
 * Deletes a payment by id through the view model's delete use case and returns that result as is.
 */
package com.welnemex.grip.payment.process

import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.usecase.DeletePaymentResult

internal suspend fun BasePaymentProcessViewModel.deletePaymentResult(paymentId: PaymentId): DeletePaymentResult {
    return deletePaymentUseCase.run(paymentId)
}
