/*
 * Builds the settings part of the app's navigation graph as an extension on NavGraphBuilder, so a
 * caller's graph DSL block adds the settings destinations and the actions that link them. The
 * isTablet flag picks the layout. On tablets, one dual-pane destination carries the actions of the
 * list, version info, security, institution account settings and both profile screens. On phones,
 * each of those is its own destination with its own actions. Private builder extensions hold those
 * action sets, so both branches register the same routes. The remaining screens, the two-factor
 * enrollment chain and nested graphs for username, address, email and phone edits are added the
 * same way for both layouts.
 */
package com.welnemex.android.settings.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations
import com.welnemex.android.common.navigation.customTab
import com.welnemex.android.common.ui.navigation.defaultAction
import com.welnemex.android.common.ui.view.SuccessFragment
import com.welnemex.android.document.navigation.DocumentDestinations
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations
import com.welnemex.android.highrisk.ui.view.HighRiskAuthorizationFragment
import com.welnemex.android.institution.navigation.InstitutionDestinations
import com.welnemex.android.institutionlink.navigation.InstitutionLinkDestinations
import com.welnemex.android.message.navigation.MessageDestinations
import com.welnemex.android.organization.navigation.OrganizationDestinations
import com.welnemex.android.paymentcard.navigation.TravelNoticesDestinations
import com.welnemex.android.settings.view.ChangePasscodeFragment
import com.welnemex.android.settings.view.CropUserProfilePhotoFragment
import com.welnemex.android.settings.view.DevicesFragment
import com.welnemex.android.settings.view.EditAddressFragment
import com.welnemex.android.settings.view.EditEmailFragment
import com.welnemex.android.settings.view.EditPhoneFragment
import com.welnemex.android.settings.view.InstitutionAccountSettingsFragment
import com.welnemex.android.settings.view.NotificationSettingsFragment
import com.welnemex.android.settings.view.SettingsAggregationUserProfileFragment
import com.welnemex.android.settings.view.SettingsChangePasswordFragment
import com.welnemex.android.settings.view.SettingsChangeUsernameFragment
import com.welnemex.android.settings.view.SettingsCoreUserProfileFragment
import com.welnemex.android.settings.view.SettingsDualPaneFragment
import com.welnemex.android.settings.view.SettingsSecurityFragment
import com.welnemex.android.settings.view.SettingsTwoFactorAuthyDeliveryMethodsFragment
import com.welnemex.android.settings.view.SettingsTwoFactorAuthyEnrollmentFragment
import com.welnemex.android.settings.view.SettingsTwoFactorEmailEnrollmentFragment
import com.welnemex.android.settings.view.SettingsTwoFactorExternalAuthenticatorVerificationFragment
import com.welnemex.android.settings.view.SettingsTwoFactorMethodsFragment
import com.welnemex.android.settings.view.SettingsTwoFactorPhoneEnrollmentDeliveryFragment
import com.welnemex.android.settings.view.SettingsTwoFactorPhoneEnrollmentFragment
import com.welnemex.android.settings.view.SettingsTwoFactorSmsTermsFragment
import com.welnemex.android.settings.view.SettingsTwoFactorSymantecEnrollmentFragment
import com.welnemex.android.settings.view.SettingsTwoFactorSymantecVerificationFragment
import com.welnemex.android.settings.view.SettingsTwoFactorVerificationFragment
import com.welnemex.android.settings.view.TwoFactorExternalAppNicknameFragment
import com.welnemex.android.settings.view.UserAgreementFragment
import com.welnemex.android.settings.view.UserAgreementListFragment
import com.welnemex.android.settings.view.settingslist.SettingsListFragment
import com.welnemex.android.settings.view.versioninfo.VersionInfoFragment
import com.welnemex.android.user.view.EditPreferredNameFragment

/**
 * Must run inside a NavGraphBuilder block, since every fragment, customTab and navigation call
 * here adds to that builder. isTablet is also passed to the id(isTablet) lookups, so actions
 * target the same ids that were used when the layout-dependent destinations were registered.
 */
