/*
 * Builds the two-factor navigation graph by registering one fragment per destination id and
 * attaching the actions each screen may fire. The routing screen sends the user to the intro, the
 * shared verification screen, the authenticator-app verification screen or the enrolled-methods
 * list. Enrollment starts at the intro, passes through a setup screen for email, phone, Authy or
 * Symantec, and ends on a verification screen that leads to the success screen. Every action
 * target is a destination id registered in this same function, so renaming a destination means
 * updating its fragment call and every action that points to it.
 */
package com.welnemex.android.auth.twofactor

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.welnemex.android.common.navigation.customTab
import com.welnemex.android.common.ui.navigation.defaultAction

/**
 * Sets no start destination. The enclosing graph builder decides which screen opens first, and the
 * screens here are reached through the actions below.
 */
fun NavGraphBuilder.twoFactorNavigation() {
    // Every route out of the routing screen removes it from the back stack.
    fragment<TwoFactorRoutingFragment>(TwoFactorDestinations.TwoFactorRoutingScreen.id) {
      defaultAction(
        TwoFactorDestinations.TwoFactorRoutingScreen.toTwoFactorIntro,
        TwoFactorDestinations.TwoFactorIntro.id,
        popUpTo = TwoFactorDestinations.TwoFactorRoutingScreen.id to true
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorRoutingScreen.toTwoFactorVerification,
        TwoFactorDestinations.TwoFactorVerificationScreen.id,
        popUpTo = TwoFactorDestinations.TwoFactorRoutingScreen.id to true
      )
      // This action and the Symantec one below both land on the authenticator-app verification
      // destination. They differ only in the action id the routing screen fires.
      defaultAction(
        TwoFactorDestinations.TwoFactorRoutingScreen.toExternalAuthVerification,
        TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.id,
        popUpTo = TwoFactorDestinations.TwoFactorRoutingScreen.id to true
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorRoutingScreen.toSymantecVerification,
        TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.id,
        popUpTo = TwoFactorDestinations.TwoFactorRoutingScreen.id to true
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorRoutingScreen.toEnrolledMethodSelection,
        TwoFactorDestinations.TwoFactorEnrolledMethodsScreen.id,
        popUpTo = TwoFactorDestinations.TwoFactorRoutingScreen.id to true
      )
    }

    // Email enrollment goes straight to the shared verification screen. Phone enrollment first
    // passes through the delivery screen.
    fragment<TwoFactorEmailEnrollmentFragment>(TwoFactorDestinations.TwoFactorEmailEnrollment.id) {
      defaultAction(
        TwoFactorDestinations.TwoFactorEmailEnrollment.toTwoFactorEmailVerification,
        TwoFactorDestinations.TwoFactorVerificationScreen.id,
      )
    }

    fragment<TwoFactorPhoneEnrollmentFragment>(TwoFactorDestinations.TwoFactorPhoneEnrollment.id) {
      defaultAction(
        TwoFactorDestinations.TwoFactorPhoneEnrollment.toTwoFactorPhoneEnrollmentDelivery,
        TwoFactorDestinations.TwoFactorPhoneEnrollmentDelivery.id
      )
    }

    // The delivery screen is the only one that can reach the SMS terms fragment and the custom-tab
    // destination. Neither of those two has any actions declared here.
    fragment<TwoFactorPhoneEnrollmentDeliveryFragment>(TwoFactorDestinations.TwoFactorPhoneEnrollmentDelivery.id) {
      defaultAction(
        TwoFactorDestinations.TwoFactorPhoneEnrollmentDelivery.toTwoFactorPhoneVerification,
        TwoFactorDestinations.TwoFactorVerificationScreen.id
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorPhoneEnrollmentDelivery.toSmsTerms,
        TwoFactorDestinations.TwoFactorSmsTerms.id
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorPhoneEnrollmentDelivery.toCustomTab,
        TwoFactorDestinations.CustomTab.id
      )
    }

    fragment<TwoFactorSmsTermsFragment>(TwoFactorDestinations.TwoFactorSmsTerms.id)

    customTab(TwoFactorDestinations.CustomTab.id)

    // This screen can send the user back to the intro for enrollment, so a cycle such as intro,
    // email enrollment, verification, intro is possible. None of these actions passes popUpTo, so
    // each pass adds new back-stack entries.
    fragment<TwoFactorVerificationFragment>(TwoFactorDestinations.TwoFactorVerificationScreen.id) {
      defaultAction(
        TwoFactorDestinations.TwoFactorVerificationScreen.toTwoFactorSuccessScreen,
        TwoFactorDestinations.TwoFactorSuccessScreen.id
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorVerificationScreen.toTryAnotherWay,
        TwoFactorDestinations.TwoFactorEnrolledMethodsScreen.id,
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorVerificationScreen.toEnrollment,
        TwoFactorDestinations.TwoFactorIntro.id
      )
    }

    fragment<TwoFactorSymantecEnrollmentFragment>(TwoFactorDestinations.TwoFactorSymantecEnrollment.id) {
      defaultAction(
        TwoFactorDestinations.TwoFactorSymantecEnrollment.toVerification,
        TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.id
      )
    }

    // This screen has the same three exits as the shared verification screen: success, the
    // enrolled-methods list for another way, and the intro for enrollment.
    fragment<TwoFactorExternalAuthenticatorVerificationFragment>(TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.id) {
      defaultAction(
        TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.toSuccessFragment,
        TwoFactorDestinations.TwoFactorSuccessScreen.id
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.toTryAnotherWay,
        TwoFactorDestinations.TwoFactorEnrolledMethodsScreen.id
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.toEnrollmentFlow,
        TwoFactorDestinations.TwoFactorIntro.id
      )
    }

    // The Authy selection screen's only action leads to the shared verification screen.
    fragment<TwoFactorAuthyDeliveryMethodsFragment>(TwoFactorDestinations.TwoFactorAuthyMethodSelection.id) {
      defaultAction(
        TwoFactorDestinations.TwoFactorAuthyMethodSelection.toVerificationScreen,
        TwoFactorDestinations.TwoFactorVerificationScreen.id
      )
    }

    // Authy enrollment reaches verification in two steps: this screen first, then the Authy
    // method-selection screen registered above.
    fragment<TwoFactorAuthyEnrollmentFragment>(TwoFactorDestinations.TwoFactorAuthyEnrollment.id) {
      defaultAction(
        TwoFactorDestinations.TwoFactorAuthyEnrollment.toTwoFactorAuthyEnrollmentMethodSelection,
        TwoFactorDestinations.TwoFactorAuthyMethodSelection.id
      )
    }

    // The method list reaches the same enrollment screens as the intro, plus an
    // external-authenticator route. That route targets the authenticator-app verification
    // destination rather than a separate enrollment screen.
    fragment<TwoFactorSetupMethodsFragment>(TwoFactorDestinations.TwoFactorMethodScreen.id) {
      defaultAction(
        TwoFactorDestinations.TwoFactorMethodScreen.toEmailEnrollment,
        TwoFactorDestinations.TwoFactorEmailEnrollment.id
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorMethodScreen.toVoiceTextEnrollment,
        TwoFactorDestinations.TwoFactorPhoneEnrollment.id
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorMethodScreen.toAuthyEnrollment,
        TwoFactorDestinations.TwoFactorAuthyEnrollment.id
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorMethodScreen.toExternalAuthenticatorEnrollment,
        TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.id
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorMethodScreen.toSymantecEnrollment,
        TwoFactorDestinations.TwoFactorSymantecEnrollment.id
      )
    }

    // The intro can skip the method list and jump directly to Authy, email, phone or Symantec
    // enrollment. Of the two screens, only the method list has an external-authenticator
    // enrollment route.
    fragment<TwoFactorIntroFragment>(TwoFactorDestinations.TwoFactorIntro.id) {
      defaultAction(
        TwoFactorDestinations.TwoFactorIntro.toTwoFactorMethodScreen,
        TwoFactorDestinations.TwoFactorMethodScreen.id
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorIntro.toAuthyEnrollment,
        TwoFactorDestinations.TwoFactorAuthyEnrollment.id
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorIntro.toEmailEnrollment,
        TwoFactorDestinations.TwoFactorEmailEnrollment.id
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorIntro.toPhoneEnrollment,
        TwoFactorDestinations.TwoFactorPhoneEnrollment.id
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorIntro.toSymantecEnrollment,
        TwoFactorDestinations.TwoFactorSymantecEnrollment.id
      )
    }

    // No actions leave the success screen.
    fragment<TwoFactorSuccessFragment>(TwoFactorDestinations.TwoFactorSuccessScreen.id)

    // This list routes either to the shared verification screen or to the authenticator-app
    // verification screen. Those are the two screens whose try-another-way actions lead here, so
    // this closes the loop from both.
    fragment<TwoFactorEnrolledAuthMethodSelectionFragment>(TwoFactorDestinations.TwoFactorEnrolledMethodsScreen.id) {
      defaultAction(
        TwoFactorDestinations.TwoFactorEnrolledMethodsScreen.toVerificationScreen,
        TwoFactorDestinations.TwoFactorVerificationScreen.id
      )
      defaultAction(
        TwoFactorDestinations.TwoFactorEnrolledMethodsScreen.toExternalAppVerificationScreen,
        TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.id
      )
    }
}
