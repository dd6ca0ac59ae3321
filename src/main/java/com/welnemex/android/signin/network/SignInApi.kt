/*
 * Declares the Retrofit endpoints of the sign-in flow: posting credentials, answering questions,
 * choosing an out-of-band channel, and the password and username changes a sign-in can demand. It
 * also covers selecting a login option for a user's task. Each call returns the raw
 * WelnemexResponse, so a use case must read the status and decode the body itself. The login,
 * question, channel and password calls return an RxJava Single, and the username and task calls
 * return a coroutine Deferred, so callers must subscribe or await.
 */
package com.welnemex.android.signin.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import com.welnemex.android.password.network.UpdatePasswordBody
import com.welnemex.android.password.network.ValidatePasswordBody
import com.welnemex.android.user.network.UsernameBody
import io.reactivex.Single
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface SignInApi {

    @POST("/login")
    fun signIn(@Body request: LoginNetworkRequest): Single<WelnemexResponse>

    @POST("/login/questions")
    fun answerQuestions(@Body request: AnswerQuestionsRequest): Single<WelnemexResponse>

    @POST("/login/oob/channel")
    fun selectSignInOption(@Body selection: NetworkChannelSelection): Single<WelnemexResponse>

    @GET("/login/password/rules")
    fun getPasswordRulesDuringLogin(): Single<WelnemexResponse>

    @PUT("/login/password/validate")
    fun validatePasswordDuringLogin(@Body body: ValidatePasswordBody): Single<WelnemexResponse>

    @PUT("/login/password")
    fun changePasswordDuringLogin(@Body body: UpdatePasswordBody): Single<WelnemexResponse>

    @GET("/login/username/rules")
    fun getUsernameRulesDuringLogin(): Deferred<WelnemexResponse>

    @PUT("/login/username/validate")
    fun validateUsernameDuringLogin(@Body body: UsernameBody): Deferred<WelnemexResponse>

    @PUT("/login/username")
    fun changeUsernameDuringLogin(@Body body: UsernameBody): Deferred<WelnemexResponse>

    /**
     * welnemexId and taskId fill the path, and the body carries only the chosen option's id.
     */
    @PUT("/users/{userId}/tasks/{taskId}/login-option")
    fun selectLoginOption(
        @Path("userId") welnemexId: String,
        @Path("taskId") taskId: String,
        @Body selection: NetworkChannelSelection,
    ): Deferred<WelnemexResponse>

    /**
     * Registers no custom serializers or deserializers for these endpoints.
     */
    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}