fun NavGraphBuilder.settingsNavigation(isTablet: Boolean) {
    if (isTablet) {
        // On tablets a single dual-pane destination hosts the actions of all settings screens
        fragment<SettingsDualPaneFragment>(SettingsDestinations.SettingsDualPane.id) {
            // Each helper adds its actions to this one destination builder, so the dual-pane
            // fragment can navigate with any action id the separate phone screens would use;
            // settingsListActions still receives isTablet so its targets are computed with true.
            settingsListActions(isTablet)
            versionInfoActions()
            securityActions()
            institutionAccountSettingsActions()
            coreUserProfileActions()
            aggUserProfileActions()
        }
    } else {
        // In this branch isTablet is false, so each id(isTablet) call yields the id that the
        // helpers' actions point at; for example, settingsListActions targets
        // Security.id(isTablet), registered a few blocks below.
        fragment<SettingsListFragment>(SettingsDestinations.SettingsList.id(isTablet)) {
            settingsListActions(isTablet)
        }
        fragment<VersionInfoFragment>(SettingsDestinations.VersionInfoList.id(isTablet)) {
            versionInfoActions()
        }
        fragment<SettingsAggregationUserProfileFragment>(SettingsDestinations.AggUserProfile.id(isTablet)) {
            aggUserProfileActions()
        }
        fragment<SettingsCoreUserProfileFragment>(SettingsDestinations.CoreUserProfile.id(isTablet)) {
            coreUserProfileActions()
        }
        fragment<SettingsSecurityFragment>(SettingsDestinations.Security.id(isTablet)) {
            securityActions()
        }
        fragment<InstitutionAccountSettingsFragment>(SettingsDestinations.InstitutionAccountSettings.id(isTablet)) {
            institutionAccountSettingsActions()
        }
    }

    // Registered outside the layout branch, so both layouts reach it through
    // SettingsList.toUserAgreementList; from here an agreement opens either as an in-app
    // destination or through the custom tab destination declared by customTab further down.
    fragment<UserAgreementListFragment>(SettingsDestinations.UserAgreementList.id) {
        defaultAction(SettingsDestinations.UserAgreementList.toUserAgreement, SettingsDestinations.UserAgreement.id)
        defaultAction(SettingsDestinations.UserAgreementList.toCustomTab, SettingsDestinations.CustomTab.id)
    }

    // No actions are declared for these destinations in this block, so any forward navigation out
    // of them is not part of this graph definition.
    fragment<UserAgreementFragment>(SettingsDestinations.UserAgreement.id)
    fragment<NotificationSettingsFragment>(SettingsDestinations.NotificationSettings.id)

    fragment<DevicesFragment>(SettingsDestinations.Devices.id)

    fragment<SettingsTwoFactorMethodsFragment>(SettingsDestinations.TwoFactorAuthMethods.id)

    // Each enrollment method gets its own entry action here. The toHighRisk action targets the
    // shared top-level HighRiskAuthorization destination, which most enrollment steps below also
    // point to.
    fragment<SettingsTwoFactorMethodsFragment>(SettingsDestinations.TwoFactorAuthMethods.id) {
        defaultAction(SettingsDestinations.TwoFactorAuthMethods.toEmailEnrollment, SettingsDestinations.TwoFactorEmailEnrollment.id)
        defaultAction(SettingsDestinations.TwoFactorAuthMethods.toAuthenticatorNickname, SettingsDestinations.TwoFactorAppNickname.id)
        defaultAction(SettingsDestinations.TwoFactorAuthMethods.toAuthyEnrollment, SettingsDestinations.TwoFactorAuthyEnrollment.id)
        defaultAction(SettingsDestinations.TwoFactorAuthMethods.toPhoneEnrollment, SettingsDestinations.TwoFactorPhoneEnrollment.id)
        defaultAction(SettingsDestinations.TwoFactorAuthMethods.toSymantecEnrollment, SettingsDestinations.TwoFactorSymantecEnrollment.id)
        defaultAction(SettingsDestinations.TwoFactorAuthMethods.toHighRisk, SettingsDestinations.HighRiskAuthorization.id)
    }

    // Shared high-risk step for the two-factor screens at the top level; the nested flows further
    // down register their own HighRiskAuthorizationFragment under flow-specific ids instead.
    fragment<HighRiskAuthorizationFragment>(SettingsDestinations.HighRiskAuthorization.id)

    // Email enrollment shares TwoFactorVerificationScreen with the Authy and phone paths, so
    // changing that screen's actions affects all three enrollment methods.
    fragment<SettingsTwoFactorEmailEnrollmentFragment>(SettingsDestinations.TwoFactorEmailEnrollment.id) {
        defaultAction(SettingsDestinations.TwoFactorEmailEnrollment.toVerificationScreen, SettingsDestinations.TwoFactorVerificationScreen.id)
        defaultAction(SettingsDestinations.TwoFactorEmailEnrollment.toHighRisk, SettingsDestinations.HighRiskAuthorization.id)
    }

    fragment<TwoFactorExternalAppNicknameFragment>(SettingsDestinations.TwoFactorAppNickname.id) {
        defaultAction(SettingsDestinations.TwoFactorAppNickname.toAppVerification, SettingsDestinations.TwoFactorExternalAppVerification.id)
        defaultAction(SettingsDestinations.TwoFactorAppNickname.toHighRisk, SettingsDestinations.HighRiskAuthorization.id)
    }

    fragment<SettingsTwoFactorExternalAuthenticatorVerificationFragment>(SettingsDestinations.TwoFactorExternalAppVerification.id) {
        // The third argument pairs TwoFactorAuthMethods.id with false. The Symantec verification
        // and shared verification screens pass the same pair on their toSuccess actions, so all
        // three success routes treat the methods screen alike.
        defaultAction(
            SettingsDestinations.TwoFactorExternalAppVerification.toSuccess,
            SettingsDestinations.TwoFactorSuccess.id,
            SettingsDestinations.TwoFactorAuthMethods.id to false
        )
        defaultAction(SettingsDestinations.TwoFactorExternalAppVerification.toHighRisk, SettingsDestinations.HighRiskAuthorization.id)
    }

    // Authy enrollment declares no toHighRisk action of its own; its high-risk route comes one
    // step later, from the delivery method screen.
    fragment<SettingsTwoFactorAuthyEnrollmentFragment>(SettingsDestinations.TwoFactorAuthyEnrollment.id) {
        defaultAction(SettingsDestinations.TwoFactorAuthyEnrollment.toAuthyDeliveryMethodSelection, SettingsDestinations.TwoFactorAuthyDeliveryMethods.id)
    }

    fragment<SettingsTwoFactorSymantecEnrollmentFragment>(SettingsDestinations.TwoFactorSymantecEnrollment.id) {
        defaultAction(SettingsDestinations.TwoFactorSymantecEnrollment.toSymantecVerification, SettingsDestinations.TwoFactorSymantecVerification.id)
        defaultAction(SettingsDestinations.TwoFactorSymantecEnrollment.toHighRisk, SettingsDestinations.HighRiskAuthorization.id)
        // Unlike the other enrollment exits, this action leaves the two-factor chain and targets
        // the security screen, pairing Security.id(isTablet) with true. Because that id is
        // computed from isTablet, it follows whichever layout was built above.
        defaultAction(
            SettingsDestinations.TwoFactorSymantecEnrollment.toSecurityList,
            SettingsDestinations.Security.id(isTablet),
            SettingsDestinations.Security.id(isTablet) to true
        )
    }

    fragment<SettingsTwoFactorSymantecVerificationFragment>(SettingsDestinations.TwoFactorSymantecVerification.id) {
        defaultAction(
            SettingsDestinations.TwoFactorSymantecVerification.toSuccess,
            SettingsDestinations.TwoFactorSuccess.id,
            SettingsDestinations.TwoFactorAuthMethods.id to false
        )
        defaultAction(SettingsDestinations.TwoFactorSymantecVerification.toHighRisk, SettingsDestinations.HighRiskAuthorization.id)
    }

    fragment<SettingsTwoFactorAuthyDeliveryMethodsFragment>(SettingsDestinations.TwoFactorAuthyDeliveryMethods.id) {
        defaultAction(SettingsDestinations.TwoFactorAuthyDeliveryMethods.toVerificationScreen, SettingsDestinations.TwoFactorVerificationScreen.id)
        defaultAction(SettingsDestinations.TwoFactorAuthyDeliveryMethods.toHighRisk, SettingsDestinations.HighRiskAuthorization.id)
    }

    fragment<SettingsTwoFactorVerificationFragment>(SettingsDestinations.TwoFactorVerificationScreen.id) {
        defaultAction(
            SettingsDestinations.TwoFactorVerificationScreen.toSuccess,
            SettingsDestinations.TwoFactorSuccess.id,
            SettingsDestinations.TwoFactorAuthMethods.id to false
        )
        defaultAction(SettingsDestinations.TwoFactorVerificationScreen.toHighRisk, SettingsDestinations.HighRiskAuthorization.id)
    }

    // One SuccessFragment destination ends the external app, Symantec and code-verification paths;
    // the edit flows below each register their own SuccessFragment inside their nested graph.
    fragment<SuccessFragment>(SettingsDestinations.TwoFactorSuccess.id)

    fragment<SettingsTwoFactorPhoneEnrollmentFragment>(SettingsDestinations.TwoFactorPhoneEnrollment.id) {
        defaultAction(SettingsDestinations.TwoFactorPhoneEnrollment.toTwoFactorPhoneEnrollmentDelivery, SettingsDestinations.TwoFactorPhoneEnrollmentDelivery.id)
        defaultAction(SettingsDestinations.TwoFactorPhoneEnrollment.toHighRisk, SettingsDestinations.HighRiskAuthorization.id)
    }

    // The delivery step can branch three ways: on to code verification, to the SMS terms screen,
    // or out through the custom tab destination.
    fragment<SettingsTwoFactorPhoneEnrollmentDeliveryFragment>(SettingsDestinations.TwoFactorPhoneEnrollmentDelivery.id) {
        defaultAction(SettingsDestinations.TwoFactorPhoneEnrollmentDelivery.toVerificationScreen, SettingsDestinations.TwoFactorVerificationScreen.id)
        defaultAction(SettingsDestinations.TwoFactorPhoneEnrollmentDelivery.toSmsTerms, SettingsDestinations.TwoFactorSmsTerms.id)
        defaultAction(SettingsDestinations.TwoFactorPhoneEnrollmentDelivery.toCustomTab, SettingsDestinations.CustomTab.id)
    }

    fragment<SettingsTwoFactorSmsTermsFragment>(SettingsDestinations.TwoFactorSmsTerms.id)

    // Declared once and targeted by the settings list, version info, institution account settings,
    // user agreement list and phone delivery actions.
    customTab(SettingsDestinations.CustomTab.id)

    fragment<SettingsChangePasswordFragment>(SettingsDestinations.ChangePassword.id)

    fragment<ChangePasscodeFragment>(SettingsDestinations.ChangePasscode.id)

    // A nested graph: actions that target ChangeUsernameProcess.id, such as
    // Security.toChangeUsername, land on its startingDestination rather than on a screen named by
    // the caller.
    navigation(
        id = SettingsDestinations.ChangeUsernameProcess.id,
        startDestination = SettingsDestinations.ChangeUsernameProcess.startingDestination
    ) {
        // Both the action id and its target live under ChangeUsernameProcess, so this toHighRisk
        // points to the graph's own high-risk destination, not the top-level one used by
        // two-factor enrollment.
        fragment<SettingsChangeUsernameFragment>(SettingsDestinations.ChangeUsernameProcess.ChangeUsername.id) {
            defaultAction(SettingsDestinations.ChangeUsernameProcess.ChangeUsername.toHighRisk, SettingsDestinations.ChangeUsernameProcess.HighRiskAuthorization.id)
        }
        fragment<HighRiskAuthorizationFragment>(SettingsDestinations.ChangeUsernameProcess.HighRiskAuthorization.id)
    }

    fragment<EditPreferredNameFragment>(SettingsDestinations.EditPreferredName.id)

    fragment<CropUserProfilePhotoFragment>(SettingsDestinations.CropProfilePhoto.id)

    // The address, email and phone flows share one shape: an edit screen with a toSuccess action
    // and a high-risk action, plus flow-local Success and HighRiskAuthorization destinations.
    // coreUserProfileActions enters each of them through the flow id.
    navigation(
        id = SettingsDestinations.EditAddressFlow.id,
        startDestination = SettingsDestinations.EditAddressFlow.startingDestination
    ) {
        fragment<EditAddressFragment>(SettingsDestinations.EditAddressFlow.EditAddress.id) {
            // Here the pair names the edit screen itself with true, whereas the two-factor success
            // actions name TwoFactorAuthMethods with false.
            defaultAction(
                SettingsDestinations.EditAddressFlow.EditAddress.toSuccess,
                SettingsDestinations.EditAddressFlow.Success.id,
                SettingsDestinations.EditAddressFlow.EditAddress.id to true
            )
            defaultAction(SettingsDestinations.EditAddressFlow.EditAddress.toHighRiskAuthorization, SettingsDestinations.EditAddressFlow.HighRiskAuthorization.id)
        }
        fragment<SuccessFragment>(SettingsDestinations.EditAddressFlow.Success.id)
        fragment<HighRiskAuthorizationFragment>(SettingsDestinations.EditAddressFlow.HighRiskAuthorization.id)
    }

    navigation(
        id = SettingsDestinations.EditEmailFlow.id,
        startDestination = SettingsDestinations.EditEmailFlow.startingDestination
    ) {
        // Mirrors the address flow, with every id taken from EditEmailFlow.
        fragment<EditEmailFragment>(SettingsDestinations.EditEmailFlow.EditEmail.id) {
            defaultAction(
                SettingsDestinations.EditEmailFlow.EditEmail.toSuccess,
                SettingsDestinations.EditEmailFlow.Success.id,
                SettingsDestinations.EditEmailFlow.EditEmail.id to true
            )
            defaultAction(SettingsDestinations.EditEmailFlow.EditEmail.toHighRiskAuthorization, SettingsDestinations.EditEmailFlow.HighRiskAuthorization.id)
        }
        fragment<SuccessFragment>(SettingsDestinations.EditEmailFlow.Success.id)
        fragment<HighRiskAuthorizationFragment>(SettingsDestinations.EditEmailFlow.HighRiskAuthorization.id)
    }

    navigation(
        id = SettingsDestinations.EditPhoneFlow.id,
        startDestination = SettingsDestinations.EditPhoneFlow.startingDestination
    ) {
        // Mirrors the address flow, with every id taken from EditPhoneFlow.
        fragment<EditPhoneFragment>(SettingsDestinations.EditPhoneFlow.EditPhone.id) {
            defaultAction(
                SettingsDestinations.EditPhoneFlow.EditPhone.toSuccess,
                SettingsDestinations.EditPhoneFlow.Success.id,
                SettingsDestinations.EditPhoneFlow.EditPhone.id to true
            )
            defaultAction(SettingsDestinations.EditPhoneFlow.EditPhone.toHighRiskAuthorization, SettingsDestinations.EditPhoneFlow.HighRiskAuthorization.id)
        }
        fragment<SuccessFragment>(SettingsDestinations.EditPhoneFlow.Success.id)
        fragment<HighRiskAuthorizationFragment>(SettingsDestinations.EditPhoneFlow.HighRiskAuthorization.id)
    }
}

