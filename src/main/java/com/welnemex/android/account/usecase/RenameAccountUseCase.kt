/*
 * Renames an account on the server for the current user and, only when the server accepts it,
 * writes the returned name into the local store. A server error is returned unchanged and leaves
 * local data untouched.
 */
package com.welnemex.android.account.usecase

import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.RenameAccountError
import com.welnemex.android.account.model.RenameAccountSuccess
import com.welnemex.android.account.network.AccountNetworkService
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class RenameAccountUseCase(
    val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    val accountLocalDataSource: AccountLocalDataSource,
    val accountNetworkService: AccountNetworkService,
) {
    suspend fun run(accountId: AccountId, name: String): Either<RenameAccountError, RenameAccountSuccess> {
        // The signed-in user is resolved first, and its welnemexId becomes the UserId sent with
        // the request.
        val currentUser = requireCurrentUserUseCase.run()
        val userId = UserId(currentUser.welnemexId)

        return when (val result = accountNetworkService.renameAccount(userId, accountId, name)) {
            is Either.Left -> result
            is Either.Right -> {
                val response = result.value

                // Keep the locally stored account in sync with the name the server accepted
                accountLocalDataSource.updateName(accountId, response.newAccountName)

                // The response is returned so callers see the name the server stored.
                Either.Right(response)
            }
        }
    }
}
