package com.welnemex.grip.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.password.network.UpdatePasswordBody
import com.welnemex.android.payment.signin.model.BillPaySignInEvent
import com.welnemex.android.payment.signin.usecase.BillPaySignInUseCase
import com.welnemex.android.signin.usecase.ChangePasswordResult
import com.welnemex.android.signin.usecase.SignInService
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.android.utils.addTo
import com.welnemex.android.utils.subscribeByDefault
import com.welnemex.grip.R
import com.welnemex.grip.login.option.SignInOptionsViewModel
import com.welnemex.grip.manager.HasSeparateBillPayManager
import com.welnemex.grip.password.PasswordManagementStateUpdates
import com.welnemex.grip.password.PasswordManagementViewState
import com.welnemex.grip.signin.SignInModelState
import com.welnemex.grip.signin.SignInModelStateUpdates
import com.welnemex.grip.signin.SignInNavigationHandler
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.signin.credentials.SignInCredentialsViewModel
import com.welnemex.grip.signin.eula.SignInEulaViewModel
import com.welnemex.grip.signin.passcode.SignInPasscodeStateUpdates
import com.welnemex.grip.signin.passcode.SignInPasscodeViewModel
import com.welnemex.grip.signin.password.SignInPasswordManagementViewModel
import com.welnemex.grip.signin.payment.SignInBillPayStateUpdates
import com.welnemex.grip.signin.payment.SignInBillPayViewModel
import com.welnemex.grip.signin.questions.SignInQuestionsViewModel
import com.welnemex.grip.signin.welcome.SignInWelcomeViewModel
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsViewModel
import com.welnemex.grip.user.enrollment.SignInUserLookupViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyViewModel
import com.welnemex.grip.user.recovery.SignInRecoveryLookupViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * One instance backs every sign-in, recovery, enrollment, passcode and bill pay screen through
 * these interfaces, so all steps read and update the same state.
 */
