/*
 * Declares the screens of the two-factor flow as nested objects, each with a resource id and ids
 * for the actions leaving it. The action ids come from newActionId when each object is
 * initialized. Screens that need input have a Parcelable Args class passed along with navigation;
 * the Args of the later steps include a TwoFactorEntryPoint. A screen's actions name where it can
 * go, so together the objects describe the possible paths through the flow.
 */
package com.welnemex.android.auth.twofactor

import android.os.Parcelable
import com.welnemex.android.auth.R
import com.welnemex.android.auth.twofactor.presentation.VerificationType
import com.welnemex.android.common.navigation.newActionId
import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.VerifyAuthMethod
import kotlinx.parcelize.Parcelize

/**
 * The destinations of the two-factor graph ([twoFactorNavigation]) and the actions between them.
 */
object TwoFactorDestinations {

    /**
     * The graph's entry point; its actions lead to the intro, code verification, an external
     * authenticator, Symantec verification and the choice among enrolled methods.
     */
    object TwoFactorRoutingScreen {
        val id = R.id.two_factor_destinations_routing
        val toTwoFactorIntro = newActionId()
        val toTwoFactorVerification = newActionId()
        val toExternalAuthVerification = newActionId()
        val toSymantecVerification = newActionId()
        val toEnrolledMethodSelection = newActionId()

        /** The user's default method; none sends him to enrollment. */
        @Parcelize
        data class Args(
            val authMethod: AuthMethod?,
            val enrollmentId: String?,
            val deliveryMethod: DeliveryMethod?,
            val phone: String?,
            val nickname: String?,
        ) : Parcelable
    }

    object TwoFactorIntro {
        val id = R.id.two_factor_destinations_intro
        val toTwoFactorMethodScreen = newActionId()
        val toAuthyEnrollment = newActionId()
        val toEmailEnrollment = newActionId()
        val toPhoneEnrollment = newActionId()
        val toSymantecEnrollment = newActionId()

        /**
         * An object with no fields, so the intro takes no input.
         */
        @Parcelize
        object Args : Parcelable
    }

    /**
     * Offers the enrollment methods and has no Args; its actions reach email, voice or text,
     * Authy, external authenticator and Symantec enrollment.
     */
    object TwoFactorMethodScreen {
        val id = R.id.two_factor_destinations_methods
        val toEmailEnrollment = newActionId()
        val toVoiceTextEnrollment = newActionId()
        val toAuthyEnrollment = newActionId()
        val toExternalAuthenticatorEnrollment = newActionId()
        val toSymantecEnrollment = newActionId()
    }

    object TwoFactorEmailEnrollment {
        val id = R.id.two_factor_destinations_email_enrollment
        val toTwoFactorEmailVerification = newActionId()
    }

    /**
     * Phone enrollment goes through a separate delivery step before verification.
     */
    object TwoFactorPhoneEnrollment {
        val id = R.id.two_factor_destinations_phone_enrollment
        val toTwoFactorPhoneEnrollmentDelivery = newActionId()
    }

    object TwoFactorPhoneEnrollmentDelivery {
        val id = R.id.two_factor_destinations_phone_enrollment_delivery
        val toTwoFactorPhoneVerification = newActionId()
        val toSmsTerms = newActionId()
        val toCustomTab = newActionId()

        /**
         * All fields are non-null, so an enrollment id and a phone number must exist before this
         * step opens.
         */
        @Parcelize
        data class Args(
            val enrollmentId: String,
            val phoneNumber: String,
            val verificationType: VerificationType,
            val entryPoint: TwoFactorEntryPoint,
        ) : Parcelable
    }

    object TwoFactorSmsTerms {
        val id = R.id.two_factor_destinations_sms_terms

        @Parcelize
        data class Args(val institutionName: String) : Parcelable
    }

    /**
     * A destination id only, with no actions and no Args.
     */
    object CustomTab {
        val id = R.id.two_factor_destinations_custom_tab
    }

    /**
     * Its actions lead on to success, to another method, or back to enrollment.
     */
    object TwoFactorVerificationScreen {
        val id = R.id.two_factor_destinations_verification
        val toTwoFactorSuccessScreen = newActionId()
        val toTryAnotherWay = newActionId()
        val toEnrollment = newActionId()

        /**
         * Only type and entryPoint must be given; the other fields may be null.
         */
        @Parcelize
        data class Args(
            val enrollmentId: String?,
            val type: VerificationType,
            val deliveryMethod: DeliveryMethod?,
            val username: String?,
            val phone: String?,
            val entryPoint: TwoFactorEntryPoint,
        ) : Parcelable
    }

    object TwoFactorSymantecEnrollment {
        val id = R.id.two_factor_destinations_symantec_enrollment
        val toVerification = newActionId()
    }

    /**
     * Serves both authenticator apps and Symantec, told apart by isSymantecAuth.
     */
    object TwoFactorAuthenticatorAppVerification {
        val id = R.id.two_factor_destinations_authenticator_app_verification
        val toSuccessFragment = newActionId()
        val toTryAnotherWay = newActionId()
        val toEnrollmentFlow = newActionId()

        /** [secret] is the key an authenticator app is set up with; Symantec has none. */
        @Parcelize
        data class Args(
            val enrollmentId: String?,
            val secret: String?,
            val nickname: String?,
            val isSymantecAuth: Boolean,
            val entryPoint: TwoFactorEntryPoint,
        ) : Parcelable
    }

    /**
     * Takes the email, phone number and country code, all non-null, and is reached from Authy
     * enrollment.
     */
    object TwoFactorAuthyMethodSelection {
        val id = R.id.two_factor_destinations_authy_method_selection
        val toVerificationScreen = newActionId()

        @Parcelize
        data class Args(val email: String, val phoneNumber: String, val countryCode: String) : Parcelable
    }

    object TwoFactorAuthyEnrollment {
        val id = R.id.two_factor_destinations_authy_enrollment
        val toTwoFactorAuthyEnrollmentMethodSelection = newActionId()
    }

    /**
     * The end of the flow; it has no actions of its own.
     */
    object TwoFactorSuccessScreen {
        val id = R.id.two_factor_destinations_success

        @Parcelize
        data class Args(
            val method: VerifyAuthMethod,
            val deliveryMethod: DeliveryMethod?,
            val newUserName: String?,
        ) : Parcelable
    }

    /**
     * Lets the user pick among methods already enrolled, leading to code verification or external
     * app verification; its Args carry nothing.
     */
    object TwoFactorEnrolledMethodsScreen {
        val id = R.id.two_factor_destinations_enrolled_methods
        val toVerificationScreen = newActionId()
        val toExternalAppVerificationScreen = newActionId()

        @Parcelize
        object Args : Parcelable
    }
}
