/*
 * Stand-in server routes of the alert part: the user's alert inbox (read, delete), the per-account
 * balance/deposit/transaction alerts (list, create, update, delete) and the alert type channel
 * settings of accounts and of the user, with their display definitions and categories.
 */
package com.welnemex.stub.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.util.UUID

object AlertRoutes : StubRoutes {
    private const val INBOX = "alerts"
    private const val ACCOUNT_ALERTS = "accountAlerts"
    private const val ACCOUNT_ALERT_TYPES = "accountAlertTypes"
    private const val ALERT_TYPES = "alertTypes"
    private const val ALERT_CATEGORIES = "alertCategories"
    private const val CHANNEL_SETTINGS = "alertChannelSettings"
    private val CHANNELS = listOf("email", "sms", "push")

    override fun register(router: Router, store: StubStore) {
        router.get("/users/{userId}/alert/inbox") { request ->
            val user = request.userFromPath()
            StubResponse.withEtag(request, buildJsonObject { put("alerts", JsonArray(store.ownedBy(INBOX, user.welnemexId))) })
        }

        router.post("/users/{userId}/alert/inbox/{alertId}/read") { request ->
            val alert = inboxAlert(store, request)
            store.upsert(INBOX, "alertId", alert.with("read" to JsonPrimitive(true)))
            StubResponse.noContent()
        }

        router.delete("/users/{userId}/alert/inbox/{alertId}") { request ->
            store.remove(INBOX, "alertId", inboxAlert(store, request).text("alertId"))
            StubResponse.noContent()
        }

        router.get("/v0/alerts/user/{userId}/account/{accountId}/configurable") { request ->
            val user = request.userFromPath()
            val accountId = ownAccount(store, request, user)
            StubResponse.ok(
                buildJsonObject {
                    put("configured", JsonArray(accountAlerts(store, user, accountId).map { JsonObject(it - "accountId") }))
                    put("available", JsonArray(store.list(ACCOUNT_ALERT_TYPES)))
                },
            )
        }

        router.post("/v0/alerts/user/{userId}/account/{accountId}/alert") { request ->
            val user = request.userFromPath()
            val accountId = ownAccount(store, request, user)
            val body = request.json()
            val type = store.list(ACCOUNT_ALERT_TYPES).firstOrNull { it.text("alertTypeId") == body.text("alertTypeId") }
                ?: throw StubError(400, "UnknownAlertType")
            val alert = buildJsonObject {
                put("ownerId", user.welnemexId)
                put("accountId", accountId)
                put("alertId", UUID.randomUUID().toString())
                put("alertType", type.text("alertType"))
                put("value", body.text("value"))
                put("selectedChannels", channelsOf(body, type))
            }
            store.upsert(ACCOUNT_ALERTS, "alertId", alert)
            StubResponse.json(201, JsonObject(alert - "ownerId" - "accountId"))
        }

        router.put("/v0/alerts/user/{userId}/account/{accountId}/alert/{alertId}") { request ->
            val alert = accountAlert(store, request)
            val type = store.list(ACCOUNT_ALERT_TYPES).first { it.text("alertType") == alert.text("alertType") }
            val body = request.json()
            val updated = alert.with("value" to JsonPrimitive(body.text("value")), "selectedChannels" to channelsOf(body, type))
            store.upsert(ACCOUNT_ALERTS, "alertId", updated)
            StubResponse.json(201, JsonObject(updated - "ownerId" - "accountId"))
        }

        router.delete("/v0/alerts/user/{userId}/account/{accountId}/alert/{alertId}") { request ->
            store.remove(ACCOUNT_ALERTS, "alertId", accountAlert(store, request).text("alertId"))
            StubResponse.noContent()
        }

        router.get("/v1/users/{userId}/accounts/{accountId}/alert-types") { request ->
            val user = request.userFromPath()
            val accountId = ownAccount(store, request, user)
            StubResponse.ok(alertTypes(store, "ACCOUNT", "${user.welnemexId}/$accountId"))
        }

        router.get("/v1/users/{userId}/alert-types") { request ->
            val user = request.userFromPath()
            StubResponse.ok(alertTypes(store, "USER", user.welnemexId))
        }

        router.get("/v1/users/{userId}/alert-display-definitions") { request ->
            request.userFromPath()
            StubResponse.ok(
                buildJsonObject {
                    put(
                        "definitions",
                        JsonObject(
                            store.list(ALERT_TYPES).associate { type ->
                                type.text("id") to buildJsonObject {
                                    put("name", type.text("name"))
                                    put("description", type.text("description"))
                                    put("displayCategory", type.text("displayCategory"))
                                }
                            },
                        ),
                    )
                    put("categories", JsonArray(store.list(ALERT_CATEGORIES)))
                },
            )
        }

        router.put("/v1/users/{userId}/accounts/{accountId}/alert-types/{alertTypeId}") { request ->
            val user = request.userFromPath()
            val accountId = ownAccount(store, request, user)
            setChannels(store, request, "ACCOUNT", "${user.welnemexId}/$accountId")
        }

        router.put("/v1/users/{userId}/alert-types/{alertTypeId}") { request ->
            val user = request.userFromPath()
            setChannels(store, request, "USER", user.welnemexId)
        }
    }

