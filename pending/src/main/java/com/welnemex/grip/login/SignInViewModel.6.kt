package com.welnemex.grip.login

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.andThen
import com.welnemex.android.common.ui.BiometricUtil
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToastUtil
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.payment.signin.model.BillPaySignInEvent
import com.welnemex.android.persistence.InAppBiometricAuthManager
import com.welnemex.android.signin.model.LoginOption
import com.welnemex.android.signin.usecase.SelectLoginOptionResult
import com.welnemex.android.signin.usecase.SignInService
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.android.utils.addTo
import com.welnemex.android.utils.subscribeByDefault
import com.welnemex.grip.R
import com.welnemex.grip.event.ChangePasscodeEvent
import com.welnemex.grip.login.option.SignInOptionStateUpdates
import com.welnemex.grip.login.option.SignInOptionsViewModel
import com.welnemex.grip.manager.PasscodeManager
import com.welnemex.grip.signin.SignInModelState
import com.welnemex.grip.signin.SignInModelStateUpdates
import com.welnemex.grip.signin.SignInNavigationHandler
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.signin.credentials.SignInCredentialsViewModel
import com.welnemex.grip.signin.eula.SignInEulaViewModel
import com.welnemex.grip.signin.passcode.SignInPasscodeModelState
import com.welnemex.grip.signin.passcode.SignInPasscodeStateUpdates
import com.welnemex.grip.signin.passcode.SignInPasscodeViewModel
import com.welnemex.grip.signin.password.SignInPasswordManagementViewModel
import com.welnemex.grip.signin.payment.SignInBillPayViewModel
import com.welnemex.grip.signin.questions.QuestionsStateUpdates
import com.welnemex.grip.signin.questions.SignInQuestionsViewModel
import com.welnemex.grip.signin.welcome.SignInWelcomeViewModel
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsViewModel
import com.welnemex.grip.user.enrollment.SignInUserLookupViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyViewModel
import com.welnemex.grip.user.recovery.SignInRecoveryLookupViewModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One view model backs every sign-in screen interface listed here, so all steps share a single
 * modelState and one set of subscriptions.
 */
