/*
 * Request bodies and error answers of the password endpoints; an update error may leave
 * violatedRules absent.
 */
package com.welnemex.android.password.network

data class ValidatePasswordBody(val password: String)

data class UpdatePasswordBody(
    val newPassword: String,
    val oldPassword: String?,
)

data class GetPasswordRulesApiResult(val rules: List<String>)

data class ValidatePasswordErrorResult(val violatedRules: List<String>)

data class UpdatePasswordErrorResult(
    val oldPasswordInvalid: Boolean,
    val violatedRules: List<String>?,
)
