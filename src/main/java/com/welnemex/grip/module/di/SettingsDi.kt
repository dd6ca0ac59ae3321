/*
 * Registers the settings screens with the Dagger graph, building each view-model factory, use case
 * and network service there from its injected parameters. Dagger resolves the chain upward from
 * leaves such as HttpClient, PasswordApi, local data sources and managers, through use cases and
 * view-model factories, to SettingsFragmentFactory at the top. That top factory gets every
 * view-model factory wrapped in a lambda over a javax.inject Provider, so nothing beneath it is
 * built until a screen asks for it. No method carries a scope annotation, so each injection runs
 * the method again and yields a new object. The module itself holds no state.
 */
package com.welnemex.grip.module.di

import android.content.Context

import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.account.settings.usecase.GetAccountSettingsUseCase
import com.welnemex.android.account.settings.usecase.GetInstitutionAccountsSettingsUseCase
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.account.usecase.UpdateAccountUseCase
import com.welnemex.android.alert.usecase.GetAllAlertsForAccountUseCase
import com.welnemex.android.common.ui.BiometricUtil
import com.welnemex.android.common.ui.SmartLockUtil
import com.welnemex.android.common.ui.darkmode.DarkModeSettingManager
import com.welnemex.android.common.ui.darkmode.DarkModeSwitcher
import com.welnemex.android.common.ui.theme.AppThemeManager
import com.welnemex.android.common.ui.theme.InstitutionThemesProvider
import com.welnemex.android.device.KtorDeviceNetworkService
import com.welnemex.android.device.network.DeviceNetworkService
import com.welnemex.android.device.persistence.DeviceProvider
import com.welnemex.android.device.usecase.DeleteDeviceUseCase
import com.welnemex.android.document.persistence.DocumentDisclosureManager
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.InstitutionDeleteUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase
import com.welnemex.android.multiauth.twofactor.usecase.SettingsTwoFactorVerificationUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorDeleteEnrollmentUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorDeleteSymantecCredentialUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollEmailAuthUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollPhoneAuthUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentAuthyUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentExternalAppUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorSymantecAddTokenUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorSymantecEnrollmentUseCase
import com.welnemex.android.multiauth.twofactor.usecase.UpdateDefaultEnrollmentUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.organization.usecase.ObserveOrganizationSummaryUseCase
import com.welnemex.android.passcode.usecase.VerifyPasscodeUseCase
import com.welnemex.android.password.network.PasswordApi
import com.welnemex.android.password.network.PasswordNetworkService
import com.welnemex.android.password.network.RetrofitPasswordNetworkService
import com.welnemex.android.password.usecase.ChangePasswordUseCase
import com.welnemex.android.password.usecase.GetPasswordRulesUseCase
import com.welnemex.android.password.usecase.ValidatePasswordUseCase
import com.welnemex.android.persistence.InAppBiometricAuthManager
import com.welnemex.android.persistence.UserAuthRepository
import com.welnemex.android.settings.persistence.PushNotificationManager
import com.welnemex.android.settings.persistence.SecurityPreferencesManager
import com.welnemex.android.settings.presentation.SettingsTwoFactorAuthyDeliveryMethodsViewModel
import com.welnemex.android.settings.presentation.SettingsTwoFactorAuthyEnrollmentViewModel
import com.welnemex.android.settings.presentation.SettingsTwoFactorSymantecEnrollmentViewModel
import com.welnemex.android.settings.presentation.SettingsTwoFactorSymantecVerificationViewModel
import com.welnemex.android.settings.presentation.SettingsTwoFactorVerificationViewModel
import com.welnemex.android.settings.presentation.UserAgreementViewModel
import com.welnemex.android.settings.presentation.account.InstitutionAccountSettingsViewModelFactory
import com.welnemex.android.settings.presentation.address.EditAddressViewModelFactory
import com.welnemex.android.settings.presentation.agguserprofile.SettingsAggregationUserProfileViewModelFactory
import com.welnemex.android.settings.presentation.coreuserprofile.SettingsCoreUserProfileViewModelFactory
import com.welnemex.android.settings.presentation.cropprofilephoto.CropUserProfilePhotoViewModelFactory
import com.welnemex.android.settings.presentation.devices.DevicesViewModel
import com.welnemex.android.settings.presentation.email.EditEmailViewModelFactory
import com.welnemex.android.settings.presentation.passcode.ChangePasscodeViewModelFactory
import com.welnemex.android.settings.presentation.password.SettingsChangePasswordViewModelFactory
import com.welnemex.android.settings.presentation.phone.EditPhoneViewModelFactory
import com.welnemex.android.settings.presentation.security.SettingsSecurityViewModelFactory
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorEmailEnrollmentViewModel
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorExternalAuthenticatorViewModel
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorMethodsViewModel
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorPhoneEnrollmentDeliveryViewModel
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorPhoneEnrollmentViewModel
import com.welnemex.android.settings.presentation.security.TwoFactorExternalAppNicknameViewModel
import com.welnemex.android.settings.presentation.settingslist.SettingsListViewModel
import com.welnemex.android.settings.presentation.useragreement.UserAgreementListViewModel
import com.welnemex.android.settings.presentation.username.SettingsChangeUsernameViewModelFactory
import com.welnemex.android.settings.presentation.versioninfo.AppVersion
import com.welnemex.android.settings.presentation.versioninfo.VersionInfoViewModel
import com.welnemex.android.settings.usecase.AddTransactionTestDataUseCase
import com.welnemex.android.settings.usecase.GetFeedbackUseCase
import com.welnemex.android.settings.usecase.UserAgreementViewStateUseCase
import com.welnemex.android.settings.usecase.account.GetInstitutionAccountManageAlertsStateUseCase
import com.welnemex.android.settings.usecase.devices.DevicesViewStateUseCase
import com.welnemex.android.settings.usecase.security.ObserveSecurityListViewStateUseCase
import com.welnemex.android.settings.usecase.settingslist.ObserveSettingsListViewStateUseCase
import com.welnemex.android.settings.usecase.useragreement.ObserveUserAgreementListViewStateUseCase
import com.welnemex.android.settings.view.SettingsDualPaneViewModelFactory
import com.welnemex.android.settings.view.SettingsFragmentFactory
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.user.KtorUsernameNetworkService
import com.welnemex.android.user.UserProfileUtil
import com.welnemex.android.user.network.UsernameNetworkService
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.persistence.UserRepository
import com.welnemex.android.user.usecase.ChangePasscodeUseCase
import com.welnemex.android.user.usecase.ChangeUsernameUseCase
import com.welnemex.android.user.usecase.GetUserPhoneNumbersUseCase
import com.welnemex.android.user.usecase.GetUsernameRulesUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.UpdateRunningBalanceEnabledUseCase
import com.welnemex.android.user.usecase.UpdateUserAddressUseCase
import com.welnemex.android.user.usecase.UpdateUserEmailUseCase
import com.welnemex.android.user.usecase.UpdateUserPhoneNumbersUseCase
import com.welnemex.android.user.usecase.UpdateUserProfilePhotoUseCase
import com.welnemex.android.user.usecase.UpdateUserProfileUseCase
import com.welnemex.android.user.usecase.ValidateUsernameUseCase
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.message.usecase.EnqueueMessageUseCase
import com.welnemex.grip.CurrentEnvironment
import com.welnemex.grip.Environment
import com.welnemex.grip.module.ForApplication