/**
 * Must be called inside a fragment builder block. On phones it runs for the aggregation profile
 * destination and on tablets for the dual-pane one; it offers only the preferred name and photo
 * crop routes.
 */
private fun FragmentNavigatorDestinationBuilder.aggUserProfileActions() {
    defaultAction(SettingsDestinations.AggUserProfile.toEditPreferredName, SettingsDestinations.EditPreferredName.id)
    defaultAction(SettingsDestinations.AggUserProfile.toCropProfilePhoto, SettingsDestinations.CropProfilePhoto.id)
}

/**
 * Extends the aggregation profile's two routes with address, email and phone edits and a support
 * route into the institution feature. The edit actions target flow ids, so each opens its nested
 * graph at its starting destination.
 */
private fun FragmentNavigatorDestinationBuilder.coreUserProfileActions() {
    defaultAction(SettingsDestinations.CoreUserProfile.toEditPreferredName, SettingsDestinations.EditPreferredName.id)
    defaultAction(SettingsDestinations.CoreUserProfile.toCropProfilePhoto, SettingsDestinations.CropProfilePhoto.id)
    defaultAction(SettingsDestinations.CoreUserProfile.toEditAddress, SettingsDestinations.EditAddressFlow.id)
    defaultAction(SettingsDestinations.CoreUserProfile.toEditEmail, SettingsDestinations.EditEmailFlow.id)
    defaultAction(SettingsDestinations.CoreUserProfile.toEditPhone, SettingsDestinations.EditPhoneFlow.id)
    defaultAction(SettingsDestinations.CoreUserProfile.toSupport, InstitutionDestinations.Support.id)
}

