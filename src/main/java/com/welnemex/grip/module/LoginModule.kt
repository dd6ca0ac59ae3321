/*
 * Supplies Dagger with the sign-in objects: the main sign-in view model factory, three username
 * use cases and the factory that groups them, the profile view model factory, the NuDetectManager
 * and the fragment factory. Most methods pass their injected arguments straight into a
 * constructor. Dagger resolves each parameter by type, so a method's parameter order is free, but
 * the order of the constructor arguments is not. The bindings feed each other: the username use
 * cases go into the username-management factory, and all three view model factories go, behind
 * Provider, into the fragment factory. Only the NuDetect binding is singleton-scoped; every other
 * method builds a new object on each request.
 */
package com.welnemex.grip.module

import com.welnemex.android.auth.fraud.NuDetectManager
import com.welnemex.android.common.ui.BiometricUtil
import com.welnemex.android.common.ui.SmartLockUtil
import com.welnemex.android.common.ui.ToastUtil
import com.welnemex.android.device.persistence.DeviceProvider
import com.welnemex.android.enrollment.usecase.UserEnrollmentService
import com.welnemex.android.institution.usecase.ObserveNullablePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.payment.signin.usecase.BillPaySignInUseCase
import com.welnemex.android.persistence.InAppBiometricAuthManager
import com.welnemex.android.recovery.usecase.UserRecoveryService
import com.welnemex.android.settings.usecase.GetDiagnosticReportUseCase
import com.welnemex.android.signin.network.SignInApi
import com.welnemex.android.signin.persistence.ExistingSignedInUserDetector
import com.welnemex.android.signin.usecase.ChangeUsernameDuringSignInUseCase
import com.welnemex.android.signin.usecase.GetUsernameRulesDuringSignInUseCase
import com.welnemex.android.signin.usecase.SelectLoginOptionUseCase
import com.welnemex.android.signin.usecase.SignInService
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import com.welnemex.android.signin.usecase.ValidateUsernameDuringSignInUseCase
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.user.UserProfileUtil
import com.welnemex.android.user.persistence.UserRepository
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.UpdateUserProfilePhotoUseCase
import com.welnemex.android.user.usecase.UpdateUserProfileUseCase
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.useragreement.usecase.UpdateEulaAcceptance
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.android.verification.usecase.AnswerLoginQuestionsUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.fraud.NuDetect
import com.welnemex.grip.institution.EulaDataStore
import com.welnemex.grip.login.SignInViewModelFactory
import com.welnemex.grip.manager.HasSeparateBillPayManager
import com.welnemex.grip.manager.PasscodeManager
import com.welnemex.grip.model.OnlineStatusModel
import com.welnemex.grip.signin.SignInFragmentFactory
import com.welnemex.grip.signin.username.SignInUsernameManagementViewModelFactory
import com.welnemex.grip.user.profile.SignInAggregationUserProfileViewModelFactory
import com.welnemex.grip.user.recovery.RecoveryFragmentFactory
import com.welnemex.grip.util.permission.PermissionUtil

import dagger.Module
import dagger.Provides

import javax.inject.Provider
import javax.inject.Singleton

@Module
class LoginModule {

    /**
     * Unscoped, so each injection point gets a fresh factory. A
     * Provider<SignInViewModelFactory>.get() call in the fragment factory's lambda also builds a
     * new one, with all thirty dependencies resolved again.
     */
    @Provides
    fun signInViewModelFactory(
        observeNullablePrimaryInstitutionUseCase: ObserveNullablePrimaryInstitutionUseCase,
        eulaDataStore: EulaDataStore,
        userRepository: UserRepository,
        getCurrentUserUseCase: GetCurrentUserUseCase,
        syncUtil: SyncUtil,
        schedulers: SchedulerProvider,
        deviceProvider: DeviceProvider,
        bus: GripBus,
        toastUtil: ToastUtil,
        signInService: SignInService,
        userEnrollmentService: UserEnrollmentService,
        userRecoveryService: UserRecoveryService,
        eulaManager: EulaManager,
        updateEulaAcceptance: UpdateEulaAcceptance,
        application: GripApplication,
        onlineStatusModel: OnlineStatusModel,
        permissionUtil: PermissionUtil,
        passcodeManager: PasscodeManager,
        biometricUtil: BiometricUtil,
        inAppBiometricAuthManager: InAppBiometricAuthManager,
        separateBillPayManager: HasSeparateBillPayManager,
        billPaySignInUseCase: BillPaySignInUseCase,
        answerLoginQuestionsUseCase: AnswerLoginQuestionsUseCase,
        selectLoginOptionUseCase: SelectLoginOptionUseCase,
        getDiagnosticReportUseCase: GetDiagnosticReportUseCase,
        smartLockUtil: SmartLockUtil,
        nuDetectManager: NuDetectManager,
        getTwoFactorEnrollmentsUseCase: GetTwoFactorEnrollmentsUseCase,
        sendCodeUseCase: SendTwoFactorAuthMethodUseCase,
        dispatchers: DispatcherProvider
    ): SignInViewModelFactory {
        // These arguments are positional and do not follow the parameter list.
        // separateBillPayManager, billPaySignInUseCase, answerLoginQuestionsUseCase and
        // selectLoginOptionUseCase come right after application, and permissionUtil comes before
        // onlineStatusModel. Reordering the parameters above has no effect. Reordering these
        // arguments changes which value fills each constructor slot, so keep them matched to the
        // SignInViewModelFactory constructor.
        return SignInViewModelFactory(
            observeNullablePrimaryInstitutionUseCase,
            eulaDataStore,
            userRepository,
            getCurrentUserUseCase,
            syncUtil,
            schedulers,
            deviceProvider,
            bus,
            toastUtil,
            signInService,
            userEnrollmentService,
            userRecoveryService,
            eulaManager,
            updateEulaAcceptance,
            application,
            separateBillPayManager,
            billPaySignInUseCase,
            answerLoginQuestionsUseCase,
            selectLoginOptionUseCase,
            permissionUtil,
            onlineStatusModel,
            passcodeManager,
            biometricUtil,
            inAppBiometricAuthManager,
            getDiagnosticReportUseCase,
            smartLockUtil,
            nuDetectManager,
            getTwoFactorEnrollmentsUseCase,
            sendCodeUseCase,
            dispatchers
        )
    }

