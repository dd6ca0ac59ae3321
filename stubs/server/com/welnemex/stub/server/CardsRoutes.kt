/*
 * Stand-in server routes of the cards part: the user's payment cards, their status changes, the
 * advanced alerts & protections rules and travel notices. Cards are the seeded "cards" records of
 * the signed-in user; a card's rules are its "advanced" entry.
 */
package com.welnemex.stub.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.time.LocalDate
import java.time.format.DateTimeParseException

object CardsRoutes : StubRoutes {
    override fun register(router: Router, store: StubStore) {
        router.get("/v3/users/{userId}/cards") { request ->
            val cards = store.ownedBy("cards", request.userFromPath().welnemexId)
            StubResponse.ok(buildJsonObject { put("data", JsonArray(cards.map { JsonObject(it - "advanced") })) })
        }

        router.get("/v3/users/{userId}/cards/advanced/configuration") { request ->
            val cards = store.ownedBy("cards", request.userFromPath().welnemexId).filter { it["advanced"] != null }
            StubResponse.ok(buildJsonObject { put("data", JsonArray(cards.map { rulesOf(it) })) })
        }

        // The card type in the path must be the card's own; the status sets the display and actions.
        router.put("/v3/users/{userId}/cards/{cardId}/{cardType}/status") { request ->
            val card = card(store, request, checkType = true)
            val status = request.json()["status"]?.jsonPrimitive?.content ?: throw StubError(400, "MissingParameter")
            val actions = card["availableCardActions"]!!.jsonObject
            val (display, newActions) = when (status) {
                "On" -> display(true, true, "NORMAL", "Active") to actions
                "Off" -> display(true, false, "INFO", "Turned off") to actions
                "Lost", "Stolen" -> display(false, false, "WARNING", "Reported ${status.lowercase()}") to
                    actions.with("canReportLostStolen" to JsonPrimitive(false), "canReorder" to JsonPrimitive(true))
                "Reordered" -> display(false, false, "INFO", "Replacement ordered") to
                    actions.with("canReorder" to JsonPrimitive(false), "canActivateNew" to JsonPrimitive(true))
                "Activate" -> display(true, true, "NORMAL", "Active") to
                    actions.with("canActivateNew" to JsonPrimitive(false), "canReportLostStolen" to JsonPrimitive(true))
                else -> throw StubError(400, "InvalidStatus")
            }
            save(store, request, card.with("display" to display, "availableCardActions" to newActions))
            StubResponse.ok(buildJsonObject {
                put("data", buildJsonObject {
                    put("display", display)
                    put("availableCardActions", newActions)
                })
            })
        }

        // Delivery options the card does not offer are refused. A spending limit amount under 1 is
        // not applied and is reported under "failures"; the rest of the body is stored.
        router.put("/v3/users/{userId}/cards/{cardId}/{cardType}/advanced/configuration") { request ->
            val card = card(store, request, checkType = true)
            val advanced = card["advanced"]?.jsonObject ?: throw StubError(404, "NotFound")
            val body = request.json()
            val available = advanced["availableDeliveryOptions"]!!.jsonArray.toSet()
            val notify = body["selectedNotifyDeliveryOptions"]?.jsonArray ?: throw StubError(400, "MissingParameter")
            val block = body["selectedBlockDeliveryOptions"]?.jsonArray ?: throw StubError(400, "MissingParameter")
            if (!available.containsAll(notify) || !available.containsAll(block)) throw StubError(400, "InvalidDeliveryOption")
            val old = advanced["configurations"]!!.jsonObject
            val requested = body["configurations"]?.jsonObject ?: throw StubError(400, "MissingParameter")
            val failures = mutableMapOf<String, JsonElement>()
            val configurations = JsonObject(old + requested.mapValues { (key, value) ->
                val limit = value as? JsonObject
                if (limit == null || limit["id"] == null || key !in SPENDING_LIMITS) return@mapValues value
                val bad = listOf("blockAmount" to "block", "notifyAmount" to "notify").filter { (field, _) ->
                    limit[field]?.jsonPrimitive?.intOrNull?.let { it < 1 } == true
                }
                if (bad.isEmpty()) return@mapValues value
                failures[key] = buildJsonObject { bad.forEach { (_, name) -> put(name, "InvalidAmount") } }
                old[key] ?: JsonNull
            })
            val newAdvanced = advanced.with(
                "selectedNotifyDeliveryOptions" to notify,
                "selectedBlockDeliveryOptions" to block,
                "configurations" to configurations,
            )
            val updated = card.with("advanced" to newAdvanced)
            save(store, request, updated)
            StubResponse.ok(buildJsonObject {
                put("data", rulesOf(updated))
                if (failures.isNotEmpty()) put("failures", JsonObject(failures))
            })
        }

        // The notice runs from startDate to endDate (ISO dates, end not before start).
        router.put("/users/{userId}/cards/{cardId}/travel-notice") { request ->
            val card = card(store, request, checkType = false)
            if (!card["canManageTravelNotices"]!!.jsonPrimitive.boolean) throw StubError(403, "TravelNoticesNotAllowed")
            val body = request.json()
            val comment = body["comment"]?.jsonPrimitive?.content ?: throw StubError(400, "MissingParameter")
            val start = date(body["startDate"])
            val end = date(body["endDate"])
            if (end.isBefore(start)) throw StubError(400, "InvalidDateRange")
            val notice = buildJsonObject {
                put("comment", comment)
                put("startDate", start.toString())
                put("endDate", end.toString())
            }
            save(store, request, card.with("travelNotice" to notice))
            StubResponse.noContent()
        }

        router.delete("/users/{userId}/cards/{cardId}/travel-notice") { request ->
            val card = card(store, request, checkType = false)
            if (card["travelNotice"] == null || card["travelNotice"] is JsonNull) throw StubError(404, "NotFound")
            save(store, request, JsonObject(card - "travelNotice"))
            StubResponse.noContent()
        }
    }

    private val SPENDING_LIMITS = setOf("spendingLimitByMonth", "spendingLimitByTransaction")

    private fun display(toggle: Boolean, active: Boolean, category: String, status: String) = buildJsonObject {
        put("shouldDisplayToggle", toggle)
        put("isCardToggleActive", active)
        put("cardStateCategory", category)
        put("friendlyStatus", status)
    }

    private fun rulesOf(card: JsonObject): JsonObject {
        val advanced = card["advanced"]!!.jsonObject
        return JsonObject(advanced + mapOf(
            "cardId" to card["id"]!!,
            "type" to card["type"]!!,
            "cardNumber" to card["number"]!!,
            "display" to card["display"]!!,
        ))
    }

    private fun date(value: JsonElement?): LocalDate = try {
        LocalDate.parse(value?.jsonPrimitive?.content ?: throw StubError(400, "MissingParameter"))
    } catch (e: DateTimeParseException) {
        throw StubError(400, "InvalidDate")
    }

    private fun card(store: StubStore, request: StubRequest, checkType: Boolean): JsonObject {
        val cardId = request.param("cardId")
        val card = store.ownedBy("cards", request.userFromPath().welnemexId).firstOrNull { it.text("id") == cardId }
            ?: throw StubError(404, "NotFound")
        if (checkType && card.text("type") != request.param("cardType")) throw StubError(404, "NotFound")
        return card
    }

    private fun save(store: StubStore, request: StubRequest, card: JsonObject) =
        store.upsert("cards", "id", card.with("ownerId" to JsonPrimitive(request.userFromPath().welnemexId)))
}
