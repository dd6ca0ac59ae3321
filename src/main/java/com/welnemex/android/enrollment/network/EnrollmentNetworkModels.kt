/*
 * Request and response bodies for the enrollment endpoints. The two sealed error types each
 * install a Gson deserializer through @JsonAdapter. Each deserializer reads a discriminator field
 * from the error body and maps it to a subtype. It falls back to NotRecognizedByClient when that
 * field is missing, JSON null or unknown.
 */
package com.welnemex.android.enrollment.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.reflect.TypeToken
import com.welnemex.android.device.network.NetworkDeviceInfo
import java.lang.reflect.Type

/**
 * Identifies the person enrolling: [identifier] (e.g. SSN) with one of account number, phone
 * number or email.
 */
@Suppress("DEPRECATION")
data class UserLookupNetworkRequest(
    val identifier: String,
    val institutionId: String,
    val accountNumber: String?,
    val phoneNumber: String?,
    val email: String?,
    val deviceId: String,
    val deviceInfo: NetworkDeviceInfo,
    val nuDetectPayload: String?,
)

/**
 * Lists of rule strings for usernames and for passwords.
 */
data class GetEnrollmentCredentialsRulesApiResult(
    val username: List<String>,
    val password: List<String>,
)

/**
 * The rules one credential field breaks; the list is empty when that field is absent from the
 * body.
 */
data class CredentialViolations(val violatedRules: List<String>)

/**
 * A 403 body of the user lookup, told apart by "reason".
 */
@JsonAdapter(UserLookupForbiddenFailure.Deserializer::class)
sealed class UserLookupForbiddenFailure {
    object PhoneNumberDoesNotMatchCore : UserLookupForbiddenFailure()
    object UnknownAge : UserLookupForbiddenFailure()
    data class AgeRestriction(val minimumAge: Int) : UserLookupForbiddenFailure()
    data class AuthyError(val messages: List<String>) : UserLookupForbiddenFailure()
    object NotRecognizedByClient : UserLookupForbiddenFailure()

    class Deserializer : JsonDeserializer<UserLookupForbiddenFailure> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): UserLookupForbiddenFailure {
            val body = json.asJsonObject
            // AgeRestriction also reads minimumAge as an int. AuthyError reads messages through a
            // TypeToken so Gson keeps the element type String, and a missing list becomes empty.
            return when (body.get("reason")?.takeIf { !it.isJsonNull }?.asString) {
                "PhoneNumberDoesNotMatchCore" -> PhoneNumberDoesNotMatchCore
                "UnknownAge" -> UnknownAge
                "AgeRestriction" -> AgeRestriction(body.get("minimumAge").asInt)
                "AuthyError" -> AuthyError(context.deserialize(body.get("messages"), object : TypeToken<List<String>>() {}.type) ?: emptyList())
                else -> NotRecognizedByClient
            }
        }
    }
}

/**
 * A 400 body of credentials validation; "ViolatesRules" lists the broken rules per field.
 */
@JsonAdapter(CredentialsValidationBadRequest.Deserializer::class)
sealed class CredentialsValidationBadRequest {
    data class ViolatedRules(
        val username: CredentialViolations,
        val password: CredentialViolations,
    ) : CredentialsValidationBadRequest()

    object NotRecognizedByClient : CredentialsValidationBadRequest()

    class Deserializer : JsonDeserializer<CredentialsValidationBadRequest> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CredentialsValidationBadRequest {
            val body = json.asJsonObject
            // This body is told apart by a type field rather than reason; any value other than
            // ViolatesRules gives NotRecognizedByClient.
            return if (body.get("type")?.takeIf { !it.isJsonNull }?.asString == "ViolatesRules") {
                // A field missing from the body becomes an empty violation list: a body with only
                // username gives password = CredentialViolations(emptyList()).
                ViolatedRules(
                    context.deserialize(body.get("username"), CredentialViolations::class.java)
                        ?: CredentialViolations(emptyList()),
                    context.deserialize(body.get("password"), CredentialViolations::class.java)
                        ?: CredentialViolations(emptyList()),
                )
            } else {
                NotRecognizedByClient
            }
        }
    }
}
