/*
 * Renames an account over a Ktor HttpClient by sending the new name as a JSON body to the user's
 * account name path. It then maps the HTTP status to an Either. A 200 body is decoded with the
 * shared Json into the stored name. A 400 becomes InvalidName. Any other status goes to the
 * default error handler, then becomes Failure.
 */
package com.welnemex.android.account

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.RenameAccountError
import com.welnemex.android.account.model.RenameAccountSuccess
import com.welnemex.android.account.network.AccountNetworkService
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.user.model.UserId
import io.ktor.client.HttpClient
import io.ktor.client.statement.readText
import kotlinx.serialization.Serializable
import unnamed.logDeserializationErrorIfAny
import unnamed.safePut

class KtorAccountNetworkService(
    private val client: HttpClient,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : AccountNetworkService {

    /**
     * 200 carries the name the server stored; 400 means the server refused the name.
     */
    override suspend fun renameAccount(
        userId: UserId,
        accountId: AccountId,
        name: String,
    ): Either<RenameAccountError, RenameAccountSuccess> {
        // The same AccountNameBody type is both the request body and the shape decoded from a 200
        // reply.
        val response = client.safePut(
            path = "users/${userId.id}/accounts/${accountId.id}/name",
            body = AccountNameBody(name),
            serializer = AccountNameBody.serializer(),
        )
        return when (response.status.value) {
            200 -> {
                val decoded: Either<Throwable, AccountNameBody> =
                    try {
                        WelnemexJsonBuilder.sharedJson.decodeFromString(AccountNameBody.serializer(), response.readText()).right()
                    } catch (e: Throwable) {
                        // nonFatalOrThrow rethrows fatal throwables, so only non-fatal decoding
                        // errors become a Left here.
                        e.nonFatalOrThrow().left()
                    }
                logDeserializationErrorIfAny(decoded)
                // A 200 whose body fails to decode still ends as Failure. On success the name
                // comes from the response, not from the name argument.
                decoded.bimap({ RenameAccountError.Failure }, { RenameAccountSuccess(it.name) })
            }
            400 -> RenameAccountError.InvalidName.left()
            else -> {
                // The error handler sees the response before the generic Failure is returned, for
                // example on a 500.
                defaultApiErrorHandler.handleHttpResponse(response)
                RenameAccountError.Failure.left()
            }
        }
    }

    @Serializable
    internal data class AccountNameBody(val name: String)
}
