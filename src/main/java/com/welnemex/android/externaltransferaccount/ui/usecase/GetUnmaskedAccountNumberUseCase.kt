/*
 * Fetches the full account number of one external transfer account, pending or verified, for the
 * current user. `run` reads the user's welnemexId, calls the endpoint that matches the Either
 * side, awaits the response and hands it to the extension below. The extension turns the response
 * into an Option. It gives Some only for a 200 response whose body parses, and gives None in every
 * other case.
 */
package com.welnemex.android.externaltransferaccount.ui.usecase

import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccountId
import com.welnemex.android.network.WelnemexResponse
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase
import com.welnemex.android.utils.toOption

class GetUnmaskedAccountNumberUseCase(
    val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    val externalTransferAccountsApi: ExternalTransferAccountsApi,
    val defaultApiErrorHandler: DefaultApiErrorHandler,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<Either<PendingExternalTransferAccountId, ExternalTransferAccountId>, Option<String>>(
    dispatcherProvider,
) {
    override suspend fun run(params: Either<PendingExternalTransferAccountId, ExternalTransferAccountId>): Option<String> {
        val welnemexId = requireCurrentUserUseCase.run().welnemexId
        // Left selects the pending-account endpoint and Right the verified-account one; both are
        // scoped to the current user's welnemexId.
        val response = when (params) {
            is Either.Left -> externalTransferAccountsApi.getPendingExternalTransferAccountNumber(
                welnemexId,
                params.value.id,
            ).await()
            is Either.Right -> externalTransferAccountsApi.getExternalTransferAccountNumber(
                welnemexId,
                params.value.id,
            ).await()
        }
        return response.toMaskedAccountNumberOption()
    }

    private suspend fun WelnemexResponse.toMaskedAccountNumberOption(): Option<String> {
        return if (code == 200) {
            // `Either.catch` turns a failure to parse the body into Left, and `toOption` maps that
            // to None. So a 200 response with a malformed body gives None without calling the
            // error handler.
            Either.catch {
                body(NetworkGetUnmaskedAccountNumberResult::class.java)
            }.map { it.accountNumber }.toOption()
        } else {
            // A non-200 response goes to the shared handler for its side effects before None is
            // returned. Callers get None either way and cannot tell it apart from a parse failure.
            defaultApiErrorHandler.handleResponse(this)
            None
        }
    }
}
