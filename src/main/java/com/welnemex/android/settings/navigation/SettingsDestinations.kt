/*
 * Names the settings navigation graph as nested objects. Each object pairs an Android resource id
 * for a destination with action ids from newActionId() for the routes out of it. Where the screen
 * needs input, it also has a @Parcelize Args class passed as a Parcelable. Screens that the tablet
 * layout shows keep their id private and expose id(isTablet), which returns SettingsDualPane.id on
 * tablets, so callers must say which device they are on. Multi-step flows are objects that hold
 * their own screens, and startingDestination names the first one.
 */
package com.welnemex.android.settings.navigation

import android.net.Uri
import android.os.Parcelable
import com.welnemex.android.auth.twofactor.presentation.VerificationType
import com.welnemex.android.common.navigation.newActionId
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.settings.R
import kotlinx.parcelize.Parcelize

/**
 * The destinations of the settings graph ([settingsNavigation]) and the actions between them.
 */
object SettingsDestinations {

    /**
     * The single destination that every id(isTablet) resolves to when isTablet is true.
     */
    object SettingsDualPane {
        val id = R.id.settings_destinations_dual_pane
    }

    /**
     * The root list; each to… action id is one route out of it, sixteen in all.
     */
    object SettingsList {
        /**
         * Private, so outside code must go through id(isTablet) and cannot skip the tablet check.
         */
        private val id = R.id.settings_destinations_settings_list
        /**
         * Each action id comes from its own newActionId() call when SettingsList is first
         * initialised, not from a resource.
         */
        val toNotifications = newActionId()
        val toSecurity = newActionId()
        val toUserAlerts = newActionId()
        val toTravelNotices = newActionId()
        val toInstitutionAccountSettings = newActionId()
        val toExternalTransfers = newActionId()
        val toAddAccount = newActionId()
        val toUserAgreementList = newActionId()
        val toEula = newActionId()
        val toVersionInfo = newActionId()
        val toOrganizationUserManagement = newActionId()
        val toAggUserProfile = newActionId()
        val toCoreUserProfile = newActionId()
        val toConversation = newActionId()
        val toCustomTab = newActionId()
        val toJavascriptBridgeWebview = newActionId()

        /**
         * Example: id(true) gives SettingsDualPane.id, and id(false) gives the list's own resource
         * id.
         */
        fun id(isTablet: Boolean) = if (isTablet) SettingsDualPane.id else id
    }

    object VersionInfoList {
        private val id = R.id.settings_destinations_version_info
        val toCustomTab = newActionId()

        fun id(isTablet: Boolean) = if (isTablet) SettingsDualPane.id else id

        /**
         * Args is an object, so it carries no data and unparcels to the same singleton.
         */
        @Parcelize
        object Args : Parcelable
    }

    /**
     * There are two profile variants: this one routes only to name and photo edits, while
     * CoreUserProfile adds address, email, phone and support.
     */
    object AggUserProfile {
        private val id = R.id.settings_destinations_agg_user_profile
        val toEditPreferredName = newActionId()
        val toCropProfilePhoto = newActionId()

        fun id(isTablet: Boolean) = if (isTablet) SettingsDualPane.id else id

        @Parcelize
        object Args : Parcelable
    }

    object CoreUserProfile {
        private val id = R.id.settings_destinations_core_user_profile
        val toEditPreferredName = newActionId()
        val toCropProfilePhoto = newActionId()
        val toEditAddress = newActionId()
        val toEditEmail = newActionId()
        val toEditPhone = newActionId()
        val toSupport = newActionId()

        fun id(isTablet: Boolean) = if (isTablet) SettingsDualPane.id else id

        @Parcelize
        object Args : Parcelable
    }

    object Security {
        private val id = R.id.settings_destinations_security
        val toChangeUsername = newActionId()
        val toChangePassword = newActionId()
        val toChangePasscode = newActionId()
        val toDevices = newActionId()
        val toTwoFactorAuthMethods = newActionId()

        fun id(isTablet: Boolean) = if (isTablet) SettingsDualPane.id else id

        @Parcelize
        object Args : Parcelable
    }

    object InstitutionAccountSettings {
        private val id = R.id.settings_destinations_institution_account_settings
        val toAccountAlertCategoriesList = newActionId()
        val toDocuments = newActionId()
        val toExternalTransferAccountSetup = newActionId()
        val toRenameAccount = newActionId()
        val toJavascriptBridgeWebview = newActionId()
        val toCustomTab = newActionId()

