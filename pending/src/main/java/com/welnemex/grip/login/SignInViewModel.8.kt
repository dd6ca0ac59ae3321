package com.welnemex.grip.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import arrow.core.andThen
import com.welnemex.android.auth.fraud.NuDetectManager
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.device.persistence.DeviceProvider
import com.welnemex.android.enrollment.model.EnrollmentCredentials
import com.welnemex.android.enrollment.usecase.UserEnrollmentService
import com.welnemex.android.enrollment.usecase.UserLookupResult
import com.welnemex.android.recovery.network.ResetPasswordBody
import com.welnemex.android.recovery.usecase.ResetPasswordResult
import com.welnemex.android.recovery.usecase.UserRecoveryService
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.utils.addTo
import com.welnemex.android.utils.subscribeByDefault
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.R
import com.welnemex.grip.login.option.SignInOptionsViewModel
import com.welnemex.grip.password.PasswordManagementStateUpdates
import com.welnemex.grip.password.PasswordManagementViewState
import com.welnemex.grip.signin.SignInModelState
import com.welnemex.grip.signin.SignInModelStateUpdates
import com.welnemex.grip.signin.SignInNavigationHandler
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.signin.TwoFactorEntryStep
import com.welnemex.grip.signin.credentials.SignInCredentialsViewModel
import com.welnemex.grip.signin.eula.SignInEulaViewModel
import com.welnemex.grip.signin.passcode.SignInPasscodeStateUpdates
import com.welnemex.grip.signin.passcode.SignInPasscodeViewModel
import com.welnemex.grip.signin.password.SignInPasswordManagementViewModel
import com.welnemex.grip.signin.payment.SignInBillPayStateUpdates
import com.welnemex.grip.signin.payment.SignInBillPayViewModel
import com.welnemex.grip.signin.questions.SignInQuestionsViewModel
import com.welnemex.grip.signin.welcome.SignInWelcomeStateUpdates
import com.welnemex.grip.signin.welcome.SignInWelcomeViewModel
import com.welnemex.grip.user.enrollment.EnrollmentCredentialsStateUpdates
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsModelState
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsViewModel
import com.welnemex.grip.user.enrollment.SignInUserLookupViewModel
import com.welnemex.grip.user.enrollment.UserLookupDialogType
import com.welnemex.grip.user.enrollment.UserLookupStateUpdates
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyViewModel
import com.welnemex.grip.user.recovery.SignInRecoveryLookupViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class SignInViewModel(
    application: Application,
    private val deviceProvider: DeviceProvider,
    private val syncUtil: SyncUtil,
    private val userEnrollmentService: UserEnrollmentService,
    private val userRecoveryService: UserRecoveryService,
    private val schedulers: SchedulerProvider,
    private val nuDetectManager: NuDetectManager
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

    private val modelState: NonNullMutableLiveData<SignInModelState>

    /**
     * A BehaviorSubject keeps the latest credentials, so a subscriber that attaches late still
     * receives the most recent pair.
     */
    private val newEnrollmentCredentialsSubject = BehaviorSubject.create<EnrollmentCredentials>()

    /**
     * Collects every request subscription made here, so they can be disposed together.
     */
    private val disposable = CompositeDisposable()

    private fun changePasswordForUserRecovery(newPassword: String) {
        // The fraud detection payload is read at the moment of the request and sent with the new
        // password.
        val resetPasswordRequest = ResetPasswordBody(newPassword, nuDetectManager.payload)
        userRecoveryService
            .resetPassword(resetPasswordRequest)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault(
                onSuccess = { result ->
                    when (result) {
                        is ResetPasswordResult.Success -> {
                            // Assumes the password management state is Editing whenever a reset
                            // succeeds; any other state throws ClassCastException here. The user
                            // name is read before onVerificationCompleted runs, so it still
                            // reflects the form that was submitted.
                            storeCredential(
                                (viewState.value.passwordManagementState as PasswordManagementViewState.Editing).userName,
                                newPassword
                            )
                            // Runs only after the new credential is stored, so whatever follows
                            // verification sees the updated password.
                            onVerificationCompleted()
                        }
                        is ResetPasswordResult.PasswordInvalid -> {
                            performPasswordManagementUpdate(
                                PasswordManagementStateUpdates.showSubmissionErrors(false, result.violatedPasswordRules)
                            )
                        }
                        is ResetPasswordResult.Unauthorized -> {
                            // An unauthorized reset sends the user back to recovery lookup with a
                            // timeout message, so the recovery has to start over.
                            performSignInUpdate(
                                SignInModelStateUpdates.showRecoveryLookupWithError(R.string.enrollment_timeout_retry_error_message)
                            )
                        }
                        is ResetPasswordResult.MemoMode -> {
                            performSignInUpdate(SignInModelStateUpdates.showRecoveryLookupWithMemoModeError())
                        }
                        else -> {
                            // Any result not matched above shows a generic password management
                            // error.
                            performPasswordManagementUpdate(PasswordManagementStateUpdates.showGenericError())
                        }
                    }
                }
            )
            .addTo(disposable)
    }

    override fun onPasswordRulesToggled() {
        performPasswordManagementUpdate(PasswordManagementStateUpdates.toggleRules())
    }

    /**
     * Clears the error that has been acknowledged by the user.
     */
    override fun onErrorAcknowledged() {
        // The current step decides which sub-state's error is cleared. Steps not listed are left
        // unchanged.
        when (modelState.value!!.step) {
            SignInStep.Welcome -> {
                performWelcomeUpdate(SignInWelcomeStateUpdates.clearError())
                // On Welcome, acknowledging the error also starts a new sync.
                syncUtil.sync()
            }
            SignInStep.Credentials -> performCredentialsUpdate(CredentialsStateUpdates.clearError())
            // Both steps share the password management state, so one update clears errors for
            // either.
            SignInStep.PasswordManagement,
            SignInStep.RecoveryResetPassword -> performPasswordManagementUpdate(PasswordManagementStateUpdates.clearErrors())
            SignInStep.BillPayCredentials -> performBillPayUpdate(SignInBillPayStateUpdates.clearError())
            SignInStep.Passcode -> performPasscodeUpdate(SignInPasscodeStateUpdates.hideError())
            else -> Unit
        }
    }

    fun onBackPressed(): Boolean {
        // From user lookup, back returns to the credentials step.
        if (modelState.value!!.step == SignInStep.UserLookup) {
            performSignInUpdate(SignInModelStateUpdates.showCredentials())
        } else if (modelState.value!!.step == SignInStep.RecoveryLookup) {
            onRecoveryUserLookupNavigateBack()
        } else if (modelState.value!!.step == SignInStep.RecoveryMagicLinkChannelSelection &&
            !modelState.value!!.recoveryMagicLinkChannelSelectionState.showingProgress
        ) {
            performSignInUpdate(SignInModelStateUpdates.showRecoveryLookup())
        } else if (modelState.value!!.step is SignInStep.TwoFactorFlow) {
            // The cast can only yield null if the step is not a TwoFactorFlow, which the check
            // above rules out. The null branch is still needed because the when is on a nullable
            // value.
            when ((modelState.value!!.step as? SignInStep.TwoFactorFlow)?.entryPoint) {
                // Check for the login routing
                TwoFactorEntryStep.LoginUserTwoFactorEnrollment,
                is TwoFactorEntryStep.LoginVerifyCode,
                TwoFactorEntryStep.LoginTwoFactorSelectionScreen,
                -> performSignInUpdate(SignInModelStateUpdates.showCredentials())
                // Check for the enrollment routing
                TwoFactorEntryStep.NewUserEnrollmentTwoFactorEnrollment,
                TwoFactorEntryStep.NewUserEnrollmentTwoFactorSelectionScreen,
                is TwoFactorEntryStep.NewUserEnrollmentVerifyCode,
                -> performSignInUpdate(SignInModelStateUpdates.showUserLookup())
                // Check for the recovery routing
                TwoFactorEntryStep.RecoveryTwoFactorSelectionScreen,
                TwoFactorEntryStep.RecoveryUserTwoFactorEnrollment,
                is TwoFactorEntryStep.RecoveryVerifyCode,
                -> performSignInUpdate(SignInModelStateUpdates.showRecoveryLookup())
                null -> performSignInUpdate(SignInModelStateUpdates.exitApp())
            }
        } else {
            // Any step not matched above treats back as leaving the app.
            performSignInUpdate(SignInModelStateUpdates.exitApp())
        }
        // Back is always reported as handled; leaving the app is done through the exitApp update
        // instead.
        return true
    }

    override fun onUserLookupErrorAcknowledged() {
        performUserLookupUpdate(UserLookupStateUpdates.dismissError())
    }

    override fun onUserLookupDialogClicked(type: DialogButton) {
        // Captured before the dismissal update, so the branch acts on the dialog the user actually
        // saw.
        val dialogType = viewState.value.userLookupState.dialogType
        performUserLookupUpdate(UserLookupStateUpdates.dismissError())
        when (dialogType) {
            UserLookupDialogType.ALREADY_ENROLLED -> {
                when (type) {
                    DialogButton.POSITIVE -> performSignInUpdate(SignInModelStateUpdates.showCredentials())
                    else -> Unit
                }
            }
            UserLookupDialogType.CONTACT_US -> {
                when (type) {
                    DialogButton.POSITIVE -> callInstitution()
                    else -> Unit
                }
            }
            UserLookupDialogType.ALREADY_ENROLLED_WITH_RECOVERY -> {
                when (type) {
                    // Positive sends the user to recovery by account info, and negative returns to
                    // credentials.
                    DialogButton.POSITIVE -> performSignInUpdate(SignInModelStateUpdates.showRecoveryLookupByAccountInfo())
                    DialogButton.NEGATIVE -> performSignInUpdate(SignInModelStateUpdates.showCredentials())
                    else -> Unit
                }
            }
            else -> Unit
        }
    }

    override fun onUserLookupDialogCancelled() {
        val dialogType = viewState.value.userLookupState.dialogType
        performUserLookupUpdate(UserLookupStateUpdates.dismissError())
        // Cancelling either already-enrolled dialog returns to credentials. Every other dialog
        // type just closes and leaves the user on lookup.
        if (dialogType == UserLookupDialogType.ALREADY_ENROLLED_WITH_RECOVERY ||
            dialogType == UserLookupDialogType.ALREADY_ENROLLED
        ) {
            performSignInUpdate(SignInModelStateUpdates.showCredentials())
        }
    }

    override fun onUserLookupNextClicked() {
        // Progress is shown before the state is read, so the request uses the user lookup state as
        // of that update.
        performUserLookupUpdate(UserLookupStateUpdates.showProgress())
        val userLookupState = viewState.value.userLookupState
        val request = toUserLookupRequest(
            userLookupState,
            modelState.value.primaryInstitutionId.orNull()!!,
            deviceProvider.deviceId(),
            deviceProvider.deviceInfo(),
            nuDetectManager.payload
        )
        userEnrollmentService
            .userLookup(request)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault(
                onSuccess = { result ->
                    when (result) {
                        is UserLookupResult.Failure -> {
                            performUserLookupUpdate(UserLookupStateUpdates.showGenericError())
                        }
                        is UserLookupResult.UserAlreadyEnrolled -> {
                            // An already-enrolled user is offered recovery only when self recovery
                            // is enabled; otherwise the dialog points them to signing in.
                            if (modelState.value.selfRecoveryEnabled) {
                                performUserLookupUpdate(UserLookupStateUpdates.showUserAlreadyEnrolledErrorTryToRecover())
                            } else {
                                performUserLookupUpdate(UserLookupStateUpdates.showUserAlreadyEnrolledErrorTryLoggingIn())
                            }
                        }
                        is UserLookupResult.NoUserFound -> {
                            performUserLookupUpdate(UserLookupStateUpdates.showNoUserFoundError())
                        }
                        is UserLookupResult.MismatchPhoneNumber -> {
                            performUserLookupUpdate(UserLookupStateUpdates.showPhoneNumberMismatchError())
                        }
                        is UserLookupResult.AuthyError -> {
                            performUserLookupUpdate(UserLookupStateUpdates.showAuthyError(result.messages))
                        }
                        is UserLookupResult.TooManyAttempts -> {
                            performUserLookupUpdate(UserLookupStateUpdates.showTooManyAttemptsError())
                        }
                        is UserLookupResult.MemoMode -> {
                            performUserLookupUpdate(UserLookupStateUpdates.showMemoModeError())
                        }
                        is UserLookupResult.UnknownAge -> {
                            // The error update is applied first and the switch to credentials
                            // second, as one combined update, so the error is carried onto the
                            // credentials step.
                            performSignInUpdate(
                                SignInModelStateUpdates.showUnknownAgeError()
                                    .andThen(SignInModelStateUpdates.showCredentials())
                            )
                        }
                        is UserLookupResult.AgeRestriction -> {
                            performSignInUpdate(
                                SignInModelStateUpdates.showAgeRestrictionError(result.minimumAge)
                                    .andThen(SignInModelStateUpdates.showCredentials())
                            )
                        }
                        // These results are singletons, matched by equality rather than by type.
                        UserLookupResult.MustEnrollInTwoFA -> {
                            showUserEnrollmentTwoFactorEnrollment()
                        }
                        UserLookupResult.MustVerifyOOB -> {
                            showUserEnrollmentTwoFactorVerification()
                        }
                        else -> Unit
                    }
                }
            )
            .addTo(disposable)
    }

    override fun onUserLookupUpClicked() {
        performSignInUpdate(SignInModelStateUpdates.showCredentials())
    }

    override fun onUserLookupIdentifierUpdated(identifier: String) {
        performUserLookupUpdate(UserLookupStateUpdates.updateIdentifier(identifier))
    }

    override fun onUserLookupAccountNumberUpdated(accountNumber: String) {
        performUserLookupUpdate(UserLookupStateUpdates.updateAccountNumber(accountNumber))
    }

    override fun onUserLookupEmailUpdated(email: String) {
        performUserLookupUpdate(UserLookupStateUpdates.updateEmail(email))
    }

    override fun onUserLookupPhoneUpdated(phone: String) {
        performUserLookupUpdate(UserLookupStateUpdates.updatePhone(phone))
    }

    override fun onEnrollmentCredentialsUsernameUpdated(username: String) {
        onEnrollmentCredentialsUpdated(EnrollmentCredentialsStateUpdates.updateUsername(username))
    }

    override fun onEnrollmentCredentialsPasswordUpdated(password: String) {
        onEnrollmentCredentialsUpdated(EnrollmentCredentialsStateUpdates.updatePassword(password))
    }

    private fun onEnrollmentCredentialsUpdated(action: (SignInEnrollmentCredentialsModelState) -> SignInEnrollmentCredentialsModelState) {
        // Read before the update so the change check below compares the old values with the new
        // ones.
        val previousState = viewState.value.enrollmentCredentialsState
        val proposedModel = performEnrollmentCredentialsUpdate(action)
        val canValidate = proposedModel.canValidateUsernamePassword
        // Validate only when something changed and at least one value has three or more characters
        val anyValueChanged = previousState.username != proposedModel.username || previousState.password != proposedModel.password
        // The threshold is inclusive. A username "ab" with an empty password does not validate,
        // but "abc" does.
        val atLeastOneValueGreaterThanMax = proposedModel.username.length >= 3 || proposedModel.password.length >= 3
        // Both conditions must hold. Re-sending an identical pair never starts a new validation,
        // even when both values are long enough.
        val validationAllowed = anyValueChanged && atLeastOneValueGreaterThanMax
        if (canValidate && validationAllowed) {
            // The state is marked as validating before the credentials are emitted, so anything
            // reacting to the emission sees a request in progress.
            performEnrollmentCredentialsUpdate(EnrollmentCredentialsStateUpdates.startCredentialsValidationRequest())
            // The third value is always null from this path.
            newEnrollmentCredentialsSubject.onNext(EnrollmentCredentials(proposedModel.username, proposedModel.password, null))
        }
    }
}