class SignInViewModel(
    application: Application,
    private val bus: GripBus,
    private val toastUtil: ToastUtil,
    private val signInService: SignInService,
    private val schedulers: SchedulerProvider,
    private val passcodeManager: PasscodeManager,
    private val inAppBiometricAuthManager: InAppBiometricAuthManager,
    private val biometricUtil: BiometricUtil,
    private val passcodeTransitionDelay: Long,
    private val dispatchers: DispatcherProvider,
    initialState: SignInModelState,
) : AndroidViewModel(application), SignInWelcomeViewModel,
    SignInEulaViewModel, SignInCredentialsViewModel, SignInQuestionsViewModel,
    SignInOptionsViewModel, SignInPasswordManagementViewModel, SignInBillPayViewModel,
    SignInUserLookupViewModel, SignInRecoveryLookupViewModel,
    RecoveryMagicLinkChannelSelectionViewModel, RecoveryMagicLinkSentViewModel,
    RecoveryMagicLinkVerifyViewModel, SignInEnrollmentCredentialsViewModel,
    SignInPasscodeViewModel, SignInNavigationHandler {

    /**
     * Holds the state for every step. It is never null and starts from initialState.
     */
    private val modelState: NonNullMutableLiveData<SignInModelState> =
        NonNullMutableLiveData(initialState)

    /**
     * Collects the Rx subscriptions made here, such as the option selection and the passcode
     * timer.
     */
    private val disposable = CompositeDisposable()

    //region Questions
    private fun answerBillPayQuestions() {
        performQuestionsUpdate(QuestionsStateUpdates.showProgress())

        // A missing taskId throws IllegalStateException. The taskId and answers are read before
        // launching, so the request uses the values present at call time.
        val taskId = modelState.value.questionsState.taskId
            ?: error("We should have a task id, did we forget to set it?")
        val questionAnswers = modelState.value.questionsState.questionAnswers

        viewModelScope.launch {
            // The service call runs on the io dispatcher, and the result is handled back in
            // viewModelScope. Only errors are handled here, and success changes no state.
            when (val result = withContext(dispatchers.io) {
                signInService.answerBillPayQuestions(taskId, questionAnswers)
            }) {
                is TaskResult.Error -> processBillPaySignInEvent(BillPaySignInEvent.GenericError)
                is TaskResult.Success -> Unit
            }
        }
    }

    /**
     * Submission is skipped silently when the answers are not valid to submit.
     */
    override fun onQuestionsDoneSelected() {
        if (viewState.value.questionsState.isValidToSubmit) {
            submitAnswers()
        }
    }
    //endregion

    //region Options
    private fun selectBillPayLoginOption(option: LoginOption) {
        updateOptionState(SignInOptionStateUpdates.showProgress())

        // A missing taskId throws IllegalStateException, after the progress update has already
        // been applied.
        val taskId = modelState.value.optionsState.taskId
            ?: error("We should have a task id, did we forget to set it?")

        viewModelScope.launch {
            // Runs on the io dispatcher. Only an error result changes state, via
            // processBillPaySignInEvent.
            when (val result = withContext(dispatchers.io) {
                signInService.selectBillPayLoginOption(taskId, option)
            }) {
                is TaskResult.Error -> processBillPaySignInEvent(BillPaySignInEvent.GenericError)
                is TaskResult.Success -> Unit
            }
        }
    }

    /**
     * Nothing happens unless an option is selected and the state is valid. The Options step uses
     * the Rx service path, BillPayOptions uses the coroutine path, and any other step ignores the
     * call.
     */
    override fun onSubmitOption() {
        val selectedOption = modelState.value.optionsState.selectedOption

        if (selectedOption != null && modelState.value.optionsState.isValidToSubmit) {
            when (modelState.value.step) {
                SignInStep.Options -> selectLoginOption(selectedOption)
                SignInStep.BillPayOptions -> selectBillPayLoginOption(selectedOption)
                else -> {
                }
            }
        }
    }

    private fun selectLoginOption(option: LoginOption) {
        updateOptionState(SignInOptionStateUpdates.showProgress())
        // Subscribing on io and observing on ui means every result branch below updates state on
        // the main thread.
        val singleCall = signInService
            .selectSignInOption(option)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())

        // Each result chooses the next screen. Error results return to credentials with a matching
        // message. The subscription is held in disposable.
        singleCall.subscribeByDefault(onSuccess = { result ->
            when (result) {
                is SelectLoginOptionResult.MustAnswerQuestions -> showQuestions(result.questions)
                is SelectLoginOptionResult.MustChooseOobChannel -> showOptions(result.options)
                is SelectLoginOptionResult.MustSetup2fa -> showTwoFactorEnrollment()
                is SelectLoginOptionResult.MustVerifyOob -> showLoginTwoFactorCodeVerification()
                is SelectLoginOptionResult.MustChangePassword -> showChangePassword()
                is SelectLoginOptionResult.MustChangeUsername -> showChangeUsername()
                is SelectLoginOptionResult.GenericError -> showCredentialsWithError(
                    StringProvider.stringProviderForResource(R.string.sign_in_error)
                )
                is SelectLoginOptionResult.RecoverableServerError -> showCredentialsWithError(
                    StringProvider.stringProviderForResource(R.string.oops_something_went_wrong_on_our_end_please_try_again)
                )
                is SelectLoginOptionResult.UnrecoverableServerError -> showCredentialsWithError(
                    StringProvider.stringProviderForResource(R.string.oops_something_went_wrong_on_our_end_please_try_again_later)
                )
                is SelectLoginOptionResult.TimedOut -> showCredentialsWithError(
                    StringProvider.stringProviderForResource(R.string.timed_out_message)
                )
                is SelectLoginOptionResult.ExistingUserFound -> showExistingUserMessage(result.localUserId)
                is SelectLoginOptionResult.AccountDormantOrLocked -> showAccountDormantError()
            }
        }).addTo(disposable)
    }
    //endregion

    //region Passcode
    override fun onDigitEntered(digit: Int) {
        // Passcodes are four digits. Lengths 0 to 2 just append, and length 3 means this digit is
        // the last one. For example, "123" plus 4 gives "1234".
        val passcodeState = modelState.value.passcodeState
        val isInitialStep = passcodeState.step == SignInPasscodeModelState.PasscodeStep.INITIAL
        val isConfirmationStep = passcodeState.step == SignInPasscodeModelState.PasscodeStep.CONFIRMATION

        when {
            isInitialStep && passcodeState.initialPasscode.length < 3 -> {
                performPasscodeUpdate(SignInPasscodeStateUpdates.addDigitToInitialPasscode(digit))
            }
            isInitialStep && passcodeState.initialPasscode.length == 3 -> {
                // Last digit of the initial passcode: switch to confirmation after a short delay
                performPasscodeUpdate(SignInPasscodeStateUpdates.addDigitToInitialPasscode(digit))
                // Fires once after passcodeTransitionDelay milliseconds. It is observed on the ui
                // scheduler so the step change happens on the main thread. Each completed initial
                // passcode schedules its own timer.
                Observable.timer(
                    passcodeTransitionDelay,
                    TimeUnit.MILLISECONDS,
                    schedulers.computation()
                )
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribeByDefault(onNext = {
                        enteredPasscode.value = SignInPasscodeModelState.PasscodeStep.INITIAL
                        performPasscodeUpdate(SignInPasscodeStateUpdates.showConfirmationStep())
                    })
                    .addTo(disposable)
            }
            isConfirmationStep && passcodeState.confirmedPasscode.length < 3 -> {
                performPasscodeUpdate(SignInPasscodeStateUpdates.addDigitToConfirmedPasscode(digit))
            }
            isConfirmationStep && passcodeState.confirmedPasscode.length == 3 -> {
                enteredPasscode.value = SignInPasscodeModelState.PasscodeStep.CONFIRMATION
                performPasscodeUpdate(SignInPasscodeStateUpdates.addDigitToConfirmedPasscode(digit))

                // Re-read the state here: passcodeState was captured before the fourth digit was
                // added, so its confirmedPasscode still has only three digits.
                val latestPasscodeState = modelState.value.passcodeState
                val initialPasscode = latestPasscodeState.initialPasscode
                val confirmedPasscode = latestPasscodeState.confirmedPasscode

                // The three updates are composed with andThen into one update applied in order:
                // show the error, clear both passcodes, then return to the initial step.
                if (initialPasscode != confirmedPasscode) {
                    performPasscodeUpdate(
                        SignInPasscodeStateUpdates.showError(StringProvider.stringProviderForResource(R.string.passcode_did_not_match))
                            .andThen(SignInPasscodeStateUpdates.resetPasscodes())
                            .andThen(SignInPasscodeStateUpdates.showInitialStep())
                    )
                } else {
                    // The matching passcode is posted on the bus before any navigation happens.
                    bus.post(ChangePasscodeEvent(confirmedPasscode))
                    toastUtil.showToast(getApplication<Application>(), R.string.passcode_set, Toast.LENGTH_LONG)

                    // The biometric prompt is offered only when the device supports it and the
                    // user has not been prompted before. Otherwise sign-in goes straight to the
                    // dashboard.
                    if (biometricUtil.isBiometricAuthAvailableOnDevice && !inAppBiometricAuthManager.hasPromptedUserForBiometricAuthIntoApp()) {
                        performPasscodeUpdate(SignInPasscodeStateUpdates.showBiometricAuthPrompt())
                    } else {
                        transitionToDashboard(shouldCheckForPasscode = false)
                    }
                }
            }
        }
    }

    /**
     * The passcode-check flag is set before navigating, so it is already in place when the
     * dashboard step is applied.
     */
    private fun transitionToDashboard(shouldCheckForPasscode: Boolean) {
        passcodeManager.setShouldCheckForPasscode(shouldCheckForPasscode)
        performSignInUpdate(SignInModelStateUpdates.navigateToDashboard())
    }

    override fun onBiometricAuthEnabled() {
        performPasscodeUpdate(SignInPasscodeStateUpdates.hideBiometricAuthPrompt())
        transitionToDashboard(shouldCheckForPasscode = false)
    }

    /**
     * Only the paths that follow biometric enrollment pass true here. The prompt and dismissal
     * paths without enrollment pass false.
     */
    override fun onBiometricAuthEnabledAfterEnrollingBiometrics() {
        performPasscodeUpdate(SignInPasscodeStateUpdates.hideBiometricAuthPrompt())
        transitionToDashboard(shouldCheckForPasscode = true)
    }

    override fun onBiometricPromptDismissed() {
        performPasscodeUpdate(SignInPasscodeStateUpdates.hideBiometricAuthPrompt())
        transitionToDashboard(shouldCheckForPasscode = false)
    }

    override fun onBiometricPromptDismissedAfterEnrollingBiometrics() {
        performPasscodeUpdate(SignInPasscodeStateUpdates.hideBiometricAuthPrompt())
        transitionToDashboard(shouldCheckForPasscode = true)
    }

    /**
     * Only hides the prompt. No navigation happens here.
     */
    override fun onNoBiometricsEnrolledOnDevice() {
        performPasscodeUpdate(SignInPasscodeStateUpdates.hideBiometricAuthPrompt())
    }

    override fun onAttemptToEnrollBiometrics() {
        performPasscodeUpdate(SignInPasscodeStateUpdates.enrollBiometrics())
    }

    override fun onBiometricsEnrolled() {
        performPasscodeUpdate(SignInPasscodeStateUpdates.showBiometricAuthPrompt())
    }

    /**
     * Reached when enrollment did not complete, so the dashboard is shown with the passcode check
     * on.
     */
    override fun onBiometricsNotEnrolled() {
        transitionToDashboard(shouldCheckForPasscode = true)
    }

    override fun onBiometricEnrollmentDialogDismissed() {
        transitionToDashboard(shouldCheckForPasscode = false)
    }

    override fun onListenForBiometrics() {
        performPasscodeUpdate(SignInPasscodeStateUpdates.listenForBiometrics())
    }
    //endregion
}
