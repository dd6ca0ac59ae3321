/*
 * Stand-in server routes of the auth part: the high-risk (step-up) authorization a user passes
 * before a sensitive change, by entering his username and password again, and the check of it that
 * guarded changes make.
 */
package com.welnemex.stub.server

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

object AuthRoutes : StubRoutes {
    /** How long a passed step-up authorization lasts. */
    private const val AUTHORIZATION_MILLIS = 5 * 60 * 1000L

    override fun register(router: Router, store: StubStore) {
        // No challenge while an earlier authorization of this user is still fresh.
        router.get("/users/{userId}/highrisk/authorize") { request ->
            val user = request.userFromPath()
            val authorizedAt = store.obj(authorizationKey(user))?.get("authorizedAt")?.jsonPrimitive?.long
            if (authorizedAt != null && System.currentTimeMillis() - authorizedAt < AUTHORIZATION_MILLIS) {
                StubResponse.noContent()
            } else {
                StubResponse.json(202, buildJsonObject { put("challengeType", "MUST_VERIFY_USERNAME_PASSWORD") })
            }
        }

        // The user's current username and password authorize him; the elevated token is sent back.
        router.put("/users/{userId}/highrisk/authorize") { request ->
            val user = request.userFromPath()
            val credentials = request.json()["credentials"]?.jsonObject ?: throw StubError(400, "MissingParameter")
            val username = credentials.field("username")
            val password = credentials.field("password")
            if (!username.equals(currentUsername(store, user), ignoreCase = true) || password != currentPassword(store, user)) {
                throw StubError(401, "IncorrectCredentials")
            }
            val token = store.auth.issueToken(user)
            store.setObj(
                authorizationKey(user),
                buildJsonObject {
                    put("authorizedAt", System.currentTimeMillis())
                    put("token", token)
                },
            )
            StubResponse(204, headers = mapOf("Authorization" to token))
        }
    }

    private fun authorizationKey(user: StubUser) = "highRiskAuthorization/${user.welnemexId}"

    /**
     * 403 asking for high-risk auth when the user's stored guards ("highRiskGuards/<id>") name
     * [action] and he has not just passed the authorization; null lets the change go on.
     */
    fun requireAuthorized(store: StubStore, user: StubUser, action: String): StubResponse? {
        if (store.obj("highRiskGuards/${user.welnemexId}")?.get(action)?.jsonPrimitive?.booleanOrNull != true) return null
        val authorizedAt = store.obj(authorizationKey(user))?.get("authorizedAt")?.jsonPrimitive?.long
        if (authorizedAt != null && System.currentTimeMillis() - authorizedAt < AUTHORIZATION_MILLIS) return null
        return StubResponse.json(403, buildJsonObject { put("reason", "NeedHighRiskAuth") })
    }

    private fun currentUsername(store: StubStore, user: StubUser): String =
        store.obj("profile/${user.welnemexId}")?.get("username")?.jsonPrimitive?.contentOrNull ?: user.username

    private fun currentPassword(store: StubStore, user: StubUser): String =
        store.obj("password/${user.welnemexId}")?.get("password")?.jsonPrimitive?.contentOrNull ?: user.password

    private fun JsonObject.field(key: String): String = this[key]?.jsonPrimitive?.contentOrNull ?: throw StubError(400, "MissingParameter")
}
