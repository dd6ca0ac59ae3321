/*
 * Payee calls as suspending functions, one sealed result per endpoint; create and edit share a
 * single result type.
 */
package com.welnemex.android.payee

import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.user.model.UserId

interface PayeeApiService {
    suspend fun getPayees(welnemexId: UserId): GetPayeesResponse

    suspend fun createPayee(userId: UserId, payee: NetworkPayeeRequest): CreatePayeeResponse

    suspend fun editPayee(userId: UserId, payeeId: PayeeId, payee: NetworkPayeeRequest): CreatePayeeResponse

    suspend fun deletePayee(userId: UserId, payeeId: PayeeId, deletePendingPayments: Boolean): DeletePayeeResponse

    suspend fun billPayFetch(userId: UserId): BillPayFetchResponse
}

/**
 * Success carries the mapped payees. The Retrofit implementation picks Unauthorized for 401,
 * ForbiddenNoAbility for 403, and GenericFailure for anything else, including an unreadable body.
 */
sealed class GetPayeesResponse {
    data class Success(val payees: List<Payee>) : GetPayeesResponse()
    data class Unauthorized(val failureReason: String) : GetPayeesResponse()
    data class ForbiddenNoAbility(val failureReason: String) : GetPayeesResponse()
    data class GenericFailure(val failureReason: String) : GetPayeesResponse()
}

/** The answer to a create or an edit: the payee as stored, or why it was refused. */
sealed class CreatePayeeResponse {
    data class Success(val payee: Payee) : CreatePayeeResponse()
    data class InvalidPayee(val message: String) : CreatePayeeResponse()
    object GenericError : CreatePayeeResponse()
}

/**
 * Apart from Success, the Retrofit implementation picks the case from the error type in the body,
 * not from the status code. PaymentsPendingError carries no message.
 */
sealed class DeletePayeeResponse {
    object Success : DeletePayeeResponse()
    data class NoAbilityError(val message: String) : DeletePayeeResponse()
    data class SubscriberNotActiveError(val message: String) : DeletePayeeResponse()
    data class SubscriberDoesNotExistError(val message: String) : DeletePayeeResponse()
    data class SubscriberLockedError(val message: String) : DeletePayeeResponse()
    data class NotFoundError(val message: String) : DeletePayeeResponse()
    object PaymentsPendingError : DeletePayeeResponse()
    data class InternalError(val message: String) : DeletePayeeResponse()
    object GenericError : DeletePayeeResponse()
}

/**
 * Failure keeps a reason taken from the failed request or response.
 */
sealed class BillPayFetchResponse {
    object Success : BillPayFetchResponse()
    data class Failure(val failureReason: String) : BillPayFetchResponse()
}
