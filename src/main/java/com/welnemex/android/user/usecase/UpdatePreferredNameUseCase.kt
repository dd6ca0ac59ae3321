/*
 * Changes the current user's preferred name on the server and mirrors it in the local database
 * only when the server accepts it. run sends a patch body built from the given name, then maps the
 * response code to one of three results. A 400 body is read to tell a disallowed-character
 * rejection apart from other bad requests, and other codes go to the shared error handler.
 */
package com.welnemex.android.user.usecase

import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.model.MissingOrMalformedJsonErrorCode
import com.welnemex.android.network.model.MissingOrMalformedJsonResponseBody
import com.welnemex.android.user.network.PatchUserBody
import com.welnemex.android.user.network.UserApi
import com.welnemex.android.user.persistence.UserDao
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_NO_CONTENT

class UpdatePreferredNameUseCase(
        private val api: UserApi,
        private val defaultApiErrorHandler: DefaultApiErrorHandler,
        private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
        private val userDao: UserDao,
        dispatchers: DispatcherProvider
) : SingleUseCase<String?, UpdatePreferredNameUseCase.Result>(dispatchers) {

    /**
     * A null params value is passed unchanged into both the patch body and the local update.
     */
    override suspend fun run(params: String?): Result {
        val user = requireCurrentUserUseCase.run()
        val body = PatchUserBody(params)
        val response = api.patchUser(user.welnemexId, body).await()
        when (response.code) {
            HTTP_NO_CONTENT -> {
                // The local copy changes only after a 204, so a rejected name never reaches the
                // database.
                userDao.updateUserPreferredName(params)
                return Result.SUCCESS
            }
            HTTP_BAD_REQUEST -> {
                // Only the DisallowedCharacters error code gives the specific result; any other
                // 400 code becomes GENERIC_ERROR.
                return if (response.body(MissingOrMalformedJsonResponseBody.serializer()).errorCode ==
                                MissingOrMalformedJsonErrorCode.DisallowedCharacters
                ) {
                    Result.DISALLOWED_CHARACTERS_ERROR
                } else {
                    Result.GENERIC_ERROR
                }
            }
            else -> {
                // The shared handler sees the response before GENERIC_ERROR is returned.
                defaultApiErrorHandler.handleResponse(response)
                return Result.GENERIC_ERROR
            }
        }
    }

    /**
     * Callers can tell a name the user must edit apart from any other failure.
     */
    enum class Result {
        SUCCESS,
        DISALLOWED_CHARACTERS_ERROR,
        GENERIC_ERROR
    }
}