/**
 * The username change goes through a nested graph id, while password, passcode, devices and
 * two-factor methods point straight at single fragment destinations.
 */
private fun FragmentNavigatorDestinationBuilder.securityActions() {
    defaultAction(SettingsDestinations.Security.toChangeUsername, SettingsDestinations.ChangeUsernameProcess.id)
    defaultAction(SettingsDestinations.Security.toChangePassword, SettingsDestinations.ChangePassword.id)
    defaultAction(SettingsDestinations.Security.toChangePasscode, SettingsDestinations.ChangePasscode.id)
    defaultAction(SettingsDestinations.Security.toDevices, SettingsDestinations.Devices.id)
    defaultAction(SettingsDestinations.Security.toTwoFactorAuthMethods, SettingsDestinations.TwoFactorAuthMethods.id)
}

/**
 * Every target except CustomTab belongs to another feature's destination object, so those
 * destinations are expected to be registered in the enclosing graph for these actions to resolve.
 */
private fun FragmentNavigatorDestinationBuilder.institutionAccountSettingsActions() {
    defaultAction(SettingsDestinations.InstitutionAccountSettings.toAccountAlertCategoriesList, AlertConfigDestinations.AccountAlertCategoriesList.id)
    defaultAction(SettingsDestinations.InstitutionAccountSettings.toDocuments, DocumentDestinations.Documents.id)
    defaultAction(SettingsDestinations.InstitutionAccountSettings.toExternalTransferAccountSetup, ExternalTransferAccountDestinations.CreateExternalTransferAccountProcess.id)
    defaultAction(SettingsDestinations.InstitutionAccountSettings.toRenameAccount, AccountDestinations.RenameAccount.id)
    defaultAction(SettingsDestinations.InstitutionAccountSettings.toJavascriptBridgeWebview, InstitutionLinkDestinations.JavascriptBridgeWebView.id)
    defaultAction(SettingsDestinations.InstitutionAccountSettings.toCustomTab, SettingsDestinations.CustomTab.id)
}

