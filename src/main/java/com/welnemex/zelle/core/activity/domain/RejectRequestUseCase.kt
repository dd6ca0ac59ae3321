/*
 * Rejects a request: run looks up the stored user id and passes it, with the given RequestId, to
 * the service, returning the service's result unchanged.
 */
package com.welnemex.zelle.core.activity.domain

import com.welnemex.zelle.core.common.domain.SuspendUseCase
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.request.model.RequestId
import com.welnemex.zelle.core.request.network.RejectRequestResult
import com.welnemex.zelle.core.request.network.ZelleRequestsService

class RejectRequestUseCase(
    private val service: ZelleRequestsService,
    private val userIdStorage: UserIdStorage,
) : SuspendUseCase<RequestId, RejectRequestResult> {
    override suspend fun run(params: RequestId): RejectRequestResult {
        // The user id is read on every run rather than at construction.
        val id = userIdStorage.getUserId()
        return service.rejectRequest(id, params)
    }
}
