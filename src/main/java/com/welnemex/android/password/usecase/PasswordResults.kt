/*
 * Results of the three password calls, as sealed classes so that a when over them must cover each
 * case. Only the PasswordInvalid cases and the rules Success carry data.
 */
package com.welnemex.android.password.usecase

sealed class GetPasswordRulesResult {
    data class Success(val rules: List<String>) : GetPasswordRulesResult()
    object Unauthorized : GetPasswordRulesResult()
    object Error : GetPasswordRulesResult()
}

sealed class ValidatePasswordResult {
    object PasswordValid : ValidatePasswordResult()
    data class PasswordInvalid(val violatedPasswordRules: List<String>) : ValidatePasswordResult()
    object ValidationNotAvailableForUser : ValidatePasswordResult()
    object Unauthorized : ValidatePasswordResult()
    object Error : ValidatePasswordResult()
}

sealed class UpdatePasswordResult {
    object Success : UpdatePasswordResult()
    data class PasswordInvalid(val oldPasswordInvalid: Boolean, val violatedPasswordRules: List<String>) : UpdatePasswordResult()
    /**
     * Returned both for a 401 and for a 403 whose reason asks for high-risk sign-in.
     */
    object NeedsHighRiskAuth : UpdatePasswordResult()
    object MemoMode : UpdatePasswordResult()
    object Error : UpdatePasswordResult()
}
