/*
 * Collects every dependency of the sign-in screen's view model once, through its constructor, and
 * turns them into a ViewModelProvider.Factory on demand. The create method is the only entry
 * point. It captures the two per-screen values it is given and hands a builder lambda to
 * viewModelFactory, which constructs SignInViewModel from the stored dependencies plus those
 * values. All fields are read-only vals, so one instance can serve repeated create calls without
 * carrying state from one call to the next.
 */
package com.welnemex.grip.login

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.auth.fraud.NuDetectManager
import com.welnemex.android.common.ui.BiometricUtil
import com.welnemex.android.common.ui.SmartLockUtil
import com.welnemex.android.common.ui.ToastUtil
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.deeplink.MagicLinkId
import com.welnemex.android.device.persistence.DeviceProvider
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
import com.welnemex.android.user.persistence.UserRepository
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.useragreement.usecase.UpdateEulaAcceptance
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.android.verification.usecase.AnswerLoginQuestionsUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.institution.EulaDataStore
import com.welnemex.grip.manager.HasSeparateBillPayManager
import com.welnemex.grip.manager.PasscodeManager
import com.welnemex.grip.model.OnlineStatusModel
import com.welnemex.grip.util.permission.PermissionUtil

/**
 * Each constructor parameter is a private val that is used only by being forwarded to
 * SignInViewModel in create. A new dependency of that view model has to be added here and passed
 * through in create, and whoever constructs this factory must then supply it as well.
 */
class SignInViewModelFactory(
    private val observeNullablePrimaryInstitutionUseCase: ObserveNullablePrimaryInstitutionUseCase,
    private val eulaDataStore: EulaDataStore,
    private val userRepository: UserRepository,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val syncUtil: SyncUtil,
    private val schedulers: SchedulerProvider,
    private val deviceProvider: DeviceProvider,
    private val bus: GripBus,
    private val toastUtil: ToastUtil,
    private val signInService: SignInService,
    private val userEnrollmentService: UserEnrollmentService,
    private val userRecoveryService: UserRecoveryService,
    private val eulaManager: EulaManager,
    private val updateEulaAcceptance: UpdateEulaAcceptance,
    private val application: GripApplication,
    private val separateBillPayManager: HasSeparateBillPayManager,
    private val billPaySignInUseCase: BillPaySignInUseCase,
    private val answerLoginQuestionsUseCase: AnswerLoginQuestionsUseCase,
    private val selectLoginOptionUseCase: SelectLoginOptionUseCase,
    private val permissionUtil: PermissionUtil,
    private val onlineStatusModel: OnlineStatusModel,
    private val passcodeManager: PasscodeManager,
    private val biometricUtil: BiometricUtil,
    private val inAppBiometricAuthManager: InAppBiometricAuthManager,
    private val getDiagnosticReportUseCase: GetDiagnosticReportUseCase,
    private val smartLockUtil: SmartLockUtil,
    private val nuDetectManager: NuDetectManager,
    private val getTwoFactorEnrollmentsUseCase: GetTwoFactorEnrollmentsUseCase,
    private val sendCodeUseCase: SendTwoFactorAuthMethodUseCase,
    private val dispatchers: DispatcherProvider,
) {

    // Both parameters default to an ordinary start: startAtRecovery is false and there is no magic
    // link id. Calling create(startAtRecovery = true, recoveryMagicLinkId = id) bakes those two
    // values into the returned factory. A screen that needs a different start must therefore call
    // create again instead of reusing an earlier factory.
    fun create(startAtRecovery: Boolean = false, recoveryMagicLinkId: MagicLinkId? = null): ViewModelProvider.Factory = viewModelFactory {
        // Arguments are positional and follow SignInViewModel's parameter order, not this class's
        // field order. For example, deviceProvider and bus come first, schedulers comes after
        // userRecoveryService, and inAppBiometricAuthManager comes before biometricUtil. The 350L
        // and 700L literals are fixed here and cannot be set through create. Because both are
        // Long, swapping them would still compile, so check any reordering against that
        // constructor.
        SignInViewModel(
            deviceProvider,
            bus,
            observeNullablePrimaryInstitutionUseCase,
            eulaDataStore,
            userRepository,
            getCurrentUserUseCase,
            syncUtil,
            toastUtil,
            signInService,
            userEnrollmentService,
            userRecoveryService,
            schedulers,
            eulaManager,
            updateEulaAcceptance,
            onlineStatusModel,
            separateBillPayManager,
            billPaySignInUseCase,
            answerLoginQuestionsUseCase,
            selectLoginOptionUseCase,
            permissionUtil,
            passcodeManager,
            inAppBiometricAuthManager,
            biometricUtil,
            startAtRecovery,
            recoveryMagicLinkId,
            350L,
            700L,
            getDiagnosticReportUseCase,
            smartLockUtil,
            nuDetectManager,
            getTwoFactorEnrollmentsUseCase,
            sendCodeUseCase,
            application,
            dispatchers,
        )
    }
}
