/*
 * Maps each settings fragment class to a lambda that builds an instance, calling only the
 * dependency lambdas that fragment takes. These fragments need constructor arguments, so they
 * can't come from the platform's default no-argument instantiation and are built from these
 * providers instead. Each class that SettingsDualPaneFragment places in its panes is listed here.
 */
package com.welnemex.android.settings.view

import com.welnemex.android.common.ui.BiometricUtil
import com.welnemex.android.common.ui.SmartLockUtil
import com.welnemex.android.common.ui.darkmode.DarkModeSwitcher
import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.persistence.InAppBiometricAuthManager
import com.welnemex.android.persistence.UserAuthRepository
import com.welnemex.android.settings.persistence.PushNotificationManager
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
import com.welnemex.android.settings.presentation.versioninfo.VersionInfoViewModel
import com.welnemex.android.settings.view.settingslist.SettingsListFragment
import com.welnemex.android.settings.view.versioninfo.DeveloperPasswordDialogFragment
import com.welnemex.android.settings.view.versioninfo.VersionInfoFragment
import com.welnemex.android.user.UserProfileUtil

/**
 * The [FeatureFragmentFactory] of the settings screens. Every dependency comes as a lambda, so
 * nothing is resolved until a fragment that needs it is created.
 */
class SettingsFragmentFactory(
    private val darkModeSwitcher: () -> DarkModeSwitcher,
    private val pushNotificationManager: () -> PushNotificationManager,
    private val settingsListViewModelFactory: () -> SettingsListViewModel.Factory,
    private val userAgreementListViewModelFactory: () -> UserAgreementListViewModel.Factory,
    private val userAgreementViewModelFactory: () -> UserAgreementViewModel.Factory,
    private val devicesViewModelFactory: () -> DevicesViewModel.Factory,
    private val versionInfoViewModelFactory: () -> VersionInfoViewModel.Factory,
    private val settingsChangePasswordViewModelFactory: () -> SettingsChangePasswordViewModelFactory,
    private val settingsChangeUsernameViewModelFactory: () -> SettingsChangeUsernameViewModelFactory,
    private val changePasscodeViewModelFactory: () -> ChangePasscodeViewModelFactory,
    private val settingsSecurityViewModelFactory: () -> SettingsSecurityViewModelFactory,
    private val institutionAccountSettingsViewModelFactory: () -> InstitutionAccountSettingsViewModelFactory,
    private val smartLockUtil: () -> SmartLockUtil,
    private val biometricUtil: () -> BiometricUtil,
    private val inAppBiometricAuthManager: () -> InAppBiometricAuthManager,
    private val userAuthRepository: () -> UserAuthRepository,
    private val settingsAggregationUserProfileViewModelFactory: () -> SettingsAggregationUserProfileViewModelFactory,
    private val userProfileUtil: () -> UserProfileUtil,
    private val cropUserProfilePhotoViewModelFactory: () -> CropUserProfilePhotoViewModelFactory,
    private val editEmailViewModelFactory: () -> EditEmailViewModelFactory,
    private val settingsTwoFactorMethodsViewModelFactory: () -> SettingsTwoFactorMethodsViewModel.Factory,
    private val editAddressViewModelFactory: () -> EditAddressViewModelFactory,
    private val editPhoneViewModelFactory: () -> EditPhoneViewModelFactory,
    private val settingsTwoFactorAuthyEnrollmentViewModelFactory: () -> SettingsTwoFactorAuthyEnrollmentViewModel.Factory,
    private val settingsTwoFactorAuthyDeliveryMethodsViewModelFactory: () -> SettingsTwoFactorAuthyDeliveryMethodsViewModel.Factory,
    private val settingsCoreUserProfileViewModelFactory: () -> SettingsCoreUserProfileViewModelFactory,
    private val settingsTwoFactorEmailEnrollmentViewModelFactory: () -> SettingsTwoFactorEmailEnrollmentViewModel.Factory,
    private val settingsDualPaneViewModelFactory: () -> SettingsDualPaneViewModelFactory,
    private val twoFactorExternalAppNicknameViewModelFactory: () -> TwoFactorExternalAppNicknameViewModel.Factory,
    private val settingsTwoFactorExternalAuthenticatorViewModelFactory: () -> SettingsTwoFactorExternalAuthenticatorViewModel.Factory,
    private val settingsTwoFactorPhoneEnrollmentViewModelFactory: () -> SettingsTwoFactorPhoneEnrollmentViewModel.Factory,
    private val settingsTwoFactorPhoneEnrollmentDeliveryViewModelFactory: () -> SettingsTwoFactorPhoneEnrollmentDeliveryViewModel.Factory,
    private val settingsTwoFactorVerificationViewModelFactory: () -> SettingsTwoFactorVerificationViewModel.Factory,
    private val settingsTwoFactorSymantecEnrollmentViewModelFactory: () -> SettingsTwoFactorSymantecEnrollmentViewModel.Factory,
    private val settingsTwoFactorSymantecVerificationViewModelFactory: () -> SettingsTwoFactorSymantecVerificationViewModel.Factory,
) : FeatureFragmentFactory {

    // This is a getter, not a stored list, so every read builds a new list of providers. A
    // provider calls the dependency lambdas it captures each time it runs, once per fragment
    // created. Instances share an object only if a lambda returns the same one.
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>>
        get() = listOf(
            SettingsListFragment::class.java to {
                // The list screen gets its view model factory and the dark mode switcher, both
                // resolved when the fragment is made.
                SettingsListFragment(settingsListViewModelFactory(), darkModeSwitcher())
            },
            SettingsDualPaneFragment::class.java to { SettingsDualPaneFragment(settingsDualPaneViewModelFactory()) },
            VersionInfoFragment::class.java to { VersionInfoFragment(versionInfoViewModelFactory()) },
            DeveloperPasswordDialogFragment::class.java to { DeveloperPasswordDialogFragment() },
            UserAgreementListFragment::class.java to { UserAgreementListFragment(userAgreementListViewModelFactory()) },
            UserAgreementFragment::class.java to { UserAgreementFragment(userAgreementViewModelFactory()) },
            NotificationSettingsFragment::class.java to { NotificationSettingsFragment(pushNotificationManager()) },
            DevicesFragment::class.java to { DevicesFragment(devicesViewModelFactory()) },
            SettingsSecurityFragment::class.java to {
                // Security takes the most dependencies: its view model factory plus the biometric
                // helper, the in-app biometric auth manager and the user auth repository, each
                // resolved here.
                SettingsSecurityFragment(settingsSecurityViewModelFactory(), biometricUtil(), inAppBiometricAuthManager(), userAuthRepository())
            },
            SettingsChangePasswordFragment::class.java to {
                // Besides its view model factory, the password screen gets the smart lock helper.
                SettingsChangePasswordFragment(settingsChangePasswordViewModelFactory(), smartLockUtil())
            },
            SettingsChangeUsernameFragment::class.java to { SettingsChangeUsernameFragment(settingsChangeUsernameViewModelFactory()) },
            ChangePasscodeFragment::class.java to { ChangePasscodeFragment(changePasscodeViewModelFactory()) },
            InstitutionAccountSettingsFragment::class.java to {
                // Only the factory is passed. The fragment adds the institution id from its own
                // arguments when it creates the view model, so this one provider serves every
                // institution.
                InstitutionAccountSettingsFragment(institutionAccountSettingsViewModelFactory())
            },
            SettingsCoreUserProfileFragment::class.java to {
                // userProfileUtil is resolved separately for each profile fragment. The core and
                // aggregation profiles both take it, each alongside its own view model factory.
                SettingsCoreUserProfileFragment(settingsCoreUserProfileViewModelFactory(), userProfileUtil())
            },
            SettingsAggregationUserProfileFragment::class.java to {
                // Same shape as the core profile provider, but with the aggregation factory.
                SettingsAggregationUserProfileFragment(settingsAggregationUserProfileViewModelFactory(), userProfileUtil())
            },
            CropUserProfilePhotoFragment::class.java to { CropUserProfilePhotoFragment(cropUserProfilePhotoViewModelFactory()) },
            EditAddressFragment::class.java to { EditAddressFragment(editAddressViewModelFactory()) },
            EditEmailFragment::class.java to { EditEmailFragment(editEmailViewModelFactory()) },
            EditPhoneFragment::class.java to { EditPhoneFragment(editPhoneViewModelFactory()) },
            SettingsTwoFactorMethodsFragment::class.java to { SettingsTwoFactorMethodsFragment(settingsTwoFactorMethodsViewModelFactory()) },
            SettingsTwoFactorEmailEnrollmentFragment::class.java to {
                // From here to the end, each two-factor screen receives nothing but its own view
                // model factory. Adding another means adding a lambda to the constructor and a
                // pair to this list.
                SettingsTwoFactorEmailEnrollmentFragment(settingsTwoFactorEmailEnrollmentViewModelFactory())
            },
            TwoFactorExternalAppNicknameFragment::class.java to {
                TwoFactorExternalAppNicknameFragment(twoFactorExternalAppNicknameViewModelFactory())
            },
            SettingsTwoFactorExternalAuthenticatorVerificationFragment::class.java to {
                // The verification screen is built from the factory named for the external
                // authenticator view model. This class has no separate factory for it.
                SettingsTwoFactorExternalAuthenticatorVerificationFragment(settingsTwoFactorExternalAuthenticatorViewModelFactory())
            },
            SettingsTwoFactorAuthyEnrollmentFragment::class.java to {
                // The Authy enrollment and delivery-method screens each take their own factory.
                SettingsTwoFactorAuthyEnrollmentFragment(settingsTwoFactorAuthyEnrollmentViewModelFactory())
            },
            SettingsTwoFactorAuthyDeliveryMethodsFragment::class.java to {
                SettingsTwoFactorAuthyDeliveryMethodsFragment(settingsTwoFactorAuthyDeliveryMethodsViewModelFactory())
            },
            SettingsTwoFactorPhoneEnrollmentFragment::class.java to {
                // The phone enrollment and phone delivery screens each take their own factory as
                // well.
                SettingsTwoFactorPhoneEnrollmentFragment(settingsTwoFactorPhoneEnrollmentViewModelFactory())
            },
            SettingsTwoFactorPhoneEnrollmentDeliveryFragment::class.java to {
                SettingsTwoFactorPhoneEnrollmentDeliveryFragment(settingsTwoFactorPhoneEnrollmentDeliveryViewModelFactory())
            },
            SettingsTwoFactorSmsTermsFragment::class.java to { SettingsTwoFactorSmsTermsFragment() },
            SettingsTwoFactorVerificationFragment::class.java to {
                // This verification factory is separate from the Symantec verification factory
                // below.
                SettingsTwoFactorVerificationFragment(settingsTwoFactorVerificationViewModelFactory())
            },
            SettingsTwoFactorSymantecEnrollmentFragment::class.java to {
                // Symantec enrollment and verification have their own pair of factories, like the
                // Authy and phone screens above.
                SettingsTwoFactorSymantecEnrollmentFragment(settingsTwoFactorSymantecEnrollmentViewModelFactory())
            },
            SettingsTwoFactorSymantecVerificationFragment::class.java to {
                SettingsTwoFactorSymantecVerificationFragment(settingsTwoFactorSymantecVerificationViewModelFactory())
            },
        )
}
