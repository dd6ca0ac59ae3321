/*
 * Holds a completed sign-in for SignInSuccessProcessor; ChangeUsernameDuringSignInUseCase builds
 * it from LoginResponse.Successful plus the response's jwt.
 */
package com.welnemex.android.signin.model

import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.user.model.UserVo

data class SuccessfulSignInResult(
    val user: UserVo,
    val timeBasedPasscodeConfiguration: TimeBasedPasscodeConfiguration,
    val primaryInstitutionId: InstitutionId?,
    val jwt: String?,
    val taskId: String?,
)
