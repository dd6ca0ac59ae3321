/*
 * Decodes a sign-in step's JSON body with Gson into one LoginResponse subtype. The @JsonAdapter
 * routes every decode of this type through Deserializer. Deserializer first checks for a "user"
 * field: if present, the result is Successful. If absent, the "challengeType" string picks a
 * challenge object, and nested values are decoded back through the Gson context.
 */
package com.welnemex.android.signin.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.reflect.TypeToken
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.signin.model.LoginOption
import com.welnemex.android.user.model.UserVo
import java.lang.reflect.Type

/**
 * The body of a sign-in step: 200 carries the signed-in user, 202 names the next challenge in
 * "challengeType".
 */
@JsonAdapter(LoginResponse.Deserializer::class)
sealed class LoginResponse {
    /**
     * Built only when the body has "user"; primaryInstitutionId and taskId are null when the field
     * is missing or JSON null.
     */
    data class Successful(
        val user: UserVo,
        val timeBasedPasscodeConfiguration: TimeBasedPasscodeConfiguration,
        val primaryInstitutionId: InstitutionId?,
        val taskId: String?,
    ) : LoginResponse()

    /**
     * questions are decoded from the body's "questions" array as plain strings.
     */
    data class MustAnswerQuestions(val questions: List<String>) : LoginResponse()
    object MustSetUp2fa : LoginResponse()
    object MustVerifyOob : LoginResponse()
    /**
     * options are decoded from the "options" array into LoginOption values, whose id is later sent
     * back in a NetworkChannelSelection.
     */
    data class MustChooseOobChannel(val options: List<LoginOption>) : LoginResponse()
    object MustChangePassword : LoginResponse()
    object MustChangeUsername : LoginResponse()
    /**
     * Fallback for a missing, null or unknown challengeType, so a new server challenge still
     * decodes instead of failing.
     */
    object NotRecognizedByClient : LoginResponse()

    class Deserializer : JsonDeserializer<LoginResponse> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LoginResponse {
            // asJsonObject throws for a body that is not a JSON object, so the caller sees a
            // decoding failure.
            val body = json.asJsonObject
            // The "user" check comes before challengeType, so a body holding both decodes as
            // Successful.
            if (body.has("user")) {
                return Successful(
                    user = context.deserialize(body.get("user"), UserVo::class.java),
                    timeBasedPasscodeConfiguration = context.deserialize(
                        body.get("timeBasedPasscodeConfiguration"),
                        TimeBasedPasscodeConfiguration::class.java,
                    ),
                    primaryInstitutionId = body.get("primaryInstitutionId")
                        ?.takeIf { !it.isJsonNull }?.asString?.let { InstitutionId(it) },
                    taskId = body.get("taskId")?.takeIf { !it.isJsonNull }?.asString,
                )
            }
            // Example: {"challengeType":"MUST_VERIFY_OOB_CODE"} yields MustVerifyOob, while
            // {"challengeType":"X"} or {} yields NotRecognizedByClient.
            return when (body.get("challengeType")?.takeIf { !it.isJsonNull }?.asString) {
                "MUST_ANSWER_QUESTIONS" -> MustAnswerQuestions(
                    context.deserialize(body.get("questions"), object : TypeToken<List<String>>() {}.type),
                )
                "MUST_SETUP_PHONE_FOR_2FA" -> MustSetUp2fa
                "MUST_VERIFY_OOB_CODE" -> MustVerifyOob
                "MUST_CHOOSE_OOB_CHANNEL" -> MustChooseOobChannel(
                    context.deserialize(body.get("options"), object : TypeToken<List<LoginOption>>() {}.type),
                )
                "MUST_CHANGE_PASSWORD" -> MustChangePassword
                "MUST_CHANGE_USERNAME" -> MustChangeUsername
                else -> NotRecognizedByClient
            }
        }
    }
}
