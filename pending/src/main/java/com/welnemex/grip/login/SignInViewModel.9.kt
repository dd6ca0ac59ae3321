package com.welnemex.grip.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import arrow.core.Either
import com.welnemex.android.auth.fraud.NuDetectManager
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.device.persistence.DeviceProvider
import com.welnemex.android.enrollment.model.EnrollmentCredentials
import com.welnemex.android.enrollment.usecase.EnrollmentResult
import com.welnemex.android.enrollment.usecase.UserEnrollmentService
import com.welnemex.android.recovery.usecase.UserLookupRecoveryResult
import com.welnemex.android.recovery.usecase.UserRecoveryMagicLinkChannelType
import com.welnemex.android.recovery.usecase.UserRecoveryService
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.android.utils.addTo
import com.welnemex.android.utils.subscribeByDefault
import com.welnemex.grip.R
import com.welnemex.grip.login.option.SignInOptionsViewModel
import com.welnemex.grip.signin.SignInModelState
import com.welnemex.grip.signin.SignInModelStateUpdates
import com.welnemex.grip.signin.SignInNavigationHandler
import com.welnemex.grip.signin.credentials.SignInCredentialsViewModel
import com.welnemex.grip.signin.eula.SignInEulaViewModel
import com.welnemex.grip.signin.passcode.SignInPasscodeViewModel
import com.welnemex.grip.signin.password.SignInPasswordManagementViewModel
import com.welnemex.grip.signin.payment.SignInBillPayViewModel
import com.welnemex.grip.signin.questions.SignInQuestionsViewModel
import com.welnemex.grip.signin.welcome.SignInWelcomeViewModel
import com.welnemex.grip.user.enrollment.EnrollmentCredentialsStateUpdates
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsViewModel
import com.welnemex.grip.user.enrollment.SignInUserLookupViewModel
import com.welnemex.grip.user.recovery.RecoveryLookupDialogType
import com.welnemex.grip.user.recovery.RecoveryLookupStateUpdates
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionStateUpdates
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyViewModel
import com.welnemex.grip.user.recovery.SignInRecoveryLookupViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * One view model serves every sign-in, enrollment and recovery screen through the interfaces
 * below. All of their state lives in modelState, and every Rx subscription is added to disposable.
 */
