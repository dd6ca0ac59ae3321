/*
 * Describes the JSON the two-factor endpoints send and receive, encoded by kotlinx serialization,
 * and maps the enrollments answer onto the domain model. Properties with defaults may be missing
 * from a response without failing the decode. The mapping is lenient: enrolled methods the client
 * can't use are dropped, an unknown default method becomes null, and an unknown delivery method
 * becomes NOT_RECOGNIZED_BY_CLIENT.
 */
package com.welnemex.android.twofactor.network

import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.EnrollmentId
import com.welnemex.android.multiauth.twofactor.model.SymantecCredentialId
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrollments
import kotlinx.serialization.Serializable

/** GET 2fa/enrollments: every enrolled method and the default one. */
@Serializable
data class NetworkTwoFactorEnrollments(
    val enrollments: List<NetworkEnrolledMethod> = emptyList(),
    val defaultEnrollmentId: String? = null,
    val defaultAuthMethod: String? = null,
    val defaultDeliveryMethod: String? = null,
)

/** One enrolled method; which fields are set depends on [authMethod]. */
@Serializable
data class NetworkEnrolledMethod(
    val authMethod: String,
    val enrollmentId: String? = null,
    val enrolledOn: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
    val countryCode: String? = null,
    val withMask: String? = null,
    val deliveryMethodSupported: Boolean = false,
    val showAllDeliveryMethods: Boolean? = null,
    val displaySendButtons: Boolean? = null,
    val verified: Boolean = false,
    val credentialId: String? = null,
    val nickname: String? = null,
)

/**
 * Body of POST 2fa/enrollments/email.
 */
@Serializable
data class EmailEnrollmentBody(val email: String)

/**
 * Body of POST 2fa/enrollments/phone.
 */
@Serializable
data class PhoneEnrollmentBody(val phoneNumber: String, val countryCode: String)

/**
 * Body of POST 2fa/enrollments/authy; deliveryMethod holds a DeliveryMethod name.
 */
@Serializable
data class AuthyEnrollmentBody(val email: String, val phoneNumber: String, val countryCode: String, val deliveryMethod: String)

/**
 * Body for both POST 2fa/enrollments/symantec and POST 2fa/symantec/credentials.
 */
@Serializable
data class SymantecCredentialBody(val credentialId: String)

/**
 * Body of POST 2fa/enrollments/totp.
 */
@Serializable
data class ExternalAuthAppEnrollmentBody(val nickname: String)

/**
 * Body of PUT 2fa/enrollments/default; each field may be null and holds an id or an enum name.
 */
@Serializable
data class DefaultEnrollmentBody(val enrollmentId: String?, val authMethod: String?, val deliveryMethod: String?)

/** The answer to an enrollment: the new method's id and, for an authenticator app, its secret. */
@Serializable
data class NetworkEnrollmentResponse(
    val enrollmentId: String? = null,
    val phoneNumber: String? = null,
    val secret: String? = null,
    val enrollment: NetworkEnrolledMethod? = null,
)

/** A 4xx answer naming what was wrong with the request. */
@Serializable
data class NetworkTwoFactorError(val type: String? = null, val message: String? = null)

/** A 200 answer to a verification made during account recovery: the recovered username. */
@Serializable
data class NetworkRecoveryVerification(val username: String? = null)

fun NetworkTwoFactorEnrollments.toDomain() = TwoFactorEnrollments(
    enrolledAuthMethods = enrollments.mapNotNull { it.toDomain() },
    defaultEnrollmentId = defaultEnrollmentId?.let(::EnrollmentId),
    defaultAuthMethod = defaultAuthMethod?.let { name -> AuthMethod.values().firstOrNull { it.name == name } },
    defaultDeliveryMethod = defaultDeliveryMethod?.let(::deliveryMethodOf),
)

/**
 * Exact, case-sensitive match on the enum name; e.g. a lowercase spelling of a known name still
 * gives NOT_RECOGNIZED_BY_CLIENT.
 */
fun deliveryMethodOf(name: String): DeliveryMethod =
    DeliveryMethod.values().firstOrNull { it.name == name } ?: DeliveryMethod.NOT_RECOGNIZED_BY_CLIENT

/** Null for a method this client doesn't know, or one without the id it is known by. */
fun NetworkEnrolledMethod.toDomain(): TwoFactorEnrolledMethod? {
    // Only EMAIL, WELNEMEX_OTP and TOTP need this id; each yields null without it.
    val id = enrollmentId?.let(::EnrollmentId)
    return when (authMethod) {
        // authMethod is compared with the enum names as strings, e.g. "EMAIL" with no enrollmentId
        // maps to null and is dropped by the caller.
        AuthMethod.EMAIL.name -> id?.let { TwoFactorEnrolledMethod.TwoFactorAuthEmailEnrollment(it, enrolledOn, email, verified) }
        AuthMethod.WELNEMEX_OTP.name -> id?.let {
            TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment(
                enrollmentId = it,
                deliveryMethodSupported = deliveryMethodSupported,
                enrolledOn = enrolledOn,
                emailAddress = email,
                isVerified = verified,
                showAllDeliveryMethods = showAllDeliveryMethods,
                displaySendButtons = displaySendButtons,
                withMask = withMask,
                countryCode = countryCode,
                phoneNumber = phoneNumber,
            )
        }
        // AUTHY is built even with no enrollment id, since its domain type takes none.
        AuthMethod.AUTHY.name -> TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment(enrolledOn, email, countryCode, verified, phoneNumber)
        // SYMANTEC_VIP is keyed by credentialId instead, and yields null only without one.
        AuthMethod.SYMANTEC_VIP.name -> credentialId?.let {
            TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment(SymantecCredentialId(it), enrolledOn)
        }
        AuthMethod.TOTP.name -> id?.let { TwoFactorEnrolledMethod.TwoFactorExternalAuthenticatorEnrollment(it, nickname, enrolledOn) }
        else -> null
    }
}