    private fun inboxAlert(store: StubStore, request: StubRequest): JsonObject {
        val user = request.userFromPath()
        return store.list(INBOX).firstOrNull { it.text("alertId") == request.param("alertId") && it.text("ownerId") == user.welnemexId }
            ?: throw StubError(404, "AlertNotFound")
    }

    private fun ownAccount(store: StubStore, request: StubRequest, user: StubUser): String {
        val accountId = request.param("accountId")
        store.ownedBy("accounts", user.welnemexId).firstOrNull { it["id"]?.jsonObject?.text("id") == accountId }
            ?: throw StubError(404, "AccountNotFound")
        return accountId
    }

    private fun accountAlerts(store: StubStore, user: StubUser, accountId: String) =
        store.ownedBy(ACCOUNT_ALERTS, user.welnemexId).filter { it.text("accountId") == accountId }

    private fun accountAlert(store: StubStore, request: StubRequest): JsonObject {
        val user = request.userFromPath()
        val accountId = ownAccount(store, request, user)
        return store.list(ACCOUNT_ALERTS).firstOrNull {
            it.text("alertId") == request.param("alertId") && it.text("ownerId") == user.welnemexId && it.text("accountId") == accountId
        } ?: throw StubError(404, "AlertNotFound")
    }

    /** The channels asked for, each one the alert type offers; none of them is a bad request. */
    private fun channelsOf(body: JsonObject, type: JsonObject): JsonArray {
        val offered = type["availableChannels"]!!.jsonArray.map { it.jsonPrimitive.content }.toSet()
        val asked = body["selectedChannels"]?.jsonArray.orEmpty().map { it.jsonPrimitive.content }
        if (asked.isEmpty() || asked.any { it !in offered }) throw StubError(400, "InvalidChannels")
        return JsonArray(asked.distinct().map(::JsonPrimitive))
    }

    /** The alert types of [scope], each with its owner's channel settings over the defaults. */
    private fun alertTypes(store: StubStore, scope: String, owner: String): JsonObject = buildJsonObject {
        put(
            "alertTypes",
            JsonArray(
                store.list(ALERT_TYPES).filter { it.text("scope") == scope }.map { type ->
                    buildJsonObject {
                        put("id", type.text("id"))
                        put("channelSettings", channelSettings(store, type, owner))
                    }
                },
            ),
        )
    }

    private fun channelSettings(store: StubStore, type: JsonObject, owner: String): JsonElement =
        store.list(CHANNEL_SETTINGS).firstOrNull { it.text("key") == "$owner/${type.text("id")}" }?.get("channelSettings")
            ?: type["channelSettings"]!!

    /** Stores the channels turned on or off; a channel that is not overridable can't change. */
    private fun setChannels(store: StubStore, request: StubRequest, scope: String, owner: String): StubResponse {
        val type = store.list(ALERT_TYPES).firstOrNull { it.text("id") == request.param("alertTypeId") && it.text("scope") == scope }
            ?: throw StubError(404, "AlertTypeNotFound")
        val current = channelSettings(store, type, owner).jsonObject
        val body = request.json()
        val updated = JsonObject(
            CHANNELS.associateWith { channel ->
                val setting = current[channel]!!.jsonObject
                val enabled = body[channel]?.jsonPrimitive?.boolean ?: setting["enabled"]!!.jsonPrimitive.boolean
                if (enabled != setting["enabled"]!!.jsonPrimitive.boolean && !setting["overridable"]!!.jsonPrimitive.boolean) {
                    throw StubError(400, "ChannelNotOverridable")
                }
                setting.with("enabled" to JsonPrimitive(enabled))
            },
        )
        store.upsert(CHANNEL_SETTINGS, "key", buildJsonObject {
            put("key", "$owner/${type.text("id")}")
            put("channelSettings", updated)
        })
        return StubResponse.noContent()
    }
}
