/*
 * Declares username validation, rule lookup and change, each with its own result type. The rule
 * lookup's only error is the data-free Failure object.
 */
package com.welnemex.android.user.network

import arrow.core.Either

interface UsernameNetworkService {
    suspend fun validateUsername(username: String): ValidateUsernameResult

    suspend fun getUsernameRules(): Either<Failure, List<String>>

    suspend fun changeUsername(newUsername: String): ChangeUsernameResult
}

object Failure

sealed class ValidateUsernameResult {
    object UsernameValid : ValidateUsernameResult()
    /**
     * Carries the list of rule strings the username broke.
     */
    data class UsernameInvalid(val violatedRules: List<String>) : ValidateUsernameResult()
    object ValidationNotAvailable : ValidateUsernameResult()
    object Error : ValidateUsernameResult()
}

sealed class ChangeUsernameResult {
    object Success : ChangeUsernameResult()
    object NeedsHighRiskAuth : ChangeUsernameResult()
    object InMemoMode : ChangeUsernameResult()
    data class UsernameInvalid(val violatedRules: List<String>) : ChangeUsernameResult()
    object Error : ChangeUsernameResult()
}