import dagger.Module
import dagger.Provides

import io.ktor.client.HttpClient

import java.util.UUID

import javax.inject.Named
import javax.inject.Provider

/**
 * The module has no fields and no constructor parameters, so every method here depends only on its
 * own parameter list. When a constructor of a built type gains a parameter, the matching parameter
 * must be added to its method here too, because Dagger supplies only what the method declares.
 */
@Module
class SettingsDi {
    /**
     * Takes every dependency as Provider<T> and hands the factory lambdas that call get(), so each
     * view-model factory and utility is built on first use rather than when this factory is
     * created. Because the bindings are unscoped, each get() runs the providing method again and
     * returns a new instance. The arguments are positional, so their order must follow the
     * SettingsFragmentFactory constructor, not the parameter list above. For example, the external
     * authenticator lambda is passed before the two phone enrollment lambdas, though it is
     * declared after them. DarkModeSwitcher is referenced directly as a value, not injected.
     */
    @Provides
    fun settingsFragmentFactory(
        pushNotificationManager: Provider<PushNotificationManager>,
        settingsListViewModelFactory: Provider<SettingsListViewModel.Factory>,
        userAgreementListViewModelFactory: Provider<UserAgreementListViewModel.Factory>,
        userAgreementViewModelFactory: Provider<UserAgreementViewModel.Factory>,
        devicesViewModelFactory: Provider<DevicesViewModel.Factory>,
        versionInfoViewModelFactory: Provider<VersionInfoViewModel.Factory>,
        settingsChangePasswordViewModelFactory: Provider<SettingsChangePasswordViewModelFactory>,
        settingsChangeUsernameViewModelFactory: Provider<SettingsChangeUsernameViewModelFactory>,
        changePasswordViewModelFactory: Provider<ChangePasscodeViewModelFactory>,
        settingsSecurityViewModelFactory: Provider<SettingsSecurityViewModelFactory>,
        institutionAccountSettingsViewModelFactory: Provider<InstitutionAccountSettingsViewModelFactory>,
        smartLockUtil: Provider<SmartLockUtil>,
        biometricUtil: Provider<BiometricUtil>,
        inAppBiometricAuthManager: Provider<InAppBiometricAuthManager>,
        userAuthRepository: Provider<UserAuthRepository>,
        settingsAggregationUserProfileViewModelFactory: Provider<SettingsAggregationUserProfileViewModelFactory>,
        userProfileUtil: Provider<UserProfileUtil>,
        cropUserProfilePhotoViewModelFactory: Provider<CropUserProfilePhotoViewModelFactory>,
        editEmailViewModelFactory: Provider<EditEmailViewModelFactory>,
        settingsTwoFactorMethodsViewModelFactory: Provider<SettingsTwoFactorMethodsViewModel.Factory>,
        editAddressViewModelFactory: Provider<EditAddressViewModelFactory>,
        editPhoneViewModelFactory: Provider<EditPhoneViewModelFactory>,
        settingsTwoFactorAuthyEnrollment: Provider<SettingsTwoFactorAuthyEnrollmentViewModel.Factory>,
        settingsTwoFactorAuthyDeliveryMethods: Provider<SettingsTwoFactorAuthyDeliveryMethodsViewModel.Factory>,
        settingsCoreUserProfileViewModelFactory: Provider<SettingsCoreUserProfileViewModelFactory>,
        settingsTwoFactorEmailEnrollmentViewModelFactory: Provider<SettingsTwoFactorEmailEnrollmentViewModel.Factory>,
        settingsDualPaneViewModelFactory: Provider<SettingsDualPaneViewModelFactory>,
        twoFactorExternalAppNicknameViewModelFactory: Provider<TwoFactorExternalAppNicknameViewModel.Factory>,
        settingsTwoFactorPhoneEnrollmentViewModelFactory: Provider<SettingsTwoFactorPhoneEnrollmentViewModel.Factory>,
        settingsTwoFactorPhoneEnrollmentDeliveryViewModelFactory: Provider<SettingsTwoFactorPhoneEnrollmentDeliveryViewModel.Factory>,
        settingsTwoFactorExternalAuthenticatorViewModelFactory: Provider<SettingsTwoFactorExternalAuthenticatorViewModel.Factory>,
        settingsTwoFactorVerificationViewModelFactory: Provider<SettingsTwoFactorVerificationViewModel.Factory>,
        settingsTwoFactorSymantecEnrollmentViewModelFactory: Provider<SettingsTwoFactorSymantecEnrollmentViewModel.Factory>,
        settingsTwoFactorSymantecVerificationViewModelFactory: Provider<SettingsTwoFactorSymantecVerificationViewModel.Factory>,
    ): SettingsFragmentFactory = SettingsFragmentFactory(
        { DarkModeSwitcher },
        { pushNotificationManager.get() },
        { settingsListViewModelFactory.get() },
        { userAgreementListViewModelFactory.get() },
        { userAgreementViewModelFactory.get() },
        { devicesViewModelFactory.get() },
        { versionInfoViewModelFactory.get() },
        { settingsChangePasswordViewModelFactory.get() },
        { settingsChangeUsernameViewModelFactory.get() },
        { changePasswordViewModelFactory.get() },
        { settingsSecurityViewModelFactory.get() },
        { institutionAccountSettingsViewModelFactory.get() },
        { smartLockUtil.get() },
        { biometricUtil.get() },
        { inAppBiometricAuthManager.get() },
        { userAuthRepository.get() },
        { settingsAggregationUserProfileViewModelFactory.get() },
        { userProfileUtil.get() },
        { cropUserProfilePhotoViewModelFactory.get() },
        { editEmailViewModelFactory.get() },
        { settingsTwoFactorMethodsViewModelFactory.get() },
        { editAddressViewModelFactory.get() },
        { editPhoneViewModelFactory.get() },
        { settingsTwoFactorAuthyEnrollment.get() },
        { settingsTwoFactorAuthyDeliveryMethods.get() },
        { settingsCoreUserProfileViewModelFactory.get() },
        { settingsTwoFactorEmailEnrollmentViewModelFactory.get() },
        { settingsDualPaneViewModelFactory.get() },
        { twoFactorExternalAppNicknameViewModelFactory.get() },
        { settingsTwoFactorExternalAuthenticatorViewModelFactory.get() },
        { settingsTwoFactorPhoneEnrollmentViewModelFactory.get() },
        { settingsTwoFactorPhoneEnrollmentDeliveryViewModelFactory.get() },
        { settingsTwoFactorVerificationViewModelFactory.get() },
        { settingsTwoFactorSymantecEnrollmentViewModelFactory.get() },
        { settingsTwoFactorSymantecVerificationViewModelFactory.get() }
    )