@Suppress("TooManyFunctions")
class SignInViewModel(
    application: Application,
    private val deviceProvider: DeviceProvider,
    private val userEnrollmentService: UserEnrollmentService,
    private val userRecoveryService: UserRecoveryService,
    private val schedulers: SchedulerProvider,
    private val nuDetectManager: NuDetectManager,
    private val modelState: NonNullMutableLiveData<SignInModelState>,
    private val disposable: CompositeDisposable
) : AndroidViewModel(application),
    SignInWelcomeViewModel,
    SignInEulaViewModel,
    SignInCredentialsViewModel,
    SignInQuestionsViewModel,
    SignInOptionsViewModel,
    SignInPasswordManagementViewModel,
    SignInBillPayViewModel,
    SignInUserLookupViewModel,
    SignInRecoveryLookupViewModel,
    RecoveryMagicLinkChannelSelectionViewModel,
    RecoveryMagicLinkSentViewModel,
    RecoveryMagicLinkVerifyViewModel,
    SignInEnrollmentCredentialsViewModel,
    SignInPasscodeViewModel,
    SignInNavigationHandler {

    // region Enrollment Credentials
    // region Enrollment Credentials Actions
    override fun onEnrollmentCredentialsUsernameRulesToggled() {
        performEnrollmentCredentialsUpdate(EnrollmentCredentialsStateUpdates.toggleUsernameRules())
    }

    override fun onEnrollmentCredentialsPasswordRulesToggled() {
        performEnrollmentCredentialsUpdate(EnrollmentCredentialsStateUpdates.togglePasswordRules())
    }

    override fun onEnrollmentCredentialsErrorAcknowledged() {
        performEnrollmentCredentialsUpdate(EnrollmentCredentialsStateUpdates.acknowledgeGenericError())
    }

    override fun onEnrollmentCredentialsNextClicked() {
        // A click while next is disabled is ignored. startSubmission runs before the request goes
        // out, so the screen shows progress before the result comes back.
        if (!modelState.value.enrollmentCredentialsState.nextEnabled) return
        performEnrollmentCredentialsUpdate(EnrollmentCredentialsStateUpdates.startSubmission())

        val credentials = EnrollmentCredentials(
            username = viewState.value.enrollmentCredentialsState.username,
            password = viewState.value.enrollmentCredentialsState.password,
            nuDetectPayload = nuDetectManager.getPayload()
        )
        // The request runs on the io scheduler and its result is handled on the ui scheduler.
        // Unauthorized and MemoMode do not stay on this screen. They go back to user lookup with
        // an error.
        userEnrollmentService.enrollUser(credentials)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault { result ->
                when (result) {
                    is EnrollmentResult.Success -> onVerificationCompleted()
                    is EnrollmentResult.CredentialsInvalid ->
                        performEnrollmentCredentialsUpdate(
                            EnrollmentCredentialsStateUpdates.showSubmissionInvalidCredentials(result)
                        )
                    is EnrollmentResult.Failure ->
                        performEnrollmentCredentialsUpdate(
                            EnrollmentCredentialsStateUpdates.showSubmissionFailure()
                        )
                    is EnrollmentResult.Unauthorized ->
                        performSignInUpdate(
                            SignInModelStateUpdates.showUserLookupWithError(R.string.enrollment_timeout_retry_error_message)
                        )
                    is EnrollmentResult.MemoMode ->
                        performSignInUpdate(
                            SignInModelStateUpdates.showUserLookupWithMemoModeError()
                        )
                }
            }.addTo(disposable)
    }
    // endregion
    // endregion

    // region Recover User by Lookup
    // region Recovery User Lookup Actions
    override fun onRecoveryUserLookupErrorAcknowledged() {
        performRecoveryLookupUpdate(RecoveryLookupStateUpdates.dismissError())
    }

    override fun onRecoveryUserLookupNextClicked() {
        if (viewState.value.recoveryLookupState.nextEnabled) {
            performRecoveryLookupUpdate(RecoveryLookupStateUpdates.showProgress())

            // The `!!` throws unless primaryInstitutionId holds a value, so an institution must be
            // set before this is called. A Left request goes to userLookup and a Right request
            // goes to userLookupByUsername.
            toRecoveryLookupRequest(
                viewState.value.recoveryLookupState,
                modelState.value.primaryInstitutionId.orNull()!!,
                deviceProvider.deviceId(),
                deviceProvider.deviceInfo(),
                nuDetectManager.getPayload()
            ).fold(userRecoveryService::userLookup, userRecoveryService::userLookupByUsername)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribeByDefault { result ->
                    handleRecoveryUserLookupResult(result)
                }.addTo(disposable)
        }
    }

    /**
     * Maps each lookup outcome to a screen or an error. Two outcomes leave the lookup screen: the
     * 2FA verification steps and the magic link channel selection. Every other outcome updates the
     * lookup state in place.
     */
    private fun handleRecoveryUserLookupResult(result: UserLookupRecoveryResult) {
        when (result) {
            is UserLookupRecoveryResult.MustVerifyOOB ->
                showRecoveryTwoFactorCodeVerification()

            is UserLookupRecoveryResult.UserNotEnrolled ->
                if (modelState.value.selfEnrollmentEnabled) {
                    // The message offered depends on selfEnrollmentEnabled. When self enrollment
                    // is off, the user is told to contact the institution instead.
                    performRecoveryLookupUpdate(RecoveryLookupStateUpdates.showUserNotEnrolled())
                } else {
                    performRecoveryLookupUpdate(RecoveryLookupStateUpdates.showUserNotEnrolledContactInstitution())
                }

            is UserLookupRecoveryResult.MultipleProfilesFound ->
                performRecoveryLookupUpdate(RecoveryLookupStateUpdates.showMultipleProfilesFoundError(modelState.value.institutionPhoneNumber))

            is UserLookupRecoveryResult.MustEnrollIn2FA ->
                showRecoveryTwoFactorVerification()

            is UserLookupRecoveryResult.SelectMagicLinkDeliveryChannel ->
                performSignInUpdate(
                    SignInModelStateUpdates.showRecoveryMagicLinkChannelSelection(
                        maskedEmail = result.maskedEmail,
                        maskedPhoneNumber = result.maskedPhoneNumber
                    )
                )

            is UserLookupRecoveryResult.TooManyAttempts ->
                performRecoveryLookupUpdate(RecoveryLookupStateUpdates.showTooManyAttempts())

            is UserLookupRecoveryResult.AuthyError ->
                performRecoveryLookupUpdate(
                    RecoveryLookupStateUpdates.showAuthyError(
                        result.messages
                    )
                )

            is UserLookupRecoveryResult.CashManagementUserNotEnrolledIn2FA ->
                performRecoveryLookupUpdate(RecoveryLookupStateUpdates.showCashManagementUserNotAbleToRecover())

            is UserLookupRecoveryResult.UserHasNoMobilePhoneOrEmail ->
                performRecoveryLookupUpdate(RecoveryLookupStateUpdates.showNoPhoneOrEmailError(modelState.value.institutionPhoneNumber))

            is UserLookupRecoveryResult.Failure ->
                performRecoveryLookupUpdate(RecoveryLookupStateUpdates.showGenericError())

            is UserLookupRecoveryResult.MemoMode ->
                performRecoveryLookupUpdate(RecoveryLookupStateUpdates.showMemoModeError())
        }
    }

    /**
     * A Left lookupInfo goes back to the username lookup info. A Right lookupInfo goes back to
     * credentials.
     */
    private fun onRecoveryUserLookupNavigateBack() {
        when (viewState.value.recoveryLookupState.lookupInfo) {
            is Either.Left -> performSignInUpdate(SignInModelStateUpdates.showRecoveryLookupByUsernameInfo())
            is Either.Right -> performSignInUpdate(SignInModelStateUpdates.showCredentials())
        }
    }

    override fun onRecoveryUserLookupUpClicked() {
        onRecoveryUserLookupNavigateBack()
    }

    override fun onRecoveryUserLookupUsernameUpdated(username: String) {
        performRecoveryLookupUpdate(RecoveryLookupStateUpdates.updateUsername(username))
    }

    override fun onRecoveryUserLookupEmailUpdated(email: String) {
        performRecoveryLookupUpdate(RecoveryLookupStateUpdates.updateEmail(email))
    }

    override fun onRecoveryUserLookupIdentifierUpdated(identifier: String) {
        performRecoveryLookupUpdate(RecoveryLookupStateUpdates.updateIdentifier(identifier))
    }

    override fun onRecoveryUserLookupAccountNumberUpdated(accountNumber: String) {
        performRecoveryLookupUpdate(RecoveryLookupStateUpdates.updateAccountNumber(accountNumber))
    }

    override fun onRecoveryUserLookupNeedHelpClicked() {
        performRecoveryLookupUpdate(RecoveryLookupStateUpdates.showNeedHelp())
    }

    override fun onRecoveryUserLookupTryAnotherWayClicked() {
        // Switches to the other lookup form. Left opens the lookup by username and Right opens the
        // lookup by account.
        val update = when (viewState.value.recoveryLookupState.lookupInfo) {
            is Either.Left -> SignInModelStateUpdates.showRecoveryLookupByUsernameInfo()
            is Either.Right -> SignInModelStateUpdates.showRecoveryLookupByAccountInfo()
        }
        performSignInUpdate(update)
    }

    override fun onRecoveryUserLookupDialogClicked(type: DialogButton) {
        // The dialog type is read before the dismissal below, so the branch acts on the dialog
        // that was shown.
        val dialogType = viewState.value.recoveryLookupState.dialogType
        performRecoveryLookupUpdate(RecoveryLookupStateUpdates.dismissError())
        when (dialogType) {
            // Only NEGATIVE does more than dismiss here. It reopens user lookup.
            RecoveryLookupDialogType.UserNotEnrolled ->
                when (type) {
                    DialogButton.NEGATIVE -> showUserLookup()
                    else -> {
                    }
                }
            // Only NEGATIVE calls the institution. Any other button just dismisses.
            RecoveryLookupDialogType.NeedHelp ->
                when (type) {
                    DialogButton.NEGATIVE -> callInstitution()
                    else -> {
                    }
                }
            // Here it is POSITIVE that calls the institution, not NEGATIVE as in NeedHelp.
            RecoveryLookupDialogType.UnableToUseRecoveryMethod ->
                when (type) {
                    DialogButton.POSITIVE -> callInstitution()
                    else -> {
                    }
                }
            else -> Unit
        }
    }

    override fun onRecoveryUserLookupDialogCancelled() {
        performRecoveryLookupUpdate(RecoveryLookupStateUpdates.dismissError())
    }
    // endregion
    // endregion

    // region Send Magic Link
    // region Magic Link Channel Selection Actions
    override fun onRecoveryMagicLinkChannelSelectionEmailSelected() {
        // The `!!` throws if no masked email was stored. This choice relies on the lookup result
        // having supplied one.
        onRecoveryMagicLinkChannelSelected(
            UserRecoveryMagicLinkChannelType.EMAIL,
            modelState.value.recoveryMagicLinkChannelSelectionState.maskedEmail!!
        )
    }

    override fun onRecoveryMagicLinkChannelSelectionPhoneSelected() {
        // The `!!` throws if no masked phone number was stored. SMS is used as the channel for the
        // phone option.
        onRecoveryMagicLinkChannelSelected(
            UserRecoveryMagicLinkChannelType.SMS,
            modelState.value.recoveryMagicLinkChannelSelectionState.maskedPhoneNumber!!
        )
    }

    override fun onRecoveryMagicLinkChannelSelectionDialogCancelled() {
        performRecoveryMagicLinkChannelSelectionStateUpdate(
            RecoveryMagicLinkChannelSelectionStateUpdates.dismissError()
        )
    }

    /**
     * Every button, whichever one it is, only dismisses the error.
     */
    override fun onRecoveryMagicLinkChannelSelectionDialogClicked(type: DialogButton) {
        performRecoveryMagicLinkChannelSelectionStateUpdate(
            RecoveryMagicLinkChannelSelectionStateUpdates.dismissError()
        )
    }

    /**
     * Going up returns to the recovery lookup screen rather than the previous step in the stack.
     */
    override fun onRecoveryMagicLinkChannelSelectionUpClicked() {
        performSignInUpdate(SignInModelStateUpdates.showRecoveryLookup())
    }
    // endregion
    // endregion
}
