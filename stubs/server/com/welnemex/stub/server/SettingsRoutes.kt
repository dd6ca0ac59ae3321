/*
 * Stand-in server routes of the settings part: the change of address from the profile screen.
 */
package com.welnemex.stub.server

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

object SettingsRoutes : StubRoutes {
    private val REQUIRED_ADDRESS_FIELDS = listOf("streetAddress1", "city", "state", "zip")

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
    }
}
