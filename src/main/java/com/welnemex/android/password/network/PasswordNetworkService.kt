/*
 * Password calls as suspending functions that return sealed results; the Retrofit implementation
 * turns each status code or failure into one of those results.
 */
package com.welnemex.android.password.network

import com.welnemex.android.password.usecase.GetPasswordRulesResult
import com.welnemex.android.password.usecase.UpdatePasswordResult
import com.welnemex.android.password.usecase.ValidatePasswordResult

interface PasswordNetworkService {
    suspend fun getPasswordRules(): GetPasswordRulesResult

    suspend fun validatePassword(password: String): ValidatePasswordResult

    suspend fun updatePassword(body: UpdatePasswordBody): UpdatePasswordResult
}