/**
 * Its only route opens the shared custom tab destination.
 */
private fun FragmentNavigatorDestinationBuilder.versionInfoActions() {
    defaultAction(SettingsDestinations.VersionInfoList.toCustomTab, SettingsDestinations.CustomTab.id)
}

/**
 * isTablet only changes the targets built with id(isTablet): security, institution account
 * settings, version info, both profile screens and conversation details. The other target ids are
 * fixed.
 */
private fun FragmentNavigatorDestinationBuilder.settingsListActions(isTablet: Boolean) {
    defaultAction(SettingsDestinations.SettingsList.toNotifications, SettingsDestinations.NotificationSettings.id)
    defaultAction(SettingsDestinations.SettingsList.toSecurity, SettingsDestinations.Security.id(isTablet))
    defaultAction(SettingsDestinations.SettingsList.toUserAlerts, AlertConfigDestinations.UserAlertsList.id)
    defaultAction(SettingsDestinations.SettingsList.toTravelNotices, TravelNoticesDestinations.TravelNotices.id)
    defaultAction(SettingsDestinations.SettingsList.toInstitutionAccountSettings, SettingsDestinations.InstitutionAccountSettings.id(isTablet))
    defaultAction(SettingsDestinations.SettingsList.toExternalTransfers, ExternalTransferAccountDestinations.ExternalTransferAccountList.id)
    defaultAction(SettingsDestinations.SettingsList.toAddAccount, AccountDestinations.AccountProcessContainer.id)
    defaultAction(SettingsDestinations.SettingsList.toUserAgreementList, SettingsDestinations.UserAgreementList.id)
    defaultAction(SettingsDestinations.SettingsList.toEula, SettingsDestinations.UserAgreement.id)
    defaultAction(SettingsDestinations.SettingsList.toVersionInfo, SettingsDestinations.VersionInfoList.id(isTablet))
    defaultAction(SettingsDestinations.SettingsList.toOrganizationUserManagement, OrganizationDestinations.UserManagement.id)
    defaultAction(SettingsDestinations.SettingsList.toAggUserProfile, SettingsDestinations.AggUserProfile.id(isTablet))
    defaultAction(SettingsDestinations.SettingsList.toCoreUserProfile, SettingsDestinations.CoreUserProfile.id(isTablet))
    // The conversation target comes from the message feature and also depends on isTablet, so it
    // follows that feature's layout-specific ids.
    defaultAction(SettingsDestinations.SettingsList.toConversation, MessageDestinations.ConversationDetails.id(isTablet))
    defaultAction(SettingsDestinations.SettingsList.toCustomTab, SettingsDestinations.CustomTab.id)
    defaultAction(SettingsDestinations.SettingsList.toJavascriptBridgeWebview, InstitutionLinkDestinations.JavascriptBridgeWebView.id)
}
