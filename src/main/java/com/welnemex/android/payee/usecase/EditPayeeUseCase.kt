package com.welnemex.android.payee.usecase

import com.welnemex.android.payee.PayeeApiService
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

/** Changes a payee on the server; the stored payee changes once the server has taken it. */
class EditPayeeUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val payeeLocalDataSource: PayeeLocalDataSource,
    private val payeeApiService: PayeeApiService,
) {
    suspend fun run(payeeId: PayeeId, params: PayeeParams): PayeeResult {
        val userId = UserId(requireCurrentUserUseCase.run().welnemexId)
        return payeeApiService.editPayee(userId, payeeId, params.toNetwork()).storedIn(payeeLocalDataSource)
    }
}
