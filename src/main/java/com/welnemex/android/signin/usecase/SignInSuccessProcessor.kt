/*
 * Defines what should happen after a successful sign-in, returning Left ExistingUserDetected or
 * Right Unit.
 */
package com.welnemex.android.signin.usecase

import arrow.core.Either
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.signin.model.SuccessfulSignInResult
import com.welnemex.android.user.model.UserVo

interface SignInSuccessProcessor {
    /**
     * This default unpacks the five fields of SuccessfulSignInResult and passes them to the other
     * overload, so an implementer only has to write that overload.
     */
    fun processSuccess(
        successResult: SuccessfulSignInResult
    ): Either<ExistingUserDetected, Unit> = successResult.run {
        processSuccess(user, timeBasedPasscodeConfiguration, primaryInstitutionId, jwt, taskId)
    }

    fun processSuccess(
        user: UserVo,
        timeBasedPasscodeConfiguration: TimeBasedPasscodeConfiguration,
        primaryInstitutionId: InstitutionId?,
        jwt: String?,
        taskId: String?
    ): Either<ExistingUserDetected, Unit>
}
