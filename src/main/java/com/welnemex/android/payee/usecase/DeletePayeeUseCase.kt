/*
 * Deletes a payee on the server for the current user. Only after the server reports success does
 * it also remove the payee from the local data source, so local storage keeps the payee after any
 * error response. Each server response maps to exactly one Result case, and its message is carried
 * over where the response has one.
 */
package com.welnemex.android.payee.usecase

import com.welnemex.android.payee.DeletePayeeResponse
import com.welnemex.android.payee.PayeeApiService
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class DeletePayeeUseCase(
    private val payeeService: PayeeApiService,
    private val payeeLocalDataSource: PayeeLocalDataSource,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase
) {

    suspend fun run(params: Params): Result {
        // The current user is resolved before anything else, so no server or local call happens
        // until that lookup returns.
        val userId = UserId(requireCurrentUserUseCase.run().welnemexId)
        val payeeId = params.payeeId
        // deletePendingPayments is passed straight to the server; this class makes no check of its
        // own on pending payments.
        return when (val response =
            payeeService.deletePayee(userId, payeeId, params.deletePendingPayments)
        ) {
            DeletePayeeResponse.Success -> {
                // This runs after the server has already deleted the payee. If this call throws,
                // the exception escapes run and no Result is returned.
                payeeLocalDataSource.deletePayee(payeeId)
                Result.Success
            }
            is DeletePayeeResponse.NoAbilityError -> Result.NoAbilityError(response.message)
            is DeletePayeeResponse.SubscriberNotActiveError -> Result.SubscriberNotActiveError(
                response.message
            )
            is DeletePayeeResponse.SubscriberDoesNotExistError -> Result.SubscriberDoesNotExistError(
                response.message
            )
            is DeletePayeeResponse.SubscriberLockedError -> Result.SubscriberLockedError(
                response.message
            )
            is DeletePayeeResponse.NotFoundError -> Result.NotFoundError(response.message)
            // This response and GenericError carry no message, so their Results are objects rather
            // than data classes.
            DeletePayeeResponse.PaymentsPendingError -> Result.PaymentsPendingError
            is DeletePayeeResponse.InternalError -> Result.InternalError(response.message)
            DeletePayeeResponse.GenericError -> Result.GenericError
        }
    }

    data class Params(
        val payeeId: PayeeId,
        val deletePendingPayments: Boolean,
    )

    /**
     * Callers see one case per server outcome, so a when over Result must handle all nine cases or
     * use else.
     */
    sealed class Result {
        object Success : Result()
        data class NoAbilityError(val message: String) : Result()
        data class SubscriberNotActiveError(val message: String) : Result()
        data class SubscriberDoesNotExistError(val message: String) : Result()
        data class SubscriberLockedError(val message: String) : Result()
        data class NotFoundError(val message: String) : Result()
        object PaymentsPendingError : Result()
        data class InternalError(val message: String) : Result()
        object GenericError : Result()
    }
}
