/*
 * Defines the JSON shapes of the account-recovery calls: the request bodies passed to
 * UserRecoveryApi, a mapper from UserRecoveryMagicLinkChannelType to its wire string, and three
 * sealed response types. Each response type is bound with @JsonAdapter to its nested Gson
 * deserializer. That deserializer reads one discriminator member (challengeType, reason or type)
 * through the private string helper and picks a subclass. A missing or unknown discriminator falls
 * to NotRecognizedByClient rather than failing. Deprecation warnings are suppressed for the whole
 * file.
 */
@file:Suppress("DEPRECATION")

package com.welnemex.android.recovery.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.reflect.TypeToken
import com.welnemex.android.device.network.NetworkDeviceInfo
import com.welnemex.android.recovery.usecase.UserRecoveryMagicLinkChannelType
import java.lang.reflect.Type

/**
 * Body of UserRecoveryApi.postUserLookup; accountNumber and nuDetectPayload may be sent as null.
 */
data class UserLookupRecoveryNetworkRequest(
    val identifier: String,
    val institutionId: String,
    val accountNumber: String?,
    val deviceId: String,
    val deviceInfo: NetworkDeviceInfo,
    val nuDetectPayload: String?,
)

/**
 * Body of postUserLookupByUsername; it takes a username and an optional email in place of the
 * identifier and account number.
 */
data class NetworkRecoveryUserLookupByUsernameRequest(
    val username: String,
    val email: String?,
    val institutionId: String,
    val deviceId: String,
    val deviceInfo: NetworkDeviceInfo,
    val nuDetectPayload: String?,
)

/**
 * Body of sendMagicLink; unlike the verify body, it carries no institution id.
 */
data class NetworkRecoveryMagicLinkSendRequest(
    val method: String,
    val deviceId: String,
    val deviceInfo: NetworkDeviceInfo,
)

/**
 * Body of verifyMagicLink; the link id travels in the URL path, not in this body.
 */
data class NetworkRecoveryMagicLinkVerifyRequest(
    val institutionId: String,
    val deviceId: String,
    val deviceInfo: NetworkDeviceInfo,
)

/**
 * Body of updatePasswordDuringRecovery; validating a password during recovery uses
 * ValidatePasswordBody instead.
 */
data class ResetPasswordBody(
    val newPassword: String,
    val nuDetectPayload: String?,
)

/**
 * The when has no else branch, so adding a channel type stops compilation until its wire string is
 * added here. EMAIL gives "email" and SMS gives "sms".
 */
fun UserRecoveryMagicLinkChannelType.toApiValue(): String = when (this) {
    UserRecoveryMagicLinkChannelType.EMAIL -> "email"
    UserRecoveryMagicLinkChannelType.SMS -> "sms"
}

/**
 * A missing member and an explicit JSON null both give null, so the callers' when falls to its
 * else branch. Gson's asString works on primitives and throws on a JSON object.
 */
private fun JsonObject.string(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

/**
 * The 202 body of a recovery lookup, told apart by "challengeType".
 */
@JsonAdapter(UserLookupRecoveryApiResult.Deserializer::class)
sealed class UserLookupRecoveryApiResult {
    object MustVerifyOOB : UserLookupRecoveryApiResult()
    object MustEnrollIn2FA : UserLookupRecoveryApiResult()
    /**
     * Both masked values are read as optional strings, and either may be null when the body omits
     * it.
     */
    data class SelectMagicLinkDeliveryChannel(
        val maskedEmail: String?,
        val maskedPhoneNumber: String?,
    ) : UserLookupRecoveryApiResult()
    /**
     * Chosen for any missing or unrecognised challengeType, so new server values still parse.
     */
    object NotRecognizedByClient : UserLookupRecoveryApiResult()

    /**
     * The context argument is unused, because every member read here is a plain string.
     */
    class Deserializer : JsonDeserializer<UserLookupRecoveryApiResult> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): UserLookupRecoveryApiResult {
            // asJsonObject throws IllegalStateException when the body is not a JSON object, so an
            // array or a bare string never reaches the when.
            val body = json.asJsonObject
            // Example: a body whose challengeType is SELECT_MAGIC_LINK_DELIVERY_CHANNEL and which
            // has only maskedPhoneNumber gives SelectMagicLinkDeliveryChannel(null, that number).
            // The match is exact, so a lower-case value becomes NotRecognizedByClient.
            return when (body.string("challengeType")) {
                "MUST_VERIFY_OOB_CODE" -> MustVerifyOOB
                "MUST_SETUP_PHONE_FOR_2FA" -> MustEnrollIn2FA
                "SELECT_MAGIC_LINK_DELIVERY_CHANNEL" ->
                    SelectMagicLinkDeliveryChannel(body.string("maskedEmail"), body.string("maskedPhoneNumber"))
                else -> NotRecognizedByClient
            }
        }
    }
}

/**
 * A 403 body of a recovery lookup, told apart by "reason".
 */
@JsonAdapter(UserRecoveryVerificationForbiddenFailure.Deserializer::class)
sealed class UserRecoveryVerificationForbiddenFailure {
    object CashManagementUserNotEnrolledIn2FA : UserRecoveryVerificationForbiddenFailure()
    object UserHasNoMobilePhoneOrEmail : UserRecoveryVerificationForbiddenFailure()
    data class AuthyError(val messages: List<String>) : UserRecoveryVerificationForbiddenFailure()
    object NotRecognizedByClient : UserRecoveryVerificationForbiddenFailure()

    class Deserializer : JsonDeserializer<UserRecoveryVerificationForbiddenFailure> {
        /**
         * Matches on reason the same way the lookup deserializer matches on challengeType; only
         * AuthyError reads a second member. Example: a body whose reason is AuthyError but which
         * has no messages member gives AuthyError(emptyList()), because the context returns null
         * for a missing element and ?: supplies the empty list.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) =
            when (json.asJsonObject.string("reason")) {
                "CashManagementUserNotEnrolledIn2FA" -> CashManagementUserNotEnrolledIn2FA
                "UserHasNoMobilePhoneOrEmail" -> UserHasNoMobilePhoneOrEmail
                "AuthyError" -> AuthyError(context.deserialize(json.asJsonObject.get("messages"), object : TypeToken<List<String>>() {}.type) ?: emptyList())
                else -> NotRecognizedByClient
            }
    }
}

/**
 * A 400 body of a recovery password; "ViolatesRules" lists the broken rules.
 */
@JsonAdapter(ValidateRecoveryPasswordErrorResult.Deserializer::class)
sealed class ValidateRecoveryPasswordErrorResult {
    /**
     * Carries the rule strings exactly as the server lists them.
     */
    data class ViolatedRules(val violatedRules: List<String>) : ValidateRecoveryPasswordErrorResult()
    object NotRecognizedByClient : ValidateRecoveryPasswordErrorResult()

    class Deserializer : JsonDeserializer<ValidateRecoveryPasswordErrorResult> {
        /**
         * The rules are read only when type is exactly ViolatesRules; any other or missing type
         * gives NotRecognizedByClient without looking at violatedRules.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) =
            if (json.asJsonObject.string("type") == "ViolatesRules") {
                // The anonymous TypeToken subclass keeps the List<String> element type, which
                // erasure would otherwise lose.
                ViolatedRules(context.deserialize(json.asJsonObject.get("violatedRules"), object : TypeToken<List<String>>() {}.type))
            } else {
                NotRecognizedByClient
            }
    }
}
