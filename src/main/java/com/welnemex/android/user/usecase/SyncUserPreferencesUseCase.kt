/*
 * Fetches the current user's mobile preferences from the server and stores them locally, using a
 * stored ETag so an unchanged copy costs no download. run resolves the user, looks up the ETag
 * under the full preferences URL, sends the request with it, and maps the HTTP code to a Result. A
 * 200 body is parsed and written to the local data source, 304 is treated as success with no
 * write, and any other code goes to the shared error handler before failing.
 */
package com.welnemex.android.user.usecase

import arrow.core.Either
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.persistence.EtagRepository
import com.welnemex.android.user.network.NetworkUserPreferences
import com.welnemex.android.user.network.UserApi
import com.welnemex.android.user.network.toDomain
import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.failureReason
import java.net.HttpURLConnection.HTTP_NOT_MODIFIED
import java.net.HttpURLConnection.HTTP_OK

class SyncUserPreferencesUseCase(
        private val api: UserApi,
        private val defaultApiErrorHandler: DefaultApiErrorHandler,
        private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
        private val userPreferencesLocalDataSource: UserPreferencesLocalDataSource,
        private val etagRepository: EtagRepository,
        private val bus: GripBus
) {

    suspend fun run(): Result {
        val user = requireCurrentUserUseCase.run()
        // The full preferences URL is the key for the stored ETag, so it must name the same
        // resource the request below fetches.
        val path = "${ApiServiceVariables.welnemexUrl}users/${user.welnemexId}/preferences/mobile"
        val etag = etagRepository.getEtag(path)
        val response = api.getUserPreferences(user.welnemexId, etag).await()
        when (response.code) {
            HTTP_OK -> {
                // Either.catch turns an exception from parsing the body into a Failure instead of
                // throwing, so the local store is written only when parsing succeeds.
                return Either
                        .catch { response.body(NetworkUserPreferences.serializer()) }
                        .fold(
                                { Result.Failure(it.failureReason()) },
                                { networkUserPreferences ->
                                    userPreferencesLocalDataSource.updateNonPendingUserPreferences(
                                            networkUserPreferences.toDomain()
                                    )
                                    Result.Success
                                }
                        )
            }
            // The server reports the cached copy is current, so nothing is written and the call
            // still counts as success.
            HTTP_NOT_MODIFIED -> {
                return Result.Success
            }
            else -> {
                // The shared handler sees the response first, then the caller gets a Failure
                // carrying the response's failure reason.
                defaultApiErrorHandler.handleResponse(response)
                return Result.Failure(response.failureReason())
            }
        }
    }

    /**
     * Success has no payload; Failure carries only a reason string for the caller.
     */
    sealed class Result {
        object Success : Result()

        data class Failure(val failureReason: String) : Result()
    }
}
