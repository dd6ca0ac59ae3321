/*
 * Cancels a payment by sending the stored user id and the given PaymentId to the payments service
 * and returning its CancelPaymentResult unchanged, without catching exceptions.
 */
package com.welnemex.zelle.core.activity.domain

import com.welnemex.zelle.core.common.domain.SuspendUseCase
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.payment.model.PaymentId
import com.welnemex.zelle.core.payment.network.CancelPaymentResult
import com.welnemex.zelle.core.payment.network.ZellePaymentsService

class CancelPaymentUseCase(
  private val service: ZellePaymentsService,
  private val userIdStorage: UserIdStorage
) : SuspendUseCase<PaymentId, CancelPaymentResult> {

  /**
   * The user id is read from storage on every call rather than kept in the use case.
   */
  override suspend fun run(params: PaymentId): CancelPaymentResult =
    service.cancelPayment(userIdStorage.getUserId(), params)
}
