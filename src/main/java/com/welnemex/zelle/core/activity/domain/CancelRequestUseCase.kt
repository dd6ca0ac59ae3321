/*
 * Cancels a request by sending the stored user id and the given RequestId to the requests service
 * and returning its CancelRequestResult as is, with no exception handling.
 */
package com.welnemex.zelle.core.activity.domain

import com.welnemex.zelle.core.common.domain.SuspendUseCase
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.request.model.RequestId
import com.welnemex.zelle.core.request.network.CancelRequestResult
import com.welnemex.zelle.core.request.network.ZelleRequestsService

class CancelRequestUseCase(
  private val service: ZelleRequestsService,
  private val userIdStorage: UserIdStorage
) : SuspendUseCase<RequestId, CancelRequestResult> {

  /**
   * The user id is fetched fresh for each call rather than kept in the use case.
   */
  override suspend fun run(params: RequestId): CancelRequestResult =
    service.cancelRequest(userIdStorage.getUserId(), params)
}