        fun id(isTablet: Boolean) = if (isTablet) SettingsDualPane.id else id

        /**
         * The only tablet-aware destination whose Args carry data, namely the institution id.
         */
        @Parcelize
        data class Args(val institutionId: String) : Parcelable
    }

    /**
     * From here on every id is public, because these destinations have no tablet variant.
     */
    object UserAgreementList {
        val id = R.id.settings_destinations_user_agreement_list
        val toUserAgreement = newActionId()
        val toCustomTab = newActionId()

        @Parcelize
        object Args : Parcelable
    }

    object UserAgreement {
        val id = R.id.settings_destinations_user_agreement

        @Parcelize
        data class Args(val type: UserAgreementType) : Parcelable
    }

    object NotificationSettings {
        val id = R.id.settings_destinations_notification_settings

        @Parcelize
        object Args : Parcelable
    }

    /**
     * Declares only its destination id, with no Args and no action ids.
     */
    object Devices {
        val id = R.id.settings_destinations_devices
    }

    object CustomTab {
        val id = R.id.settings_destinations_custom_tab
    }

    /**
     * Top-level high-risk step. Each flow below declares its own HighRiskAuthorization with a
     * different id, so references need the enclosing object's name.
     */
    object HighRiskAuthorization {
        val id = R.id.settings_destinations_high_risk_authorization
    }

    object ChangePassword {
        val id = R.id.settings_destinations_change_password
    }

    object ChangePasscode {
        val id = R.id.settings_destinations_change_passcode
    }

    /**
     * A nested graph: id refers to the whole graph, and startingDestination points at its first
     * screen.
     */
    object ChangeUsernameProcess {
        val id = R.id.settings_destinations_change_username_process
        /**
         * Declared as a getter, so ChangeUsername.id is read on each access rather than stored
         * when ChangeUsernameProcess initialises.
         */
        val startingDestination get() = ChangeUsername.id

        object ChangeUsername {
            val id = R.id.settings_destinations_change_username
            val toHighRisk = newActionId()
        }

        object HighRiskAuthorization {
            val id = R.id.settings_destinations_change_username_high_risk
        }
    }

    object EditPreferredName {
        val id = R.id.settings_destinations_edit_preferred_name

        @Parcelize
        object Args : Parcelable
    }

    object CropProfilePhoto {
        val id = R.id.settings_destinations_crop_profile_photo

        @Parcelize
        data class Args(
            val welnemexId: String,
            val sourceUri: Uri,
            val destinationUri: Uri,
        ) : Parcelable
    }

    /**
     * Same shape as EditEmailFlow and EditPhoneFlow: an entry screen with success and high-risk
     * routes, plus its own Success and HighRiskAuthorization screens.
     */
    object EditAddressFlow {
        val id = R.id.settings_destinations_edit_address_flow
        val startingDestination get() = EditAddress.id

        @Parcelize
        object Args : Parcelable

        object EditAddress {
            val id = R.id.settings_destinations_edit_address
            val toSuccess = newActionId()
            val toHighRiskAuthorization = newActionId()
        }

        object Success {
            val id = R.id.settings_destinations_edit_address_success
        }

        object HighRiskAuthorization {
            val id = R.id.settings_destinations_edit_address_high_risk
        }
    }

    object EditEmailFlow {
        val id = R.id.settings_destinations_edit_email_flow
        val startingDestination get() = EditEmail.id

        @Parcelize
        object Args : Parcelable

        object EditEmail {
            val id = R.id.settings_destinations_edit_email
            val toSuccess = newActionId()
            val toHighRiskAuthorization = newActionId()
        }

        object Success {
            val id = R.id.settings_destinations_edit_email_success
        }

        object HighRiskAuthorization {
            val id = R.id.settings_destinations_edit_email_high_risk
        }
    }

    /**
     * Unlike the address and email flows, its Args carry data. Only the first half of each Pair is
     * nullable, so listOf(null to n) is a number n with no label.
     */
    object EditPhoneFlow {
        val id = R.id.settings_destinations_edit_phone_flow
        val startingDestination get() = EditPhone.id

        /** Each number as a label-to-number pair, in the order the profile shows them. */
        @Parcelize
        data class Args(val phoneNumbers: List<Pair<String?, String>>) : Parcelable

        object EditPhone {
            val id = R.id.settings_destinations_edit_phone
            val toSuccess = newActionId()
            val toHighRiskAuthorization = newActionId()
        }

        object Success {
            val id = R.id.settings_destinations_edit_phone_success
        }

