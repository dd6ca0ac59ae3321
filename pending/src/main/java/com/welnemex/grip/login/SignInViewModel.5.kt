package com.welnemex.grip.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.signin.model.LoginOption
import com.welnemex.android.signin.network.AnswerQuestionsRequest
import com.welnemex.android.signin.usecase.AnswerQuestionsResult
import com.welnemex.android.signin.usecase.SignInResult
import com.welnemex.android.signin.usecase.SignInService
import com.welnemex.android.sync.event.SyncFailedEvent
import com.welnemex.android.utils.addTo
import com.welnemex.android.utils.subscribeByDefault
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.R
import com.welnemex.grip.event.permission.WriteExternalStoragePermissionResultEvent
import com.welnemex.grip.login.option.SignInOptionStateUpdates
import com.welnemex.grip.login.option.SignInOptionsViewModel
import com.welnemex.grip.model.OnlineStatusModel
import com.welnemex.grip.signin.SignInModelState
import com.welnemex.grip.signin.SignInNavigationHandler
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.signin.credentials.SignInCredentialsViewModel
import com.welnemex.grip.signin.eula.SignInEulaViewModel
import com.welnemex.grip.signin.passcode.SignInPasscodeModelState
import com.welnemex.grip.signin.passcode.SignInPasscodeViewModel
import com.welnemex.grip.signin.password.SignInPasswordManagementViewModel
import com.welnemex.grip.signin.payment.SignInBillPayViewModel
import com.welnemex.grip.signin.questions.QuestionsStateUpdates
import com.welnemex.grip.signin.questions.SignInQuestionsViewModel
import com.welnemex.grip.signin.welcome.SignInWelcomeStateUpdates
import com.welnemex.grip.signin.welcome.SignInWelcomeViewModel
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsModelState
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsViewModel
import com.welnemex.grip.user.enrollment.SignInUserLookupModelState
import com.welnemex.grip.user.enrollment.SignInUserLookupViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionModelState
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyModelState
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyViewModel
import com.welnemex.grip.user.recovery.SignInRecoveryLookupModelState
import com.welnemex.grip.user.recovery.SignInRecoveryLookupViewModel
import com.squareup.otto.Subscribe
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * One view model serves every sign-in screen through these interfaces, so all screens read and
 * write the single modelState below.
 */
