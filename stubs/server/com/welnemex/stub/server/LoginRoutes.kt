/*
 * Stand-in server routes of the app-login part: the profile the user sets up while signing in.
 */
package com.welnemex.stub.server

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

object LoginRoutes : StubRoutes {
    private val REQUIRED = listOf("email", "firstName", "lastName")

    override fun register(router: Router, store: StubStore) {
        // Replaces the names, email, phone and address of the signed-in user's stored profile.
        router.put("/users/{userId}/profile") { request ->
            val user = request.userFromPath()
            val body = request.json()
            val missing = REQUIRED.any { key -> (body[key] as? JsonPrimitive)?.contentOrNull.isNullOrBlank() }
            if (missing) throw StubError(400, "MissingRequiredField")
            if (!body.getValue("email").jsonPrimitive.content.contains('@')) throw StubError(400, "InvalidEmail")
            val stored = store.obj("profile/${user.welnemexId}") ?: user.profile.with("username" to JsonPrimitive(user.username))
            store.setObj("profile/${user.welnemexId}", JsonObject(stored + body))
            StubResponse.noContent()
        }
    }
}
