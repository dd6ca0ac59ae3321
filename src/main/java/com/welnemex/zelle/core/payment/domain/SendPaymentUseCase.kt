package com.welnemex.zelle.core.payment.domain

import com.welnemex.zelle.core.common.domain.SuspendUseCase
import com.welnemex.zelle.core.common.model.AccountId
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.payment.network.SendPaymentResult
import com.welnemex.zelle.core.payment.network.ZellePaymentsService
import com.welnemex.zelle.core.token.model.Token
import java.math.BigDecimal

class SendPaymentUseCase(
    private val service: ZellePaymentsService,
    private val userIdStorage: UserIdStorage,
) : SuspendUseCase<SendPaymentUseCase.Params, SendPaymentResult> {

    data class Params(val token: Token, val amount: BigDecimal, val accountId: AccountId, val note: String?)

    override suspend fun run(params: Params): SendPaymentResult =
        service.sendPayment(userIdStorage.getUserId(), params.token, params.amount, params.accountId, params.note)
}
