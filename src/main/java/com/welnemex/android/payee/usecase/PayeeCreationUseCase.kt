package com.welnemex.android.payee.usecase

import com.welnemex.android.payee.CreatePayeeResponse
import com.welnemex.android.payee.NetworkPayeeRequest
import com.welnemex.android.payee.PayeeApiService
import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payee.model.PayeeType
import com.welnemex.android.payee.networkName
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

/** Adds a payee on the server; the stored payees take it once the server has it. */
class PayeeCreationUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val payeeLocalDataSource: PayeeLocalDataSource,
    private val payeeApiService: PayeeApiService,
) {
    suspend fun run(params: PayeeParams): PayeeResult {
        val userId = UserId(requireCurrentUserUseCase.run().welnemexId)
        return payeeApiService.createPayee(userId, params.toNetwork()).storedIn(payeeLocalDataSource)
    }
}

/** What a new or edited payee is: its name, the name the user knows it by, its type and number. */
data class PayeeParams(
    val name: String,
    val nickname: String,
    val payeeType: PayeeType,
    val phoneNumber: String?,
)

sealed class PayeeResult {
    data class Success(val payee: Payee) : PayeeResult()
    data class InvalidPayee(val message: String) : PayeeResult()
    object Error : PayeeResult()
}

internal fun PayeeParams.toNetwork(): NetworkPayeeRequest {
    val (accountId, nameOnBill) = when (val type = payeeType) {
        is PayeeType.CompanyCheck -> type.subscriberAcctIdWithPayee to type.nameOnBill
        is PayeeType.CompanyElectronic -> type.subscriberAcctIdWithPayee to type.nameOnBill
        is PayeeType.PersonCheck -> type.subscriberAcctIdWithPayee to type.nameOnBill
        else -> null to null
    }
    return NetworkPayeeRequest(name, nickname, payeeType.networkName(), accountId, nameOnBill, phoneNumber)
}

/** A payee the server took replaces the stored one of its id, or joins the stored payees. */
internal suspend fun CreatePayeeResponse.storedIn(payeeLocalDataSource: PayeeLocalDataSource): PayeeResult = when (this) {
    is CreatePayeeResponse.Success -> {
        payeeLocalDataSource.updatePayees(payeeLocalDataSource.readPayees().filter { it.id != payee.id } + payee)
        PayeeResult.Success(payee)
    }
    is CreatePayeeResponse.InvalidPayee -> PayeeResult.InvalidPayee(message)
    CreatePayeeResponse.GenericError -> PayeeResult.Error
}
