/*
 * Stand-in server routes of the settings part: the change of address from the profile screen, and
 * the Authy and Symantec VIP two-factor enrollments of the security settings.
 */
package com.welnemex.stub.server

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

object SettingsRoutes : StubRoutes {
    private val REQUIRED_ADDRESS_FIELDS = listOf("streetAddress1", "city", "state", "zip")
    private const val ENROLLMENTS = "twoFactorEnrollments"

    /** A Symantec VIP credential id: four letters, then eight digits. */
    private val SYMANTEC_CREDENTIAL = Regex("[A-Z]{4}[0-9]{8}")

    override fun register(router: Router, store: StubStore) {
        // Stored on the profile when the institution takes address changes directly; an institution
        // that takes them by message answers 409 so the app sends a conversation message instead.
        router.put("/users/{userId}/address") { request ->
            val user = request.userFromPath()
            val address = request.json()["address"] as? JsonObject ?: throw StubError(400, "MalformedJson")
            if (REQUIRED_ADDRESS_FIELDS.any { (address[it] as? JsonPrimitive)?.contentOrNull.isNullOrBlank() }) {
                throw StubError(400, "InvalidAddress")
            }
            val abilities = store.obj("institution")?.get("abilities") as? JsonObject
            if (abilities?.get("changeAddressMethod")?.jsonPrimitive?.contentOrNull == "CONVERSATIONS") {
                throw StubError(409, "SubmitViaConversations")
            }
            val profile = store.obj("profile/${user.welnemexId}") ?: user.profile.with("username" to JsonPrimitive(user.username))
            store.setObj("profile/${user.welnemexId}", profile.with("address" to address))
            StubResponse.noContent()
        }

        // One Authy account per user, kept under the enrollment id AUTHY.
        router.post("/2fa/enrollments/authy") { request ->
            val user = request.user()
            val body = request.json()
            val phone = body.text("phoneNumber").filter(Char::isDigit)
            if (phone.length != 10) {
                return@post StubResponse.json(400, buildJsonObject { put("message", "Authy could not use this phone number.") })
            }
            if (store.ownedBy(ENROLLMENTS, user.welnemexId).any { it.text("authMethod") == "AUTHY" }) throw StubError(422, "UnableToEnroll")
            store.upsert(ENROLLMENTS, "enrollmentId", enrollment(user, "AUTHY", "AUTHY",
                "email" to body.text("email"), "phoneNumber" to phone, "countryCode" to body.text("countryCode")))
            StubResponse.ok(buildJsonObject { put("enrollmentId", "AUTHY"); put("phoneNumber", phone) })
        }

        // The first device enrolls Symantec VIP; each later one is added as another token.
        router.post("/2fa/enrollments/symantec") { request -> addSymantecCredential(store, request) }
        router.post("/2fa/symantec/credentials") { request -> addSymantecCredential(store, request) }

        router.delete("/2fa/symantec/credentials/{credentialId}") { request ->
            val user = request.user()
            val credentialId = request.param("credentialId")
            if (store.ownedBy(ENROLLMENTS, user.welnemexId).none { it.text("credentialId") == credentialId }) throw StubError(404, "NotFound")
            store.remove(ENROLLMENTS, "enrollmentId", "symantec-$credentialId")
            StubResponse.noContent()
        }
    }

    private fun addSymantecCredential(store: StubStore, request: StubRequest): StubResponse {
        val user = request.user()
        val credentialId = request.json().text("credentialId")
        if (!credentialId.matches(SYMANTEC_CREDENTIAL)) throw StubError(400, "InvalidCredential")
        store.upsert(ENROLLMENTS, "enrollmentId", enrollment(user, "symantec-$credentialId", "SYMANTEC_VIP", "credentialId" to credentialId))
        return StubResponse.noContent()
    }

    private fun enrollment(user: StubUser, enrollmentId: String, authMethod: String, vararg fields: Pair<String, String>) = JsonObject(
        mapOf(
            "ownerId" to JsonPrimitive(user.welnemexId),
            "enrollmentId" to JsonPrimitive(enrollmentId),
            "authMethod" to JsonPrimitive(authMethod),
            "enrolledOn" to JsonPrimitive(java.time.Instant.now().toString()),
            "verified" to JsonPrimitive(true),
        ) + fields.map { (key, value) -> key to JsonPrimitive(value) }
    )

    private fun JsonObject.text(key: String): String = (this[key] as? JsonPrimitive)?.contentOrNull.orEmpty()
}