class SignInViewModel constructor(
    application: Application,
    private val schedulers: SchedulerProvider,
    private val signInService: SignInService,
    private val separateBillPayManager: HasSeparateBillPayManager,
    private val billPaySignInUseCase: BillPaySignInUseCase,
    private val dispatchers: DispatcherProvider,
) : AndroidViewModel(application),
    SignInWelcomeViewModel, SignInEulaViewModel, SignInCredentialsViewModel,
    SignInQuestionsViewModel, SignInOptionsViewModel, SignInPasswordManagementViewModel,
    SignInBillPayViewModel, SignInUserLookupViewModel, SignInRecoveryLookupViewModel,
    RecoveryMagicLinkChannelSelectionViewModel, RecoveryMagicLinkSentViewModel,
    RecoveryMagicLinkVerifyViewModel, SignInEnrollmentCredentialsViewModel,
    SignInPasscodeViewModel, SignInNavigationHandler {

    /**
     * Starts with a default state and is read through value with no null checks. Every screen this
     * class serves shares it.
     */
    private val modelState = NonNullMutableLiveData(SignInModelState())
    /**
     * Holds the latest new password. It only receives values that passed the checks in
     * onNewPasswordUpdated.
     */
    private val newPasswordSubject = BehaviorSubject.create<String>()

    private val disposable = CompositeDisposable()

    // Passcode

    override fun onBackspaceClicked() {
        val passcodeState = modelState.value.passcodeState
        // A complete initial passcode means the confirmation passcode is being entered
        if (passcodeState.initialPasscode.length == 4) {
            performPasscodeUpdate(SignInPasscodeStateUpdates.deleteLastConfirmedPasscodeValue())
        } else if (passcodeState.initialPasscode.isNotEmpty()) {
            performPasscodeUpdate(SignInPasscodeStateUpdates.deleteLastInitialPasscodeValue())
        }
    }

    // Bill Pay

    override fun onBillPayQueryYes() {
        performSignInUpdate(SignInModelStateUpdates.showBillPayCredentials())
    }

    override fun onBillPayQueryNo() {
        onBillPayCompleted()
    }

    override fun onSkipBillPayCredentials() {
        onBillPayCompleted()
    }

    override fun onBillPayUsernameChanged(username: String) {
        performBillPayUpdate(SignInBillPayStateUpdates.updateUsername(username))
    }

    override fun onBillPayPasswordChanged(password: String) {
        performBillPayUpdate(SignInBillPayStateUpdates.updatePassword(password))
    }

    override fun onSubmitBillPayCredentials() {
        val existingBillPayState = modelState.value.billPayState
        // An invalid form is ignored, with no progress or error shown.
        if (!existingBillPayState.isValidToSubmit()) return

        performBillPayUpdate(SignInBillPayStateUpdates.showProgress())

        // Copied into locals before launching, so edits made while the request runs do not change
        // what is sent.
        val username = modelState.value.billPayState.username
        val password = modelState.value.billPayState.password
        viewModelScope.launch {
            // flowOn moves only the upstream sign-in work to io. Events are collected in
            // viewModelScope, so they are handled on the main thread, and collection stops when
            // the scope is cancelled.
            billPaySignInUseCase.signIn(username, password)
                .flowOn(dispatchers.io)
                .collect(::processBillPaySignInEvent)
        }
    }

    private fun processBillPaySignInEvent(event: BillPaySignInEvent) {
        when (event) {
            is BillPaySignInEvent.Failure -> {
                // A server-supplied message takes precedence, and the generic failure text is used
                // only when it is null.
                showBillPayCredentialsWithError(
                    event.message?.asStringProvider()
                        ?: StringProvider.stringProviderForResource(R.string.sign_in_complete_failure)
                )
            }
            is BillPaySignInEvent.GenericError -> {
                showBillPayCredentialsWithError(StringProvider.stringProviderForResource(R.string.sign_in_error))
            }
            is BillPaySignInEvent.MustAnswerQuestions -> {
                performSignInUpdate(
                    SignInModelStateUpdates.showBillPayQuestions(
                        event.questions,
                        event.taskId
                    )
                )
            }
            is BillPaySignInEvent.MustChooseSignInOption -> {
                performSignInUpdate(
                    SignInModelStateUpdates.showBillPayOptions(
                        event.options,
                        event.taskId
                    )
                )
            }
            is BillPaySignInEvent.Success -> {
                // The separate bill pay flag is set before completion. The decline and skip paths
                // never set it.
                separateBillPayManager.setHasSeparateBillPay(true)
                onBillPayCompleted()
            }
            is BillPaySignInEvent.TimedOut -> {
                showBillPayCredentialsWithError(StringProvider.stringProviderForResource(R.string.sign_in_timeout_message))
            }
        }
    }

    // Password Management

    override fun onNewPasswordUpdated(newPassword: String) {
        // Read before the update so the old and new passwords can be compared afterwards.
        val prevPasswordState =
            viewState.value.passwordManagementState
        val updatedPasswordState =
            performPasswordManagementUpdate(PasswordManagementStateUpdates.updateNewPassword(newPassword))
        if (updatedPasswordState is PasswordManagementViewState.Editing) {
            // True when the previous state was not Editing or the text changed, so the same
            // password is never pushed twice in a row.
            val passwordUpdated =
                prevPasswordState !is PasswordManagementViewState.Editing
                || prevPasswordState.newPassword != updatedPasswordState.newPassword
            // Passwords shorter than 3 characters are never sent for validation, and nothing is
            // sent while canValidatePassword is false.
            if (updatedPasswordState.canValidatePassword && passwordUpdated &&
                updatedPasswordState.newPassword.length >= 3
            ) {
                newPasswordSubject.onNext(updatedPasswordState.newPassword)
            }
        }
    }

    override fun onSubmitPasswordClicked() {
        val state = modelState.value.passwordManagementState
        // Returns without changing state unless the state is Editing and the submit check for the
        // current step passes.
        val password = (state as? PasswordManagementViewState.Editing)
            ?.takeIf { passwordSubmitButtonEnabled(it) }
            ?.run {
                UpdatePasswordBody(newPassword = newPassword, oldPassword = oldPassword)
            } ?: return

        performPasswordManagementUpdate(PasswordManagementStateUpdates.startSubmission())

        when (modelState.value.step) {
            SignInStep.PasswordManagement ->
                changePasswordForPasswordManagement(password)
            // Recovery sends only the new password. The old one in the body is dropped.
            SignInStep.RecoveryResetPassword ->
                changePasswordForUserRecovery(password.newPassword)
            else -> Unit
        }
    }

    /**
     * Steps other than the two password steps never allow submission.
     */
    private fun passwordSubmitButtonEnabled(state: PasswordManagementViewState.Editing): Boolean =
        when (modelState.value.step) {
            SignInStep.PasswordManagement -> state.submitButtonEnabled()
            SignInStep.RecoveryResetPassword -> state.submitButtonEnabledForRecovery()
            else -> false
        }

    private fun changePasswordForPasswordManagement(
        request: UpdatePasswordBody
    ) {
        // The request runs on io and the result is handled on the UI thread. The subscription is
        // held in the composite disposable.
        signInService
            .changePassword(request)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault { result ->
                val username =
                    (viewState.value.passwordManagementState as PasswordManagementViewState.Editing).userName
                val password = request.newPassword

                // The new password is stored on success and before every follow-up verification
                // step, so sign-in can carry on with it. Change-password, change-username, invalid
                // and error results store nothing.
                when (result) {
                    is ChangePasswordResult.Success -> {
                        storeCredential(username, password)
                        onVerificationCompleted()
                    }
                    is ChangePasswordResult.MustAnswerQuestions -> {
                        storeCredential(username, password)
                        showQuestions(result.questions)
                    }
                    is ChangePasswordResult.MustChooseOobChannel -> {
                        storeCredential(username, password)
                        showOptions(result.options)
                    }
                    is ChangePasswordResult.MustSetup2fa -> {
                        storeCredential(username, password)
                        showTwoFactorEnrollment()
                    }
                    is ChangePasswordResult.MustVerifyOob -> {
                        storeCredential(username, password)
                        showLoginTwoFactorCodeVerification()
                    }
                    is ChangePasswordResult.MustChangePassword -> {
                        showChangePassword()
                    }
                    is ChangePasswordResult.MustChangeUsername -> {
                        showChangeUsername()
                    }
                    is ChangePasswordResult.PasswordInvalid -> {
                        performPasswordManagementUpdate(
                            PasswordManagementStateUpdates.showSubmissionErrors(
                                result.oldPasswordInvalid,
                                result.violatedPasswordRules
                            )
                        )
                    }
                    is ChangePasswordResult.RecoverableServerError,
                    is ChangePasswordResult.UnrecoverableServerError,
                    is ChangePasswordResult.TimedOut,
                    is ChangePasswordResult.GenericError -> {
                        performPasswordManagementUpdate(PasswordManagementStateUpdates.showGenericError())
                    }
                    is ChangePasswordResult.AccountDormant -> {
                        // A dormant account is shown at the sign-in level, not inside the password
                        // management state.
                        performSignInUpdate(SignInModelStateUpdates.showAccountDormantError())
                    }
                    is ChangePasswordResult.AccountLocked -> {
                        performPasswordManagementUpdate(PasswordManagementStateUpdates.showAccountLocked())
                    }
                    is ChangePasswordResult.MemoMode -> {
                        performPasswordManagementUpdate(PasswordManagementStateUpdates.showMemoModeError())
                    }
                    is ChangePasswordResult.ExistingUserFound -> {
                        showExistingUserMessage(result.localUserId)
                    }
                }
            }.addTo(disposable)
    }

}
