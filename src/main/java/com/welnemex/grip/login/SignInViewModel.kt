/*
 * Runs the app's whole sign-in flow as one AndroidViewModel that backs many screens: welcome,
 * EULA, credentials, security questions, login options, password change and reset, enrollment
 * lookup and credentials, account recovery with magic links, two-factor routing, bill pay, profile
 * and passcode setup. All of this lives in one SignInModelState held in modelState. Each screen
 * callback builds a pure update function and applies it through a performXUpdate helper, which
 * writes a copy of the whole state back. Network work runs as RxJava Singles on the io scheduler,
 * or in viewModelScope coroutines with io dispatchers. Results come back on the ui thread and
 * become step changes, such as onVerificationCompleted moving on to EULA, bill pay, profile and
 * then passcode. Start-up waits for an animation delay, then combines institution, user and
 * signed-in-user streams to pick the first step. Every Rx subscription joins one
 * CompositeDisposable, which onCleared disposes along with the bus registration.
 */
package com.welnemex.grip.login

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.andThen
import arrow.core.none
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.api.ResolvableApiException
import com.squareup.otto.Subscribe
import com.welnemex.android.auth.fraud.NuDetectManager
import com.welnemex.android.common.ui.BiometricUtil
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.RequestSmartlockCredentialsResult
import com.welnemex.android.common.ui.SaveSmartlockCredentialResult
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.SmartLockUtil
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.TestRun
import com.welnemex.android.common.ui.ToastUtil
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.deeplink.MagicLinkId
import com.welnemex.android.device.model.DeviceId
import com.welnemex.android.device.model.DeviceInfo
import com.welnemex.android.device.network.mappers.toNetwork
import com.welnemex.android.device.persistence.DeviceProvider
import com.welnemex.android.enrollment.model.EnrollmentCredentials
import com.welnemex.android.enrollment.network.UserLookupNetworkRequest
import com.welnemex.android.enrollment.usecase.CredentialsRulesResult
import com.welnemex.android.enrollment.usecase.CredentialsValidationResult
import com.welnemex.android.enrollment.usecase.EnrollmentResult
import com.welnemex.android.enrollment.usecase.UserEnrollmentService
import com.welnemex.android.enrollment.usecase.UserLookupResult
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.usecase.ObserveNullablePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod.TwoFactorAuthEmailEnrollment
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod.TwoFactorExternalAuthenticatorEnrollment
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase.Result
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.password.network.UpdatePasswordBody
import com.welnemex.android.password.usecase.GetPasswordRulesResult
import com.welnemex.android.password.usecase.ValidatePasswordResult
import com.welnemex.android.payment.signin.model.BillPaySignInEvent
import com.welnemex.android.payment.signin.usecase.BillPaySignInUseCase
import com.welnemex.android.persistence.InAppBiometricAuthManager
import com.welnemex.android.recovery.network.NetworkRecoveryUserLookupByUsernameRequest
import com.welnemex.android.recovery.network.ResetPasswordBody
import com.welnemex.android.recovery.network.UserLookupRecoveryNetworkRequest
import com.welnemex.android.recovery.usecase.ResetPasswordResult
import com.welnemex.android.recovery.usecase.UserLookupRecoveryResult
import com.welnemex.android.recovery.usecase.UserRecoveryMagicLinkChannelType
import com.welnemex.android.recovery.usecase.UserRecoveryMagicLinkSendResult
import com.welnemex.android.recovery.usecase.UserRecoveryMagicLinkVerifyResult_UserLookupRecoveryResult
import com.welnemex.android.recovery.usecase.UserRecoveryMagicLinkVerifyResult_VerifyMagicLinkGenericFailure
import com.welnemex.android.recovery.usecase.UserRecoveryMagicLinkVerifyResult_VerifyMagicLinkVerificationFailure
import com.welnemex.android.recovery.usecase.UserRecoveryService
import com.welnemex.android.settings.model.DiagnosticReport
import com.welnemex.android.settings.usecase.GetDiagnosticReportUseCase
import com.welnemex.android.signin.model.LoginOption
import com.welnemex.android.signin.network.AnswerQuestionsRequest
import com.welnemex.android.signin.network.LoginNetworkRequest
import com.welnemex.android.signin.usecase.AnswerQuestionsResult
import com.welnemex.android.signin.usecase.ChangePasswordResult
import com.welnemex.android.signin.usecase.SelectLoginOptionResult
import com.welnemex.android.signin.usecase.SelectLoginOptionEvent
import com.welnemex.android.signin.usecase.SelectLoginOptionUseCase
import com.welnemex.android.signin.usecase.SignInResult
import com.welnemex.android.signin.usecase.SignInService
import com.welnemex.android.sync.event.SyncFailedEvent
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.user.model.SignOutReason
import com.welnemex.android.user.persistence.UserRepository
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.useragreement.model.InstitutionEulaVo
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.useragreement.usecase.UpdateEulaAcceptance
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.Logs
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.android.utils.addTo
import com.welnemex.android.utils.execute
import com.welnemex.android.utils.ofSomeType
import com.welnemex.android.utils.subscribeByDefault
import com.welnemex.android.verification.usecase.AnswerLoginQuestionsEvent
import com.welnemex.android.verification.usecase.AnswerLoginQuestionsUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.event.ChangePasscodeEvent
import com.welnemex.grip.event.permission.RequestPermissionEvent
import com.welnemex.grip.event.permission.WriteExternalStoragePermissionResultEvent
import com.welnemex.grip.institution.EulaDataStore
import com.welnemex.grip.login.option.OptionsModelState
import com.welnemex.grip.login.option.SignInOptionStateUpdates
import com.welnemex.grip.login.option.SignInOptionsViewModel
import com.welnemex.grip.manager.HasSeparateBillPayManager
import com.welnemex.grip.manager.PasscodeManager
import com.welnemex.grip.model.OnlineStatusModel
import com.welnemex.grip.password.PasswordManagementStateUpdates
import com.welnemex.grip.password.PasswordManagementViewState
import com.welnemex.grip.signin.SignInDialogType
import com.welnemex.grip.signin.SignInModelState
import com.welnemex.grip.signin.SignInModelStateUpdates
import com.welnemex.grip.signin.SignInNavigationHandler
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.signin.SignInViewState
import com.welnemex.grip.signin.StartupData
import com.welnemex.grip.signin.TwoFactorEntryStep
import com.welnemex.grip.signin.credentials.SignInCredentialsModelState
import com.welnemex.grip.signin.credentials.SignInCredentialsViewModel
import com.welnemex.grip.signin.eula.SignInEulaModelState
import com.welnemex.grip.signin.eula.SignInEulaStateUpdates
import com.welnemex.grip.signin.eula.SignInEulaViewModel
import com.welnemex.grip.signin.passcode.SignInPasscodeModelState
import com.welnemex.grip.signin.passcode.SignInPasscodeStateUpdates
import com.welnemex.grip.signin.passcode.SignInPasscodeViewModel
import com.welnemex.grip.signin.password.SignInPasswordManagementViewModel
import com.welnemex.grip.signin.payment.SignInBillPayModelState
import com.welnemex.grip.signin.payment.SignInBillPayStateUpdates
import com.welnemex.grip.signin.payment.SignInBillPayViewModel
import com.welnemex.grip.signin.questions.QuestionsStateUpdates
import com.welnemex.grip.signin.questions.SignInQuestionsModelState
import com.welnemex.grip.signin.questions.SignInQuestionsViewModel
import com.welnemex.grip.signin.welcome.SignInWelcomeModelState
import com.welnemex.grip.signin.welcome.SignInWelcomeStateUpdates
import com.welnemex.grip.signin.welcome.SignInWelcomeViewModel
import com.welnemex.grip.user.enrollment.EnrollmentCredentialsStateUpdates
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsModelState
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsViewModel
import com.welnemex.grip.user.enrollment.SignInUserLookupModelState
import com.welnemex.grip.user.enrollment.SignInUserLookupViewModel
import com.welnemex.grip.user.enrollment.UserLookupDialogType
import com.welnemex.grip.user.enrollment.UserLookupStateUpdates
import com.welnemex.grip.user.recovery.RecoveryLookupDialogType
import com.welnemex.grip.user.recovery.RecoveryLookupStateUpdates
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionModelState
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionStateUpdates
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentModelState
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyModelState
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyStateUpdates
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyViewModel
import com.welnemex.grip.user.recovery.SignInRecoveryLookupModelState
import com.welnemex.grip.user.recovery.SignInRecoveryLookupViewModel
import com.welnemex.grip.util.permission.CheckPermissionResult
import com.welnemex.grip.util.permission.PermissionUtil
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.withContext

/**
 * Implements every screen's view-model interface at once, so all screens read and write the same
 * state object. startAtRecovery and recoveryMagicLinkId only matter when the starting step is
 * chosen or the pre-credentials EULA is accepted. passcodeTransitionDelay and animationDelay are
 * millisecond values passed to timers and to the coroutine delay.
 */
