/*
 * Finishes a successful sign-in unless another signed-in user is detected for the incoming user.
 * In that case it returns a Left and writes nothing. Otherwise it writes the primary institution,
 * user, token and passcode configuration, reconciles EULA acceptance, then starts a sync.
 */
package com.welnemex.android.sync.usecase

import arrow.core.Either
import arrow.core.None
import arrow.core.Some
import arrow.core.left
import arrow.core.right

import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.signin.persistence.ExistingSignedInUserDetector
import com.welnemex.android.signin.usecase.ExistingUserDetected
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserDao
import com.welnemex.android.useragreement.model.EulaAcceptanceState
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.useragreement.usecase.UpdateEulaAcceptance
import com.welnemex.android.utils.DateUtil

class BaseSignInSuccessProcessor(
    val institutionLocalDataSource: InstitutionLocalDataSource,
    val userDao: UserDao,
    val tokenLocalDataSource: TokenLocalDataSource,
    val timeProvider: DateUtil.CurrentTimeProvider,
    val updateEulaAcceptance: UpdateEulaAcceptance,
    val eulaManager: EulaManager,
    val syncUtil: SyncUtil,
    val syncRunner: SyncRunner,
    val existingSignedInUserDetector: ExistingSignedInUserDetector,
) : SignInSuccessProcessor {
    override fun processSuccess(
        user: UserVo,
        timeBasedPasscodeConfiguration: TimeBasedPasscodeConfiguration,
        primaryInstitutionId: InstitutionId?,
        jwt: String?,
        taskId: String?
    ): Either<ExistingUserDetected, Unit> =
        when (val existingSignedInUser = existingSignedInUserDetector.findExistingSignedInUserWithUserId(user)) {
            is None -> {
                // A null primary institution id skips the change entirely.
                primaryInstitutionId?.let { institutionLocalDataSource.changePrimaryInstitutionId(it) }
                userDao.updateUser(user)
                // The token is saved with the elapsed-realtime clock reading taken at this moment;
                // a null jwt skips the token write.
                jwt?.let { tokenLocalDataSource.updateHighPriorityJwt(it, timeProvider.elapsedRealtime()) }
                tokenLocalDataSource.updateTimeBasedPasscodeConfiguration(timeBasedPasscodeConfiguration)

                // Only the ACCEPTANCE_NEEDS_PERSISTED state persists anything, and what gets
                // persisted is the current EULA's id, not the id read from the user.
                if (eulaManager.reconcileAcceptance(user.lastEulaAcceptedEulaId) == EulaAcceptanceState.ACCEPTANCE_NEEDS_PERSISTED) {
                    updateEulaAcceptance.persistEulaAcceptance(eulaManager.currentEula().eulaId)
                }

                // The sync is launched last, after every write above. A task id selects the
                // login-task sync with the id wrapped in TaskId; otherwise a general sync runs.
                if (taskId != null) {
                    syncRunner.launchLoginTaskSync(TaskId(taskId))
                } else {
                    syncUtil.sync()
                }
                Unit.right()
            }
            is Some -> ExistingUserDetected(existingSignedInUser.value).left()
        }
}
