/*
 * Fetches the detail of one activity item, picking the payments or requests service by the kind of
 * ActivityId and mapping that service's result into this use case's own Result. A success wraps
 * the payment or request detail in the matching ActivityDetail variant, while the services' Error
 * and HandledError map to the like-named objects. A non-fatal exception thrown while reading the
 * user id or calling either service also ends as Result.Error.
 */
package com.welnemex.zelle.core.activity.domain

import arrow.core.nonFatalOrThrow
import com.welnemex.zelle.core.activity.model.ActivityDetail
import com.welnemex.zelle.core.activity.model.ActivityDetail_PaymentDetail
import com.welnemex.zelle.core.activity.model.ActivityDetail_RequestDetail
import com.welnemex.zelle.core.activity.model.ActivityId
import com.welnemex.zelle.core.activity.model.ActivityId_PaymentId
import com.welnemex.zelle.core.activity.model.ActivityId_RequestId
import com.welnemex.zelle.core.common.domain.SuspendUseCase
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.payment.network.GetPaymentDetailResult
import com.welnemex.zelle.core.payment.network.ZellePaymentsService
import com.welnemex.zelle.core.request.network.GetRequestDetailResult
import com.welnemex.zelle.core.request.network.ZelleRequestsService

class GetActivityDetailUseCase(
  private val userIdStorage: UserIdStorage,
  private val paymentService: ZellePaymentsService,
  private val requestService: ZelleRequestsService
) : SuspendUseCase<ActivityId, GetActivityDetailUseCase.Result> {

  override suspend fun run(params: ActivityId): Result =
    try {
      // Each branch reads the user id itself, so a payment id only ever reaches the payments
      // service and a request id only the requests service.
      when (params) {
        is ActivityId_PaymentId ->
          when (val detail = paymentService.getPaymentDetail(userIdStorage.getUserId(), params.value)) {
            is GetPaymentDetailResult.Success -> Result.Success(ActivityDetail_PaymentDetail(detail.paymentDetail))
            is GetPaymentDetailResult.Error -> Result.Error
            is GetPaymentDetailResult.HandledError -> Result.HandledError
          }
        is ActivityId_RequestId ->
          when (val detail = requestService.getRequestDetail(userIdStorage.getUserId(), params.value)) {
            is GetRequestDetailResult.Success -> Result.Success(ActivityDetail_RequestDetail(detail.requestDetail))
            is GetRequestDetailResult.Error -> Result.Error
            is GetRequestDetailResult.HandledError -> Result.HandledError
          }
      }
    } catch (e: Throwable) {
      // Fatal throwables are rethrown; any other failure is reported as a generic error.
      e.nonFatalOrThrow()
      // Callers therefore get the same Error object for a thrown exception as for an error the
      // service reports.
      Result.Error
    }

  /**
   * HandledError stays separate from Error and comes only from a service's HandledError result;
   * caught exceptions only ever become Error.
   */
  sealed class Result {
    data class Success(val activityDetail: ActivityDetail) : GetActivityDetailUseCase.Result()

    object Error : GetActivityDetailUseCase.Result()

    object HandledError : GetActivityDetailUseCase.Result()
  }
}
