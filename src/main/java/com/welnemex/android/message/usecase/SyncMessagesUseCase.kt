/*
 * Fetches the current user's messages from the API, stores them through the local data source and
 * reports either success or a failure reason. The HTTP status decides the path. On 200 the parsed
 * body is mapped and saved. On 304 nothing is saved. Any other code goes through the shared error
 * handler.
 */
package com.welnemex.android.message.usecase

import arrow.core.Either
import arrow.core.getOrHandle

import com.welnemex.android.message.network.MessageApi
import com.welnemex.android.message.network.NetworkGetMessagesResponse
import com.welnemex.android.message.network.mappers.toDomain
import com.welnemex.android.message.persistence.MessageLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.failureReason

import java.net.HttpURLConnection

class SyncMessagesUseCase(
    private val api: MessageApi,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
    private val messageDataSource: MessageLocalDataSource,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase
) {

    sealed class Result {
        object Success : Result()
        data class Failure(val failureReason: String) : Result()
    }

    suspend fun run(): Result {
        val user = requireCurrentUserUseCase.run()
        val response = api.getMessages(
            welnemexId = user.welnemexId
        ).await()
        when (response.code) {
            HttpURLConnection.HTTP_OK -> {
                // If reading the body throws, Either.catch holds the exception and run returns a
                // Failure with its reason. Nothing is passed to the data source in that case.
                val networkResponse = Either.catch { response.body(NetworkGetMessagesResponse::class.java) }
                    .getOrHandle {
                        return Result.Failure(
                            failureReason = it.failureReason()
                        )
                    }
                val messages = networkResponse.messages.map { it.toDomain() }
                messageDataSource.setMessages(messages)
                return Result.Success
            }
            HttpURLConnection.HTTP_NOT_MODIFIED -> {
                // A not-modified response counts as success without touching local data.
                return Result.Success
            }
            else -> {
                // The shared handler gets the raw response first. The failure reason is then built
                // from the same response.
                defaultApiErrorHandler.handleResponse(response)
                return Result.Failure(
                    failureReason = response.failureReason()
                )
            }
        }
    }

}
