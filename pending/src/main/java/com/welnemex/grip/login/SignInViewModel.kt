package com.welnemex.grip.login

import androidx.lifecycle.AndroidViewModel
import arrow.core.none
import com.welnemex.android.auth.fraud.NuDetectManager
import com.welnemex.android.common.ui.BiometricUtil
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.SmartLockUtil
import com.welnemex.android.common.ui.ToastUtil
import com.welnemex.android.deeplink.MagicLinkId
import com.welnemex.android.device.persistence.DeviceProvider
import com.welnemex.android.enrollment.model.EnrollmentCredentials
import com.welnemex.android.enrollment.usecase.UserEnrollmentService
import com.welnemex.android.institution.usecase.ObserveNullablePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase
import com.welnemex.android.payment.signin.usecase.BillPaySignInUseCase
import com.welnemex.android.persistence.InAppBiometricAuthManager
import com.welnemex.android.recovery.usecase.UserRecoveryService
import com.welnemex.android.settings.usecase.GetDiagnosticReportUseCase
import com.welnemex.android.signin.usecase.SelectLoginOptionUseCase
import com.welnemex.android.signin.usecase.SignInService
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.user.model.SignOutReason
import com.welnemex.android.user.persistence.UserRepository
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.useragreement.usecase.UpdateEulaAcceptance
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.android.utils.addTo
import com.welnemex.android.utils.subscribeByDefault
import com.welnemex.android.verification.usecase.AnswerLoginQuestionsUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.institution.EulaDataStore
import com.welnemex.grip.login.option.OptionsModelState
import com.welnemex.grip.login.option.SignInOptionsViewModel
import com.welnemex.grip.manager.HasSeparateBillPayManager
import com.welnemex.grip.manager.PasscodeManager
import com.welnemex.grip.model.OnlineStatusModel
import com.welnemex.grip.password.PasswordManagementViewState
import com.welnemex.grip.signin.SignInDialogType
import com.welnemex.grip.signin.SignInModelState
import com.welnemex.grip.signin.SignInNavigationHandler
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.signin.SignInViewState
import com.welnemex.grip.signin.credentials.SignInCredentialsModelState
import com.welnemex.grip.signin.credentials.SignInCredentialsViewModel
import com.welnemex.grip.signin.eula.SignInEulaModelState
import com.welnemex.grip.signin.eula.SignInEulaViewModel
import com.welnemex.grip.signin.passcode.SignInPasscodeModelState
import com.welnemex.grip.signin.passcode.SignInPasscodeViewModel
import com.welnemex.grip.signin.password.SignInPasswordManagementViewModel
import com.welnemex.grip.signin.payment.SignInBillPayModelState
import com.welnemex.grip.signin.payment.SignInBillPayViewModel
import com.welnemex.grip.signin.questions.SignInQuestionsModelState
import com.welnemex.grip.signin.questions.SignInQuestionsViewModel
import com.welnemex.grip.signin.welcome.SignInWelcomeModelState
import com.welnemex.grip.signin.welcome.SignInWelcomeViewModel
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsModelState
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsViewModel
import com.welnemex.grip.user.enrollment.SignInUserLookupModelState
import com.welnemex.grip.user.enrollment.SignInUserLookupViewModel
import com.welnemex.grip.user.enrollment.UserLookupDialogType
import com.welnemex.grip.user.recovery.RecoveryLookupStateUpdates
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionModelState
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentModelState
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyModelState
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyViewModel
import com.welnemex.grip.user.recovery.SignInRecoveryLookupModelState
import com.welnemex.grip.user.recovery.SignInRecoveryLookupViewModel
import com.welnemex.grip.util.permission.PermissionUtil
import com.google.android.gms.common.api.ResolvableApiException
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * A single instance serves every sign-in, enrollment, recovery and passcode screen through these
 * interfaces, so all of them share one model state and one set of events. animationDelay is read
 * as milliseconds.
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
    private val recoveryMagicLinkId: MagicLinkId,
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

    // One state object holds every screen's sub-state, starting at SignInStep.Startup with empty
    // text fields, no errors, zero sign-in attempts and password management in Loading. Being
    // non-null, an observer never sees a missing state, so each update must replace the whole
    // object.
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
    // The same LiveData instance as modelState. The out projection lets screens read it as
    // SignInViewState but not set it, so every write goes through modelState and shows up here.
    override val viewState: NonNullMutableLiveData<out SignInViewState> = modelState

    // The view opens this URL; the view model only supplies it.
    override val launchUrl: SingleLiveEvent<String> = SingleLiveEvent()
    // A ResolvableApiException needs an Activity to start its resolution, so the view model passes
    // it to the view instead of resolving it here.
    override val startIntentForCredentialsRetrieval = SingleLiveEvent<ResolvableApiException>()
    // Passed to the view for the same reason as credential retrieval: only an Activity can start
    // the save resolution.
    override val startIntentForCredentialStorage = SingleLiveEvent<ResolvableApiException>()
    // Sent as an event, separate from the view state, to report which passcode step was just
    // completed.
    override val enteredPasscode = SingleLiveEvent<SignInPasscodeModelState.PasscodeStep>()

    // Public but not part of any screen interface, so whatever hosts the flow observes it to act
    // on the sign-out reason.
    val signOut = SingleLiveEvent<SignOutReason>()

    // A BehaviorSubject replays the latest password to each new subscriber, so one that subscribes
    // after entry still receives it. Before the first value, subscribers receive nothing.
    private val newPasswordSubject = BehaviorSubject.create<String>()
    // Holds the latest enrollment credentials the same way: replayed to late subscribers, silent
    // until the first value.
    private val newEnrollmentCredentialsSubject = BehaviorSubject.create<EnrollmentCredentials>()

    // Subscriptions started by this view model are collected here so they can be disposed
    // together.
    private val disposable = CompositeDisposable()

    // Because of observeOn, initializeSignIn runs on the ui scheduler and may update LiveData
    // directly. With an animationDelay of 0 it still runs later, not inside the constructor. The
    // timer is added to disposable so it can be cancelled before it fires.
    init {
        // Start sign-in once the entry animation delay has elapsed.
        Completable.timer(animationDelay, TimeUnit.MILLISECONDS, schedulers.computation())
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault { initializeSignIn() }
            .addTo(disposable)
    }
}