    /**
     * Hands the settings list screen its view-state use case together with the feedback, dark mode
     * and institution link collaborators. The DispatcherProvider lets the view model choose its
     * coroutine dispatchers without naming them itself. The arguments are positional, so they
     * follow the Factory constructor order.
     */
    @Provides
    fun settingsListViewModelFactory(
        observeSettingsListViewStateUseCase: ObserveSettingsListViewStateUseCase,
        getFeedbackUseCase: GetFeedbackUseCase,
        darkModeSettingManager: DarkModeSettingManager,
        getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
        dispatchers: DispatcherProvider,
    ): SettingsListViewModel.Factory = SettingsListViewModel.Factory(
        observeSettingsListViewStateUseCase,
        getFeedbackUseCase,
        darkModeSettingManager,
        getInstitutionLinkUrlUseCase,
        dispatchers
    )

    /**
     * The UUID is picked out by the "localUserId" qualifier, so any other UUID binding in the
     * graph cannot be injected here by mistake. The constructor order differs from the parameter
     * order here: requireCurrentUserUseCase goes in sixth, after
     * observeEnabledDisplayAccountsUseCase. DarkModeSwitcher is appended last as a direct
     * reference, with no injected parameter for it. Since the arguments are positional, reordering
     * either list without the other would pass values to the wrong slots wherever the types happen
     * to match.
     */
    @Provides
    fun observeSettingsListViewStateUseCase(
        @Named("localUserId") localUserId: UUID,
        userRepository: UserRepository,
        institutionLocalDataSource: InstitutionLocalDataSource,
        documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
        observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase,
        documentDisclosureManager: DocumentDisclosureManager,
        darkModeSettingManager: DarkModeSettingManager,
        appThemeManager: AppThemeManager,
        userProfileUtil: UserProfileUtil,
        developerOptionsManager: DeveloperOptionsManager,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
    ): ObserveSettingsListViewStateUseCase = ObserveSettingsListViewStateUseCase(
        localUserId,
        userRepository,
        institutionLocalDataSource,
        documentSettingsLocalDataSource,
        observeEnabledDisplayAccountsUseCase,
        requireCurrentUserUseCase,
        documentDisclosureManager,
        darkModeSettingManager,
        appThemeManager,
        userProfileUtil,
        developerOptionsManager,
        DarkModeSwitcher,
    )

    /**
     * Builds the user agreement list factory with named arguments, so a reorder of the Factory
     * constructor would not silently swap these two values.
     */
    @Provides
    fun userAgreementListViewModelFactory(
        useCase: ObserveUserAgreementListViewStateUseCase,
        dispatchers: DispatcherProvider,
    ): UserAgreementListViewModel.Factory = UserAgreementListViewModel.Factory(
        useCase = useCase,
        dispatchers = dispatchers
    )

