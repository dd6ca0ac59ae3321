package com.welnemex.zelle.core.request.domain

import com.welnemex.zelle.core.common.domain.SuspendUseCase
import com.welnemex.zelle.core.common.model.AccountId
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.request.model.RequestId
import com.welnemex.zelle.core.request.network.AcceptRequestResult
import com.welnemex.zelle.core.request.network.ZelleRequestsService

class AcceptRequestUseCase(
    private val service: ZelleRequestsService,
    private val userIdStorage: UserIdStorage,
) : SuspendUseCase<AcceptRequestUseCase.Params, AcceptRequestResult> {

    data class Params(val requestId: RequestId, val accountId: AccountId, val note: String?)

    override suspend fun run(params: Params): AcceptRequestResult =
        service.acceptRequest(userIdStorage.getUserId(), params.requestId, params.accountId, params.note)
}
