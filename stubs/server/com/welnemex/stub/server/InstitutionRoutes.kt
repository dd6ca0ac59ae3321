/*
 * Stand-in server routes of the institution part: the institution directory (search and top
 * institutions), the primary institution's branches and ATMs near a point, disconnecting an
 * aggregated institution, institution link SSO URLs and cards, and an organization's summary,
 * users, accounts and permissions.
 */
package com.welnemex.stub.server

import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object InstitutionRoutes : StubRoutes {
    private const val TOP_INSTITUTIONS = 10
    private const val EARTH_RADIUS_MILES = 3958.8

    override fun register(router: Router, store: StubStore) {
        router.get("/institutions/search") { request ->
            request.user()
            val query = request.query["query"].orEmpty().trim()
            val found = store.list("institutionDirectory").filter { it.text("name").contains(query, ignoreCase = true) }
            StubResponse.ok(institutions(found))
        }

        router.get("/institutions/top") { request ->
            request.user()
            StubResponse.ok(institutions(store.list("institutionDirectory").take(TOP_INSTITUTIONS)))
        }

        // Branches and ATMs within the radius (miles) of the point, nearest first.
        router.get("/institutions/{institutionId}/locations") { request ->
            request.user()
            val latitude = request.query["latitude"]?.toDoubleOrNull() ?: throw StubError(400, "MissingParameter")
            val longitude = request.query["longitude"]?.toDoubleOrNull() ?: throw StubError(400, "MissingParameter")
            val radius = request.query["radius"]?.toDoubleOrNull() ?: throw StubError(400, "MissingParameter")
            val near = store.list("institutionLocations")
                .filter { it.text("institutionId") == request.param("institutionId") }
                .map { it to distance(latitude, longitude, it.number("latitude"), it.number("longitude")) }
                .filter { (_, distance) -> distance <= radius }
                .sortedBy { (_, distance) -> distance }
            fun ofType(type: String) = JsonArray(
                near.filter { (location, _) -> location.text("type") == type }.map { (location, distance) ->
                    JsonObject(location - "institutionId" - "type" + ("distance" to JsonPrimitive(distance)))
                },
            )
            StubResponse.ok(buildJsonObject {
                put("branches", ofType("BRANCH"))
                put("atms", ofType("ATM"))
            })
        }

        // Disconnecting removes the user's connection and its accounts; 404 when the user has no such connection.
        router.delete("/users/{userId}/institutions/{institutionId}") { request ->
            val user = request.userFromPath()
            val institutionId = request.param("institutionId")
            val connection = store.ownedBy("connectedInstitutions", user.welnemexId).firstOrNull { it.text("id") == institutionId }
                ?: throw StubError(404, "NotFound")
            store.remove("connectedInstitutions", "connectionId", connection.text("connectionId"))
            removeAccounts(store, user, institutionId)
            StubResponse.noContent()
        }

        router.get("/users/{userId}/links/{linkId}/mobile") { request ->
            val user = request.userFromPath()
            StubResponse.ok(buildJsonObject { put("url", ssoUrl(store, request.param("linkId"), user, accountId = null)) })
        }

        router.get("/users/{userId}/links/{linkId}/accounts/{accountId}/mobile") { request ->
            val user = request.userFromPath()
            val accountId = request.param("accountId")
            if (store.ownedBy("accounts", user.welnemexId).none { it.idOf("id") == accountId }) throw StubError(404, "NotFound")
            StubResponse.ok(buildJsonObject { put("url", ssoUrl(store, request.param("linkId"), user, accountId)) })
        }

        // The user's cards that the link can open, each with its account.
        router.get("/users/{userId}/links/{linkId}/ezcard") { request ->
            val user = request.userFromPath()
            link(store, request.param("linkId"))
            val accountIds = store.ownedBy("accounts", user.welnemexId).map { it.idOf("id") }.toSet()
            val cards = store.ownedBy("institutionLinkCards", user.welnemexId).filter { it.text("accountId") in accountIds }
            StubResponse.ok(buildJsonObject { put("cardNumbers", JsonArray(cards)) })
        }

        router.get("/organizations/{organizationId}/summary") { request ->
            val organizationId = member(store, request)
            val organization = store.list("organizations").first { it.text("id") == organizationId }
            StubResponse.ok(organization)
        }

        router.get("/organizations/{organizationId}/users") { request ->
            val organizationId = member(store, request)
            StubResponse.ok(buildJsonObject { put("users", JsonArray(organizationUsers(store, organizationId).map { it - "organizationId" - "welnemexId" }.map(::JsonObject))) })
        }

        // Every account of the organization, with whether the user may view it.
        router.get("/organizations/{organizationId}/users/{userId}/accounts") { request ->
            val organizationId = member(store, request)
            val userId = organizationUser(store, organizationId, request.param("userId"))
            val viewable = entitlements(store, organizationId, userId)
                .filter { it["accountId"] != null && it.text("name") == "View" && it["enabled"]!!.jsonPrimitive.boolean }
                .map { it.text("accountId") }
                .toSet()
            val accounts = store.list("organizationAccounts").filter { it.text("organizationId") == organizationId }.map {
                JsonObject(it - "organizationId" + ("hasAccess" to JsonPrimitive(it.text("accountId") in viewable)))
            }
            StubResponse.ok(buildJsonObject { put("accounts", JsonArray(accounts)) })
        }

        router.get("/organizations/{organizationId}/users/{userId}/entitlements") { request ->
            val organizationId = member(store, request)
            val userId = organizationUser(store, organizationId, request.param("userId"))
            StubResponse.ok(entitlementsBody(entitlements(store, organizationId, userId).filter { it["accountId"] == null }))
        }

        router.get("/organizations/{organizationId}/users/{userId}/accounts/{accountId}/entitlements") { request ->
            val organizationId = member(store, request)
            val userId = organizationUser(store, organizationId, request.param("userId"))
            val accountId = request.param("accountId")
            if (store.list("organizationAccounts").none { it.text("organizationId") == organizationId && it.text("accountId") == accountId }) {
                throw StubError(404, "NotFound")
            }
            StubResponse.ok(entitlementsBody(entitlements(store, organizationId, userId).filter { it["accountId"]?.jsonPrimitive?.content == accountId }))
        }
    }

    private fun institutions(records: List<JsonObject>) = buildJsonObject { put("institutions", JsonArray(records)) }

    private fun link(store: StubStore, linkId: String): JsonObject =
        store.list("institutionLinks").firstOrNull { it.idOf("id") == linkId } ?: throw StubError(404, "NotFound")

    /** The user's accounts at [institutionId]. */
    private fun removeAccounts(store: StubStore, user: StubUser, institutionId: String) =
        store.removeWhere("accounts") { account ->
            account["ownerId"]?.jsonPrimitive?.content == user.welnemexId &&
                (account["institution"] as? JsonObject)?.idOf("id") == institutionId
        }

    /** The link's address with a new single-use token for the user (and account). */
    private fun ssoUrl(store: StubStore, linkId: String, user: StubUser, accountId: String?): String {
        val target = link(store, linkId).text("url")
        val token = UUID.nameUUIDFromBytes("$linkId:${user.welnemexId}:$accountId:${UUID.randomUUID()}".toByteArray())
        return "$target?user=${user.welnemexId}" + (accountId?.let { "&account=$it" } ?: "") + "&token=$token"
    }

    private fun organizationUsers(store: StubStore, organizationId: String) =
        store.list("organizationUsers").filter { it.text("organizationId") == organizationId }

    /** The organization of the path, which the signed-in user must belong to (403 otherwise). */
    private fun member(store: StubStore, request: StubRequest): String {
        val user = request.user()
        val organizationId = request.param("organizationId")
        if (store.list("organizations").none { it.text("id") == organizationId }) throw StubError(404, "NotFound")
        if (organizationUsers(store, organizationId).none { it["welnemexId"]?.jsonPrimitive?.content == user.welnemexId }) {
            throw StubError(403, "Forbidden")
        }
        return organizationId
    }

    private fun organizationUser(store: StubStore, organizationId: String, userId: String): String =
        organizationUsers(store, organizationId).firstOrNull { it.text("userId") == userId }?.text("userId")
            ?: throw StubError(404, "NotFound")

    private fun entitlements(store: StubStore, organizationId: String, userId: String) =
        store.list("organizationEntitlements").filter { it.text("organizationId") == organizationId && it.text("userId") == userId }

    private fun entitlementsBody(records: List<JsonObject>) = buildJsonObject {
        put("entitlements", JsonArray(records.map { JsonObject(mapOf("name" to it.getValue("name"), "enabled" to it.getValue("enabled"))) }))
    }

    /** Great-circle distance in miles. */
    private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * EARTH_RADIUS_MILES * asin(sqrt(a))
    }

    private fun JsonObject.number(key: String): Double = getValue(key).jsonPrimitive.double

    /** An id written as {"id": "..."} or as a plain string. */
    private fun JsonObject.idOf(key: String): String = when (val value: JsonElement = getValue(key)) {
        is JsonObject -> value.text("id")
        else -> value.jsonPrimitive.content
    }
}