        object HighRiskAuthorization {
            val id = R.id.settings_destinations_edit_phone_high_risk
        }
    }

    /**
     * Six routes out; every one except toHighRisk leads to a step of setting up a second factor.
     */
    object TwoFactorAuthMethods {
        val id = R.id.settings_destinations_two_factor_auth_methods
        val toEmailEnrollment = newActionId()
        val toAuthenticatorNickname = newActionId()
        val toAuthyEnrollment = newActionId()
        val toPhoneEnrollment = newActionId()
        val toSymantecEnrollment = newActionId()
        val toHighRisk = newActionId()
    }

    object TwoFactorEmailEnrollment {
        val id = R.id.settings_destinations_two_factor_email_enrollment
        val toVerificationScreen = newActionId()
        val toHighRisk = newActionId()
    }

    object TwoFactorAppNickname {
        val id = R.id.settings_destinations_two_factor_app_nickname
        val toAppVerification = newActionId()
        val toHighRisk = newActionId()
    }

    object TwoFactorExternalAppVerification {
        val id = R.id.settings_destinations_two_factor_external_app_verification
        val toSuccess = newActionId()
        val toHighRisk = newActionId()

        /**
         * All three values, the secret included, travel as plain Strings inside the Parcel.
         */
        @Parcelize
        data class Args(val enrollmentId: String, val secret: String, val nickname: String) : Parcelable
    }

    object TwoFactorAuthyEnrollment {
        val id = R.id.settings_destinations_two_factor_authy_enrollment
        val toAuthyDeliveryMethodSelection = newActionId()
    }

    object TwoFactorAuthyDeliveryMethods {
        val id = R.id.settings_destinations_two_factor_authy_delivery_methods
        val toVerificationScreen = newActionId()
        val toHighRisk = newActionId()

        /**
         * All three contact fields are required Strings, unlike the optional ones in
         * TwoFactorVerificationScreen.Args.
         */
        @Parcelize
        data class Args(val email: String, val phoneNumber: String, val countryCode: String) : Parcelable
    }

    /**
     * The only destination with a route back to the security list, toSecurityList.
     */
    object TwoFactorSymantecEnrollment {
        val id = R.id.settings_destinations_two_factor_symantec_enrollment
        val toSymantecVerification = newActionId()
        val toHighRisk = newActionId()
        val toSecurityList = newActionId()
    }

    object TwoFactorSymantecVerification {
        val id = R.id.settings_destinations_two_factor_symantec_verification
        val toSuccess = newActionId()
        val toHighRisk = newActionId()

        /**
         * Identified by credentialId rather than by an enrollmentId.
         */
        @Parcelize
        data class Args(val credentialId: String) : Parcelable
    }

    object TwoFactorVerificationScreen {
        val id = R.id.settings_destinations_two_factor_verification
        val toSuccess = newActionId()
        val toHighRisk = newActionId()

        /**
         * Only verificationType is required; each of the other five fields may be null.
         */
        @Parcelize
        data class Args(
            val enrollmentId: String?,
            val verificationType: VerificationType,
            val deliveryMethod: DeliveryMethod?,
            val email: String?,
            val phoneNumber: String?,
            val countryCode: String?,
        ) : Parcelable
    }

    /**
     * A terminal screen that declares no action ids and no Args.
     */
    object TwoFactorSuccess {
        val id = R.id.settings_destinations_two_factor_success
    }

    object TwoFactorPhoneEnrollment {
        val id = R.id.settings_destinations_two_factor_phone_enrollment
        val toTwoFactorPhoneEnrollmentDelivery = newActionId()
        val toHighRisk = newActionId()
    }

    object TwoFactorPhoneEnrollmentDelivery {
        val id = R.id.settings_destinations_two_factor_phone_enrollment_delivery
        val toVerificationScreen = newActionId()
        val toSmsTerms = newActionId()
        val toCustomTab = newActionId()

        /**
         * Unlike TwoFactorVerificationScreen.Args, every field here is required, including
         * enrollmentId and countryCode.
         */
        @Parcelize
        data class Args(
            val enrollmentId: String,
            val phoneNumber: String,
            val verificationType: VerificationType,
            val countryCode: String,
        ) : Parcelable
    }

    object TwoFactorSmsTerms {
        val id = R.id.settings_destinations_two_factor_sms_terms

        /**
         * Receives the institution name as a String rather than an institution id, unlike
         * InstitutionAccountSettings.Args.
         */
        @Parcelize
        data class Args(val institutionName: String) : Parcelable
    }
}