    /**
     * Combines document settings, disclosure state and the observed primary institution into the
     * state that the agreement list view model observes. It does not depend on the current user,
     * so it can be built before any user lookup.
     */
    @Provides
    fun observeUserAgreementListViewStateUseCase(
        documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
        documentDisclosureManager: DocumentDisclosureManager,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    ): ObserveUserAgreementListViewStateUseCase = ObserveUserAgreementListViewStateUseCase(
        documentSettingsLocalDataSource,
        documentDisclosureManager,
        observePrimaryInstitutionUseCase
    )

    /**
     * Gives the single agreement screen its view-state use case, passed by name as its only
     * dependency. That use case comes from observeUserAgreementViewStateUseCase below.
     */
    @Provides
    fun userAgreementViewModelFactory(
        userAgreementViewStateUseCase: UserAgreementViewStateUseCase,
    ): UserAgreementViewModel.Factory = UserAgreementViewModel.Factory(
        userAgreementViewStateUseCase = userAgreementViewStateUseCase
    )

    /**
     * Provides UserAgreementViewStateUseCase, even though the method name says "observe". Dagger
     * matches bindings by return type, so the name has no effect on injection. The use case
     * receives the EULA manager and the disclosure manager, plus a DispatcherProvider for its
     * coroutine work.
     */
    @Provides
    fun observeUserAgreementViewStateUseCase(
        dispatcherProvider: DispatcherProvider,
        eulaManager: EulaManager,
        documentDisclosureManager: DocumentDisclosureManager,
    ): UserAgreementViewStateUseCase = UserAgreementViewStateUseCase(
        dispatcherProvider,
        eulaManager,
        documentDisclosureManager
    )

    /**
     * Binds the DeviceNetworkService interface to a Ktor implementation over the shared
     * HttpClient. Errors go through DefaultApiErrorHandler, so they are mapped the same way as in
     * the other network services in this module. Both device use cases below request this
     * interface. Being unscoped, each of them receives its own instance.
     */
    @Provides
    fun deviceNetworkService(
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler
    ): DeviceNetworkService = KtorDeviceNetworkService(
        client,
        defaultApiErrorHandler
    )

    /**
     * The view-state use case loads the device list, and the delete use case removes a device
     * through the same network interface. Both are handed to one factory, so the devices screen
     * can list devices and remove one.
     */
    @Provides
    fun devicesViewModelFactory(
        useCase: DevicesViewStateUseCase,
        deleteDeviceUseCase: DeleteDeviceUseCase,
        dispatchers: DispatcherProvider,
    ): DevicesViewModel.Factory = DevicesViewModel.Factory(
        useCase,
        deleteDeviceUseCase,
        dispatchers
    )