class SignInViewModel(
    application: Application,
    private val signInService: SignInService,
    private val schedulers: SchedulerProvider,
    private val onlineStatusModel: OnlineStatusModel
) : AndroidViewModel(application), SignInWelcomeViewModel, SignInEulaViewModel,
    SignInCredentialsViewModel, SignInQuestionsViewModel, SignInOptionsViewModel,
    SignInPasswordManagementViewModel, SignInBillPayViewModel, SignInUserLookupViewModel,
    SignInRecoveryLookupViewModel, RecoveryMagicLinkChannelSelectionViewModel,
    RecoveryMagicLinkSentViewModel, RecoveryMagicLinkVerifyViewModel,
    SignInEnrollmentCredentialsViewModel, SignInPasscodeViewModel,
    SignInNavigationHandler {

    /**
     * Sign-in always starts at the Welcome step, and the other sub-states start at whatever
     * defaults SignInModelState gives them.
     */
    private val modelState = NonNullMutableLiveData(
        SignInModelState(
            step = SignInStep.Welcome
        )
    )
    private val disposable = CompositeDisposable()

    /**
     * Read-modify-write of one sub-state. fn receives the current passcode state, and the whole
     * model is replaced in one assignment, so observers get a single emission per update.
     */
    private fun performPasscodeUpdate(fn: (SignInPasscodeModelState) -> SignInPasscodeModelState) {
        modelState.value = modelState.value.copy(passcodeState = fn(modelState.value.passcodeState))
    }

    @Subscribe
    fun onSyncFailed(event: SyncFailedEvent) {
        showWelcomeError()
    }

    private fun showWelcomeError() {
        // A sync failure only changes the welcome step. Once the user has moved to another step
        // the event is ignored.
        if (modelState.value.step == SignInStep.Welcome) {
            performWelcomeUpdate(
                // If we're back online now, then show a generic error message,
                // else, show the connection error message
                if (onlineStatusModel.onlineStatus) {
                    SignInWelcomeStateUpdates.showSyncError()
                } else {
                    SignInWelcomeStateUpdates.showConnectionError()
                }
            )
        }
    }

    private fun performUserLookupUpdate(fn: (SignInUserLookupModelState) -> SignInUserLookupModelState) {
        modelState.value = modelState.value.copy(userLookupState = fn(modelState.value.userLookupState))
    }

    // Applies the update and returns the new enrollment credentials state.
    private fun performEnrollmentCredentialsUpdate(
        fn: (SignInEnrollmentCredentialsModelState) -> SignInEnrollmentCredentialsModelState
    ): SignInEnrollmentCredentialsModelState {
        // The result is returned so callers can act on the new state without reading modelState
        // again.
        val updatedState = fn(modelState.value.enrollmentCredentialsState)
        modelState.value = modelState.value.copy(enrollmentCredentialsState = updatedState)
        return updatedState
    }

    private fun performRecoveryLookupUpdate(fn: (SignInRecoveryLookupModelState) -> SignInRecoveryLookupModelState) {
        modelState.value = modelState.value.copy(recoveryLookupState = fn(modelState.value.recoveryLookupState))
    }

    private fun performRecoveryMagicLinkChannelSelectionStateUpdate(fn: (RecoveryMagicLinkChannelSelectionModelState) -> RecoveryMagicLinkChannelSelectionModelState) {
        modelState.applyUpdate {
            it.copy(recoveryMagicLinkChannelSelectionState = fn(it.recoveryMagicLinkChannelSelectionState))
        }
    }

    private fun performRecoveryMagicLinkVerifyStateUpdate(fn: (RecoveryMagicLinkVerifyModelState) -> RecoveryMagicLinkVerifyModelState) {
        modelState.applyUpdate {
            it.copy(recoveryMagicLinkVerifyState = fn(it.recoveryMagicLinkVerifyState))
        }
    }

    /**
     * A storage-permission result triggers feedback sending whether or not the permission was
     * granted, since the event is not inspected.
     */
    @Subscribe
    fun onPermissionResult(event: WriteExternalStoragePermissionResultEvent) {
        sendFeedback()
    }

    override fun updateUsername(username: String) {
        performCredentialsUpdate(CredentialsStateUpdates.updateUsername(newUsername = username))
    }

    override fun updatePassword(password: String) {
        performCredentialsUpdate(CredentialsStateUpdates.updatePassword(newPassword = password))
    }

    override fun updateAnswer(questionAnswer: Pair<String, String>) {
        performQuestionsUpdate(
            QuestionsStateUpdates.answerUpdated(
                questionAnswerPair = questionAnswer
            )
        )
    }

    override fun onOptionSelected(option: LoginOption) {
        updateOptionState(SignInOptionStateUpdates.selectOption(option))
    }

    override fun submitCredentials() {
        // The submitting state is set before the request starts, so progress shows while the call
        // is in flight.
        performCredentialsUpdate(CredentialsStateUpdates.showSubmitting())

        // Single.defer postpones building the request until subscription, so the username,
        // password and payload are read when the call is actually made, and that happens on the io
        // scheduler.
        val verifyCredentials = Single.defer {
            signInService.signIn(
                createLoginRequest(
                    username = viewState.value.credentialsState.username,
                    password = viewState.value.credentialsState.password,
                    nuDetectPayload = nuDetectManager.payload
                )
            )
        }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())

        verifyCredentials.subscribeByDefault { credentialSigninResult ->
            val username = viewState.value.credentialsState.username
            val password = viewState.value.credentialsState.password
            // Stores the credential only when the password was accepted: success, or a further
            // security step such as questions, OOB channel, 2FA setup or OOB verification. The
            // change-password and change-username outcomes leave the stored credential as it is.
            if (credentialSigninResult is SignInResult.Success) {
                storeCredential(
                    username = username,
                    password = password
                )
                onVerificationCompleted()
            } else if (credentialSigninResult is SignInResult.MustAnswerQuestions) {
                storeCredential(
                    username = username,
                    password = password
                )
                showQuestions(questions = credentialSigninResult.questions)
            } else if (credentialSigninResult is SignInResult.MustChooseOobChannel) {
                storeCredential(
                    username = username,
                    password = password
                )
                showOptions(signInOptions = credentialSigninResult.options)
            } else if (credentialSigninResult is SignInResult.MustSetup2fa) {
                storeCredential(
                    username = username,
                    password = password
                )
                showTwoFactorEnrollment()
            } else if (credentialSigninResult is SignInResult.MustVerifyOob) {
                storeCredential(
                    username = username,
                    password = password
                )
                showLoginTwoFactorCodeVerification()
            } else if (credentialSigninResult is SignInResult.MustChangePassword) {
                showChangePassword()
            } else if (credentialSigninResult is SignInResult.MustChangeUsername) {
                showChangeUsername()
            } else if (credentialSigninResult is SignInResult.BadCredentials) {
                // Only a bad-credentials result removes the stored credential. Server errors,
                // timeouts and account errors keep it.
                deleteCredential()
                performCredentialsUpdate(
                    CredentialsStateUpdates.showError(
                        errorMessage = stringProviderForResource(id = R.string.failed_to_authenticate_message),
                        isEmitted = true
                    )
                )
            } else if (credentialSigninResult is SignInResult.CashManagementUsersNotAllowed) {
                performCredentialsUpdate(
                    CredentialsStateUpdates.showError(
                        errorMessage = stringProviderForResource(id = R.string.cash_management_users_not_allowed_message)
                    )
                )
            } else if (credentialSigninResult is SignInResult.RecoverableServerError) {
                performCredentialsUpdate(
                    CredentialsStateUpdates.showError(
                        errorMessage = stringProviderForResource(id = R.string.oops_something_went_wrong_on_our_end_please_try_again)
                    )
                )
            } else if (credentialSigninResult is SignInResult.UnrecoverableServerError) {
                performCredentialsUpdate(
                    CredentialsStateUpdates.showError(
                        errorMessage = stringProviderForResource(id = R.string.we_re_unable_to_log_you_in_please_try_again_later)
                    )
                )
            } else if (credentialSigninResult is SignInResult.TimedOut) {
                performCredentialsUpdate(
                    CredentialsStateUpdates.showError(
                        errorMessage = stringProviderForResource(id = R.string.timed_out_message)
                    )
                )
            } else if (credentialSigninResult is SignInResult.GenericError) {
                performCredentialsUpdate(
                    CredentialsStateUpdates.showError(
                        errorMessage = stringProviderForResource(id = R.string.sign_in_error)
                    )
                )
            } else if (credentialSigninResult is SignInResult.AccountDormant) {
                // AccountDormant and AccountLocked are handled by separate screens here.
                showAccountDormantError()
            } else if (credentialSigninResult is SignInResult.AccountLocked) {
                showAccountLockedError()
            } else if (credentialSigninResult is SignInResult.ExistingUserFound) {
                // The local user id from the result is passed on so the existing-user message can
                // refer to that user.
                showExistingUserMessage(credentialSigninResult.localUserId)
            }
        }.addTo(disposable)
    }

    override fun onCredentialsDoneClicked() {
        val state = viewState.value.credentialsState
        // A done click with input that is not valid to submit does nothing and starts no request.
        if (state.isValidToSubmit()) {
            submitCredentials()
        }
    }

    override fun onEnrollmentClicked() {
        showUserLookup()
    }

    /**
     * Questions and bill-pay questions share this submit action, and the current step picks the
     * handler. On any other step the call does nothing.
     */
    override fun submitAnswers() {
        val step = modelState.value.step
        if (step == SignInStep.Questions) {
            answerSignInQuestion()
        } else if (step == SignInStep.BillPayQuestions) {
            answerBillPayQuestions()
        }
    }

    private fun answerSignInQuestion() {
        performQuestionsUpdate(QuestionsStateUpdates.showProgress())
        // This request is not deferred, so it is built right away on the calling thread from the
        // current state. orNull()!! throws a NullPointerException when no primary institution is
        // set, so one must be present before the Questions step submits.
        val answerQuestions = signInService.answerQuestions(
            AnswerQuestionsRequest(
                username = viewState.value.credentialsState.username,
                institutionId = modelState.value.primaryInstitutionId.orNull()!!.id,
                questionAnswers = viewState.value.questionsState.questionAnswers
            )
        )
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())

        answerQuestions.subscribeByDefault { answerQuestionsResult ->
            when (answerQuestionsResult) {
                is AnswerQuestionsResult.Success -> onVerificationCompleted()
                is AnswerQuestionsResult.MustAnswerQuestions -> {
                    // The server may ask another round of questions, and the new set replaces the
                    // current one.
                    showQuestions(answerQuestionsResult.questions)
                }
                is AnswerQuestionsResult.MustChooseOobChannel -> {
                    showOptions(answerQuestionsResult.options)
                }
                is AnswerQuestionsResult.MustSetup2fa -> showTwoFactorEnrollment()
                is AnswerQuestionsResult.MustVerifyOob -> {
                    showLoginTwoFactorCodeVerification()
                }
                is AnswerQuestionsResult.MustChangePassword -> {
                    showChangePassword()
                }
                is AnswerQuestionsResult.MustChangeUsername -> showChangeUsername()
                is AnswerQuestionsResult.WrongAnswers -> {
                    showCredentialsWithError(
                        stringProviderForResource(
                            R.string.incorrect_answer_message
                        )
                    )
                }
                is AnswerQuestionsResult.NoQuestionsSetup -> {
                    showCredentialsWithError(stringProviderForResource(R.string.sign_in_error))
                }
                is AnswerQuestionsResult.RecoverableServerError -> showCredentialsWithError(
                    stringProviderForResource(
                        R.string.oops_something_went_wrong_on_our_end_please_try_again
                    )
                )
                is AnswerQuestionsResult.UnrecoverableServerError -> showCredentialsWithError(
                    stringProviderForResource(
                        R.string.oops_something_went_wrong_on_our_end_please_try_again_later
                    )
                )
                is AnswerQuestionsResult.TimedOut -> showCredentialsWithError(stringProviderForResource(R.string.timed_out_message))
                is AnswerQuestionsResult.GenericError -> {
                    showCredentialsWithError(stringProviderForResource(R.string.sign_in_error))
                }
                is AnswerQuestionsResult.AccountDormantOrLocked -> {
                    showAccountDormantError()
                }
                is AnswerQuestionsResult.ExistingUserFound -> {
                    showExistingUserMessage(answerQuestionsResult.localUserId)
                }
            }
        }.addTo(disposable)
    }
}
