/*
 * Dismisses the username-and-password verification for a task and reports a plain Success or
 * Failure. It does not extend SingleUseCase and takes no dispatchers, so execute runs in whatever
 * coroutine context its caller uses. It resolves the current user, sends the dismissal body with
 * the task id, and awaits the response.
 */
package com.welnemex.android.verification.usecase

import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.verification.network.DismissVerifyUsernamePassword
import com.welnemex.android.verification.network.VerificationApi
import java.net.HttpURLConnection

class DismissUsernamePasswordVerificationUseCase(
    private val api: VerificationApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val errorHandler: DefaultApiErrorHandler
){
    
    /**
     * Both outcomes are singletons and carry no task id or error detail.
     */
    sealed class DismissVerificationResult {
        object Success: DismissVerificationResult()
        object Failure: DismissVerificationResult()
    }
    
    suspend fun execute(dismissVerifyUsernamePassword: DismissVerifyUsernamePassword, taskId: String): DismissVerificationResult {
        
        val currentUser = requireCurrentUserUseCase.run()

        val response = api.dismissVerifyUsernamePasswordAsync(currentUser.welnemexId, taskId, dismissVerifyUsernamePassword)
            .await()
        
        // Only 204 No Content means success; any other code is first passed to the error handler,
        // then mapped to Failure.
        return if (response.code == HttpURLConnection.HTTP_NO_CONTENT) {
            DismissVerificationResult.Success
        } else {
            errorHandler.handleResponse(response)
            DismissVerificationResult.Failure
        }
    }
}
