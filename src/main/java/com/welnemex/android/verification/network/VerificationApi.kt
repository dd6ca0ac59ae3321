package com.welnemex.android.verification.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The answers an aggregation task waits for: security questions, a re-entered username and
 * password, or the user declining to enter them. Each answers 204 when the task takes it.
 */
interface VerificationApi {

    @PUT("/users/{userId}/tasks/{taskId}/login-questions")
    fun answerLoginQuestions(
        @Path("userId") welnemexId: String,
        @Path("taskId") taskId: String,
        @Body answers: NetworkLoginQuestionAnswers,
    ): Deferred<WelnemexResponse>

    @PUT("/users/{userId}/tasks/{taskId}/username-password")
    fun verifyUsernamePassword(
        @Path("userId") welnemexId: String,
        @Path("taskId") taskId: String,
        @Body credentials: NetworkUsernamePassword,
    ): Deferred<WelnemexResponse>

    @PUT("/users/{userId}/tasks/{taskId}/username-password/dismissal")
    fun dismissVerifyUsernamePasswordAsync(
        @Path("userId") welnemexId: String,
        @Path("taskId") taskId: String,
        @Body dismissal: DismissVerifyUsernamePassword,
    ): Deferred<WelnemexResponse>

    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}

data class NetworkLoginQuestionAnswers(val answers: List<String>)

data class NetworkUsernamePassword(val username: String, val password: String)

/** The user won't re-enter the credentials of [institutionId]; the task stops asking. */
data class DismissVerifyUsernamePassword(val institutionId: String)