    /**
     * Takes the same SignInApi and DefaultApiErrorHandler as the validation use case below. It is
     * unscoped, so each consumer gets its own instance.
     */
    @Provides
    fun getUsernameRulesDuringSignInUseCase(
        api: SignInApi,
        handler: DefaultApiErrorHandler
    ): GetUsernameRulesDuringSignInUseCase {
        return GetUsernameRulesDuringSignInUseCase(api, handler)
    }

    @Provides
    fun validateUsernameDuringSignInUseCase(
        api: SignInApi,
        handler: DefaultApiErrorHandler
    ): ValidateUsernameDuringSignInUseCase {
        return ValidateUsernameDuringSignInUseCase(api, handler)
    }

    /**
     * Needs two more collaborators than the rules and validation use cases:
     * ExistingSignedInUserDetector and SignInSuccessProcessor. Both are injected by type.
     */
    @Provides
    fun changeUsernameDuringSignInUseCase(
        api: SignInApi,
        handler: DefaultApiErrorHandler,
        existingSignedInUserDetector: ExistingSignedInUserDetector,
        signInSuccessProcessor: SignInSuccessProcessor
    ): ChangeUsernameDuringSignInUseCase {
        return ChangeUsernameDuringSignInUseCase(
            api,
            handler,
            existingSignedInUserDetector,
            signInSuccessProcessor
        )
    }

    /**
     * Its first three arguments come from the three provider methods above. Because those methods
     * are unscoped, each new factory also gets new use case instances.
     */
    @Provides
    fun signInUsernameManagementViewModelFactory(
        getUsernameRulesDuringSignInUseCase: GetUsernameRulesDuringSignInUseCase,
        validateUsernameDuringSignInUseCase: ValidateUsernameDuringSignInUseCase,
        changeUsernameDuringSignInUseCase: ChangeUsernameDuringSignInUseCase,
        dispatchers: DispatcherProvider
    ): SignInUsernameManagementViewModelFactory {
        return SignInUsernameManagementViewModelFactory(
            getUsernameRulesDuringSignInUseCase,
            validateUsernameDuringSignInUseCase,
            changeUsernameDuringSignInUseCase,
            dispatchers
        )
    }

    /**
     * Scoped to the singleton component, so every consumer shares one NuDetect for as long as that
     * component lives. That includes the nuDetectManager parameter of signInViewModelFactory, so
     * each freshly built sign-in factory still sees the same instance.
     */
    @Singleton
    @Provides
    fun provideNuDetectManager(application: GripApplication): NuDetectManager {
        // Consumers depend only on the NuDetectManager type. NuDetect is the concrete type bound
        // to it, built from the application.
        return NuDetect(application)
    }

    /**
     * Unscoped, so each request, including each Provider.get() from the fragment factory, builds a
     * new profile view model factory from these five dependencies.
     */
    @Provides
    fun signInAggregationUserProfileViewModelFactory(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        updateProfileUseCase: UpdateUserProfileUseCase,
        updateUserProfilePhotoUseCase: UpdateUserProfilePhotoUseCase,
        userProfileUtil: UserProfileUtil,
        dispatchers: DispatcherProvider
    ): SignInAggregationUserProfileViewModelFactory {
        return SignInAggregationUserProfileViewModelFactory(
            requireCurrentUserUseCase,
            updateProfileUseCase,
            updateUserProfilePhotoUseCase,
            userProfileUtil,
            dispatchers
        )
    }

    /** The sign-in screens, each made on demand with its view model factory. */
    @Provides
    fun signInFragmentFactory(
        signInViewModelFactory: Provider<SignInViewModelFactory>,
        usernameManagementViewModelFactory: Provider<SignInUsernameManagementViewModelFactory>,
        profileViewModelFactory: Provider<SignInAggregationUserProfileViewModelFactory>,
        recoveryFragmentFactory: Provider<RecoveryFragmentFactory>
    ): SignInFragmentFactory = SignInFragmentFactory(
        { signInViewModelFactory.get() },
        { usernameManagementViewModelFactory.get() },
        { profileViewModelFactory.get() },
        { recoveryFragmentFactory.get() }
    )
}