    /**
     * Combines the current user, the device network service and DeviceProvider into the devices
     * screen state. DeviceProvider is passed alongside the network list, so the state can reflect
     * the device the app is running on.
     */
    @Provides
    fun devicesViewStateUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        deviceNetworkService: DeviceNetworkService,
        deviceProvider: DeviceProvider
    ): DevicesViewStateUseCase = DevicesViewStateUseCase(
        requireCurrentUserUseCase,
        deviceNetworkService,
        deviceProvider
    )

    /**
     * Deletion needs the current user as well as the network service, likely to address the call
     * to that user's devices. It shares the DeviceNetworkService binding with
     * devicesViewStateUseCase.
     */
    @Provides
    fun deleteDeviceUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        deviceNetworkService: DeviceNetworkService
    ): DeleteDeviceUseCase = DeleteDeviceUseCase(
        requireCurrentUserUseCase,
        deviceNetworkService
    )

    @Provides
    fun appVersion(@ForApplication context: Context): AppVersion =
        com.welnemex.android.settings.presentation.versioninfo.appVersion(context)

    /**
     * The final Boolean is computed each time this method runs, by comparing
     * CurrentEnvironment.ENVIRONMENT with Environment.PRODUCTION. It is true only in the
     * production environment, and false in every other one. GripBus and DeveloperOptionsManager
     * are passed alongside, so the version screen can change developer options and post events.
     */
    @Provides
    fun versionInfoViewModelFactory(
        appVersion: AppVersion,
        developerOptionsManager: DeveloperOptionsManager,
        bus: GripBus
    ): VersionInfoViewModel.Factory = VersionInfoViewModel.Factory(
        appVersion,
        developerOptionsManager,
        bus,
        CurrentEnvironment.ENVIRONMENT == Environment.PRODUCTION
    )

    /**
     * ValidatePasswordUseCase is passed under the constructor name validateChangedPasswordUseCase.
     * The named arguments keep each use case in its right slot even though all three share one
     * network service. SmartLockUtil and UserManager are passed alongside the use cases.
     */
    @Provides
    fun settingsChangePasswordViewModelFactory(
        getPasswordRulesUseCase: GetPasswordRulesUseCase,
        validatePasswordUseCase: ValidatePasswordUseCase,
        changePasswordUseCase: ChangePasswordUseCase,
        userManager: UserManager,
        smartLockUtil: SmartLockUtil,
        dispatcherProvider: DispatcherProvider
    ): SettingsChangePasswordViewModelFactory = SettingsChangePasswordViewModelFactory(
        getPasswordRulesUseCase = getPasswordRulesUseCase,
        validateChangedPasswordUseCase = validatePasswordUseCase,
        changePasswordUseCase = changePasswordUseCase,
        userManager = userManager,
        smartLockUtil = smartLockUtil,
        dispatcherProvider = dispatcherProvider
    )

    /**
     * Every password use case takes the same PasswordNetworkService binding plus a
     * DispatcherProvider, so the coroutine context for the network call is supplied from outside.
     */
    @Provides
    fun getPasswordRulesUseCase(
        service: PasswordNetworkService,
        dispatcherProvider: DispatcherProvider
    ): GetPasswordRulesUseCase = GetPasswordRulesUseCase(
        passwordNetworkService = service,
        dispatcherProvider = dispatcherProvider
    )

    /**
     * Mirrors getPasswordRulesUseCase. Validation runs through the same network service, and the
     * rules come from that service rather than from checks built into the app.
     */
    @Provides
    fun validatePasswordUseCase(
        service: PasswordNetworkService,
        dispatcherProvider: DispatcherProvider
    ): ValidatePasswordUseCase = ValidatePasswordUseCase(
        passwordNetworkService = service,
        dispatcherProvider = dispatcherProvider
    )

    /**
     * The constructor parameter is named passwordNetworkRepository, but it receives the
     * PasswordNetworkService built by passwordNetworkService below.
     */
    @Provides
    fun changePasswordUseCase(
        service: PasswordNetworkService,
        dispatcherProvider: DispatcherProvider
    ): ChangePasswordUseCase = ChangePasswordUseCase(
        passwordNetworkRepository = service,
        dispatcherProvider = dispatcherProvider
    )

    /**
     * Backs PasswordNetworkService with a Retrofit implementation over PasswordApi. This differs
     * from the device and username services in this module, which use the Ktor HttpClient. Both
     * kinds share DefaultApiErrorHandler, so their failures are mapped alike.
     */
    @Provides
    fun passwordNetworkService(
        api: PasswordApi,
        defaultApiErrorHandler: DefaultApiErrorHandler
    ): PasswordNetworkService = RetrofitPasswordNetworkService(
        api = api,
        errorHandler = defaultApiErrorHandler
    )

    /**
     * The passcode is checked first through VerifyPasscodeUseCase, and then changed with
     * ChangePasscodeUseCase. Both use cases and UserAuthRepository go to one factory. In
     * settingsFragmentFactory this type is requested under the parameter name
     * changePasswordViewModelFactory.
     */
    @Provides
    fun changePasscodeViewModelFactory(
        verifyPasscodeUseCase: VerifyPasscodeUseCase,
        userAuthRepository: UserAuthRepository,
        changePasscodeUseCase: ChangePasscodeUseCase,
        dispatcherProvider: DispatcherProvider,
    ): ChangePasscodeViewModelFactory = ChangePasscodeViewModelFactory(
        verifyPasscodeUseCase,
        userAuthRepository,
        changePasscodeUseCase,
        dispatcherProvider
    )

    /**
     * Supplies the change, validation and rules use cases, all three backed by one
     * UsernameNetworkService binding. UserManager is passed as well. The DispatcherProvider
     * injected as dispatchers is handed over as dispatcherProvider.
     */
    @Provides
    fun settingsChangeUsernameViewModelFactory(
        changeUsernameUseCase: ChangeUsernameUseCase,
        validateUsernameUseCase: ValidateUsernameUseCase,
        getUsernameRulesUseCase: GetUsernameRulesUseCase,
        dispatchers: DispatcherProvider,
        userManager: UserManager,
    ): SettingsChangeUsernameViewModelFactory = SettingsChangeUsernameViewModelFactory(
        changeUsernameUseCase = changeUsernameUseCase,
        validateUsernameUseCase = validateUsernameUseCase,
        getUsernameRulesUseCase = getUsernameRulesUseCase,
        dispatcherProvider = dispatchers,
        userManager = userManager
    )


    /**
     * As with passwords, the constructor parameter is named usernameNetworkRepository, but it
     * takes the UsernameNetworkService binding.
     */
    @Provides
    fun changeUsernameUseCase(
        service: UsernameNetworkService,
        dispatcherProvider: DispatcherProvider
    ): ChangeUsernameUseCase = ChangeUsernameUseCase(
        usernameNetworkRepository = service,
        dispatcherProvider = dispatcherProvider
    )

    /**
     * Username validation goes through the network service rather than through rules held locally,
     * with the same dispatcher handling as the other username use cases.
     */
    @Provides
    fun validateUsernameUseCase(
        service: UsernameNetworkService,
        dispatcherProvider: DispatcherProvider
    ): ValidateUsernameUseCase = ValidateUsernameUseCase(
        usernameNetworkRepository = service,
        dispatcherProvider = dispatcherProvider
    )

    /**
     * Fetches the username rules through the same service and dispatcher pair. Because the binding
     * is unscoped, each of the three username use cases gets its own service instance.
     */
    @Provides
    fun getUsernameRulesUseCase(
        service: UsernameNetworkService,
        dispatcherProvider: DispatcherProvider
    ): GetUsernameRulesUseCase = GetUsernameRulesUseCase(
        usernameNetworkRepository = service,
        dispatcherProvider = dispatcherProvider
    )

    /**
     * The Ktor username service also receives RequireCurrentUserUseCase, so its calls can be tied
     * to the current user. A graph without a current user binding cannot build it. It shares the
     * HttpClient and DefaultApiErrorHandler with the device service.
     */
    @Provides
    fun usernameNetworkService(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler
    ): UsernameNetworkService = KtorUsernameNetworkService(
        requireCurrentUserUseCase,
        client,
        defaultApiErrorHandler
    )

    /**
     * The security list screen gets its observable view state and the two-factor enrollments use
     * case. SecurityPreferencesManager is passed both here and inside the view-state use case, so
     * both read the same kind of preference store.
     */
    @Provides
    fun settingsSecurityViewModelFactory(
        observeSecurityListViewStateUseCase: ObserveSecurityListViewStateUseCase,
        getEnrollmentsUseCase: GetTwoFactorEnrollmentsUseCase,
        securityPreferencesManager: SecurityPreferencesManager,
    ): SettingsSecurityViewModelFactory = SettingsSecurityViewModelFactory(
        observeViewStateUseCase = observeSecurityListViewStateUseCase,
        getTwoFactorEnrollmentsUseCase = getEnrollmentsUseCase,
        securityPreferencesManager = securityPreferencesManager,
    )

    /**
     * Manages the enrollments already made: it reads them from the repository and can delete one,
     * delete a Symantec credential, or change the default enrollment. The parameter
     * deleteEnrollmentsUseCase is passed as deleteEnrollmentUseCase.
     */
    @Provides
    fun settingsTwoFactorMethodsViewModelFactory(
        enrollmentsRepository: TwoFactorEnrollmentsRepository,
        deleteEnrollmentsUseCase: TwoFactorDeleteEnrollmentUseCase,
        deleteSymantecCredentialUseCase: TwoFactorDeleteSymantecCredentialUseCase,
        updateDefaultEnrollmentUseCase: UpdateDefaultEnrollmentUseCase,
    ): SettingsTwoFactorMethodsViewModel.Factory = SettingsTwoFactorMethodsViewModel.Factory(
        enrollmentsRepository = enrollmentsRepository,
        deleteEnrollmentUseCase = deleteEnrollmentsUseCase,
        deleteSymantecCredentialUseCase = deleteSymantecCredentialUseCase,
        updateDefaultEnrollmentUseCase = updateDefaultEnrollmentUseCase
    )

    /**
     * This use case takes a SchedulerProvider, not the DispatcherProvider used elsewhere in this
     * module. Its threading is therefore set through those schedulers rather than through
     * coroutine dispatchers. It combines the primary institution with the security preferences.
     */
    @Provides
    fun observeSecurityListViewStateUseCase(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        securityPreferencesManager: SecurityPreferencesManager,
        schedulers: SchedulerProvider,
    ): ObserveSecurityListViewStateUseCase = ObserveSecurityListViewStateUseCase(
        observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
        securityPreferencesManager = securityPreferencesManager,
        schedulers = schedulers
    )

    /**
     * Gathers everything the institution account settings screen needs in one factory: account
     * settings, alert state, the running-balance toggle, institution deletion, link URLs both
     * general and per account, account updates and developer options. Every argument is passed by
     * name.
     */
    @Provides
    fun institutionAccountSettingsViewModelFactory(
        accountSettingsUseCase: GetInstitutionAccountsSettingsUseCase,
        alertManagementUseCase: GetInstitutionAccountManageAlertsStateUseCase,
        updateRunningBalanceEnabledUseCase: UpdateRunningBalanceEnabledUseCase,
        institutionDeleteUseCase: InstitutionDeleteUseCase,
        getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
        getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
        updateAccountUseCase: UpdateAccountUseCase,
        dispatchers: DispatcherProvider,
        developerOptionsManager: DeveloperOptionsManager,
    ): InstitutionAccountSettingsViewModelFactory =
        InstitutionAccountSettingsViewModelFactory(
            accountSettingsUseCase = accountSettingsUseCase,
            alertManagementUseCase = alertManagementUseCase,
            updateRunningBalanceEnabledUseCase = updateRunningBalanceEnabledUseCase,
            institutionDeleteUseCase = institutionDeleteUseCase,
            getInstitutionLinkUrlUseCase = getInstitutionLinkUrlUseCase,
            getInstitutionLinkUrlForAccountUseCase = getInstitutionLinkUrlForAccountUseCase,
            updateAccountUseCase = updateAccountUseCase,
            dispatchers = dispatchers,
            developerOptionsManager = developerOptionsManager
        )

    /**
     * Builds account settings from the local account store, per-account settings and the required
     * primary institution. Because it uses the "require" use case, building the state depends on a
     * primary institution being present.
     */
    @Provides
    fun getInstitutionAccountsSettingsUseCase(
        accountLocalDataSource: AccountLocalDataSource,
        getAccountSettingsUseCase: GetAccountSettingsUseCase,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    ): GetInstitutionAccountsSettingsUseCase =
        GetInstitutionAccountsSettingsUseCase(
            accountLocalDataSource = accountLocalDataSource,
            getAccountSettingsUseCase = getAccountSettingsUseCase,
            requirePrimaryInstitutionUseCase = requirePrimaryInstitutionUseCase
        )

    /**
     * Alert management state comes from the same account source and required primary institution,
     * combined with every alert of each account from GetAllAlertsForAccountUseCase.
     */
    @Provides
    fun getInstitutionAccountManageAlertsStateUseCase(
        accountLocalDataSource: AccountLocalDataSource,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        getAllAlertsForAccountUseCase: GetAllAlertsForAccountUseCase,
    ): GetInstitutionAccountManageAlertsStateUseCase =
        GetInstitutionAccountManageAlertsStateUseCase(
            accountLocalDataSource = accountLocalDataSource,
            requirePrimaryInstitutionUseCase = requirePrimaryInstitutionUseCase,
            getAllAlertsForAccountUseCase = getAllAlertsForAccountUseCase
        )

    /**
     * Returns an anonymous object that overrides nothing, so every member comes from the interface
     * defaults. That form compiles only while InstitutionThemesProvider has no abstract members,
     * so adding one would break this line. Each injection gets a new instance.
     */
    @Provides
    fun institutionThemesProvider(): InstitutionThemesProvider = object : InstitutionThemesProvider {}

    /**
     * Reads the current user and updates the profile through UpdateUserProfileUseCase. The
     * DispatcherProvider sets where those calls run.
     */
    @Provides
    fun settingsAggregationUserProfileViewModelFactory(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        updateProfileUseCase: UpdateUserProfileUseCase,
        dispatchers: DispatcherProvider,
    ): SettingsAggregationUserProfileViewModelFactory = SettingsAggregationUserProfileViewModelFactory(
        requireCurrentUserUseCase = requireCurrentUserUseCase,
        updateProfileUseCase = updateProfileUseCase,
        dispatchers = dispatchers
    )

    /**
     * Pairs the photo update use case with UserProfileUtil, so the crop screen can prepare the
     * image and then upload it. The parameter updateUserProfilePhotoUseCase is passed as
     * updateProfilePhotoUseCase.
     */
    @Provides
    fun cropUserProfilePhotoViewModelFactory(
        updateUserProfilePhotoUseCase: UpdateUserProfilePhotoUseCase,
        userProfileUtil: UserProfileUtil,
        dispatchers: DispatcherProvider,
    ): CropUserProfilePhotoViewModelFactory = CropUserProfilePhotoViewModelFactory(
        updateProfilePhotoUseCase = updateUserProfilePhotoUseCase,
        userProfileUtil = userProfileUtil,
        dispatchers = dispatchers
    )

    /**
     * The email screen reads the current user to fill in the existing value, then saves the change
     * through UpdateUserEmailUseCase.
     */
    @Provides
    fun editEmailViewModelFactory(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        updateUserEmailUseCase: UpdateUserEmailUseCase,
        dispatchers: DispatcherProvider,
    ): EditEmailViewModelFactory = EditEmailViewModelFactory(
        requireCurrentUserUseCase = requireCurrentUserUseCase,
        updateUserEmailUseCase = updateUserEmailUseCase,
        dispatchers = dispatchers
    )

    /**
     * Besides updating the address, this factory gets conversation use cases for creating a
     * conversation and queuing a message. It also gets the primary institution, so the address
     * screen can reach messaging as well as a direct update.
     */
    @Provides
    fun editAddressViewModelFactory(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        createNewConversationUseCase: CreateNewConversationUseCase,
        enqueueMessageUseCase: EnqueueMessageUseCase,
        updateUserAddressUseCase: UpdateUserAddressUseCase,
        dispatchers: DispatcherProvider,
    ): EditAddressViewModelFactory = EditAddressViewModelFactory(
        observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
        requireCurrentUserUseCase = requireCurrentUserUseCase,
        createNewConversationUseCase = createNewConversationUseCase,
        enqueueMessageUseCase = enqueueMessageUseCase,
        updateUserAddressUseCase = updateUserAddressUseCase,
        dispatchers = dispatchers
    )

    /**
     * The phone screen gets only the update use case and no DispatcherProvider, unlike most
     * factories here.
     */
    @Provides
    fun editPhoneViewModelFactory(
        updateUserPhoneNumbersUseCase: UpdateUserPhoneNumbersUseCase,
    ): EditPhoneViewModelFactory = EditPhoneViewModelFactory(
        updateUserPhoneNumbersUseCase = updateUserPhoneNumbersUseCase
    )

    /**
     * Authy enrollment needs only the observed primary institution and dispatchers at this step.
     * The enrollment call itself is wired into the delivery methods factory below.
     */
    @Provides
    fun settingsTwoFactorAuthyEnrollmentViewModelFactory(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        dispatchers: DispatcherProvider,
    ): SettingsTwoFactorAuthyEnrollmentViewModel.Factory = SettingsTwoFactorAuthyEnrollmentViewModel.Factory(
        observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
        dispatchers = dispatchers
    )

    /**
     * Holds the Authy enrollment use case, so choosing a delivery method on this screen is what
     * starts enrollment.
     */
    @Provides
    fun settingsTwoFactorAuthyDeliveryMethodsViewModelFactory(
        enrollAuthyUseCase: TwoFactorEnrollmentAuthyUseCase,
    ): SettingsTwoFactorAuthyDeliveryMethodsViewModel.Factory = SettingsTwoFactorAuthyDeliveryMethodsViewModel.Factory(
        enrollAuthyUseCase = enrollAuthyUseCase
    )

    /**
     * The core profile combines the current user, the primary institution, the user's phone
     * numbers and the organization summary, giving the core profile screen more sources than the
     * aggregation profile factory above.
     */
    @Provides
    fun settingsCoreUserProfileViewModelFactory(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        getUserPhoneNumbersUseCase: GetUserPhoneNumbersUseCase,
        observeOrganizationSummaryUseCase: ObserveOrganizationSummaryUseCase,
        dispatchers: DispatcherProvider,
    ): SettingsCoreUserProfileViewModelFactory = SettingsCoreUserProfileViewModelFactory(
        requireCurrentUserUseCase = requireCurrentUserUseCase,
        observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
        getUserPhoneNumbersUseCase = getUserPhoneNumbersUseCase,
        observeOrganizationSummaryUseCase = observeOrganizationSummaryUseCase,
        dispatchers = dispatchers
    )

    /**
     * Email enrollment follows the same shape as phone enrollment: the primary institution, an
     * enroll use case and dispatchers.
     */
    @Provides
    fun settingsTwoFactorEmailEnrollmentViewModelFactory(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        enrollEmailUseCase: TwoFactorEnrollEmailAuthUseCase,
        dispatchers: DispatcherProvider,
    ): SettingsTwoFactorEmailEnrollmentViewModel.Factory =
        SettingsTwoFactorEmailEnrollmentViewModel.Factory(
            observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
            enrollEmailUseCase = enrollEmailUseCase,
            dispatchers = dispatchers
        )

    /**
     * The factory takes no dependencies. It is provided here so settingsFragmentFactory can
     * request it through a Provider like the other factories.
     */
    @Provides
    fun settingsDualPaneViewModelFactory(
    ): SettingsDualPaneViewModelFactory = SettingsDualPaneViewModelFactory()

    /**
     * Only the external app enrollment use case is needed, which the nickname screen uses to
     * register an authenticator app under a name.
     */
    @Provides
    fun twoFactorExternalAppNicknameViewModelFactory(
        externalAppUseCase: TwoFactorEnrollmentExternalAppUseCase,
    ): TwoFactorExternalAppNicknameViewModel.Factory = TwoFactorExternalAppNicknameViewModel.Factory(
        externalAppUseCase = externalAppUseCase
    )

    /**
     * Shares SettingsTwoFactorVerificationUseCase and TwoFactorEnrollmentsRepository with the
     * verification and Symantec verification factories. A change to either binding affects all
     * three screens.
     */
    @Provides
    fun settingsTwoFactorExternalAuthenticatorViewModelFactory(
        verifyAuthUseCase: SettingsTwoFactorVerificationUseCase,
        enrollmentRepository: TwoFactorEnrollmentsRepository,
    ): SettingsTwoFactorExternalAuthenticatorViewModel.Factory = SettingsTwoFactorExternalAuthenticatorViewModel.Factory(
        verifyAuthUseCase = verifyAuthUseCase,
        enrollmentsRepository = enrollmentRepository
    )

    /**
     * Sending a code and verifying it are separate use cases, so the screen can request a code
     * before the check is made. The repository gives it access to the enrollments being verified.
     */
    @Provides
    fun settingsTwoFactorVerificationViewModelFactory(
        sendTwoFactorAuthMethodUseCase: SendTwoFactorAuthMethodUseCase,
        verifyTwoFactorAuthUseCase: SettingsTwoFactorVerificationUseCase,
        enrollmentRepository: TwoFactorEnrollmentsRepository,
    ): SettingsTwoFactorVerificationViewModel.Factory = SettingsTwoFactorVerificationViewModel.Factory(
        sendTwoFactorAuthMethodUseCase = sendTwoFactorAuthMethodUseCase,
        verifyTwoFactorAuthUseCase = verifyTwoFactorAuthUseCase,
        enrollmentRepository = enrollmentRepository
    )

    /**
     * Phone enrollment registers the number through TwoFactorEnrollPhoneAuthUseCase. Sending the
     * code is left to the delivery factory below.
     */
    @Provides
    fun settingsTwoFactorPhoneEnrollmentViewModelFactory(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        enrollPhoneUseCase: TwoFactorEnrollPhoneAuthUseCase,
        dispatchers: DispatcherProvider,
    ): SettingsTwoFactorPhoneEnrollmentViewModel.Factory =
        SettingsTwoFactorPhoneEnrollmentViewModel.Factory(
            observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
            enrollPhoneUseCase = enrollPhoneUseCase,
            dispatchers = dispatchers
        )

    /**
     * Reuses SendTwoFactorAuthMethodUseCase, the same send use case as the verification factory,
     * so the delivery step for phone enrollment sends codes the same way.
     */
    @Provides
    fun settingsTwoFactorPhoneEnrollmentDeliveryViewModelFactory(
        sendTwoFactorAuthMethodUseCase: SendTwoFactorAuthMethodUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        dispatchers: DispatcherProvider,
    ): SettingsTwoFactorPhoneEnrollmentDeliveryViewModel.Factory =
        SettingsTwoFactorPhoneEnrollmentDeliveryViewModel.Factory(
            sendTwoFactorAuthMethodUseCase = sendTwoFactorAuthMethodUseCase,
            observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
            dispatchers = dispatchers
        )

    /**
     * Symantec enrollment takes two use cases: one to enroll and one to add a token. The parameter
     * institutionUseCase is passed under the name observePrimaryInstitutionUseCase.
     */
    @Provides
    fun settingsTwoFactorSymantecEnrollmentViewModelFactory(
        institutionUseCase: ObservePrimaryInstitutionUseCase,
        enrollSymantecUseCase: TwoFactorSymantecEnrollmentUseCase,
        addSymantecTokenUseCase: TwoFactorSymantecAddTokenUseCase,
        dispatchers: DispatcherProvider,
    ): SettingsTwoFactorSymantecEnrollmentViewModel.Factory =
        SettingsTwoFactorSymantecEnrollmentViewModel.Factory(
            observePrimaryInstitutionUseCase = institutionUseCase,
            enrollSymantecUseCase = enrollSymantecUseCase,
            addSymantecTokenUseCase = addSymantecTokenUseCase,
            dispatchers = dispatchers
        )

    /**
     * Verification for Symantec uses the shared verification use case and enrollments repository,
     * plus the primary institution and dispatchers that the other verification factories lack.
     */
    @Provides
    fun settingsTwoFactorSymantecVerificationViewModelFactory(
        institutionUseCase: ObservePrimaryInstitutionUseCase,
        verifyTwoFactorAuthUseCase: SettingsTwoFactorVerificationUseCase,
        enrollmentsRepository: TwoFactorEnrollmentsRepository,
        dispatchers: DispatcherProvider,
    ): SettingsTwoFactorSymantecVerificationViewModel.Factory =
        SettingsTwoFactorSymantecVerificationViewModel.Factory(
            observePrimaryInstitutionUseCase = institutionUseCase,
            verifyTwoFactorAuthUseCase = verifyTwoFactorAuthUseCase,
            enrollmentsRepository = enrollmentsRepository,
            dispatchers = dispatchers
        )

    /**
     * Builds the use case from the local account store and TransactionDao, so it writes straight
     * to local transaction storage with no network service. The DispatcherProvider lets those
     * database writes run off the caller's thread.
     */
    @Provides
    fun addTransactionTestDataUseCase(
        accountLocalDataSource: AccountLocalDataSource,
        transactionDao: TransactionDao,
        dispatchers: DispatcherProvider
    ): AddTransactionTestDataUseCase = AddTransactionTestDataUseCase(
        accountLocalDataSource = accountLocalDataSource,
        transactionDao = transactionDao,
        dispatchers = dispatchers
    )
}
