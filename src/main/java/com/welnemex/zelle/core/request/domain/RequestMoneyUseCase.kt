package com.welnemex.zelle.core.request.domain

import com.welnemex.zelle.core.common.domain.SuspendUseCase
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.request.network.RequestMoneyResult
import com.welnemex.zelle.core.request.network.ZelleRequestsService
import com.welnemex.zelle.core.token.model.Token
import java.math.BigDecimal

class RequestMoneyUseCase(
    private val service: ZelleRequestsService,
    private val userIdStorage: UserIdStorage,
) : SuspendUseCase<RequestMoneyUseCase.Params, RequestMoneyResult> {

    data class Params(val token: Token, val amount: BigDecimal, val note: String?)

    override suspend fun run(params: Params): RequestMoneyResult =
        service.requestMoney(userIdStorage.getUserId(), params.token, params.amount, params.note)
}