class SignInViewModel(
    private val deviceProvider: DeviceProvider,
    private val bus: GripBus,
    private val observeNullablePrimaryInstitutionUseCase: ObserveNullablePrimaryInstitutionUseCase,
    private val eulaDataStore: EulaDataStore,
    private val userRepository: UserRepository,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val syncUtil: SyncUtil,
    private val toastUtil: ToastUtil,
    private val signInService: SignInService,
    private val userEnrollmentService: UserEnrollmentService,
    private val userRecoveryService: UserRecoveryService,
    private val schedulers: SchedulerProvider,
    private val eulaManager: EulaManager,
    private val updateEulaAcceptance: UpdateEulaAcceptance,
    private val onlineStatusModel: OnlineStatusModel,
    private val separateBillPayManager: HasSeparateBillPayManager,
    private val billPaySignInUseCase: BillPaySignInUseCase,
    internal val answerLoginQuestionsUseCase: AnswerLoginQuestionsUseCase,
    internal val selectLoginOptionUseCase: SelectLoginOptionUseCase,
    private val permissionUtil: PermissionUtil,
    private val passcodeManager: PasscodeManager,
    private val inAppBiometricAuthManager: InAppBiometricAuthManager,
    private val biometricUtil: BiometricUtil,
    private val startAtRecovery: Boolean,
    private val recoveryMagicLinkId: MagicLinkId?,
    private val passcodeTransitionDelay: Long,
    private val animationDelay: Long,
    internal val getDiagnosticReportUseCase: GetDiagnosticReportUseCase,
    private val smartLockUtil: SmartLockUtil,
    val nuDetectManager: NuDetectManager,
    private val getTwoFactorEnrollmentsUseCase: GetTwoFactorEnrollmentsUseCase,
    private val sendCodeUseCase: SendTwoFactorAuthMethodUseCase,
    application: GripApplication,
    private val dispatchers: DispatcherProvider
) : AndroidViewModel(application), SignInWelcomeViewModel, SignInEulaViewModel, SignInCredentialsViewModel,
    SignInQuestionsViewModel, SignInOptionsViewModel, SignInPasswordManagementViewModel, SignInBillPayViewModel,
    SignInUserLookupViewModel, SignInRecoveryLookupViewModel, RecoveryMagicLinkChannelSelectionViewModel,
    RecoveryMagicLinkSentViewModel, RecoveryMagicLinkVerifyViewModel, SignInEnrollmentCredentialsViewModel,
    SignInPasscodeViewModel, SignInNavigationHandler {

    // The single source of truth for every screen. It starts at SignInStep.Startup with empty text
    // fields, no institution and all dialogs off. Every update reads the current value and assigns
    // back a modified copy, so updates must not interleave across threads; that is why each Rx
    // result is observed on the ui scheduler and coroutines update from viewModelScope.
    private val modelState = NonNullMutableLiveData(
        SignInModelState(
            SignInStep.Startup,
            null,
            null,
            false,
            null,
            SignInWelcomeModelState(null),
            SignInEulaModelState("", null, ""),
            SignInCredentialsModelState(
                "", "", false, null, false, false, false,
                signInAttempts = 0,
                error = null,
                smartLockRequested = false,
                smartLockSaveRequested = false,
                biometricPromptShown = false
            ),
            SignInQuestionsModelState(emptyMap(), false),
            OptionsModelState(emptyList(), null, false),
            PasswordManagementViewState.Loading(null, false, null, null, true),
            SignInUserLookupModelState(false, null, null, UserLookupDialogType.DEFAULT, "", "", "", "", "", null),
            SignInEnrollmentCredentialsModelState(
                false, null, "", "", emptyList(), emptyList(), false, false, emptyList(), emptyList(),
                false, true, false
            ),
            RecoveryLookupStateUpdates.initialState(),
            RecoveryMagicLinkChannelSelectionModelState("", "", false, null),
            RecoveryMagicLinkSentModelState(""),
            RecoveryMagicLinkVerifyModelState(false, null),
            SignInBillPayModelState("", "", false, null),
            SignInPasscodeModelState(null, false, false, false, "", "", SignInPasscodeModelState.PasscodeStep.INITIAL),
            none(),
            SignInDialogType.NONE,
            false,
            false,
            false,
            false,
            false,
            null,
            "",
            null
        )
    )
    // The same object as modelState, exposed under the read-only view-state type; screens observe
    // this while all writes go through modelState.
    override val viewState: NonNullMutableLiveData<out SignInViewState> = modelState

    // One-shot event carrying a URL for the screen to open; onNewAccountClicked sets it only when
    // the institution has a new-account link.
    override val launchUrl: SingleLiveEvent<String> = SingleLiveEvent()
    // Fires when requesting stored credentials needs user resolution; the screen starts the
    // resolution and reports back through signInWithRetrievedCredentials or onCredentialsResolved.
    override val startIntentForCredentialsRetrieval = SingleLiveEvent<ResolvableApiException>()
    // Fires when saving a credential needs user resolution; set only from storeCredential.
    override val startIntentForCredentialStorage = SingleLiveEvent<ResolvableApiException>()
    // Reports which passcode round was just completed: INITIAL after the timed switch to
    // confirmation, and CONFIRMATION as soon as the fourth confirmation digit arrives.
    override val enteredPasscode = SingleLiveEvent<SignInPasscodeModelState.PasscodeStep>()

    // One-shot sign-out request from the sign-in dialogs, carrying why, such as AccountLocked or
    // ExistingUser with an optional local user id.
    val signOut = SingleLiveEvent<SignOutReason>()

    // Input to the debounced password validation pipeline built in initializeSignIn;
    // onNewPasswordUpdated pushes values only when they pass its length and change checks.
    private val newPasswordSubject = BehaviorSubject.create<String>()
    // Input to the debounced enrollment credentials validation pipeline;
    // onEnrollmentCredentialsUpdated pushes a value only when validation is allowed.
    private val newEnrollmentCredentialsSubject = BehaviorSubject.create<EnrollmentCredentials>()

    // Collects every Rx subscription this class starts, including timers and network calls, so
    // onCleared can cancel all of them at once.
    private val disposable = CompositeDisposable()

    // Because the timer subscription sits in disposable, clearing the view model before
    // animationDelay elapses cancels initializeSignIn entirely, and nothing else is set up.
    init {
        // Start sign-in once the entry animation delay has elapsed.
        Completable.timer(animationDelay, TimeUnit.MILLISECONDS, schedulers.computation())
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault { initializeSignIn() }
            .addTo(disposable)
    }

    // Sets up everything that reacts over time: the welcome step, a sync, the start-up data stream
    // that picks the first step, both validation pipelines and the bus registration. It runs once
    // from the init timer.
    private fun initializeSignIn() {
        // Puts the flow on Welcome before any data arrives; ensureCorrectStepShowing picks the
        // real starting step only while the step is still Welcome, so this must come first.
        performSignInUpdate(SignInModelStateUpdates.showWelcome(false))
        // Starts a data sync; if it fails, the bus delivers SyncFailedEvent to onSyncFailed, which
        // shows an error only while Welcome is still on screen.
        syncUtil.sync()

        // combine produces nothing until every source has emitted once, so this single delayed
        // emission holds back all start-up updates until animationDelay has passed.
        val animationDelayFlow = flow {
            //Note: This is to allow animations time to finish before I start updating this view state
            delay(animationDelay)
            // The value is ignored by the combine lambda; only the fact that it arrived matters.
            emit(null)
        }
        // Fetches the current user once; unlike the other sources, it never emits again, so later
        // combines reuse the same user.
        val startupDataFlow = flow { emit(getCurrentUserUseCase.run()) }

        // After each source has emitted once, this re-emits whenever the primary institution or
        // the signed-in user entries change, and distinctUntilChanged drops repeats. With no
        // institution the welcome step is shown again, with the flag true only when more than one
        // signed-in entry exists; for example, two entries give true and one gives false.
        combine(
            observeNullablePrimaryInstitutionUseCase.observe(),
            startupDataFlow,
            userRepository.getSignedInUserEntries().asFlow(),
            animationDelayFlow
        ) { primaryInstitution, user, signedInUserEntries, _ ->
            StartupData(Option.fromNullable(primaryInstitution), user, signedInUserEntries)
        }
            .distinctUntilChanged()
            .observeWithViewModel(this, dispatchers) { data ->
                when (val primaryInstitution = data.primaryInstitution) {
                    is None -> performSignInUpdate(
                        SignInModelStateUpdates.showWelcome(data.signedInUserEntries.size > 1)
                    )
                    is Some -> {
                        // Applies the institution's abilities to the state before the step check,
                        // because ensureCorrectStepShowing and showStartingStep read flags such as
                        // billPayEnabled, profileEnabled and selfRecoveryEnabled from modelState.
                        performSignInUpdate(SignInModelStateUpdates.updateAbilities(primaryInstitution.value))
                        ensureCorrectStepShowing(data)
                    }
                }
            }

        // Validates new passwords remotely at most once per pause in typing. debounce waits 900 ms
        // of quiet, so typing "abc" and then "abcd" within that window validates only "abcd".
        // switchMap drops any in-flight request when a newer password arrives, so an older result
        // never overwrites a newer one.
        newPasswordSubject
            .debounce(900, TimeUnit.MILLISECONDS, schedulers.computation())
            .observeOn(schedulers.ui())
            .switchMap {
                // The step is read when the debounced password arrives, not when it was typed; if
                // the user has left both password steps by then, Observable.never is used and
                // nothing is applied.
                when (viewState.value.step) {
                    SignInStep.PasswordManagement -> {
                        // Marks validation as pending before the request starts, so the screen can
                        // show progress while the call runs.
                        performPasswordManagementUpdate(PasswordManagementStateUpdates.startValidationRequest())
                        // Each result is paired with the password it was computed for, so
                        // applyValidationResult records rules against the exact text that was
                        // checked.
                        signInService.validatePassword(it)
                            .toObservable()
                            .subscribeOn(schedulers.io())
                            .map { result -> result to it }
                    }
                    // The recovery reset step validates through the recovery service instead of
                    // the sign-in service, but the state updates are the same.
                    SignInStep.RecoveryResetPassword -> {
                        performPasswordManagementUpdate(PasswordManagementStateUpdates.startValidationRequest())
                        userRecoveryService.validatePassword(it)
                            .toObservable()
                            .subscribeOn(schedulers.io())
                            .map { result -> result to it }
                    }
                    else -> Observable.never()
                }
            }
            .observeOn(schedulers.ui())
            .subscribeByDefault(
                onNext = {
                    val (result, newPassword) = it
                    val violatedRules = if (result is ValidatePasswordResult.PasswordInvalid) {
                        // Only PasswordInvalid carries violated rules; every other result is
                        // treated as having none.
                        result.violatedPasswordRules
                    } else {
                        // For a valid result this clears any rules shown for an earlier, invalid
                        // password.
                        emptyList()
                    }
                    val remoteValidationAuthorized =
                        result != ValidatePasswordResult.ValidationNotAvailableForUser
                    if (result == ValidatePasswordResult.Unauthorized) {
                        // Unauthorized from either password step sends the user to recovery lookup
                        // with a timeout message instead of updating the password screen.
                        performSignInUpdate(
                            SignInModelStateUpdates.showRecoveryLookupWithError(
                                R.string.enrollment_timeout_retry_error_message
                            )
                        )
                    } else {
                        // remoteValidationAuthorized is false only for
                        // ValidationNotAvailableForUser, which lets the password state know the
                        // server won't check this user's passwords.
                        performPasswordManagementUpdate(
                            PasswordManagementStateUpdates.applyValidationResult(
                                newPassword,
                                violatedRules,
                                remoteValidationAuthorized
                            )
                        )
                    }
                }
            )
            .addTo(disposable)

        // Same debounce-and-switchMap pattern as the password pipeline, but for enrollment
        // username and password together. There is no step check here; each result is paired with
        // the credentials it validated and applied on the ui thread.
        newEnrollmentCredentialsSubject
            .debounce(900, TimeUnit.MILLISECONDS, schedulers.computation())
            .switchMap { credentials ->
                userEnrollmentService.validateCredentials(credentials)
                    .toObservable()
                    .subscribeOn(schedulers.io())
                    .map { it to credentials }
            }
            .observeOn(schedulers.ui())
            .subscribeByDefault(
                onNext = {
                    when (val credentialsValidationResult = it.first) {
                        is CredentialsValidationResult.Unauthorized ->
                            performSignInUpdate(
                                SignInModelStateUpdates.showUserLookupWithError(
                                    R.string.enrollment_timeout_retry_error_message
                                )
                            )
                        is CredentialsValidationResult.CredentialsInvalid ->
                            performEnrollmentCredentialsUpdate(
                                EnrollmentCredentialsStateUpdates.showValidationErrors(
                                    credentialsValidationResult.username.violatedRules,
                                    credentialsValidationResult.password.violatedRules,
                                    it.second
                                )
                            )
                        is CredentialsValidationResult.ValidationNotAvailableForUser -> {
                            // Flags server-side validation as unavailable for this user instead of
                            // showing errors.
                            performEnrollmentCredentialsUpdate(
                                EnrollmentCredentialsStateUpdates.setValidationAvailableForUser(
                                    false
                                )
                            )
                        }
                        is CredentialsValidationResult.CredentialsValid -> {
                            // A valid pair clears errors for exactly the credentials that were
                            // validated.
                            performEnrollmentCredentialsUpdate(
                                EnrollmentCredentialsStateUpdates.clearValidationErrors(
                                    it.second
                                )
                            )
                        }
                        else -> {
                            // Results not matched above are treated like valid ones and only clear
                            // errors.
                            performEnrollmentCredentialsUpdate(
                                EnrollmentCredentialsStateUpdates.clearValidationErrors(
                                    it.second
                                )
                            )
                        }
                    }
                }
            )
            .addTo(disposable)
        // Registered last, after both pipelines exist, so onSyncFailed and onPermissionResult can
        // act as soon as events arrive; onCleared unregisters.
        bus.registerForReplay(this)
    }

    companion object {

        private fun initializeSignInLambda(
            model: SignInViewModel,
            credentials: EnrollmentCredentials
        ): ObservableSource<Pair<CredentialsValidationResult, EnrollmentCredentials>> =
            model.userEnrollmentService.validateCredentials(credentials)
                .toObservable()
                .subscribeOn(model.schedulers.io())
                .map { initializeSignInLambdaPair(credentials, it) }

        private fun initializeSignInLambdaPair(
            credentials: EnrollmentCredentials,
            validationResult: CredentialsValidationResult
        ): Pair<CredentialsValidationResult, EnrollmentCredentials> =
            validationResult to credentials
    }

    // Runs on every start-up data emission. On Welcome it picks the starting step. On a bill pay
    // or profile step whose feature the current state no longer enables, it skips ahead through
    // the normal completion handlers. Any other step is left alone, so later institution updates
    // never pull the user back to the start.
    private fun ensureCorrectStepShowing(data: StartupData) {
        when (modelState.value.step) {
            SignInStep.Welcome -> showStartingStep(data)
            SignInStep.BillPayQuery,
            SignInStep.BillPayCredentials,
            SignInStep.BillPayQuestions,
            SignInStep.BillPayOptions -> {
                if (!modelState.value.billPayEnabled) onBillPayCompleted()
            }
            SignInStep.Profile -> {
                if (!modelState.value.profileEnabled) onProfileCompleted()
            }
            else -> Unit
        }
    }

    // Picks the first real step. The toolbar is shown when at least one signed-in user entry
    // exists. A EULA shown before credentials takes priority. Otherwise, recovery is chosen only
    // when both startAtRecovery and selfRecoveryEnabled hold, and credentials in every other case.
    private fun showStartingStep(data: StartupData) {
        val toolbarStateUpdate = if (data.signedInUserEntries.isNotEmpty()) {
            SignInModelStateUpdates.showToolbar()
        } else {
            SignInModelStateUpdates.hideToolbar()
        }
        // When the agreement must come before credentials, showPreCredentialsEula only shows the
        // EULA; onEulaDialogClicked later repeats the same recovery-or-credentials choice after
        // acceptance.
        if (modelState.value.userAgreementBeforeCredentials) {
            showPreCredentialsEula(toolbarStateUpdate)
        } else {
            if (startAtRecovery && modelState.value.selfRecoveryEnabled) {
                // With a magic link id, verifyMagicLink sets its own verification step, and the
                // toolbar update is applied on top of it afterwards.
                recoveryMagicLinkId?. let {
                    verifyMagicLink(it)
                    performSignInUpdate(toolbarStateUpdate)
                }?: run {
                    // andThen applies the left update first, so the step changes before the
                    // toolbar state is set.
                    performSignInUpdate(SignInModelStateUpdates.showRecoveryLookupByUsernameInfo() andThen toolbarStateUpdate)
                }
            } else {
                // Default path: the credentials screen, with the toolbar update applied after the
                // step change.
                performSignInUpdate(SignInModelStateUpdates.showCredentials() andThen toolbarStateUpdate)
            }
        }
    }

    // Only opens the confirmation dialog; nothing is recorded until the user confirms in
    // onEulaDialogClicked.
    override fun onAcceptEula() {
        performEulaUpdate(SignInEulaStateUpdates.showConfirmation())
    }

    // Hides the confirmation for any button, then acts only on POSITIVE, so any other button
    // leaves the user on the same EULA step. What acceptance leads to depends on which of the
    // three EULA steps is showing.
    override fun onEulaDialogClicked(type: DialogButton) {
        performEulaUpdate(SignInEulaStateUpdates.hideConfirmation())
        val currentState = modelState.value.step
        if (currentState == SignInStep.PreCredentialsEula) {
            when (type) {
                DialogButton.POSITIVE -> {
                    // Records acceptance of the EULA whose id was stored in eulaState when the
                    // EULA step was shown.
                    eulaManager.acceptEula(modelState.value.eulaState.eulaId)
                    if (startAtRecovery && modelState.value.selfRecoveryEnabled) {
                        // Same routing as showStartingStep: verifyMagicLink returns Unit, so the
                        // elvis branch runs only when there is no magic link id.
                        recoveryMagicLinkId?.let { verifyMagicLink(it) }
                            ?: performSignInUpdate(SignInModelStateUpdates.showRecoveryLookupByUsernameInfo())
                    } else {
                        // Outside the recovery start, accepting the pre-credentials EULA leads to
                        // the normal credentials screen.
                        performSignInUpdate(SignInModelStateUpdates.showCredentials())
                    }
                }
                else -> Unit
            }
        } else if (currentState == SignInStep.EnrollmentEula) {
            when (type) {
                DialogButton.POSITIVE -> {
                    // Enrollment EULA acceptance leads to creating credentials, which also loads
                    // the credentials rules.
                    eulaManager.acceptEula(modelState.value.eulaState.eulaId)
                    showEnrollmentCredentials()
                }
                else -> Unit
            }
        } else if (currentState == SignInStep.PostVerificationEula) {
            when (type) {
                DialogButton.POSITIVE -> {
                    // After verification the acceptance is persisted through updateEulaAcceptance
                    // instead of eulaManager, and the post-verification chain then continues.
                    updateEulaAcceptance.persistEulaAcceptance(modelState.value.eulaState.eulaId)
                    onVerificationCompleted()
                }
                else -> Unit
            }
        }
    }

    // Cancelling only closes the confirmation; the EULA step stays and nothing is recorded.
    override fun onEulaDialogCancelled() {
        performEulaUpdate(SignInEulaStateUpdates.hideConfirmation())
    }

    // Routes a finished two-factor flow by where it was entered. Login entry points continue the
    // post-verification chain, recovery entry points go to password reset, and new-user enrollment
    // goes to the enrollment EULA. Outside a TwoFactorFlow step the call does nothing.
    fun onTwoFactorVerificationComplete(username: String?) {
        val currentStep = viewState.value.step
        if (currentStep is SignInStep.TwoFactorFlow) {
            when (val entryPoint = currentStep.entryPoint) {
                TwoFactorEntryStep.LoginUserTwoFactorEnrollment,
                is TwoFactorEntryStep.LoginVerifyCode,
                TwoFactorEntryStep.LoginTwoFactorSelectionScreen -> onVerificationCompleted()
                TwoFactorEntryStep.RecoveryUserTwoFactorEnrollment,
                is TwoFactorEntryStep.RecoveryVerifyCode,
                TwoFactorEntryStep.RecoveryTwoFactorSelectionScreen -> {
                    when (username) {
                        // Recovery needs the username to build the reset screen; a null username
                        // here throws IllegalStateException.
                        null -> throw IllegalStateException("username should not be null after recovery 2FA verification")
                        else -> showRecoveryPasswordReset(username)
                    }
                }
                TwoFactorEntryStep.NewUserEnrollmentTwoFactorEnrollment,
                TwoFactorEntryStep.NewUserEnrollmentTwoFactorSelectionScreen,
                is TwoFactorEntryStep.NewUserEnrollmentVerifyCode -> showEnrollmentEula()
            }
        }
    }

    // The shared post-authentication chain, used after credentials, answers, password change,
    // reset and enrollment succeed. The EULA comes first if the current one isn't accepted, then
    // the bill pay query, then the profile, and the passcode last; each later step's completion
    // handler continues from here.
    private fun onVerificationCompleted() {
        if (!eulaManager.hasUserAcceptedCurrentEula()) {
            showPostVerificationEula()
        } else if (modelState.value.billPayEnabled) {
            // Bill pay hides the toolbar first; andThen applies the toolbar change before the step
            // change.
            performSignInUpdate(SignInModelStateUpdates.hideToolbar() andThen SignInModelStateUpdates.showBillPayQuery())
        } else if (modelState.value.profileEnabled) {
            showProfile()
        } else {
            performSignInUpdate(SignInModelStateUpdates.hideToolbar() andThen SignInModelStateUpdates.showPasscode())
        }
    }

    // Offers the signed-in username and password to smartLockUtil; this is skipped in application
    // test runs. Only ResolutionRequired does anything further, by handing its exception to the
    // screen through startIntentForCredentialStorage.
    private fun storeCredential(username: String, password: String) {
        if (TestRun.isApplicationTestRun()) return
        viewModelScope.launch {
            when (val result = smartLockUtil.saveCredential(username, password)) {
                is SaveSmartlockCredentialResult.ResolutionRequired -> resolveCredentialsStorage(result.exception)
                else -> { }
            }
        }
    }

    // The username and password are read before the coroutine starts, so the credential deleted is
    // the one entered at call time, even if the fields change before the coroutine runs.
    private fun deleteCredential() {
        if (TestRun.isApplicationTestRun()) return
        val username = viewState.value.credentialsState.username
        val password = viewState.value.credentialsState.password
        viewModelScope.launch {
            smartLockUtil.deleteCredential(username, password)
        }
    }

    // With self recovery the user goes to recovery lookup by username; otherwise only a forgot
    // dialog is shown, whose actions are onForgotAcknowledged and onContactInstitution.
    override fun onForgotClicked() {
        when (modelState.value.selfRecoveryEnabled) {
            true -> performSignInUpdate(SignInModelStateUpdates.showRecoveryLookupByUsernameInfo())
            else -> performCredentialsUpdate(CredentialsStateUpdates.showForgotDialog())
        }
    }

    override fun onForgotAcknowledged() {
        performCredentialsUpdate(CredentialsStateUpdates.hideForgotDialog())
    }

    // Closes the forgot dialog before asking the screen to call the institution.
    override fun onContactInstitution() {
        onForgotAcknowledged()
        callInstitution()
    }

    // The logo tap is routed to updateSendFeedback, which decides whether the send-feedback dialog
    // appears.
    override fun onLogoClicked() {
        performCredentialsUpdate(CredentialsStateUpdates.updateSendFeedback())
    }

    override fun onSendFeedbackDismissed() {
        performCredentialsUpdate(CredentialsStateUpdates.dismissSendFeedbackDialog())
    }

    // Closes the feedback dialog, then branches on storage permission. GRANTED sends at once.
    // NOT_GRANTED posts a permission request, whose result comes back through onPermissionResult.
    // The rationale case shows a dialog first, and acknowledging it posts the same request.
    override fun onSendFeedback(activity: Activity) {
        performCredentialsUpdate(CredentialsStateUpdates.dismissSendFeedbackDialog())
        when (permissionUtil.checkPermission(activity, WRITE_EXTERNAL_STORAGE)) {
            CheckPermissionResult.GRANTED -> sendFeedback()
            CheckPermissionResult.NOT_GRANTED -> bus.post(RequestPermissionEvent.forWriteExternalStorage())
            CheckPermissionResult.SHOULD_SHOW_RATIONALE_BEFORE_REQUESTING -> showRationaleBeforeRequestingPermission()
        }
    }

    // Runs the diagnostic report use case; sendFeedback calls this only on the io dispatcher.
    private suspend fun createSendFeedbackDiagnosticReport(): DiagnosticReport = getDiagnosticReportUseCase.run()

    // Builds the report off the main thread, then returns to viewModelScope's main-thread context
    // to publish it, so the state write never happens on the io dispatcher.
    private fun sendFeedback(): Job = viewModelScope.launch {
        // The diagnostic report is gathered off the main thread
        val report = withContext(dispatchers.io) {
            createSendFeedbackDiagnosticReport()
        }
        performSignInUpdate(SignInModelStateUpdates.launchSendFeedback(report))
    }

  // The rationale dialog's acknowledgement leads to onPermissionRationaleAcknowledged, which makes
  // the actual request.
  private fun showRationaleBeforeRequestingPermission() {
    performCredentialsUpdate(CredentialsStateUpdates.showPermissionRationaleDialog())
  }

  // Dismisses the rationale first, so the dialog is gone before the system permission request
  // appears.
  override fun onPermissionRationaleAcknowledged() {
    performCredentialsUpdate(CredentialsStateUpdates.dismissPermissionRationaleDialog())
    val event = RequestPermissionEvent.forWriteExternalStorage()
    bus.post(event)
  }

  // Starts enrollment at the user lookup step, the same as onEnrollmentClicked.
  override fun onEnrollNowClicked() {
    showUserLookup()
  }

  // Does nothing when the institution has no new-account link in the state.
  override fun onNewAccountClicked() {
    modelState.value.netNewAccountLink?.let {
      launchUrl.value = it.url
    }
  }

  // Marks a credential resolution as running; resolveCredentialsResult checks this flag to avoid
  // starting a second one.
  override fun onResolveCredentials() {
    performCredentialsUpdate(CredentialsStateUpdates.resolveCredentials())
  }

  // Clears the resolving flag, so a later request can start a new resolution.
  override fun onCredentialsResolved() {
    performCredentialsUpdate(CredentialsStateUpdates.finishResolvingCredentials())
  }

  // Shows the progress indicator around onRequestCredentials.
  override fun showCredentialsProgress() {
    performCredentialsUpdate(CredentialsStateUpdates.showRequestingCredential())
  }

  // Hides it as soon as the request returns, before the result is handled.
  override fun hideCredentialsProgress() {
    performCredentialsUpdate(CredentialsStateUpdates.hideRequestingCredential())
  }

  // Asks smartLockUtil for a stored credential inside a coroutine. Success fills the fields,
  // ResolutionRequired hands off to the screen, and any other result just clears the resolving
  // flag so the credentials screen is usable again.
  override fun onRequestCredentials() {
    showCredentialsProgress()

    viewModelScope.launch {
      val result = smartLockUtil.requestCredentials()
      hideCredentialsProgress()
      when (result) {
        is RequestSmartlockCredentialsResult.Success ->
          onProcessRetrievedCredential(result.credential)

        is RequestSmartlockCredentialsResult.ResolutionRequired ->
          resolveCredentialsResult(result.exception)

        else -> performCredentialsUpdate(CredentialsStateUpdates.finishResolvingCredentials())
      }
    }
  }

  // Fills the fields only from a credential whose accountType is null; others are logged and
  // ignored. The resolving flag is cleared in every case, including a null credential.
  private fun onProcessRetrievedCredential(apiCredential: Credential?) {
    apiCredential?.let { credential ->
      if (credential.accountType == null) {
        populateRetrievedCredentials(credential)
      } else {
        Logs.logMessage("Unsupported credential AccountType: ${credential.accountType}")
      }
    }
    performCredentialsUpdate(CredentialsStateUpdates.finishResolvingCredentials())
  }

  // Used after a resolution returns a credential: the fields are filled, then a submit is tried,
  // which goes ahead only if the filled state passes isValidToSubmit.
  override fun signInWithRetrievedCredentials(apiCredential: Credential?) {
    onProcessRetrievedCredential(apiCredential)
    onCredentialsDoneClicked()
  }

  // The credential id becomes the username; the password field is left unchanged when the
  // credential has no password.
  private fun populateRetrievedCredentials(apiCredential: Credential) {
    updateUsername(apiCredential.id)
    apiCredential.password?.let { updatePassword(it) }
  }

  // Returns early while a resolution is already running, so two retrieval intents are never
  // started at once. Otherwise the flag is set before the event fires, so a second result arriving
  // right after is ignored.
  private fun resolveCredentialsResult(exception: ResolvableApiException) {
    // A resolution is already in progress
    if (viewState.value.credentialsState.resolvingCredential) {
      return
    }

    onResolveCredentials()
    startIntentForCredentialsRetrieval.value = exception
  }

  // Storage resolution has no in-progress guard; each ResolutionRequired from storeCredential
  // fires the event.
  private fun resolveCredentialsStorage(exception: ResolvableApiException) {
    startIntentForCredentialStorage.value = exception
  }

  // Called when bill pay ends for any reason: query declined, credentials skipped, sign-in
  // succeeded, or bill pay being disabled on a bill pay step. The profile comes next if enabled,
  // otherwise the passcode.
  fun onBillPayCompleted() {
    if (modelState.value.profileEnabled) {
      showProfile()
    } else {
      performSignInUpdate(SignInModelStateUpdates.showPasscode())
    }
  }

  // The profile is the last step before the passcode.
  fun onProfileCompleted() {
    performSignInUpdate(SignInModelStateUpdates.showPasscode())
  }

  // True only on the Profile and Passcode steps, the two steps after verification that don't lead
  // back into sign-in.
  fun shouldHandleEvents(): Boolean {
    return when (modelState.value.step) {
      SignInStep.Profile,
      SignInStep.Passcode,
      -> true
      else -> false
    }
  }

  // Clears the pending intent in the state once the screen has acted on it, so it isn't launched
  // twice.
  fun onIntentToLaunchConsumed() = performSignInUpdate(SignInModelStateUpdates.clearIntentToLaunch())

  // Handles buttons on the sign-in dialogs by reading which dialog is showing. Every handled
  // branch dismisses the dialog first, then calls the institution, signs out with a reason, or
  // moves to recovery.
  fun onSignInDialogClicked(type: DialogButton) {
    val dialogType = modelState.value.dialogType

    when (dialogType) {
      // For a locked or dormant account, POSITIVE calls the institution and NEGATIVE signs out
      // with AccountLocked.
      SignInDialogType.ACCOUNT_LOCKED_OR_DORMANT ->
        when (type) {
          DialogButton.POSITIVE -> {
            performSignInUpdate(SignInModelStateUpdates.dismissDialog())
            callInstitution()
          }
          DialogButton.NEGATIVE -> {
            performSignInUpdate(SignInModelStateUpdates.dismissDialog())
            signOut.value = SignOutReason.AccountLocked
          }
          else -> Unit
        }

      // This locked variant is used when self recovery is enabled: POSITIVE starts recovery by
      // username, and both updates are composed so that only one state change is published.
      SignInDialogType.ACCOUNT_LOCKED_ACTION_RESET ->
        when (type) {
          DialogButton.POSITIVE -> {
            performSignInUpdate(
              SignInModelStateUpdates.dismissDialog() andThen
                SignInModelStateUpdates.showRecoveryLookupByUsernameInfo(),
            )
          }
          DialogButton.NEGATIVE -> {
            performSignInUpdate(SignInModelStateUpdates.dismissDialog())
            signOut.value = SignOutReason.AccountLocked
          }
          else -> Unit
        }

      // This locked variant is used without self recovery, so POSITIVE calls the institution
      // instead of starting recovery.
      SignInDialogType.ACCOUNT_LOCKED_ACTION_CALL ->
        when (type) {
          DialogButton.POSITIVE -> {
            performSignInUpdate(SignInModelStateUpdates.dismissDialog())
            callInstitution()
          }
          DialogButton.NEGATIVE -> {
            performSignInUpdate(SignInModelStateUpdates.dismissDialog())
            signOut.value = SignOutReason.AccountLocked
          }
          else -> Unit
        }

      // POSITIVE signs out only when the state holds the existing local user id; NEGATIVE always
      // signs out, with a null id.
      SignInDialogType.EXISTING_USER_ERROR ->
        when (type) {
          DialogButton.POSITIVE -> {
            performSignInUpdate(SignInModelStateUpdates.dismissDialog())

            // Taken from the state set by showExistingUserMessage; when it is null, the dialog is
            // dismissed without signing out.
            val existingLocalUserId = modelState.value.existingLocalUserId
            if (existingLocalUserId != null) {
              signOut.value = SignOutReason.ExistingUser(existingLocalUserId)
            }
          }
          DialogButton.NEGATIVE -> {
            performSignInUpdate(SignInModelStateUpdates.dismissDialog())
            signOut.value = SignOutReason.ExistingUser(null)
          }
          else -> Unit
        }

      // Any button other than POSITIVE only dismisses the contact dialog.
      SignInDialogType.CONTACT ->
        when (type) {
          DialogButton.POSITIVE -> {
            performSignInUpdate(SignInModelStateUpdates.dismissDialog())
            callInstitution()
          }
          else -> performSignInUpdate(SignInModelStateUpdates.dismissDialog())
        }

      // With no dialog showing, a click still dismisses, which keeps the state consistent.
      SignInDialogType.NONE -> performSignInUpdate(SignInModelStateUpdates.dismissDialog())
      else -> {}
    }
  }

  // Throws on any cancel, so the dialogs routed here must not be cancellable.
  fun onSignInDialogCancelled() {
    throw IllegalStateException("Dialog cannot be cancelled")
  }

  // The toolbar update comes first, then the EULA step, once the EULA is loaded.
  private fun showPreCredentialsEula(toolbarStateUpdate: (SignInModelState) -> SignInModelState) =
    showEulaStep { eula -> toolbarStateUpdate andThen SignInModelStateUpdates.showPreCredentialsEula(eula) }

  // Enrollment EULA: accepting it leads to enrollment credentials in onEulaDialogClicked.
  private fun showEnrollmentEula() = showEulaStep { eula -> SignInModelStateUpdates.showEnrollmentEula(eula) }

  // Post-verification EULA: accepting it persists acceptance and re-runs onVerificationCompleted.
  private fun showPostVerificationEula() =
    showEulaStep { eula -> SignInModelStateUpdates.showPostVerificationEula(eula) }

  // Loads the EULA from eulaDataStore, skips empty Option values, and takes only the first one
  // present, then applies the update built from it. The step change happens later and only once;
  // if no EULA is ever present, the step stays as it was.
  private fun showEulaStep(stateUpdate: (InstitutionEulaVo) -> (SignInModelState) -> SignInModelState) {
    eulaDataStore
      .eula()
      .subscribeOn(schedulers.io())
      .observeOn(schedulers.ui())
      .ofSomeType()
      .take(1)
      .subscribeByDefault { performSignInUpdate(stateUpdate(it)) }
      .addTo(disposable)
  }

  // The profile step always hides the toolbar; both updates are applied as one state change.
  private fun showProfile() {
    performSignInUpdate(
      SignInModelStateUpdates.hideToolbar() andThen
        SignInModelStateUpdates.showProfile(),
    )
  }

  // Unregisters from the bus, cancels every Rx subscription, and clears both two-factor use cases.
  // viewModelScope coroutines are cancelled by the AndroidViewModel base.
  override fun onCleared() {
    super.onCleared()

    bus.unregister(this)
    disposable.dispose()
    getTwoFactorEnrollmentsUseCase.clear()
    sendCodeUseCase.clear()
  }

  // Asks the screen to start a call using the institution phone number held in the state.
  private fun callInstitution() {
    performSignInUpdate(SignInModelStateUpdates.launchCallInstitution(modelState.value.institutionPhoneNumber))
  }

  // The whole-state reducer: every step change goes through here, replacing the value with what
  // action returns for the current value.
  private fun performSignInUpdate(action: (SignInModelState) -> SignInModelState) {
    this.modelState.value = action(this.modelState.value)
  }

  // Each helper of this shape rewrites one sub-state of SignInModelState and keeps the rest, so a
  // screen's updates can't touch another screen's fields.
  private fun performWelcomeUpdate(action: (SignInWelcomeModelState) -> SignInWelcomeModelState) {
    this.modelState.value =
      this.modelState.value.copy(welcomeState = action(this.modelState.value.welcomeState))
  }

  private fun performEulaUpdate(action: (SignInEulaModelState) -> SignInEulaModelState) {
    this.modelState.value =
      this.modelState.value.copy(eulaState = action(this.modelState.value.eulaState))
  }

  private fun performCredentialsUpdate(action: (SignInCredentialsModelState) -> SignInCredentialsModelState) {
    this.modelState.value =
      this.modelState.value.copy(credentialsState = action(this.modelState.value.credentialsState))
  }

  private fun performQuestionsUpdate(action: (SignInQuestionsModelState) -> SignInQuestionsModelState) {
    this.modelState.value =
      this.modelState.value.copy(questionsState = action(this.modelState.value.questionsState))
  }

  // Returns the new password state as well, so onNewPasswordUpdated can inspect the result of its
  // own update without reading modelState again.
  private fun performPasswordManagementUpdate(
    action: (PasswordManagementViewState) -> PasswordManagementViewState,
  ): PasswordManagementViewState {
    val passwordManagementState = action(this.modelState.value.passwordManagementState)
    this.modelState.value =
      this.modelState.value.copy(passwordManagementState = passwordManagementState)

    return passwordManagementState
  }

  // Bill pay sub-state: username, password, progress and error.
  private fun performBillPayUpdate(action: (SignInBillPayModelState) -> SignInBillPayModelState) {
    this.modelState.value =
      this.modelState.value.copy(billPayState = action(this.modelState.value.billPayState))
  }

    // Passcode sub-state, holding both four-digit rounds, the current round, errors and the
    // biometric prompt flags.
    private fun performPasscodeUpdate(fn: (SignInPasscodeModelState) -> SignInPasscodeModelState) {
        modelState.value = modelState.value.copy(passcodeState = fn(modelState.value.passcodeState))
    }

    // Otto subscriber, active between the bus registration in initializeSignIn and onCleared.
    @Subscribe
    fun onSyncFailed(event: SyncFailedEvent) {
        showWelcomeError()
    }

    // Errors are shown only on the Welcome step; a sync failure on any later step is ignored.
    private fun showWelcomeError() {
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

    // User lookup sub-state, used by the enrollment lookup screen.
    private fun performUserLookupUpdate(fn: (SignInUserLookupModelState) -> SignInUserLookupModelState) {
        modelState.value = modelState.value.copy(userLookupState = fn(modelState.value.userLookupState))
    }

    // Applies the update and returns the new enrollment credentials state.
    private fun performEnrollmentCredentialsUpdate(
        fn: (SignInEnrollmentCredentialsModelState) -> SignInEnrollmentCredentialsModelState
    ): SignInEnrollmentCredentialsModelState {
        // The result is also returned, so onEnrollmentCredentialsUpdated can compare the new
        // values with the previous ones.
        val updatedState = fn(modelState.value.enrollmentCredentialsState)
        modelState.value = modelState.value.copy(enrollmentCredentialsState = updatedState)
        return updatedState
    }

    // Recovery lookup sub-state, including the Either that tells account-info lookup from username
    // lookup.
    private fun performRecoveryLookupUpdate(fn: (SignInRecoveryLookupModelState) -> SignInRecoveryLookupModelState) {
        modelState.value = modelState.value.copy(recoveryLookupState = fn(modelState.value.recoveryLookupState))
    }

    // Unlike the other helpers, this goes through modelState.update with a copy of the channel
    // selection sub-state.
    private fun performRecoveryMagicLinkChannelSelectionStateUpdate(fn: (RecoveryMagicLinkChannelSelectionModelState) -> RecoveryMagicLinkChannelSelectionModelState) {
        modelState.update {
            it.copy(recoveryMagicLinkChannelSelectionState = fn(it.recoveryMagicLinkChannelSelectionState))
        }
    }

    // Same pattern for the magic link verification sub-state.
    private fun performRecoveryMagicLinkVerifyStateUpdate(fn: (RecoveryMagicLinkVerifyModelState) -> RecoveryMagicLinkVerifyModelState) {
        modelState.update {
            it.copy(recoveryMagicLinkVerifyState = fn(it.recoveryMagicLinkVerifyState))
        }
    }

    // Called when a permission result is posted after the request made by onSendFeedback or
    // onPermissionRationaleAcknowledged, and it goes on to send feedback.
    @Subscribe
    fun onPermissionResult(event: WriteExternalStoragePermissionResultEvent) {
        sendFeedback()
    }

    // Editing the username here doesn't submit anything; submission happens in
    // onCredentialsDoneClicked.
    override fun updateUsername(username: String) {
        performCredentialsUpdate(CredentialsStateUpdates.updateUsername(newUsername = username))
    }

    override fun updatePassword(password: String) {
        performCredentialsUpdate(CredentialsStateUpdates.updatePassword(newPassword = password))
    }

    // The question-and-answer pair goes into the questionAnswers map; submitting sends that map's
    // values in the map's order.
    override fun updateAnswer(questionAnswer: Pair<String, String>) {
        performQuestionsUpdate(
            QuestionsStateUpdates.answerUpdated(
                questionAnswerPair = questionAnswer
            )
        )
    }

    // Only marks the option as selected; onSubmitOption sends it.
    override fun onOptionSelected(option: LoginOption) {
        updateOptionState(SignInOptionStateUpdates.selectOption(option))
    }

    // Marks the credentials as submitting, then signs in. Single.defer builds the request only at
    // subscription time, so it uses the username, password and nuDetectManager payload current at
    // that moment. Results arrive on the ui thread and are mapped to steps or errors. Results that
    // continue the flow also store the credential; password or username changes don't store it.
    override fun submitCredentials() {
        performCredentialsUpdate(CredentialsStateUpdates.showSubmitting())

        val verifyCredentials = Single.defer {
            signInService.signIn(
                createLoginRequest(
                    username = viewState.value.credentialsState.username,
                    password = viewState.value.credentialsState.password,
                    nuDetectPayload = nuDetectManager.getPayload()
                )
            )
        }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())

        // The username and password are read again when the result arrives, and those values are
        // what storeCredential saves.
        verifyCredentials.subscribeByDefault { credentialSigninResult ->
            val username = viewState.value.credentialsState.username
            val password = viewState.value.credentialsState.password
            if (credentialSigninResult is SignInResult.Success) {
                storeCredential(
                    username = username,
                    password = password
                )
                // A full success stores the credential and continues the post-verification chain.
                onVerificationCompleted()
            } else if (credentialSigninResult is SignInResult.MustAnswerQuestions) {
                storeCredential(
                    username = username,
                    password = password
                )
                // Extra verification steps still store the credential first, because the username
                // and password were accepted.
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
                // No credential is stored here; the entered password is passed to the
                // change-password screen instead.
                showChangePassword()
            } else if (credentialSigninResult is SignInResult.MustChangeUsername) {
                showChangeUsername()
            } else if (credentialSigninResult is SignInResult.BadCredentials) {
                // Removes any saved credential matching the fields, then shows the
                // failed-authentication error with isEmitted set.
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
                // Dormant and locked accounts use separate dialogs; which locked dialog appears
                // depends on selfRecoveryEnabled.
                showAccountDormantError()
            } else if (credentialSigninResult is SignInResult.AccountLocked) {
                showAccountLockedError()
            } else if (credentialSigninResult is SignInResult.ExistingUserFound) {
                // Passes the local user id so the dialog's POSITIVE button can sign out to that
                // user.
                showExistingUserMessage(credentialSigninResult.localUserId)
            }
        }.addTo(disposable)
    }

    // Submitting from the keyboard or button is silently ignored until isValidToSubmit passes.
    override fun onCredentialsDoneClicked() {
        val state = viewState.value.credentialsState
        if (state.isValidToSubmit()) {
            submitCredentials()
        }
    }

    override fun onEnrollmentClicked() {
        showUserLookup()
    }

    // One submit action serves two screens: sign-in questions and bill pay questions. Any other
    // step ignores it.
    override fun submitAnswers() {
        val step = modelState.value.step
        if (step == SignInStep.Questions) {
            answerSignInQuestion()
        } else if (step == SignInStep.BillPayQuestions) {
            answerBillPayQuestions()
        }
    }

    // Sends the answers with the entered username and the primary institution id. The institution
    // is required here, and orNull()!! throws when none is loaded. Results map to the same next
    // steps as submitCredentials, but nothing is stored and every error returns to the credentials
    // screen.
    private fun answerSignInQuestion() {
        performQuestionsUpdate(QuestionsStateUpdates.showProgress())
        val answerQuestions = signInService.answerQuestions(
            AnswerQuestionsRequest(
                username = viewState.value.credentialsState.username,
                institutionId = modelState.value.primaryInstitutionId.orNull()!!.id,
                questionAnswers = viewState.value.questionsState.questionAnswers.values.toList()
            )
        )
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())

        // Wrong answers, missing questions and server errors all send the user back to credentials
        // with a message instead of keeping the questions screen.
        answerQuestions.subscribeByDefault { answerQuestionsResult ->
            when (answerQuestionsResult) {
                is AnswerQuestionsResult.Success -> onVerificationCompleted()
                is AnswerQuestionsResult.MustAnswerQuestions -> {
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
                    // Dormant and locked are one result here, and both get the dormant dialog.
                    showAccountDormantError()
                }
                is AnswerQuestionsResult.ExistingUserFound -> {
                    showExistingUserMessage(answerQuestionsResult.localUserId)
                }
            }
        }.addTo(disposable)
    }

    //region Questions
    private fun answerBillPayQuestions() {
        // Bill pay questions need the task id saved when showBillPayQuestions was applied; without
        // it, error throws IllegalStateException.
        performQuestionsUpdate(QuestionsStateUpdates.showProgress())

        val taskId = modelState.value.questionsState.taskId
            ?: error("We should have a task id, did we forget to set it?")
        val questionAnswers = modelState.value.questionsState.questionAnswers

        // The use case runs on the io dispatcher and the result is handled back on the main
        // thread. Only TaskResult.Error changes state here, by showing the generic bill pay error.
        viewModelScope.launch {
            when (val result = withContext(dispatchers.io) {
                answerLoginQuestionsUseCase.run(AnswerLoginQuestionsEvent(taskId, questionAnswers.values.toList()))
            }) {
                is TaskResult.Error -> processBillPaySignInEvent(BillPaySignInEvent.GenericError)
                is TaskResult.Success -> Unit
            }
        }
    }

    // Submits only when the questions state reports that the answers are valid to submit.
    override fun onQuestionsDoneSelected() {
        if (viewState.value.questionsState.isValidToSubmit) {
            submitAnswers()
        }
    }
    //endregion

    //region Options
    private fun selectBillPayLoginOption(option: LoginOption) {
        // The bill pay counterpart of selectLoginOption: it needs the option task id, and only an
        // error result changes state here.
        updateOptionState(SignInOptionStateUpdates.showProgress())

        val taskId = modelState.value.optionsState.taskId
            ?: error("We should have a task id, did we forget to set it?")

        viewModelScope.launch {
            when (val result = withContext(dispatchers.io) {
                selectLoginOptionUseCase.run(SelectLoginOptionEvent(taskId, option))
            }) {
                is TaskResult.Error -> processBillPaySignInEvent(BillPaySignInEvent.GenericError)
                is TaskResult.Success -> Unit
            }
        }
    }

    // Needs both a selected option and isValidToSubmit. The step then decides whether the option
    // goes to sign-in or to bill pay, and other steps do nothing.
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

    // Sends the chosen option through signInService and maps the result to the next step. Errors
    // return to credentials with a message; dormant or locked shows the dormant dialog.
    private fun selectLoginOption(option: LoginOption) {
        updateOptionState(SignInOptionStateUpdates.showProgress())
        val singleCall = signInService
            .selectSignInOption(option)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())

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
        // Builds a four-digit passcode in two rounds. Each round adds digits while it holds fewer
        // than three. The fourth digit ends the round: in the initial round it schedules the
        // switch to confirmation, and in the confirmation round it compares the two. For example,
        // 1,2,3,4 then 1,2,3,4 sets the passcode, while 1,2,3,4 then 1,2,3,5 resets both rounds
        // with an error.
        val passcodeState = modelState.value.passcodeState
        val isInitialStep = passcodeState.step == SignInPasscodeModelState.PasscodeStep.INITIAL
        val isConfirmationStep = passcodeState.step == SignInPasscodeModelState.PasscodeStep.CONFIRMATION

        when {
            isInitialStep && passcodeState.initialPasscode.length < 3 -> {
                performPasscodeUpdate(SignInPasscodeStateUpdates.addDigitToInitialPasscode(digit))
            }
            // The fourth digit is stored at once so all four show as filled, but the switch to
            // confirmation waits passcodeTransitionDelay milliseconds.
            isInitialStep && passcodeState.initialPasscode.length == 3 -> {
                // Last digit of the initial passcode: switch to confirmation after a short delay
                performPasscodeUpdate(SignInPasscodeStateUpdates.addDigitToInitialPasscode(digit))
                // The timer is in disposable, so clearing the view model during the delay cancels
                // the switch.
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
            // The event fires before the fourth digit is stored, and the comparison reads the
            // state again afterwards so it includes that digit.
            isConfirmationStep && passcodeState.confirmedPasscode.length == 3 -> {
                enteredPasscode.value = SignInPasscodeModelState.PasscodeStep.CONFIRMATION
                performPasscodeUpdate(SignInPasscodeStateUpdates.addDigitToConfirmedPasscode(digit))

                val latestPasscodeState = modelState.value.passcodeState
                val initialPasscode = latestPasscodeState.initialPasscode
                val confirmedPasscode = latestPasscodeState.confirmedPasscode

                // On a mismatch the error, the reset of both rounds and the return to the initial
                // round are composed into one state change.
                if (initialPasscode != confirmedPasscode) {
                    performPasscodeUpdate(
                        SignInPasscodeStateUpdates.showError(StringProvider.stringProviderForResource(R.string.passcode_did_not_match))
                            .andThen(SignInPasscodeStateUpdates.resetPasscodes())
                            .andThen(SignInPasscodeStateUpdates.showInitialStep())
                    )
                } else {
                    // On a match the passcode is published on the bus and a toast confirms it. A
                    // biometric prompt is offered only when the device supports biometrics and the
                    // user hasn't been asked before; otherwise the flow goes straight to the
                    // dashboard.
                    bus.post(ChangePasscodeEvent(confirmedPasscode))
                    toastUtil.showToast(getApplication<Application>(), R.string.passcode_set, Toast.LENGTH_LONG)

                    if (biometricUtil.isBiometricAuthAvailableOnDevice && !inAppBiometricAuthManager.hasPromptedUserForBiometricAuthIntoApp()) {
                        performPasscodeUpdate(SignInPasscodeStateUpdates.showBiometricAuthPrompt())
                    } else {
                        transitionToDashboard(shouldCheckForPasscode = false)
                    }
                }
            }
        }
    }

    // Sets the passcode-check flag before navigating, so the flag is in place when the dashboard
    // step is published.
    private fun transitionToDashboard(shouldCheckForPasscode: Boolean) {
        passcodeManager.setShouldCheckForPasscode(shouldCheckForPasscode)
        performSignInUpdate(SignInModelStateUpdates.navigateToDashboard())
    }

    // Enabling biometrics from the first prompt goes to the dashboard with the passcode check off.
    override fun onBiometricAuthEnabled() {
        performPasscodeUpdate(SignInPasscodeStateUpdates.hideBiometricAuthPrompt())
        transitionToDashboard(shouldCheckForPasscode = false)
    }

    // The variants called after enrolling biometrics pass true for the passcode check, unlike the
    // direct ones.
    override fun onBiometricAuthEnabledAfterEnrollingBiometrics() {
        performPasscodeUpdate(SignInPasscodeStateUpdates.hideBiometricAuthPrompt())
        transitionToDashboard(shouldCheckForPasscode = true)
    }

    // Dismissing the first prompt also turns the passcode check off.
    override fun onBiometricPromptDismissed() {
        performPasscodeUpdate(SignInPasscodeStateUpdates.hideBiometricAuthPrompt())
        transitionToDashboard(shouldCheckForPasscode = false)
    }

    override fun onBiometricPromptDismissedAfterEnrollingBiometrics() {
        performPasscodeUpdate(SignInPasscodeStateUpdates.hideBiometricAuthPrompt())
        transitionToDashboard(shouldCheckForPasscode = true)
    }

    // Only hides the prompt and doesn't navigate; the screen is left to follow up, for example
    // with onAttemptToEnrollBiometrics or onBiometricsNotEnrolled.
    override fun onNoBiometricsEnrolledOnDevice() {
        performPasscodeUpdate(SignInPasscodeStateUpdates.hideBiometricAuthPrompt())
    }

    override fun onAttemptToEnrollBiometrics() {
        performPasscodeUpdate(SignInPasscodeStateUpdates.enrollBiometrics())
    }

    // Once biometrics are enrolled the prompt is shown again, and its outcome arrives through the
    // AfterEnrollingBiometrics callbacks.
    override fun onBiometricsEnrolled() {
        performPasscodeUpdate(SignInPasscodeStateUpdates.showBiometricAuthPrompt())
    }

    // Not enrolling still finishes sign-in, with the passcode check on.
    override fun onBiometricsNotEnrolled() {
        transitionToDashboard(shouldCheckForPasscode = true)
    }

    // Dismissing the enrollment dialog finishes sign-in with the passcode check off.
    override fun onBiometricEnrollmentDialogDismissed() {
        transitionToDashboard(shouldCheckForPasscode = false)
    }

    override fun onListenForBiometrics() {
        performPasscodeUpdate(SignInPasscodeStateUpdates.listenForBiometrics())
    }
    //endregion

    // Passcode

    override fun onBackspaceClicked() {
        // Four initial digits means the user is in the confirmation round, so the last confirmed
        // digit is deleted; otherwise the last initial digit is deleted. An empty initial passcode
        // is left alone.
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
        // Yes moves on to the bill pay credentials screen; no skips bill pay entirely.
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

    // Returns without doing anything unless the bill pay credentials are valid to submit. It then
    // shows progress and collects the sign-in flow, running the flow upstream on the io dispatcher
    // while collecting on the main thread. One sign-in can emit several events, each handled in
    // turn by processBillPaySignInEvent.
    override fun onSubmitBillPayCredentials() {
        val existingBillPayState = modelState.value.billPayState
        if (!existingBillPayState.isValidToSubmit()) return

        performBillPayUpdate(SignInBillPayStateUpdates.showProgress())

        val username = modelState.value.billPayState.username
        val password = modelState.value.billPayState.password
        viewModelScope.launch {
            billPaySignInUseCase.signIn(username, password)
                .flowOn(dispatchers.io)
                .collect(::processBillPaySignInEvent)
        }
    }

    // Maps bill pay events to steps. Failures stay on bill pay credentials with the server
    // message, or a fallback when that message is null. Questions and options carry a task id that
    // later submissions require. Success records that the user has separate bill pay before
    // continuing.
    private fun processBillPaySignInEvent(event: BillPaySignInEvent) {
        when (event) {
            is BillPaySignInEvent.Failure -> {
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
        // Applies the typed password, then sends it for remote validation only when the new state
        // is Editing, validation is allowed, the text changed or the previous state wasn't
        // Editing, and it has at least three characters. For example, "ab" is never sent and "abc"
        // is; retyping the same text sends nothing.
        val prevPasswordState =
            viewState.value.passwordManagementState
        val updatedPasswordState =
            performPasswordManagementUpdate(PasswordManagementStateUpdates.updateNewPassword(newPassword))
        if (updatedPasswordState is PasswordManagementViewState.Editing) {
            val passwordUpdated =
                prevPasswordState !is PasswordManagementViewState.Editing
                || prevPasswordState.newPassword != updatedPasswordState.newPassword
            if (updatedPasswordState.canValidatePassword && passwordUpdated &&
                updatedPasswordState.newPassword.length >= 3
            ) {
                newPasswordSubject.onNext(updatedPasswordState.newPassword)
            }
        }
    }

    // Builds the request body only from an Editing state whose submit button is enabled for the
    // current step; otherwise it returns without changing anything. The step then chooses between
    // changing the password and resetting it in recovery.
    override fun onSubmitPasswordClicked() {
        val state = modelState.value.passwordManagementState
        val password = (state as? PasswordManagementViewState.Editing)
            ?.takeIf { passwordSubmitButtonEnabled(it) }
            ?.run {
                UpdatePasswordBody(newPassword = newPassword, oldPassword = oldPassword)
            } ?: return

        performPasswordManagementUpdate(PasswordManagementStateUpdates.startSubmission())

        when (modelState.value.step) {
            SignInStep.PasswordManagement ->
                changePasswordForPasswordManagement(password)
            SignInStep.RecoveryResetPassword ->
                changePasswordForUserRecovery(password.newPassword)
            else -> Unit
        }
    }

    // The two password steps use different enablement rules on the same Editing state; any other
    // step can't submit.
    private fun passwordSubmitButtonEnabled(state: PasswordManagementViewState.Editing): Boolean =
        when (modelState.value.step) {
            SignInStep.PasswordManagement -> state.submitButtonEnabled()
            SignInStep.RecoveryResetPassword -> state.submitButtonEnabledForRecovery()
            else -> false
        }

    // Changes the password with the old and new values. Every result that continues the flow
    // stores the credential with the username from the Editing state and the new password.
    // Field-level failures stay on the password screen, and an existing user shows the shared
    // dialog.
    private fun changePasswordForPasswordManagement(
        request: UpdatePasswordBody
    ) {
        signInService
            .changePassword(request)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault { result ->
                val username =
                    (viewState.value.passwordManagementState as PasswordManagementViewState.Editing).userName
                val password = request.newPassword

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
                        // Four different failure kinds share one generic error on the password
                        // screen.
                        performPasswordManagementUpdate(PasswordManagementStateUpdates.showGenericError())
                    }
                    is ChangePasswordResult.AccountDormant -> {
                        // Unlike the locked case just below, a dormant account leaves the password
                        // screen for the sign-in dormant dialog.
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

    // Resets the password for a recovering user, sending the nuDetectManager payload with the new
    // password. Success stores the credential and continues the post-verification chain.
    // Unauthorized and memo-mode results return to recovery lookup, and anything else shows a
    // generic error on the password screen.
    private fun changePasswordForUserRecovery(newPassword: String) {
        val resetPasswordRequest = ResetPasswordBody(newPassword, nuDetectManager.getPayload())
        userRecoveryService
            .resetPassword(resetPasswordRequest)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault(
                onSuccess = { result ->
                    when (result) {
                        is ResetPasswordResult.Success -> {
                            storeCredential(
                                (viewState.value.passwordManagementState as PasswordManagementViewState.Editing).userName,
                                newPassword
                            )
                            onVerificationCompleted()
                        }
                        is ResetPasswordResult.PasswordInvalid -> {
                            performPasswordManagementUpdate(
                                PasswordManagementStateUpdates.showSubmissionErrors(false, result.violatedPasswordRules)
                            )
                        }
                        is ResetPasswordResult.Unauthorized -> {
                            performSignInUpdate(
                                SignInModelStateUpdates.showRecoveryLookupWithError(R.string.enrollment_timeout_retry_error_message)
                            )
                        }
                        is ResetPasswordResult.MemoMode -> {
                            performSignInUpdate(SignInModelStateUpdates.showRecoveryLookupWithMemoModeError())
                        }
                        else -> {
                            performPasswordManagementUpdate(PasswordManagementStateUpdates.showGenericError())
                        }
                    }
                }
            )
            .addTo(disposable)
    }

    // Shows or hides the password rules list on the password screen.
    override fun onPasswordRulesToggled() {
        performPasswordManagementUpdate(PasswordManagementStateUpdates.toggleRules())
    }

    /**
     * Clears the error that has been acknowledged by the user.
     */
    override fun onErrorAcknowledged() {
        // Clears only the error belonging to the current step; acknowledging on Welcome also
        // starts the sync again, since the error there came from a failed sync.
        when (modelState.value!!.step) {
            SignInStep.Welcome -> {
                performWelcomeUpdate(SignInWelcomeStateUpdates.clearError())
                syncUtil.sync()
            }
            SignInStep.Credentials -> performCredentialsUpdate(CredentialsStateUpdates.clearError())
            SignInStep.PasswordManagement,
            SignInStep.RecoveryResetPassword -> performPasswordManagementUpdate(PasswordManagementStateUpdates.clearErrors())
            SignInStep.BillPayCredentials -> performBillPayUpdate(SignInBillPayStateUpdates.clearError())
            SignInStep.Passcode -> performPasscodeUpdate(SignInPasscodeStateUpdates.hideError())
            else -> Unit
        }
    }

    // Always returns true, so the back press is always consumed: it either moves within the flow
    // or asks to exit the app. Channel selection goes back only while no send is in progress.
    fun onBackPressed(): Boolean {
        if (modelState.value!!.step == SignInStep.UserLookup) {
            performSignInUpdate(SignInModelStateUpdates.showCredentials())
        } else if (modelState.value!!.step == SignInStep.RecoveryLookup) {
            onRecoveryUserLookupNavigateBack()
        } else if (modelState.value!!.step == SignInStep.RecoveryMagicLinkChannelSelection &&
            !modelState.value!!.recoveryMagicLinkChannelSelectionState.showingProgress
        ) {
            performSignInUpdate(SignInModelStateUpdates.showRecoveryLookup())
        } else if (modelState.value!!.step is SignInStep.TwoFactorFlow) {
            // A two-factor flow goes back to where it started: credentials for login, user lookup
            // for enrollment, and recovery lookup for recovery.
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
            performSignInUpdate(SignInModelStateUpdates.exitApp())
        }
        return true
    }

    override fun onUserLookupErrorAcknowledged() {
        performUserLookupUpdate(UserLookupStateUpdates.dismissError())
    }

    // Reads the dialog type before dismissing, because dismissing may reset it. Each dialog then
    // maps its buttons to credentials, a call, or recovery by account info.
    override fun onUserLookupDialogClicked(type: DialogButton) {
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
                    DialogButton.POSITIVE -> performSignInUpdate(SignInModelStateUpdates.showRecoveryLookupByAccountInfo())
                    DialogButton.NEGATIVE -> performSignInUpdate(SignInModelStateUpdates.showCredentials())
                    else -> Unit
                }
            }
            else -> Unit
        }
    }

    // Cancelling either already-enrolled dialog returns to credentials; cancelling other lookup
    // dialogs only closes them.
    override fun onUserLookupDialogCancelled() {
        val dialogType = viewState.value.userLookupState.dialogType
        performUserLookupUpdate(UserLookupStateUpdates.dismissError())
        if (dialogType == UserLookupDialogType.ALREADY_ENROLLED_WITH_RECOVERY ||
            dialogType == UserLookupDialogType.ALREADY_ENROLLED
        ) {
            performSignInUpdate(SignInModelStateUpdates.showCredentials())
        }
    }

    // Builds the lookup request from the form, the primary institution (required, with orNull()!!
    // throwing when absent), the device and the nuDetectManager payload. Each result becomes a
    // lookup error, a return to credentials with an age error, or a two-factor step.
    override fun onUserLookupNextClicked() {
        performUserLookupUpdate(UserLookupStateUpdates.showProgress())
        val userLookupState = viewState.value.userLookupState
        val request = toUserLookupRequest(
            userLookupState,
            modelState.value.primaryInstitutionId.orNull()!!,
            deviceProvider.deviceId(),
            deviceProvider.deviceInfo(),
            nuDetectManager.getPayload()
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
                            // An already-enrolled user is offered recovery when self recovery is
                            // enabled, and otherwise is told to log in.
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
                            // Age problems leave enrollment: the error and the move to credentials
                            // are one composed update.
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
                        // The user must set up two-factor before enrolling.
                        UserLookupResult.MustEnrollInTwoFA -> {
                            showUserEnrollmentTwoFactorEnrollment()
                        }
                        // The user already has two-factor methods and must verify one before
                        // enrolling.
                        UserLookupResult.MustVerifyOOB -> {
                            showUserEnrollmentTwoFactorVerification()
                        }
                        else -> Unit
                    }
                }
            )
            .addTo(disposable)
    }

    // The up button on lookup returns to credentials, the same as back.
    override fun onUserLookupUpClicked() {
        performSignInUpdate(SignInModelStateUpdates.showCredentials())
    }

    // The lookup field setters only update the form; nothing is sent until
    // onUserLookupNextClicked.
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
        // Username and password changes share one path, which decides whether to validate.
        onEnrollmentCredentialsUpdated(EnrollmentCredentialsStateUpdates.updateUsername(username))
    }

    override fun onEnrollmentCredentialsPasswordUpdated(password: String) {
        onEnrollmentCredentialsUpdated(EnrollmentCredentialsStateUpdates.updatePassword(password))
    }

    // Applies the change, then asks for validation only if validation is still allowed. The
    // pending mark is set before the credentials are pushed into the debounced subject. The
    // payload is null because this is validation, not enrollment.
    private fun onEnrollmentCredentialsUpdated(action: (SignInEnrollmentCredentialsModelState) -> SignInEnrollmentCredentialsModelState) {
        val previousState = viewState.value.enrollmentCredentialsState
        val proposedModel = performEnrollmentCredentialsUpdate(action)
        val canValidate = proposedModel.canValidateUsernamePassword
        // Validate only when something changed and at least one value has three or more characters
        val anyValueChanged = previousState.username != proposedModel.username || previousState.password != proposedModel.password
        // For example, username "abc" with an empty password qualifies, while "ab" with "xy" does
        // not.
        val atLeastOneValueGreaterThanMax = proposedModel.username.length >= 3 || proposedModel.password.length >= 3
        val validationAllowed = anyValueChanged && atLeastOneValueGreaterThanMax
        if (canValidate && validationAllowed) {
            performEnrollmentCredentialsUpdate(EnrollmentCredentialsStateUpdates.startCredentialsValidationRequest())
            newEnrollmentCredentialsSubject.onNext(EnrollmentCredentials(proposedModel.username, proposedModel.password, null))
        }
    }

    // region Enrollment Credentials
    // region Enrollment Credentials Actions
    override fun onEnrollmentCredentialsUsernameRulesToggled() {
        // The two toggles show or hide the username and password rules lists fetched by
        // loadCredentialsRules.
        performEnrollmentCredentialsUpdate(EnrollmentCredentialsStateUpdates.toggleUsernameRules())
    }

    override fun onEnrollmentCredentialsPasswordRulesToggled() {
        performEnrollmentCredentialsUpdate(EnrollmentCredentialsStateUpdates.togglePasswordRules())
    }

    override fun onEnrollmentCredentialsErrorAcknowledged() {
        // Clears the generic error from a failed enrollment submission.
        performEnrollmentCredentialsUpdate(EnrollmentCredentialsStateUpdates.acknowledgeGenericError())
    }

    // Returns unless nextEnabled, then enrolls the typed username and password with a
    // nuDetectManager payload. Success continues the post-verification chain. Invalid or failed
    // submissions stay on this screen, while Unauthorized and memo-mode results go back to user
    // lookup.
    override fun onEnrollmentCredentialsNextClicked() {
        if (!modelState.value.enrollmentCredentialsState.nextEnabled) return
        performEnrollmentCredentialsUpdate(EnrollmentCredentialsStateUpdates.startSubmission())

        val credentials = EnrollmentCredentials(
            username = viewState.value.enrollmentCredentialsState.username,
            password = viewState.value.enrollmentCredentialsState.password,
            nuDetectPayload = nuDetectManager.getPayload()
        )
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
        // Clears the lookup error; the banner action below does the same.
        performRecoveryLookupUpdate(RecoveryLookupStateUpdates.dismissError())
    }

    /** The banner's action only dismisses the banner, like acknowledging it. */
    override fun onRecoveryUserLookupErrorActionClicked() {
        onRecoveryUserLookupErrorAcknowledged()
    }

    // Does nothing unless nextEnabled. The lookup info decides the request type: Left sends an
    // account-info lookup through userLookup and Right sends a username lookup through
    // userLookupByUsername, with both results handled by handleRecoveryUserLookupResult.
    override fun onRecoveryUserLookupNextClicked() {
        if (viewState.value.recoveryLookupState.nextEnabled) {
            performRecoveryLookupUpdate(RecoveryLookupStateUpdates.showProgress())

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

    // Turns a recovery lookup result into the next recovery step or a lookup error. It is shared
    // by the lookup form and by magic link verification, which wraps the same result type. Errors
    // that name the institution phone number take it from the state.
    private fun handleRecoveryUserLookupResult(result: UserLookupRecoveryResult) {
        when (result) {
            is UserLookupRecoveryResult.MustVerifyOOB ->
                showRecoveryTwoFactorCodeVerification()

            is UserLookupRecoveryResult.UserNotEnrolled ->
                if (modelState.value.selfEnrollmentEnabled) {
                    // The not-enrolled dialog's NEGATIVE button leads to enrollment, so the
                    // version without enrollment offers contact instead.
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

    // Back from recovery lookup depends on the lookup type: account-info lookup goes back to
    // username lookup, and username lookup goes back to credentials.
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

    // Switches to the other lookup type: account-info lookup offers username lookup, and username
    // lookup offers account info.
    override fun onRecoveryUserLookupTryAnotherWayClicked() {
        val update = when (viewState.value.recoveryLookupState.lookupInfo) {
            is Either.Left -> SignInModelStateUpdates.showRecoveryLookupByUsernameInfo()
            is Either.Right -> SignInModelStateUpdates.showRecoveryLookupByAccountInfo()
        }
        performSignInUpdate(update)
    }

    // Dismisses first, then acts on the dialog that was showing. Only the listed button for each
    // dialog does anything; every other button just closes it.
    override fun onRecoveryUserLookupDialogClicked(type: DialogButton) {
        val dialogType = viewState.value.recoveryLookupState.dialogType
        performRecoveryLookupUpdate(RecoveryLookupStateUpdates.dismissError())
        when (dialogType) {
            RecoveryLookupDialogType.UserNotEnrolled ->
                when (type) {
                    DialogButton.NEGATIVE -> showUserLookup()
                    else -> {
                    }
                }
            RecoveryLookupDialogType.NeedHelp ->
                when (type) {
                    DialogButton.NEGATIVE -> callInstitution()
                    else -> {
                    }
                }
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
        // The masked email must be present, as it is whenever the channel selection step was shown
        // with an email; otherwise !! throws.
        onRecoveryMagicLinkChannelSelected(
            UserRecoveryMagicLinkChannelType.EMAIL,
            modelState.value.recoveryMagicLinkChannelSelectionState.maskedEmail!!
        )
    }

    // The masked phone number must be present for an SMS choice, under the same rule.
    override fun onRecoveryMagicLinkChannelSelectionPhoneSelected() {
        onRecoveryMagicLinkChannelSelected(
            UserRecoveryMagicLinkChannelType.SMS,
            modelState.value.recoveryMagicLinkChannelSelectionState.maskedPhoneNumber!!
        )
    }

    // Cancelling and clicking the channel selection dialog both only dismiss its error.
    override fun onRecoveryMagicLinkChannelSelectionDialogCancelled() {
        performRecoveryMagicLinkChannelSelectionStateUpdate(
            RecoveryMagicLinkChannelSelectionStateUpdates.dismissError()
        )
    }

    override fun onRecoveryMagicLinkChannelSelectionDialogClicked(type: DialogButton) {
        performRecoveryMagicLinkChannelSelectionStateUpdate(
            RecoveryMagicLinkChannelSelectionStateUpdates.dismissError()
        )
    }

    // The up button returns to recovery lookup, the same as back when no send is running.
    override fun onRecoveryMagicLinkChannelSelectionUpClicked() {
        performSignInUpdate(SignInModelStateUpdates.showRecoveryLookup())
    }
    // endregion
    // endregion

    private fun onRecoveryMagicLinkChannelSelected(channelType: UserRecoveryMagicLinkChannelType, maskedValue: String) {
        performRecoveryMagicLinkChannelSelectionStateUpdate(RecoveryMagicLinkChannelSelectionStateUpdates.showProgress())
        userRecoveryService.sendMagicLink(
            channel = channelType,
            deviceId = deviceProvider.deviceId(),
            deviceInfo = deviceProvider.deviceInfo(),
        )
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault { result: UserRecoveryMagicLinkSendResult ->
                if (result == UserRecoveryMagicLinkSendResult.Success) {
                    performSignInUpdate(SignInModelStateUpdates.showRecoveryMagicLinkSent(maskedValue))
                } else if (result == UserRecoveryMagicLinkSendResult.Failure) {
                    performRecoveryMagicLinkChannelSelectionStateUpdate(RecoveryMagicLinkChannelSelectionStateUpdates.showGenericError())
                }
            }
            .addTo(disposable)
    }

    // Closing the sent screen returns to credentials.
    override fun onRecoveryMagicLinkSentCloseClicked() {
        performSignInUpdate(SignInModelStateUpdates.showCredentials())
    }

    // Shows the verification step first, then verifies the link id for the primary institution,
    // which is required. Verification and generic failures stay on this step with an error; a
    // wrapped lookup result continues as if the lookup form had been submitted.
    private fun verifyMagicLink(magicLinkId: MagicLinkId) {
        performSignInUpdate(SignInModelStateUpdates.showRecoveryMagicLinkVerification())
        userRecoveryService.verifyMagicLink(
            magicLinkId = magicLinkId.id,
            institutionId = modelState.value.primaryInstitutionId.orNull()!!,
            deviceId = deviceProvider.deviceId(),
            deviceInfo = deviceProvider.deviceInfo(),
        )
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault { result ->
                when (result) {
                    is UserRecoveryMagicLinkVerifyResult_VerifyMagicLinkVerificationFailure ->
                        performRecoveryMagicLinkVerifyStateUpdate(RecoveryMagicLinkVerifyStateUpdates.showVerificationError())
                    is UserRecoveryMagicLinkVerifyResult_VerifyMagicLinkGenericFailure ->
                        performRecoveryMagicLinkVerifyStateUpdate(RecoveryMagicLinkVerifyStateUpdates.showGenericError())
                    is UserRecoveryMagicLinkVerifyResult_UserLookupRecoveryResult ->
                        handleRecoveryUserLookupResult(result.value)
                }
            }
            .addTo(disposable)
    }

    // After a verification error, POSITIVE retries through recovery lookup and NEGATIVE returns to
    // credentials.
    override fun onRecoveryMagicLinkVerifyDialogClicked(type: DialogButton) {
        when (type) {
            DialogButton.POSITIVE -> performSignInUpdate(SignInModelStateUpdates.showRecoveryLookup())
            DialogButton.NEGATIVE -> performSignInUpdate(SignInModelStateUpdates.showCredentials())
            else -> Unit
        }
    }

    // Applies an update written as an extension on OptionsModelState to the options sub-state.
    private fun updateOptionState(update: OptionsModelState.() -> OptionsModelState) {
        modelState.value = modelState.value.copy(
            optionsState = update(modelState.value.optionsState)
        )
    }

    private fun showQuestions(questions: List<String>) {
        performSignInUpdate(SignInModelStateUpdates.showQuestions(questions))
    }

    private fun showOptions(signInOptions: List<LoginOption>) {
        performSignInUpdate(SignInModelStateUpdates.showOptions(signInOptions))
    }

    // Two-factor enrollment for a new user, as opposed to showTwoFactorEnrollment for login.
    private fun showUserEnrollmentTwoFactorEnrollment() {
        performSignInUpdate(SignInModelStateUpdates.showUserEnrollmentTwoFactorEnrollment())
    }

    private fun showTwoFactorEnrollment() {
        performSignInUpdate(SignInModelStateUpdates.showLoginTwoFactorEnrollment())
    }

    // Loads the user's two-factor enrollments and opens code verification for the default one.
    // Email, phone and external authenticator enrollments match by id, while the other two types
    // match by the default auth method. Phone and the AUTHY type also need a recognized delivery
    // method. With no match it shows the selection screen, unless there are no enrollments, which
    // gives an error. Load failures show errors, and an unauthorized user returns to credentials.
    private fun showLoginTwoFactorCodeVerification() {
        getTwoFactorEnrollmentsUseCase.execute { result: GetTwoFactorEnrollmentsUseCase.Result ->
            when (result) {
                is GetTwoFactorEnrollmentsUseCase.Result.Success -> {
                    val defaultEnrollmentId = result.enrollments.defaultEnrollmentId
                    val defaultAuthMethod = result.enrollments.defaultAuthMethod
                    // An unrecognized delivery method counts as none. For example, a default phone
                    // enrollment whose delivery method is NOT_RECOGNIZED_BY_CLIENT doesn't match,
                    // and the user gets the selection screen.
                    val defaultDeliveryMethod = result.enrollments.defaultDeliveryMethod.takeIf { it != DeliveryMethod.NOT_RECOGNIZED_BY_CLIENT }
                    val defaultEnrollment = result.enrollments.enrolledAuthMethods.find {
                        when (it) {
                            is TwoFactorEnrolledMethod.TwoFactorAuthEmailEnrollment -> it.id == defaultEnrollmentId
                            is TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment -> it.id == defaultEnrollmentId && defaultDeliveryMethod != null
                            is TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment -> defaultAuthMethod == AuthMethod.AUTHY && defaultDeliveryMethod != null
                            is TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment -> defaultAuthMethod == AuthMethod.SYMANTEC_VIP
                            is TwoFactorEnrolledMethod.TwoFactorExternalAuthenticatorEnrollment -> it.id == defaultEnrollmentId
                        }
                    }

                    when (defaultEnrollment) {
                        is TwoFactorEnrolledMethod.TwoFactorAuthEmailEnrollment -> {
                            performSignInUpdate(
                                SignInModelStateUpdates.showLoginTwoFactorCodeVerification(
                                    codeId = defaultEnrollment.id.id,
                                    authMethod = AuthMethod.EMAIL,
                                    deliveryMethod = null,
                                    emailAddress = defaultEnrollment.email,
                                    phoneNumber = null,
                                    totpNickname = null
                                )
                            )
                        }
                        is TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment -> {
                            performSignInUpdate(
                                SignInModelStateUpdates.showLoginTwoFactorCodeVerification(
                                    codeId = null,
                                    authMethod = AuthMethod.AUTHY,
                                    deliveryMethod = defaultDeliveryMethod,
                                    emailAddress = defaultEnrollment.email,
                                    phoneNumber = defaultEnrollment.phone,
                                    totpNickname = null
                                )
                            )
                        }
                        is TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment -> {
                            performSignInUpdate(
                                SignInModelStateUpdates.showLoginTwoFactorCodeVerification(
                                    codeId = defaultEnrollment.id.id,
                                    authMethod = AuthMethod.WELNEMEX_OTP,
                                    deliveryMethod = defaultDeliveryMethod,
                                    emailAddress = defaultEnrollment.email,
                                    phoneNumber = defaultEnrollment.phoneNumber,
                                    totpNickname = null
                                )
                            )
                        }
                        is TwoFactorEnrolledMethod.TwoFactorExternalAuthenticatorEnrollment -> {
                            performSignInUpdate(
                                SignInModelStateUpdates.showLoginTwoFactorCodeVerification(
                                    codeId = defaultEnrollment.id.id,
                                    authMethod = AuthMethod.TOTP,
                                    deliveryMethod = null,
                                    emailAddress = null,
                                    phoneNumber = null,
                                    totpNickname = defaultEnrollment.nickname
                                )
                            )
                        }
                        is TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment ->
                            performSignInUpdate(
                                SignInModelStateUpdates.showLoginTwoFactorCodeVerification(
                                    codeId = null,
                                    authMethod = AuthMethod.SYMANTEC_VIP,
                                    deliveryMethod = null,
                                    emailAddress = null,
                                    phoneNumber = null,
                                    totpNickname = null
                                )
                            )
                        // No default matched. An empty list gets a contact-your-institution error,
                        // while a non-empty one lets the user pick a method.
                        null -> {
                            if (result.enrollments.enrolledAuthMethods.isEmpty()) {
                                performSignInUpdate(SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(R.string.oops_something_went_wrong_please_contact_your_institution_for_help))
                            } else {
                                performSignInUpdate(SignInModelStateUpdates.showLoginTwoFactorVerificationSelectionScreen())
                            }
                        }
                    }
                }
                // This result gets the session-timed-out message; the two results below share a
                // generic one.
                GetTwoFactorEnrollmentsUseCase.Result.DoSError -> {
                    performSignInUpdate(SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(R.string.your_session_has_timed_out_please_try_again_later))
                }
                GetTwoFactorEnrollmentsUseCase.Result.GenericFailure, GetTwoFactorEnrollmentsUseCase.Result.NoEnrolledInfo ->
                    performSignInUpdate(SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(R.string.oops_something_went_wrong_please_try_again_later))
                GetTwoFactorEnrollmentsUseCase.Result.UnauthorizedUser -> {
                    handleTwoFactorUnauthorizedUser()
                }
            }
        }
    }

    // The new-user version of showLoginTwoFactorCodeVerification. It matches the default method
    // the same way, except that no delivery method is required, and the delivery method is passed
    // through without filtering. Results open the new-user code verification step, with the same
    // empty-list and error handling.
    private fun showUserEnrollmentTwoFactorVerification() {
        getTwoFactorEnrollmentsUseCase.execute { result ->
            if (result is Result.Success) {
                with(result.enrollments) {
                    // Picks the enrolled method that matches the user's default two-factor settings
                    when (val method = enrolledAuthMethods.find {
                        when (it) {
                            is TwoFactorAuthEmailEnrollment -> it.id == defaultEnrollmentId
                            is TwoFactorAuthyEnrollment -> defaultAuthMethod == AuthMethod.AUTHY
                            is TwoFactorAuthSymantecEnrollment -> defaultAuthMethod == AuthMethod.SYMANTEC_VIP
                            is TwoFactorAuthPhoneEnrollment -> it.id == defaultEnrollmentId
                            is TwoFactorExternalAuthenticatorEnrollment -> it.id == defaultEnrollmentId
                        }
                    }) {
                        is TwoFactorAuthEmailEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showNewUserEnrollmentTwoFactorCodeVerification(
                                enrollmentId = method.id.id,
                                authMethod = AuthMethod.EMAIL,
                                deliveryMethod = null,
                                email = method.email,
                                phone = null,
                                nickname = null
                            )
                        )

                        is TwoFactorAuthyEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showNewUserEnrollmentTwoFactorCodeVerification(
                                enrollmentId = null,
                                authMethod = AuthMethod.AUTHY,
                                deliveryMethod = defaultDeliveryMethod,
                                email = method.email,
                                phone = method.phone,
                                nickname = null
                            )
                        )

                        is TwoFactorAuthPhoneEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showNewUserEnrollmentTwoFactorCodeVerification(
                                enrollmentId = method.id.id,
                                authMethod = AuthMethod.WELNEMEX_OTP,
                                deliveryMethod = defaultDeliveryMethod,
                                email = method.email,
                                phone = method.phoneNumber,
                                nickname = null
                            )
                        )

                        is TwoFactorAuthSymantecEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showNewUserEnrollmentTwoFactorCodeVerification(
                                enrollmentId = null,
                                authMethod = AuthMethod.SYMANTEC_VIP,
                                deliveryMethod = null,
                                email = null,
                                phone = null,
                                nickname = null
                            )
                        )

                        is TwoFactorExternalAuthenticatorEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showNewUserEnrollmentTwoFactorCodeVerification(
                                enrollmentId = method.id.id,
                                authMethod = AuthMethod.TOTP,
                                deliveryMethod = defaultDeliveryMethod,
                                email = null,
                                phone = null,
                                nickname = method.nickname
                            )
                        )

                        // Same rule as in login: an empty list is an error and a non-empty one
                        // shows the selection screen.
                        null -> {
                            if (enrolledAuthMethods.isEmpty()) {
                                performSignInUpdate(
                                    SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(
                                        R.string.oops_something_went_wrong_please_contact_your_institution_for_help
                                    )
                                )
                            } else {
                                performSignInUpdate(
                                    SignInModelStateUpdates.showNewUserEnrollmentTwoFactorVerificationSelectionScreen()
                                )
                            }
                        }
                    }
                }
            } else if (result == Result.DoSError) {
                performSignInUpdate(
                    SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(
                        R.string.your_session_has_timed_out_please_try_again_later
                    )
                )
            } else if (result == Result.GenericFailure || result == Result.NoEnrolledInfo) {
                performSignInUpdate(
                    SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(
                        R.string.oops_something_went_wrong_please_try_again_later
                    )
                )
            } else if (result == Result.UnauthorizedUser) {
                handleTwoFactorUnauthorizedUser()
            }
        }
    }

    // Passes the entered username and password on to the change step, then loads rules. The step
    // must be set first, because loadPasswordRules chooses its service by step.
    private fun showChangePassword() {
        performSignInUpdate(
            SignInModelStateUpdates.showChangePassword(
                oldUsername = viewState.value.credentialsState.username,
                oldPassword = viewState.value.credentialsState.password
            )
        )
        // Fetches rules only when the password state is still Loading and asks for them.
        loadPasswordRules()
    }

    private fun showChangeUsername() {
        performSignInUpdate(SignInModelStateUpdates.showChangeUsername())
    }

    // Enrollment always starts at user lookup.
    private fun showUserLookup() {
        performSignInUpdate(SignInModelStateUpdates.showUserLookup())
    }

    // Sets the step, then loads username and password rules for the new account.
    private fun showEnrollmentCredentials() {
        performSignInUpdate(SignInModelStateUpdates.showEnrollmentCredentialsCreation())
        loadCredentialsRules()
    }

    // Recovery users without two-factor must enroll in it first.
    private fun showRecoveryTwoFactorVerification() {
        performSignInUpdate(SignInModelStateUpdates.showRecoveryTwoFactorEnrollment())
    }

    // The recovery version of code verification, using the same matching as login, including the
    // delivery method filter for phone and the AUTHY type. It opens the recovery code verification
    // step or the recovery selection screen.
    private fun showRecoveryTwoFactorCodeVerification() {
        getTwoFactorEnrollmentsUseCase.execute { result ->
            if (result is Result.Success) {
                with(result.enrollments) {
                    // A delivery method the client doesn't recognize counts as no delivery method
                    val deliveryMethod: DeliveryMethod? = defaultDeliveryMethod.takeIf {
                        it != DeliveryMethod.NOT_RECOGNIZED_BY_CLIENT
                    }
                    // The first enrollment in list order that matches the defaults is used.
                    when (val method = enrolledAuthMethods.find {
                        when (it) {
                            is TwoFactorAuthEmailEnrollment -> it.id == defaultEnrollmentId
                            is TwoFactorAuthyEnrollment -> defaultAuthMethod == AuthMethod.AUTHY && deliveryMethod != null
                            is TwoFactorAuthSymantecEnrollment -> defaultAuthMethod == AuthMethod.SYMANTEC_VIP
                            is TwoFactorAuthPhoneEnrollment -> it.id == defaultEnrollmentId && deliveryMethod != null
                            is TwoFactorExternalAuthenticatorEnrollment -> it.id == defaultEnrollmentId
                        }
                    }) {
                        is TwoFactorAuthEmailEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showRecoveryCodeVerification(
                                enrollmentId = method.id.id,
                                authMethod = AuthMethod.EMAIL,
                                deliveryMethod = null,
                                email = method.email,
                                phone = null,
                                nickname = null
                            )
                        )

                        is TwoFactorAuthyEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showRecoveryCodeVerification(
                                enrollmentId = null,
                                authMethod = AuthMethod.AUTHY,
                                deliveryMethod = deliveryMethod,
                                email = method.email,
                                phone = method.phone,
                                nickname = null
                            )
                        )

                        is TwoFactorAuthPhoneEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showRecoveryCodeVerification(
                                enrollmentId = method.id.id,
                                authMethod = AuthMethod.WELNEMEX_OTP,
                                deliveryMethod = deliveryMethod,
                                email = method.email,
                                phone = method.phoneNumber,
                                nickname = null
                            )
                        )

                        is TwoFactorAuthSymantecEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showRecoveryCodeVerification(
                                enrollmentId = null,
                                authMethod = AuthMethod.SYMANTEC_VIP,
                                deliveryMethod = null,
                                email = null,
                                phone = null,
                                nickname = null
                            )
                        )

                        is TwoFactorExternalAuthenticatorEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showRecoveryCodeVerification(
                                enrollmentId = method.id.id,
                                authMethod = AuthMethod.TOTP,
                                deliveryMethod = null,
                                email = null,
                                phone = null,
                                nickname = method.nickname
                            )
                        )

                        // Same empty versus non-empty handling as the login and new-user versions.
                        null -> {
                            if (enrolledAuthMethods.isEmpty()) {
                                performSignInUpdate(
                                    SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(
                                        R.string.oops_something_went_wrong_please_contact_your_institution_for_help
                                    )
                                )
                            } else {
                                performSignInUpdate(
                                    SignInModelStateUpdates.showRecoveryCodeVerificationSelectionScreen()
                                )
                            }
                        }
                    }
                }
            } else if (result == Result.DoSError) {
                performSignInUpdate(
                    SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(
                        R.string.your_session_has_timed_out_please_try_again_later
                    )
                )
            } else if (result == Result.GenericFailure || result == Result.NoEnrolledInfo) {
                performSignInUpdate(
                    SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(
                        R.string.oops_something_went_wrong_please_try_again_later
                    )
                )
            } else if (result == Result.UnauthorizedUser) {
                handleTwoFactorUnauthorizedUser()
            }
        }
    }

    // The username is carried into the reset screen; the rules load after the step is set so the
    // recovery service is chosen.
    private fun showRecoveryPasswordReset(username: String) {
        performSignInUpdate(SignInModelStateUpdates.showRecoveryPasswordReset(username))
        loadPasswordRules()
    }

    // The dormant dialog's buttons are handled in onSignInDialogClicked.
    private fun showAccountDormantError() {
        val state = SignInModelStateUpdates.showAccountDormantError()
        performSignInUpdate(state)
    }

    // With self recovery the locked dialog offers recovery; without it, the dialog offers a call
    // to the institution.
    private fun showAccountLockedError() {
        val update =
            if (modelState.value.selfRecoveryEnabled)
                SignInModelStateUpdates.showAccountLockedError()
            else
                SignInModelStateUpdates.showAccountLockedErrorWithCall()

        performSignInUpdate(update)
    }

    // Stores the local user id in the state along with the dialog, for the POSITIVE sign-out.
    private fun showExistingUserMessage(localUserId: UUID) {
        performSignInUpdate(SignInModelStateUpdates.showExistingUserFound(localUserId))
    }

    // Returns to credentials and shows the message there.
    private fun showCredentialsWithError(message: StringProvider) {
        performSignInUpdate(SignInModelStateUpdates.showCredentialsWithError(message))
    }

    // Stays on bill pay credentials with the message.
    private fun showBillPayCredentialsWithError(message: StringProvider) {
        performSignInUpdate(SignInModelStateUpdates.showBillPayCredentialsWithError(message))
    }

    // Runs only while the password state is Loading and shouldFetchRules is set, so a repeated
    // call doesn't fetch again once rules have arrived. It marks the request as started before
    // choosing the service by step; on any other step the request is marked but nothing is
    // fetched.
    private fun loadPasswordRules() {
        val passwordManagementState = modelState.value.passwordManagementState
        if (passwordManagementState is PasswordManagementViewState.Loading && passwordManagementState.shouldFetchRules) {
            performPasswordManagementUpdate(PasswordManagementStateUpdates.startRulesRequest())

            when (modelState.value.step) {
                SignInStep.PasswordManagement -> getPasswordRulesForPasswordManagement()
                SignInStep.RecoveryResetPassword -> getPasswordRulesForUserRecovery()
                else -> { }
            }
        }
    }

    private fun getPasswordRulesForPasswordManagement() =
        subscribeForGetRules(signInService.getPasswordRules())

    private fun getPasswordRulesForUserRecovery() =
        subscribeForGetRules(userRecoveryService.getPasswordRules())

    // Every result other than Success is applied as an empty rules list, except Unauthorized. That
    // one leaves the password screen: recovery goes to recovery lookup and password management
    // goes to credentials, each with a timeout message.
    private fun subscribeForGetRules(source: Single<GetPasswordRulesResult>) {
        source.subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault {
                val rules = (it as? GetPasswordRulesResult.Success)?.rules ?: emptyList()
                if (it == GetPasswordRulesResult.Unauthorized) {
                    when (viewState.value.step) {
                        SignInStep.RecoveryResetPassword -> performSignInUpdate(SignInModelStateUpdates.showRecoveryLookupWithError(com.welnemex.grip.R.string.enrollment_timeout_retry_error_message))
                        SignInStep.PasswordManagement -> showCredentialsWithError(StringProvider.stringProviderForResource(com.welnemex.grip.R.string.enrollment_timeout_retry_error_message))
                        else -> { }
                    }
                } else {
                    performPasswordManagementUpdate(PasswordManagementStateUpdates.applyRulesResult(rules))
                }
            }
            .addTo(disposable)
    }

    // Needs a loaded primary institution; orNull()!! throws when none is present. The device id
    // and device info come from deviceProvider at call time.
    private fun createLoginRequest(username: String, password: String, nuDetectPayload: String?) =
        LoginNetworkRequest(
            institutionId = modelState.value.primaryInstitutionId.orNull()!!.id,
            password = password,
            username = username,
            deviceId = deviceProvider.deviceId().id,
            deviceInfo = deviceProvider.deviceInfo().toNetwork(),
            nuDetectPayload = nuDetectPayload
        )

    // Maps the lookup form to a request, sending the form's sanitized phone number rather than the
    // raw text.
    private fun toUserLookupRequest(
        receiver: SignInUserLookupModelState,
        institutionId: InstitutionId,
        deviceId: DeviceId,
        deviceInfo: DeviceInfo,
        nuDetectPayload: String?
    ) =
        UserLookupNetworkRequest(
            identifier = receiver.identifier,
            institutionId = institutionId.id,
            accountNumber = receiver.accountNumber,
            phoneNumber = receiver.sanitizedPhoneNumber,
            email = receiver.email,
            deviceId = deviceId.id,
            deviceInfo = deviceInfo.toNetwork(),
            nuDetectPayload = nuDetectPayload
        )

    // Keeps the lookup type in the result: a username lookup gives Right with username and email,
    // and an account-info lookup gives Left with identifier and account number.
    // onRecoveryUserLookupNextClicked folds this to pick the service call.
    private fun toRecoveryLookupRequest(
        receiver: SignInRecoveryLookupModelState,
        institutionId: InstitutionId,
        deviceId: DeviceId,
        deviceInfo: DeviceInfo,
        nuDetectPayload: String?
    ): Either<UserLookupRecoveryNetworkRequest, NetworkRecoveryUserLookupByUsernameRequest> =
        when (val lookupInfo = receiver.lookupInfo) {
            is Either.Right -> Either.Right(
                NetworkRecoveryUserLookupByUsernameRequest(
                    lookupInfo.value.username,
                    lookupInfo.value.email,
                    institutionId.id,
                    deviceId.id,
                    deviceInfo.toNetwork(),
                    nuDetectPayload
                )
            )
            is Either.Left -> Either.Left(
                UserLookupRecoveryNetworkRequest(
                    lookupInfo.value.identifier,
                    institutionId.id,
                    lookupInfo.value.accountNumber,
                    deviceId.id,
                    deviceInfo.toNetwork(),
                    nuDetectPayload
                )
            )
        }

    // Shows progress and fetches username and password rules. Failure hides the rule toggles,
    // Success shows them with the fetched rules, and Unauthorized sends the user back to user
    // lookup with a timeout message.
    private fun loadCredentialsRules() {
        performEnrollmentCredentialsUpdate(EnrollmentCredentialsStateUpdates.showProgress())
        userEnrollmentService.getCredentialsRules()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault { result ->
                when (result) {
                    is CredentialsRulesResult.Failure ->
                        performEnrollmentCredentialsUpdate(EnrollmentCredentialsStateUpdates.hideCredentialsRulesToggles())
                    is CredentialsRulesResult.Success ->
                        performEnrollmentCredentialsUpdate(
                            EnrollmentCredentialsStateUpdates.showCredentialsRulesToggles(result.username, result.password)
                        )
                    CredentialsRulesResult.Unauthorized ->
                        performSignInUpdate(SignInModelStateUpdates.showUserLookupWithError(com.welnemex.grip.R.string.enrollment_timeout_retry_error_message))
                }
            }
            .addTo(disposable)
    }

    // The navigation handler methods below reuse the same step changes as the sign-in results, so
    // results handled elsewhere take the same routes.
    override fun handleSuccess() =
        onVerificationCompleted()

    override fun handleQuestions(questions: List<String>) =
        showQuestions(questions)

    override fun handleOptions(options: List<LoginOption>) =
        showOptions(options)

    override fun handleTwoFactorSetup() =
        showTwoFactorEnrollment()

    override fun handleCodeVerification() =
        showLoginTwoFactorCodeVerification()

    override fun handlePasswordChange() =
        showChangePassword()

    override fun handleExistingUserFound(localUserId: UUID) =
        showExistingUserMessage(localUserId)

    override fun handleAccountLocked() =
        showAccountLockedError()

    override fun handleAccountDormant() =
        showAccountDormantError()

    // A high-risk two-factor response returns to credentials with the timeout message.
    fun handleTwoFactorHighRiskAuthResponse() =
        showCredentialsWithError(com.welnemex.grip.R.string.enrollment_timeout_error_message.asStringProvider())

    // An unauthorized user during two-factor returns to credentials with the session-invalid
    // message, for login, enrollment and recovery alike.
    fun handleTwoFactorUnauthorizedUser() =
        showCredentialsWithError(com.welnemex.grip.R.string.your_session_is_no_longer_valid.asStringProvider())

    fun onTwoFactorExistingUserFound(localId: UUID) =
        handleExistingUserFound(localId)

    // Hides the toolbar only for login two-factor entry points; recovery and enrollment flows, and
    // any step outside a two-factor flow, keep it.
    fun onTwoFactorSuccessHideToolbar() {
        val currentEntryPoint = when (val step = viewState.value.step) {
            is SignInStep.TwoFactorFlow -> step.entryPoint
            else -> null
        }

        if (
            currentEntryPoint == TwoFactorEntryStep.LoginTwoFactorSelectionScreen ||
            currentEntryPoint == TwoFactorEntryStep.LoginUserTwoFactorEnrollment ||
            currentEntryPoint is TwoFactorEntryStep.LoginVerifyCode
        ) {
            modelState.update(SignInModelStateUpdates.hideToolbar())
        }
    }

    override fun onRecoveryMagicLinkVerifyDialogCancelled() {
        // no-op
    }
}
