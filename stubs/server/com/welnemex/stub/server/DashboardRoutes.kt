/*
 * Stand-in server routes of the dashboard part: the cards the institution offers (seed
 * "dashboardCards"), each user's dashboard configuration ("dashboardConfigurations", by ownerId;
 * a user without one gets every enabled card at its default size), the dashboard ad
 * ("dashboardAds") and the clicks on it ("dashboardAdClicks").
 */
package com.welnemex.stub.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object DashboardRoutes : StubRoutes {
    private val ACCOUNT_MODES = setOf("COMPACT", "EXPANDED", "TOTAL", "AUTO")

    override fun register(router: Router, store: StubStore) {
        router.get("/users/{userId}/dashboard") { request ->
            val user = request.userFromPath()
            StubResponse.ok(buildJsonObject {
                put("availableCards", JsonArray(store.list("dashboardCards")))
                put("configuration", configuration(store, user.welnemexId))
            })
        }

        // Every card must be an enabled card of the institution, at a size it allows, and listed
        // once. The stored configuration is the user's own from then on, so it is no longer the default.
        router.put("/users/{userId}/dashboard/configuration") { request ->
            val user = request.userFromPath()
            val body = request.json()
            val cards = body["cards"]?.jsonArray?.map { it.jsonObject } ?: throw StubError(400, "MissingParameter")
            val mode = body["accountMode"]?.jsonPrimitive?.content ?: throw StubError(400, "MissingParameter")
            if (mode !in ACCOUNT_MODES) throw StubError(400, "InvalidAccountMode")
            val available = enabledCards(store).associateBy { it.text("id") }
            if (cards.map { it.text("id") }.toSet().size != cards.size) throw StubError(400, "DuplicateCard")
            cards.forEach { card ->
                val offered = available[card.text("id")] ?: throw StubError(400, "UnknownCard")
                val sizes = offered["availableSizes"]!!.jsonObject
                if (sizes[card.text("size").lowercase()]?.jsonPrimitive?.booleanOrNull != true) throw StubError(400, "InvalidCardSize")
            }
            store.remove("dashboardConfigurations", "ownerId", user.welnemexId)
            store.upsert(
                "dashboardConfigurations",
                "ownerId",
                buildJsonObject {
                    put("ownerId", user.welnemexId)
                    put("cards", JsonArray(cards.map { card -> buildJsonObject { put("id", card.text("id")); put("size", card.text("size")) } }))
                    put("accountMode", mode)
                    put("shiftLastPositionRight", body["shiftLastPositionRight"]?.jsonPrimitive?.boolean ?: false)
                    put("isDefault", false)
                },
            )
            StubResponse.noContent()
        }

        // The first ad the user hasn't clicked yet; 204 once every ad was clicked.
        router.get("/marketing/dashboardAd") { request ->
            val user = request.user()
            val clicked = clicks(store, user.welnemexId)
            val ad = store.list("dashboardAds").firstOrNull { it.text("adInstanceIdentifier") !in clicked }
            if (ad == null) StubResponse.noContent() else StubResponse.ok(ad)
        }

        router.post("/marketing/clickthroughs/{token}") { request ->
            val user = request.user()
            val token = request.param("token")
            if (store.list("dashboardAds").none { it.text("adInstanceIdentifier") == token }) throw StubError(404, "NotFound")
            store.upsert(
                "dashboardAdClicks",
                "key",
                buildJsonObject {
                    put("key", "${user.welnemexId}/$token")
                    put("ownerId", user.welnemexId)
                    put("adInstanceIdentifier", token)
                },
            )
            StubResponse.noContent()
        }
    }

    private fun enabledCards(store: StubStore): List<JsonObject> =
        store.list("dashboardCards").filter { it["enabled"]?.jsonPrimitive?.boolean == true }

    private fun configuration(store: StubStore, welnemexId: String): JsonObject =
        store.ownedBy("dashboardConfigurations", welnemexId).firstOrNull() ?: buildJsonObject {
            put("cards", JsonArray(enabledCards(store).map { card -> buildJsonObject { put("id", card.text("id")); put("size", card.text("defaultSize")) } }))
            put("accountMode", "AUTO")
            put("shiftLastPositionRight", false)
            put("isDefault", true)
        }

    private fun clicks(store: StubStore, welnemexId: String): Set<String> =
        store.ownedBy("dashboardAdClicks", welnemexId).map { it.text("adInstanceIdentifier") }.toSet()
}
